/*
 * Carries one payload with two parts under getData(), beside code and msg. The first is a single
 * top entry with a name, a poster url and a click count. The second is an everybodyLook list of
 * name, url and type strings.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class CityStrategyTop {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private TopBean top;
        private List<EverybodyLookBean> everybodyLook;

        @Data
        public static class TopBean {
            private String name;
            private String poster_url;
            private int click_count;
        }

        @Data
        public static class EverybodyLookBean {
            private String name;
            private String url;
            private String type;
        }
    }
}
