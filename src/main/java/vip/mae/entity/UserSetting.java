/*
 * Holds four int settings (comment, follow, like and system) under a code and message envelope.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class UserSetting {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private int comment;
        private int follow;
        private int like;
        private int system;
    }
}
