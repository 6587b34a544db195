/*
 * Lombok-generated accessors carry a message, numeric code and nested times-and-tips payload.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class LearnTimes {
    private String msg;
    private Integer code;
    private DataBean data;

    @Data
    public static class DataBean {
        private Integer times;
        private String tips;
    }
}
