package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class ShopList {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private String adzone_id;
        private String favorites_id;
        private String type;
        private String name;
    }
}
