/*
 * Carries comments in two levels under data, beside a noticeUserId kept as a String. Each MessBean
 * holds its ids, author fields, message, update time, isLike string, like_num and a comment list
 * of nested CommentBean entries. Each CommentBean in turn carries parent_id, root_id, replyId and
 * replyName alongside its own text and like fields.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class DynamicCommentByDynIdV3 {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private String noticeUserId;
        private List<MessBean> mess;

        @Data
        public static class MessBean {
            private int id;
            private int user_id;
            private String name;
            private String img;
            private String message;
            private String update_time;
            private String isLike;
            private int like_num;
            /**
             * Lombok turns this boolean into isExpand() and setExpand(); it stays false until set.
             */
            private boolean expand;
            private List<CommentBean> comment;

            @Data
            public static class CommentBean {
                private int id;
                private int user_id;
                private int parent_id;
                private int root_id;
                /**
                 * replyId is an int while replyName is a String, so the two are read separately.
                 */
                private int replyId;
                private String name;
                private String replyName;
                private String message;
                private String update_time;
                private String isLike;
                private int like_num;
            }
        }
    }
}
