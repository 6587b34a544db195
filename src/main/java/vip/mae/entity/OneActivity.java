/*
 * Holds a response envelope of a message, a status code and one nested activity record. Lombok's
 * @Data generates getters, setters, equals, hashCode and toString for both classes.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class OneActivity {

    private String msg;
    private Integer code;
    private DataBean data;

    @Data
    public static class DataBean {

        private String img;
        private String start;
        private String title;
        private String message;
        private Integer hot;
        private Integer dynamiccount;
        private String cover;
        private String rgdt;
        private String detail_img;
        private Integer user_id;
        private String name;
        private String end;
        private Integer id;
        private Integer status;
        private Integer width;
        private Integer height;
    }
}
