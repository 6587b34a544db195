/*
 * Holds a nested message made of a status text and code plus a data section with six named parts,
 * each a Lombok-generated bean with a title, description, message and a list of entries. The types
 * share no state and run no logic; other code fills them and reads them through generated
 * accessors.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class FreeRegion {
    private String msg;
    private Integer code;
    private DataBean data;

    /**
     * Each of the six sections may be null when it is never set, so readers check before use.
     */
    @Data
    public static class DataBean {
        private FreevipBean freevip;
        private MaeBookBean maeBook;
        private MobileBean mobile;
        private CameraBean camera;
        private VipBean vip;
        private LiveBean live;

        @Data
        public static class FreevipBean {
            private String currentTitle;
            private List<NextDataBean> nextData;
            /**
             * Typed as Object, so it accepts any value and callers must check its type before
             * casting.
             */
            private Object data;
            private String nextTitle;
            private String describe;
            private String title;
            private String message;
            private List<CurrentDataBean> currentData;

            @Data
            public static class NextDataBean {
                private String rgdt;
                private String shu;
                /**
                 * Lombok keeps the underscore, giving getCou_id and setCou_id.
                 */
                private Integer cou_id;
                private String start;
                private String name;
                private Integer days;
                private String end;
                private Integer id;
                private Integer order;
            }

            /**
             * It has the same fields as NextDataBean but is a separate type, so a list of one
             * cannot be assigned to the other.
             */
            @Data
            public static class CurrentDataBean {
                private String rgdt;
                private String shu;
                private Integer cou_id;
                private String start;
                private String name;
                private Integer days;
                private String end;
                private Integer id;
                private Integer order;
            }
        }

        @Data
        public static class MaeBookBean {
            private List<MaeBook.DataBean> data;
            private String describe;
            private String title;
            private String message;

        }

        @Data
        public static class MobileBean {
            /**
             * MobileBean and CameraBean share this element type and have the same fields.
             */
            private List<DailyDataByType.DataBean.CameraDataBean> data;
            private String describe;
            private String title;
            private String cover;
            private String message;

        }

        @Data
        public static class CameraBean {
            private List<DailyDataByType.DataBean.CameraDataBean> data;
            private String describe;
            private String title;
            private String cover;
            private String message;

        }

        @Data
        public static class VipBean {
            private List<VipDataBean> data;
            private String describe;
            private String title;
            private String message;

            @Data
            public static class VipDataBean {
                private String shu;
                private Integer cou_id;
                private String heng;
                private String name;
            }
        }

        @Data
        public static class LiveBean {
            /**
             * With the wildcard, elements read back only as Object, and nothing but null can be
             * added.
             */
            private List<?> data;
            private String describe;
            private String title;
            private String message;
        }
    }
}
