/*
 * Carries a code, a msg and a city string at the top level, plus a list of spot entries. Each
 * entry has an id and a picId, a name, a picUrl, an order String, sumPic, clickCount and an int
 * distance.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class LandByLablesAndCity {
    private int code;
    private String msg;
    private String city;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int id;
        private int picId;
        private String name;
        private String picUrl;
        private String order;
        private int sumPic;
        private int clickCount;
        private int distance;
    }
}
