/*
 * Carries a code and one page of HotDynamicBean items in mess, with an int pageCount.
 */
package vip.mae.entity;

import vip.mae.db.HotDynamicBean;

import java.util.List;

import lombok.Data;

@Data
public class HotDynamic {
    private int code;
    private DataBean data;

    @Data
    public static class DataBean {
        private int pageCount;
        private List<HotDynamicBean> mess;
    }
}
