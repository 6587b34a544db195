/*
 * Holds a flat list of users with img, name, user_id and inv, without the page wrapper that
 * RequestUser has.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class RequestUser4 {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private String img;
        private String name;
        private int user_id;
        private boolean inv;
    }
}
