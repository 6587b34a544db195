/*
 * Holds one dynamic post with its author, counters, flags and picture list, under a code and
 * message envelope.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class OpenDynamic {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private int user_id;
        private int id;
        /**
         * isFollowUser, isColletion and isLike are Strings, so callers compare them as text, not
         * as booleans.
         */
        private String isFollowUser;
        private String message;
        private String isColletion;
        private String name;
        private String title;
        private String cover_url;
        private String img;
        private String update_time;
        private int clickCount;
        private int commentCount;
        private String isLike;
        private int like_num;
        private List<PicsBean> pics;

        @Data
        public static class PicsBean {
            private String img_url;
        }
    }
}
