/*
 * Holds a code and one course data object, with no msg field.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class OpenCourse {
    private int code;
    private DataBean data;

    @Data
    public static class DataBean {
        private String poster_url;
        private int wantLearn;
        private int buyButton;
        private int isExchange;
        private boolean isPay;

        /**
         * Lombok also generates isPay() and setPay() for this boolean field. This pair reads and
         * writes the same value.
         */
        public boolean isIsPay() {
            return isPay;
        }

        public void setIsPay(boolean isPay) {
            this.isPay = isPay;
        }
    }
}
