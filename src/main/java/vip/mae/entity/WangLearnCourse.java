/*
 * Holds a list of courses. is_pay, isAddLearn, price and activity_price are all Strings, so flag
 * and price checks compare or parse text.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class WangLearnCourse {
    private int code;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private String is_pay;
        private int cou_id;
        private String name;
        private String activity_price;
        private int click_num;
        private String cover_url;
        private String isAddLearn;
        private String price;
    }
}
