/*
 * Holds a collection count and a collected flag for one question.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class QuestionCollection {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private int collectionNum;
        private boolean isCollection;

        /**
         * Lombok also makes isCollection()/setCollection() on this field. Both pairs read and
         * write the same value.
         */
        public boolean isIsCollection() {
            return isCollection;
        }

        public void setIsCollection(boolean isCollection) {
            this.isCollection = isCollection;
        }
    }
}
