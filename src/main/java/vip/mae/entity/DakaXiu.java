/*
 * Carries a code, a msg and a list of picture entries. Each entry holds picId, picUrl,
 * comment_img, an int width and height, and three int fields for comment and collection state.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class DakaXiu {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int picId;
        private String picUrl;
        private String comment_img;
        private int width;
        private int height;
        private int commCount;
        private int isCollection;
        private int collectionCount;
    }
}
