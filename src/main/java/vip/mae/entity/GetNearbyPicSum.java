/*
 * Carries a code and one payload of cityName, near and order, all kept as Strings.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class GetNearbyPicSum {
    private int code;
    private DataBean data;

    @Data
    public static class DataBean {
        private String cityName;
        private String near;
        private String order;
    }
}
