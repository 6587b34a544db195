/*
 * Holds one user record with img, name, sex, tel, token and user_id. OtherAdd and RegSuccess share
 * this shape as separate types.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class OtherLogin {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private String img;
        private String name;
        private String sex;
        private String tel;
        private String token;
        private int user_id;
    }
}
