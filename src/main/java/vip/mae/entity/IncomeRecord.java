/*
 * Carries a code, a msg and a list of records, each with a tel, a payDate and an income_price, all
 * Strings.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class IncomeRecord {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private String tel;
        private String payDate;
        private String income_price;
    }
}
