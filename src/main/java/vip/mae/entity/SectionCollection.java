/*
 * Holds a list of sections, each with cs_id, cou_id, cs_name and type.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class SectionCollection {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int cs_id;
        private int cou_id;
        private String cs_name;
        private String type;
    }
}
