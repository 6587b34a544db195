/*
 * Response with code, message and a list of items holding cs_id, cover URL and remark.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class AllLuxian {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int cs_id;
        private String cover_url;
        private String remark;
    }
}
