/*
 * Holds a list of user posts with a message, images, counts, like state and update time.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class UserHomeList {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        /**
         * id is a boxed Integer and may be null, unlike the primitive int counters beside it.
         */
        private Integer id;
        private String message;
        private int comment_num;
        private List<ImagesBean> images;
        private int is_like;
        private int like_num;
        private String update_time;

        @Data
        public static class ImagesBean {
            private String img_url;
        }
    }
}
