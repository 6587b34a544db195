/*
 * Response listing pictures by id, each with latitude, longitude, URL, name and an is_pay string.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class AllPicByLandId {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int id;
        private double lat;
        private double lon;
        private String picUrl;
        private String picName;
        private String is_pay;
    }
}
