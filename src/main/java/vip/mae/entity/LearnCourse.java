/*
 * Carries a code, a msg and a list of course entries, each with a cou_id, a name, a cover_url, a
 * ct_name and an int jindu.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class LearnCourse {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int cou_id;
        private String name;
        private String cover_url;
        private String ct_name;
        private int jindu;
    }
}
