/*
 * Response shape with a status code, a message and a data part that holds top and bottom text plus
 * a list of courses, each with id, name, activity cover URL and ct_name.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class ActivityCourse {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private String top;
        private String bottom;
        private List<CourseListBean> courseList;

        @Data
        public static class CourseListBean {
            private int id;
            private String name;
            private String activity_cover_url;
            private String ct_name;
        }
    }
}
