/*
 * Holds a list of shop entries, each with a type, a name and two long ids, adzone_id and
 * favorites_id.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class ShopList {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private long adzone_id;
        private long favorites_id;
        private String type;
        private String name;
    }
}
