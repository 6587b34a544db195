package vip.mae.global;

import java.util.List;

import lombok.Data;

/** The hot cities and photo spots that the search screen offers. */
@Data
public class HotCityAndLand {

    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private List<HostCityBean> host_city;
        private List<HostLandBean> host_land;

        @Data
        public static class HostCityBean {
            private String name;
        }

        @Data
        public static class HostLandBean {
            private String name;
        }
    }
}
