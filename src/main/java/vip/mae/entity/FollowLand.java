/*
 * Carries a code, a msg and a list of id, name and picUrl entries. The shape matches FollowCity,
 * but the two are distinct types.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class FollowLand {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int id;
        private String name;
        private String picUrl;
    }
}
