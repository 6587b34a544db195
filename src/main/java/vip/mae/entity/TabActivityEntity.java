/*
 * Holds a message, a nullable Integer code and a list of name/id entries, with Lombok accessors.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class TabActivityEntity {

    private String msg;
    private Integer code;
    private List<DataBean> data;

    @Data
    public static class DataBean {

        private String name;
        private String id;
    }
}
