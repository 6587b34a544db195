/*
 * Holds one page of course series, each with a name, id, click count, cover, price and remark.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class ServiesByPage {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private List<DataCourseSeriesBean> data_course_series;

        @Data
        public static class DataCourseSeriesBean {
            private String name;
            private int id;
            private int click_num;
            private String cover_url;
            /**
             * price is a String, so numeric use needs parsing first.
             */
            private String price;
            private String remark;
        }
    }
}
