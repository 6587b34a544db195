/*
 * Holds one course detail with prices, counts, description texts and a paid flag, under a code and
 * message envelope.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class OpenGonglue {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private String url;
        private String poster_url;
        private String activity_price;
        private int click_num;
        private int cou_id;
        private String name;
        private String price;
        private String detail_url;
        private String detailed_remark;
        private String remark;
        private String strengths;
        private boolean isPay;

        /**
         * Lombok also generates isPay() and setPay() for this field. isIsPay and setIsPay read and
         * write the same value.
         */
        public boolean isIsPay() {
            return isPay;
        }

        public void setIsPay(boolean isPay) {
            this.isPay = isPay;
        }
    }
}
