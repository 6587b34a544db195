/*
 * Holds a reply with a message, a code and one picture record with texts, counts, like and collect
 * flags, its uploader and a list of images with coordinates.
 */
package vip.mae.ui.zhaojiwei.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class PictureInfo implements Serializable {

    private String msg;
    private int code;
    private DataBean data;

    /**
     * The nested types implement Serializable as well, because serializing a PictureInfo also
     * writes its DataBean and each ImagesBean, and a non-serializable one would make that fail.
     */
    @Data
    public static class DataBean implements Serializable {
        private String preface;
        private List<ImagesBean> images;
        private String headimg;
        private String ticai;
        private String introduce;
        private String picName;
        private String landname;
        private String shebei;
        private String rgdt;
        private int iscollect;
        private int islike;
        private String changjing;
        private String imagesmore;
        private int collectcount;
        private int likecount;
        private String name;
        private int isupdate;//（是否可以编辑图片 1是 0否）
        /**
         * Stays 0 when no value is assigned.
         */
        private int userid = 0;  // 该张图片是谁上传的

        @Data
        public static class ImagesBean implements Serializable {
            private String picUrl;
            private double lon;
            private int id;
            private double lat;
        }
    }
}
