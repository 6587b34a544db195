/*
 * Holds a status-coded reply whose data is a list of posts, each with its author, counts, a
 * message and images with sizes and order.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class ActivityDynamic {

    private String msg;
    private Integer code;
    private List<DataBean> data;

    @Data
    public static class DataBean {

        private String img;
        private List<ImagesBean> images;
        /**
         * Lombok keeps the underscore in generated accessor names, so this is read with
         * getUser_id().
         */
        private Integer user_id;
        private String name;
        private String update_time;
        private Integer id;
        private Integer comment_num;
        private Integer like_num;
        private Integer is_like;
        private String message;

        @Data
        public static class ImagesBean {

            private Integer dynId;
            private String img_url;
            private Double width;
            private Integer id;
            private Integer order;
            private Double height;

        }
    }
}
