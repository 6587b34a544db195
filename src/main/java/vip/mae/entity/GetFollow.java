/*
 * Carries one page of users under data: a pageCount plus a users list. Each user has a user_id, a
 * name, an img and a follow String.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class GetFollow {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private int pageCount;
        private List<UsersBean> users;

        @Data
        public static class UsersBean {
            private int user_id;
            private String name;
            private String img;
            private String follow;

            /**
             * Returns the follow String itself, the same value getFollow() gives, and not a
             * boolean.
             */
            public String isFollow() {
                return follow;
            }
        }
    }
}
