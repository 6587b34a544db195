/*
 * Carries a code and puts its list under msg rather than data; each item holds a name and a
 * picUrl.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class ContentNative {
    private int code;
    private List<MsgBean> msg;

    @Data
    public static class MsgBean {
        private String name;
        private String picUrl;
    }
}
