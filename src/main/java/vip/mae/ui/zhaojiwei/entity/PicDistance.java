/*
 * Holds a reply whose list gives pictures with a URL, a distance string, coordinates and a size.
 */
package vip.mae.ui.zhaojiwei.entity;

import java.util.List;

import lombok.Data;

@Data
public class PicDistance {

    private String msg;
    private int code;
    private List<DataBean> data;

    @Data
    public static class DataBean {

        private String picUrl;
        private String distance;
        private double lon;
        private int id;
        /**
         * Width and height stay 100 unless set otherwise.
         */
        private int width = 100;
        private int height = 100;
        private double lat;

    }
}
