/*
 * Holds one page of replies with reply and collection totals, under a code with no message field.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class ReplyByPage {
    private int code;
    private DataBean data;

    @Data
    public static class DataBean {
        private List<MessageBean> message;
        private int replyCount;
        private int collectionNum;

        @Data
        public static class MessageBean {
            private List<String> mainBodyImg;
            private int id;
            private int like_num;
            /**
             * like is a primitive boolean, so Lombok's getter for it is isLike(), and an unset
             * value reads as false.
             */
            private boolean like;
            private int commenCount;
            private String img;
            private String mainBody;
            private String name;
            private String release_time;
        }
    }
}
