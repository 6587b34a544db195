/*
 * Holds one id and a double android_price under a code and message envelope.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class SuperVipMess {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private double android_price;
        private int id;
    }
}
