/*
 * Maps a popup response of a message, a code and one data object with HTML, id, picture URL and
 * jump type, with accessors generated by Lombok.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class AntCoinsMyPopup {

    /**
     * msg : 成功
     * code : 200
     */

    private String msg;
    /**
     * Boxed Integer, so an absent code stays null.
     */
    private Integer code;
    private DataBean data;

    @Data
    public static class DataBean {
        /**
         * html : 1111
         * id : 3
         * jump_type : h5
         */

        private String html;
        private Integer id;
        private String pic_url;
        private String jump_type;

    }
}
