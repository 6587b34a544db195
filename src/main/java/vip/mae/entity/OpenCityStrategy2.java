/*
 * Holds the same code, message and data envelope as OpenCityStrategy, but with only route and trip
 * lists. Its RouteBean and TripBean are separate types, so values do not convert between the two
 * classes.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class OpenCityStrategy2 {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private List<RouteBean> route;
        private List<TripBean> trip;

        @Data
        public static class RouteBean {
            private String cover_url;
            private int cs_id;
            private String remark;
        }

        @Data
        public static class TripBean {
            private int cs_id;
            private String name;
            private String section_cover;
        }
    }
}
