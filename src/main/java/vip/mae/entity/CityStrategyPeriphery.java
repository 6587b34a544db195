/*
 * Nests a list of periphery entries one level down, so callers read it as
 * getData().getPeriphery(). Each entry holds an id, a cover url, a remark and a click count.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class CityStrategyPeriphery {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private List<PeripheryBean> periphery;

        @Data
        public static class PeripheryBean {
            private int cs_id;
            private String cover_url;
            private String remark;
            private int click_count;
        }
    }
}
