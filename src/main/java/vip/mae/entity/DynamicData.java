/*
 * Carries a page of DynDataMessBean records in mess, with pageCount and dynCount ints beside it,
 * under code and msg.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class DynamicData {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private int pageCount;
        private int dynCount;
        private List<DynDataMessBean> mess;
    }
}
