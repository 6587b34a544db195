/*
 * Gson target for one point: name, count, introduction, picture, and its images, each reduced to
 * an id and a picUrl.
 */
package vip.mae.ui.zhaojiwei.entity;

import java.util.List;

import lombok.Data;

@Data
public class PointInfo {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private String name;
        private int count;
        private String introduce;
        private String picUrl;
        private List<ImagesBean> images;

        @Data
        public static class ImagesBean {
            private int id;
            private String picUrl;
        }
    }
}
