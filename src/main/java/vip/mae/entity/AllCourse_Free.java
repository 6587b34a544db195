/*
 * Response listing courses with id, name, cover URL, remark and click count; @Data adds accessors,
 * equals, hashCode and toString.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class AllCourse_Free {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int id;
        private String name;
        private String cover_url;
        private String remark;
        private int click_num;
    }
}
