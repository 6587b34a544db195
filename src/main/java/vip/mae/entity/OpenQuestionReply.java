/*
 * Holds three booleans for one question reply (collection, follow and like), under a code and
 * message envelope.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class OpenQuestionReply {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private boolean isCollection;
        private boolean isFollowUser;
        private boolean isLike;

        /**
         * Lombok also generates isCollection()/setCollection(), isFollowUser()/setFollowUser() and
         * isLike()/setLike(). Each hand-written isIs.../setIs... pair reads and writes the same
         * field as its Lombok pair.
         */
        public boolean isIsCollection() {
            return isCollection;
        }

        public void setIsCollection(boolean isCollection) {
            this.isCollection = isCollection;
        }

        public boolean isIsFollowUser() {
            return isFollowUser;
        }

        public void setIsFollowUser(boolean isFollowUser) {
            this.isFollowUser = isFollowUser;
        }

        public boolean isIsLike() {
            return isLike;
        }

        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }
    }
}
