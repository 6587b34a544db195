/*
 * Holds one reply in detail: the replying user's record, a tuijian list, a list of reply ids and a
 * reply comment count.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class ReplyDetail {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private ReplyUserBean replyUser;
        private List<TuijianBean> tuijian;
        /**
         * The list uses Integer because a Java List cannot hold primitive int. An element can
         * therefore be null, and unboxing a null element would throw.
         */
        private List<Integer> replyIdList;
        private int replyCommentNum;

        @Data
        public static class ReplyUserBean {
            private int user_id;
            private String reply_message;
            private int collection_num;
            private String img;
            private int like_num;
            private String name;
            private String release_time;
        }

        @Data
        public static class TuijianBean {
            private int id;
            private String reply_message;
            private int like_num;
            private String name;
            private int qrUser_id;
            private String title;
        }
    }
}
