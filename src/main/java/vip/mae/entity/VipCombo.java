/*
 * Holds a taocan list with tips and a title, under a code with no message.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class VipCombo {
    private int code;
    private DataBean data;

    @Data
    public static class DataBean {
        private List<TaocanBean> taocan;
        private String tips;
        private String title;

        @Data
        public static class TaocanBean {
            private int former_cou_id;
            private String cover_url;
            private String name;
            /**
             * activity_price is a double here, though other classes keep it as a String.
             */
            private double activity_price;
            private int cou_id;
            private String ct_name;
        }
    }
}
