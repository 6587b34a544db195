/*
 * Gson list response of points, each with an id, a first photo and coordinates.
 */
package vip.mae.ui.zhaojiwei.entity;

import java.util.List;

import lombok.Data;

@Data
public class PointByCity {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int id;
        private String firstphoto;
        private double lat;
        private double lon;
    }
}
