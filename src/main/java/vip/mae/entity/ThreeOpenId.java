/*
 * Holds three String ids, qq, sina and wechat, under a code and message envelope.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class ThreeOpenId {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private String qq;
        private String sina;
        private String wechat;
    }
}
