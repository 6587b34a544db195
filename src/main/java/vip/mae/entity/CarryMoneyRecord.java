/*
 * Response listing records with money amount, status and update_time, all held as strings.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class CarryMoneyRecord {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private String money;
        private String status;
        private String update_time;
    }
}
