/*
 * Gson target for one point's images plus the point itself. Each image carries ids, a name,
 * headimg, firstphoto, a picture count, pixel size and coordinates.
 */
package vip.mae.ui.zhaojiwei.entity;

import java.util.List;

import lombok.Data;

@Data
public class PicByPoint {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private List<ImagesBean> images;
        private PointBean point;

        @Data
        public static class ImagesBean {
            private int id;
            private int landId;
            private String name;
            private String headimg;
            private String firstphoto;
            private int piccount;
            private int width;
            private int height;
            private double lat;
            private double lon;
        }

        /**
         * The point's own details; iscollect is an int flag and piccount an int count.
         */
        @Data
        public static class PointBean {
            private String name;
            private String introduce;
            private String picUrl;
            private int iscollect;
            private int piccount;
        }
    }
}
