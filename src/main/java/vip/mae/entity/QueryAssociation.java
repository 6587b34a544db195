/*
 * Holds a list of search association entries. Each entry has a name, type, way and two ids, cou_id
 * and id.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class QueryAssociation {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private String name;
        private String type;
        private int cou_id;
        private int id;
        private String way;
    }
}
