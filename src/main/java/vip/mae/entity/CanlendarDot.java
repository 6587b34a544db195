/*
 * Maps a calendar response whose data is a list of day entries, each holding a date, its year,
 * month and day parts, and an icon, all as strings; Lombok generates the accessors.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class CanlendarDot {

    /**
     * msg : success
     * code : 0
     * data : [{"date":"2021-06-29","month":"6","year":"2021","icon":"","day":"6"},{"date":"2021-06-30","month":"6","year":"2021","icon":"icon","day":"6"}]
     */

    private String msg;
    private Integer code;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        /**
         * date : 2021-06-29
         * month : 6
         * year : 2021
         * icon :
         * day : 6
         */

        private String date;
        private String month;
        private String year;
        private String icon;
        private String day;

    }
}
