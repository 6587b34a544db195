/*
 * Carries a code, a msg and a list of entries. Each entry has an id, a jumpType string, an int
 * layoutType, a forpeople text and a cover url.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class CourseFirstPage {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int id;
        private String jumpType;
        private int layoutType;
        private String forpeople;
        private String cover_url;
    }
}
