/*
 * Carries one course's details under data. couseMess holds its prices as Strings, a poster url, a
 * click count, a name and a questionList of question and answer pairs. Beside couseMess sit a
 * taocan list and an isLook boolean.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class MobileCourseDetail {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private CouseMessBean couseMess;
        private List<TaocanBean> taocan;
        private boolean isLook;

        /**
         * The hand-written getter and setter use the names isIsLook and setIsLook for the isLook
         * field.
         */
        public boolean isIsLook() {
            return isLook;
        }

        public void setIsLook(boolean isLook) {
            this.isLook = isLook;
        }

        @Data
        public static class CouseMessBean {
            private String price;
            private String activity_price;
            private String poster_url;
            private int click_num;
            private String name;
            private List<QuestionListBean> questionList;

            @Data
            public static class QuestionListBean {
                private String answer;
                private String question;
            }
        }

        /**
         * Declares no fields, so any taocan entry carries no data.
         */
        @Data
        public static class TaocanBean {
        }
    }
}
