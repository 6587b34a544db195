/*
 * Holds a message, a code and a DataBean whose title strings sit beside current, next and own-free
 * course lists, with Lombok generating the accessors.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class VipCourseFree {

    private String msg;
    private Integer code;
    private DataBean data;

    @Data
    public static class DataBean {

        private String currentTitle;
        private List<ItemDataBean> nextData;
        private String myFreeTitle;
        private String nextTitle;
        private String describe;
        private String title;
        private List<ItemDataBean> currentData;
        /**
         * This is a wildcard list, so its elements can only be read as Object, unlike the typed
         * ItemDataBean lists beside it.
         */
        private List<?> myFreeData;

        @Data
        public static class ItemDataBean {

            private String rgdt;
            private String shu;
            /**
             * Every numeric field here is a boxed Integer, so each one may be null and needs
             * checking before it is unboxed.
             */
            private Integer cou_id;
            private String start;
            private String name;
            private Integer days;
            private String end;
            private Integer id;
            private Integer people_count;
            private Integer order;
        }
    }
}
