/*
 * Groups four lists of vip.mae.db items (book, free, loop image and series entries) under one data
 * object, beside code, msg and an int pageCount. The lists are separate fields, so each one is
 * read through its own getter on getData() and may be null while the others are set.
 */
package vip.mae.entity;

import vip.mae.db.DataCourseBookBean;
import vip.mae.db.DataCourseFreeBean;
import vip.mae.db.DataCourseLoopimgBean;
import vip.mae.db.DataCourseSeriesBean;

import java.util.List;

import lombok.Data;

@Data
public class CourseHomeData {
    private int code;
    private String msg;
    private int pageCount;
    private DataBean data;

    @Data
    public static class DataBean {
        private List<DataCourseBookBean> data_course_book;
        private List<DataCourseFreeBean> data_course_free;
        private List<DataCourseLoopimgBean> data_course_loopimg;
        private List<DataCourseSeriesBean> data_course_series;
    }
}
