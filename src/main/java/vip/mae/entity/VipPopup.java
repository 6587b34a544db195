/*
 * Holds a message, a code and one popup entry made of html, an id, a pic_url and a jump_type.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class VipPopup {

    private String msg;
    private Integer code;
    private DataBean data;

    @Data
    public static class DataBean {

        private String html;
        private Integer id;
        private String pic_url;
        private String jump_type;
    }
}
