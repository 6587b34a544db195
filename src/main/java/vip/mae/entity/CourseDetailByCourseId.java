/*
 * Carries a code, a msg and one payload of name, userName, cover_url and price, where price is
 * kept as a String.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class CourseDetailByCourseId {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private String name;
        private String userName;
        private String cover_url;
        private String price;
    }
}
