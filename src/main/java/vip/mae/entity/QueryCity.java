/*
 * Holds a list of cities, each a name with an int point.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class QueryCity {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private String name;
        private int point;
    }
}
