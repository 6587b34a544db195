/*
 * Holds a reply made of a message, a numeric code and a list of entries carrying ids, image
 * strings, a time, text, type and status.
 */
package vip.mae.ui.zhaojiwei.entity;

import java.util.List;

import lombok.Data;

/**
 * Lombok generates the accessors, equals, hashCode and toString.
 */
@Data
public class NoticeLike1 {

    private String msg;
    private int code;
    private List<DataBean> data;

    @Data
    public static class DataBean {

        private String dyn_id;
        private String cover_url;
        private String img;
        private String name;
        private int id;
        private String time;
        private String message;
        private String type;
        private int picid;
        private int rootid;
        private String status;

    }
}
