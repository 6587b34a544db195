/*
 * Holds a response with a code, a message and one data object with four sections: a single survey
 * entry plus route, mustland and trip lists. Each nested bean is a plain Lombok @Data holder.
 * Lombok gives each one getters, setters, equals, hashCode and toString, and none has logic of its
 * own.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class OpenCityStrategy {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private SurveyBean survey;
        private List<RouteBean> route;
        private List<MustlandBean> mustland;
        private List<TripBean> trip;

        @Data
        public static class MustlandBean {
            private String name;
            private int id;
            private String picUrl;
        }

        @Data
        public static class RouteBean {
            private String remark;
            private String cover_url;
            private int cs_id;
        }

        @Data
        public static class SurveyBean {
            private String name;
            private int cs_id;
            private String section_cover;
        }

        @Data
        public static class TripBean {
            private int cs_id;
            private String name;
            private String section_cover;
        }
    }
}
