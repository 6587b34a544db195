/*
 * A server reply: a status code, a message and data holding one image URL.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class BaseData {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private String img_url;
    }
}
