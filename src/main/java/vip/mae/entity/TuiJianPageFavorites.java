/*
 * Holds a list of entries, each with two long ids, an image url and a position string, with no
 * message.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class TuiJianPageFavorites {
    private int code;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private long adzone_id;
        private long favorites_id;
        private String img_url;
        private String position;
    }
}
