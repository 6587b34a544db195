/*
 * Holds a response made of msg, code and a nested payload: DataBean carries a list of MessBean
 * entries, each with its own list of CommentBean replies. Lombok's @Data gives every level
 * accessors, equals, hashCode and toString, so these are plain mutable holders with no logic of
 * their own.
 */
package vip.mae.ui.zhaojiwei.entity;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
public class DynamicCommentByType {

    private String msg;
    private int code;
    private DataBean data;

    @Data
    @ToString
    @NoArgsConstructor
    public static class DataBean {
        private List<MessBean> mess;
        // 消息用户id
        private String noticeUserId;
        // 动态评论数量
        private int commentCount = 0;

        @Data
        @NoArgsConstructor
        @ToString
        public static class MessBean {

            private int like_num;
            private int top;
            private String img;
            private String update_time;
            /**
             * isLike, isCommentGuanfang and isLikeGuanfang are Strings rather than booleans, so
             * any check on them compares text.
             */
            private String isLike;
            private int user_id;
            private String dynimage;
            private String isCommentGuanfang;
            private String isLikeGuanfang;
            private int count;
            private String name;
            /**
             * Comments here relate to each other only through root_id and parent_id; no tree or
             * ordering is built from them in this class.
             */
            private List<CommentBean> comment;
            // 评论对应动态id
            private int id;
            // 评论内容
            private String message;
            // 评论用户id
            private int noticeUserId;

            @Data
            @NoArgsConstructor
            @ToString
            public static class CommentBean {

                private int like_num;
                private String img;
                private String isLike;
                private String message;
                /**
                 * Underscored names stay as they stand, so Lombok names the accessor
                 * getUpdate_time.
                 */
                private String update_time;
         // 回复的人用户id
                private int replyUserId;
                private int user_id;
                private int parent_id;
         // 回复谁的评论(名字)
                private String replyName;
               // 评论用户名
                private String name;
                private int root_id;
 // 评论id
                private int id;
           // 回复谁的评论(用户图片)
                private String replyImg;


            }
        }
    }
}
