/*
 * Holds a String flag and a double price for one picture purchase check.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class PicIsBuy {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private String flag;
        private double price;
    }
}
