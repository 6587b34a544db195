/*
 * Lombok data holder wrapping a message, a code and a list of picture entries with coordinates,
 * size and like count.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class CenterPointPics {
    private String msg;
    private int code;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private String picUrl;
        private int landId;
        private String distance;
        private double lon;
        private int id;
        private String picName;
        private int likecount;
        private double lat;
        /**
         * Starts false, so an entry is not a route until its setter changes it.
         */
        private boolean isRoute = false;
        private double width;
        private double height;

    }
}
