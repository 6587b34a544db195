/*
 * Carries a loopImg list and one tips entry under data. LoopImgBean and TipsBean declare the same
 * three strings (img_url, html_url and jump_type), yet they are separate types, so a value of one
 * cannot be assigned to the other.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class CourseLoopImg {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private List<LoopImgBean> loopImg;
        private TipsBean tips;

        @Data
        public static class LoopImgBean {
            private String img_url;
            private String html_url;
            private String jump_type;
        }

        @Data
        public static class TipsBean {
            private String img_url;
            private String html_url;
            private String jump_type;
        }
    }
}
