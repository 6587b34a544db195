/*
 * Paged response whose data holds pageCount and a list of MessBean entries.
 */
package vip.mae.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class AllDynamicPic {
    private int code;
    private DataBean data;

    @Data
    public static class DataBean {
        private int pageCount;
        private List<MessBean> mess;

        @Data
        public static class MessBean implements Serializable {
            private int id;
            private int user_id;
            private String img_url;
            private String message;
            private String isLike;
            private int like_num;
            private int commentCount;
        }
    }
}
