/*
 * Carries an int pageCount and one page of reviews under data. The page holds a count, an isEval
 * flag and an eval list. Each eval entry has user fields, a date string, a message and a list of
 * image entries holding one img_url each.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class EvaluateByCouId {
    private int code;
    private String msg;
    private int pageCount;
    /** Empty until the answer arrives: the reviews list draws its header (the count) first. */
    private DataBean data = new DataBean();

    @Data
    public static class DataBean {
        private int count;
        private boolean isEval;
        private List<EvalBean> eval;

        /**
         * Exposes the isEval field under the name isIsEval.
         */
        public boolean isIsEval() {
            return isEval;
        }

        @Data
        public static class EvalBean {
            private int id;
            private int user_id;
            private String user_name;
            private String img;
            private String ce_date;
            private String ce_message;
            private List<EvalImgBean> evalImg;

            @Data
            public static class EvalImgBean {
                private String img_url;
            }
        }
    }
}
