/*
 * Holds a message, code and a single DataBean giving one picture's width, height and pic_url, with
 * Lombok @Data supplying accessors.
 */
package vip.mae.ui.zhaojiwei.entity;

import lombok.Data;

@Data
public class VipIntroduceImage {

    private String msg;
    private int code;
    private DataBean data;

    @Data
    public static class DataBean {

        private int width;
        private String pic_url;
        private int height;
    }
}
