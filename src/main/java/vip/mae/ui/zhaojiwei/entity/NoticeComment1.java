/*
 * Holds a response of msg and code with a flat list of DataBean notice entries; @Data supplies
 * accessors, equals, hashCode and toString.
 */
package vip.mae.ui.zhaojiwei.entity;

import java.util.List;

import lombok.Data;

@Data
public class NoticeComment1 {

    private String msg;
    private int code;
    private List<DataBean> data;

    @Data
    public static class DataBean {


        private String dyn_id;
        private String cover_url;
        private String img;
        private String message;
        private String type;
        private String comment_message;
        /**
         * update_time is a long here, separate from the String time field below.
         */
        private long update_time;
        private String name;
        private int root_id;
        private int id;
        private String time;
        private int picid;
        private String status;
    }
}
