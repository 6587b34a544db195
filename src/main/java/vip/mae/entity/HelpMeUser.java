/*
 * Carries one payload with an int user_number, a NewGoodsListData course object and a userList
 * whose entries each hold only a tel string.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class HelpMeUser {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private int user_number;
        private NewGoodsListData course;
        private List<UserListBean> userList;

        @Data
        public static class UserListBean {
            private String tel;
        }
    }
}
