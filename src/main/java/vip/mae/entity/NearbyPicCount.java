/*
 * Carries a code, a msg and one payload of landCount and picCount ints.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class NearbyPicCount {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private int landCount;
        private int picCount;
    }
}
