/*
 * Holds a message, a code and a list of descriptive entries.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class MaeBook {
    private String msg;
    private Integer code;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        /**
         * Lombok keeps the underscore, so accessors are named getCover_url and setCover_url.
         */
        private String cover_url;
        private Integer cou_id;
        private String forpeople;
        private String detailed_remark;
        private String name;
        private String type;
        private String label;
    }
}
