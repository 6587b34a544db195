/*
 * Carries one page of comments under data: an int pageCount, an int commentSumCount and a mess
 * list. Each MessBean holds its own id, user_id and parent_id, an author name and img, a message,
 * a time string and an isLike string. It also holds a parentComment object that carries only a
 * name and a message.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class DynamicCommentByDynId {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private int pageCount;
        private int commentSumCount;
        private List<MessBean> mess;

        @Data
        public static class MessBean {
            private int id;
            private int user_id;
            private int parent_id;
            private String name;
            private String img;
            private String message;
            private String time;
            private String isLike;
            private ParentCommentBean parentComment;

            @Data
            public static class ParentCommentBean {
                private String name;
                private String message;
            }
        }
    }
}
