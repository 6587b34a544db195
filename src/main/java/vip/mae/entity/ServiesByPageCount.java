/*
 * Holds a page of DataCourseSeriesBean rows from the db package plus a pageCount, with no message
 * field.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;
import vip.mae.db.DataCourseSeriesBean;

@Data
public class ServiesByPageCount {
    private int code;
    private int pageCount;
    private DataBean data;

    @Data
    public static class DataBean {
        private List<DataCourseSeriesBean> data_course_series;
    }
}
