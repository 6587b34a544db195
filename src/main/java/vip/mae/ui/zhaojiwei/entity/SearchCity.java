/*
 * Holds a message, an integer code and a list of DataBean entries, with Lombok @Data generating
 * the accessors, equals, hashCode and toString.
 */
package vip.mae.ui.zhaojiwei.entity;

import java.util.List;

import lombok.Data;

@Data
public class SearchCity {

    private String msg;
    private int code;
    private List<DataBean> data;

    @Data
    public static class DataBean {

        private String picUrl;
        /**
         * Defaults to an empty string, so getCity returns non-null unless null is explicitly set.
         */
        private String city = "";
        private String distance;
        private String introduce;
        private String name;
        private int count;
        private int pointcount = 0;
        private double lon;
        private int id;
        private String type;
        private double lat;
    }
}
