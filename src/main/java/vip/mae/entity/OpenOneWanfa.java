/*
 * Holds a top header and a list of land entries. Each entry has a name, picture, id, distance,
 * click count and picture total.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class OpenOneWanfa {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private List<LandBean> land;
        private TopBean top;

        @Data
        public static class LandBean {
            private String name;
            private int clickCount;
            private int distance;
            private int id;
            private String picUrl;
            private int sumPic;
        }

        /**
         * Has the same three fields as OpenLvpaibibei's TopBean but is a separate type.
         */
        @Data
        public static class TopBean {
            private int click_count;
            private String name;
            private String poster_url;
        }
    }
}
