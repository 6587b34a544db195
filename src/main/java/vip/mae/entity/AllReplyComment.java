/*
 * Response with a top-level count and a list of comments, each holding a name, image, text, time,
 * like count and like flag.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class AllReplyComment {
    private int code;
    private String msg;
    private int count;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int id;
        private String name;
        private String img;
        private String comment_message;
        private String comment_time;
        private int like_num;
        private boolean isLike;

        /**
         * Lombok names the accessors of a boolean field isLike as isLike() and setLike(); these
         * methods add isIsLike and setIsLike alongside them.
         */
        public boolean isIsLike() {
            return isLike;
        }

        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }
    }
}
