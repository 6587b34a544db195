/*
 * Neither the outer class nor DataBean declares fields. Only CollectionBean, two levels down,
 * holds data: land_id, picName, picUrl, clickCount, an int distance, and double lat and lon.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class LandPicCollection {

    @Data
    public static class DataBean {

        @Data
        public static class CollectionBean {
            private int land_id;
            private String picName;
            private String picUrl;
            private int clickCount;
            private int distance;
            private double lat;
            private double lon;
        }
    }
}
