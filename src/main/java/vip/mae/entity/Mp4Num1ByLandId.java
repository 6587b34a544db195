/*
 * Carries a code, a msg and one payload whose only field is a picUrl.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class Mp4Num1ByLandId {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private String picUrl;
    }
}
