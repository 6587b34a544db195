/*
 * Holds a list of photo templates. Each template has a picture, a share picture, music, its own
 * width and height, and lists of text boxes and image boxes placed by left, top, width and height.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class PhotoTemplateByCity {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int id;
        private String pic_url;
        private String share_pic;
        private String music_url;
        private int width;
        private int height;
        private List<TemplateFontBean> template_font;
        private List<TemplateImagesBean> template_images;

        /**
         * Each text box pairs its rectangle with the message to draw and its color, family, size
         * and direction. The color and family are kept as text, the size as an int.
         */
        @Data
        public static class TemplateFontBean {
            private int left;
            private int top;
            private int width;
            private int height;
            private String font_color;
            private String font_family;
            private int font_size;
            private String message;
            private String font_direction;
        }

        @Data
        public static class TemplateImagesBean {
            private int left;
            private int top;
            private int width;
            private int height;
            private String pic_url;
        }
    }
}
