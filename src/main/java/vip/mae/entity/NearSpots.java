/*
 * Carries a code, a msg and a list of spot entries, each with a name, an int distance, an id, an
 * order String, a picUrl and a sumPic.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class NearSpots {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private String name;
        private int distance;
        private int id;
        private String order;
        private String picUrl;
        private int sumPic;
    }
}
