/*
 * Holds one page of picture comments plus a commentCount total, under a code and message envelope.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class PicComments {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private List<CommMessBean> commMess;
        private int commentCount;

        @Data
        public static class CommMessBean {
            /**
             * like_num and my_like_num are two separate ints on each comment.
             */
            private int like_num;
            private int my_like_num;
            private String comment_img;
            private String message;
            private String picUrl;
            private int id;
            private String img;
            private String name;
            private String rgdt;
        }
    }
}
