/*
 * Carries a code and a list of picture entries. Each entry has an id, a name and a url, an isLike
 * String, a clickCount, an int distance, and double lat and lon. Both levels implement
 * Serializable.
 */
package vip.mae.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class GetPics implements Serializable {
    private int code;
    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable {
        private int id;
        private String picName;
        private String picUrl;
        private String isLike;
        private int clickCount;
        private int distance;
        private double lat;
        private double lon;
    }
}
