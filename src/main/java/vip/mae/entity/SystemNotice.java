/*
 * Holds a page of system messages plus a pageCount. Each message has an int id and Strings for
 * message_id, text, type and update time.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class SystemNotice {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private List<MessBean> mess;
        private int pageCount;

        @Data
        public static class MessBean {
            private String message_id;
            private int id;
            private String message;
            private String system_type;
            private String update_time;
        }
    }
}
