/*
 * Holds a list of privileges, each with a logo, a detail image and a privilege text.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class VipPrivilege {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private String details_img;
        private String logo;
        private String privilege;
    }
}
