/*
 * Holds a response whose data holds one message entry and a notice user id. That entry carries its
 * own list of comments. Lombok generates getters, setters, equals, hashCode and toString at every
 * level, so these types only hold data.
 */
package vip.mae.ui.zhaojiwei.entity;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
public class CommentReplay {

    private String msg;
    private int code;
    private DataBean data;

    @ToString
    @EqualsAndHashCode
    @Data
    public static class DataBean {

        private MessBean mess;
        private String noticeUserId;

        @ToString
        @EqualsAndHashCode
        @Data
        public static class MessBean {
            private int like_num;
            private String img;
            private String update_time;
            private String isLike;
            private int user_id;
            private String dynimage;
            private int count;
            private String name;
            private List<CommentBean> comment;
            private int id;
            private String message;
            /**
             * This is an int, while the outer DataBean's noticeUserId is a String.
             */
            private int noticeUserId;

            @ToString
            @EqualsAndHashCode
            @Data
            public static class CommentBean {

                private int like_num;
                private String img;
                private String isLike;
                private String message;
                private String update_time;
                private int replyUserId;
                private int user_id;
                private int parent_id;
                private String replyName;
                private String name;
                private int root_id;
                private int id;
                private String replyImg;
                /**
                 * Starts true for each new comment. Because it is a boolean named with an "is"
                 * prefix, Lombok generates isExpand() and setExpand() for it.
                 */
                private boolean isExpand = true;
            }
        }
    }
}
