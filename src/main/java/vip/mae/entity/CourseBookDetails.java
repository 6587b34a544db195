/*
 * Carries a code and one detail payload: id, name, audience text, remark, pay flag, prices, click
 * count, duration and a list of entries each holding one img string.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class CourseBookDetails {
    private int code;
    private DataBean data;

    @Data
    public static class DataBean {
        private int cs_id;
        private String name;
        private String forpeople;
        private String detailed_remark;
        private String is_pay;
        /**
         * price is a double while activity_price is a String, so the two are read and compared
         * differently.
         */
        private double price;
        private String activity_price;
        private int click_num;
        private String duration;
        private List<DetailImgListBean> detail_img_list;

        @Data
        public static class DetailImgListBean {
            private String img;
        }
    }
}
