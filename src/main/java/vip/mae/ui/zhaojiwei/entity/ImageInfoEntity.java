/*
 * Gson target for one image's details. A data object wraps the author, the picture, a coordinate
 * pair, shooting notes kept as strings, and three lists of dictionary entries.
 */
package vip.mae.ui.zhaojiwei.entity;

import java.util.List;

import lombok.Data;

@Data
public class ImageInfoEntity {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private int id;
        private String name;
        private String headimg;
        private String picName;
        private String picUrl;
        private String preface;
        private double lat;
        private double lon;
        private String paisheshijian;
        private String changjing;
        private String jiaoduan;
        private String jingtou;
        private String tianqi;
        private List<DeviceBean> device;
        private List<ThemeBean> theme;
        private List<OtherBean> other;

        /**
         * Device, other and theme entries share one shape, a dictname with an int selected flag,
         * yet stay separate types.
         */
        @Data
        public static class DeviceBean {
            private String dictname;
            private int selected;
        }

        @Data
        public static class OtherBean {
            private String dictname;
            private int selected;
        }

        @Data
        public static class ThemeBean {
            private String dictname;
            private int selected;
        }
    }
}
