/*
 * Carries one user profile: name, img, sex and remark strings, follow and followUser ints, an
 * isFollow String and a vip boolean that Lombok exposes as isVip().
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class GetUserHomePage {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private String name;
        private String img;
        private String sex;
        private String remark;
        private int follow;
        private int followUser;
        private String isFollow;
        private boolean vip;
    }
}
