/*
 * Carries a code, a msg and a list of picture entries. Each entry has an id, a height and width, a
 * clickCount, a like boolean that Lombok exposes as isLike(), an int distance, a picName and a
 * picUrl.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class NearList {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int id;
        private int height;
        private int width;
        private int clickCount;
        private boolean like;
        private int distance;
        private String picName;
        private String picUrl;
    }
}
