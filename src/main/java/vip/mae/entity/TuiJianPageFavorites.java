package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class TuiJianPageFavorites {
    private int code;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private String adzone_id;
        private String favorites_id;
        private String img_url;
        private int position;
    }
}
