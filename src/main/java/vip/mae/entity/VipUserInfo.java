/*
 * Holds three Strings, taocan_title, top_cover and vip_detail, under a code and message envelope.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class VipUserInfo {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private String taocan_title;
        private String top_cover;
        private String vip_detail;
    }
}
