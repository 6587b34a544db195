/*
 * Holds one query result: a list of places with coordinates, size and a like flag. Beside the list
 * are a flag, land_id, lon and cityCover.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class QueryLan {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private List<MessageBean> message;
        private String flag;
        private int land_id;
        /**
         * This lon is a String, while each MessageBean stores lat and lon as doubles, so the two
         * are not interchangeable without parsing.
         */
        private String lon;
        private String cityCover;

        @Data
        public static class MessageBean {
            private int id;
            private String name;
            private int clickCount;
            private int distance;
            private String picName;
            private String picUrl;
            private double lat;
            private double lon;
            private String order;
            private int sumPic;
            private boolean isLike;
            private int height;
            private int width;

            public boolean isIsLike() {
                return isLike;
            }

            public void setIsLike(boolean isLike) {
                this.isLike = isLike;
            }
        }
    }
}
