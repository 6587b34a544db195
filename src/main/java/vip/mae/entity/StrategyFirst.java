/*
 * Holds three lists. lvxing entries have a cover, id, name and count, while cityStrategy and
 * lvpaibibei entries have just a cover and id.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class StrategyFirst {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private List<LvxingBean> lvxing;
        private List<CityStrategyBean> cityStrategy;
        private List<LvpaibibeiBean> lvpaibibei;

        /**
         * CityStrategyBean and LvpaibibeiBean have identical fields but are distinct types, so one
         * cannot be passed where the other is expected.
         */
        @Data
        public static class CityStrategyBean {
            private String cover_url;
            private int id;
        }

        @Data
        public static class LvpaibibeiBean {
            private String cover_url;
            private int id;
        }

        @Data
        public static class LvxingBean {
            private String cover_url;
            private int id;
            private String name;
            private int count;
        }
    }
}
