/*
 * Holds one page of users, each with an image, name, user_id and an inv flag, plus an int
 * pageCount. RequestUser4 holds the same user fields as a flat list.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class RequestUser {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private List<UserInfoBean> userInfo;
        private int pageCount;

        @Data
        public static class UserInfoBean {
            private String img;
            private String name;
            private int user_id;
            private boolean inv;
        }
    }
}
