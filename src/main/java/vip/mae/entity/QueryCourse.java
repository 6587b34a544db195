/*
 * Holds a list of course sections with ids, names, a type and two paid flags.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class QueryCourse {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int cs_id;
        private int cou_id;
        private String type;
        /**
         * cs_is_pay (String) and isPay (boolean) are independent fields, and nothing here keeps
         * them in step.
         */
        private String cs_is_pay;
        private String cs_name;
        private String name;
        private boolean isPay;

        public boolean isIsPay() {
            return isPay;
        }

        public void setIsPay(boolean isPay) {
            this.isPay = isPay;
        }
    }
}
