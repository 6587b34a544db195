/*
 * Carries landCount and picCount ints and a hotCity list of name and picUrl entries under data,
 * beside code and msg.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class HotCityGo {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private int landCount;
        private int picCount;
        private List<HotCityBean> hotCity;

        @Data
        public static class HotCityBean {
            private String name;
            private String picUrl;
        }
    }
}
