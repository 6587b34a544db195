/*
 * Holds a response with a message, a numeric code and a list of DataBean groups, each pairing a
 * type string with its CourseListBean entries. Lombok's @Data supplies setters, equals, hashCode
 * and toString, and the explicit getters replace the ones it would generate.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class CourseTypeList {
    private String msg;
    private Integer code;
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public Integer getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    @Data
    public static class DataBean {
        /**
         * Neither this list nor the outer data list has an initializer, so both stay null until
         * set.
         */
        private List<CourseListBean> courseList;
        private String type;

        public List<CourseListBean> getCourseList() {
            return courseList;
        }

        public String getType() {
            return type;
        }

        @Data
        public static class CourseListBean {
            /**
             * Every CourseListBean field is a String, including size and id fields such as
             * shu_width, shu_height and cou_id. Callers must parse them before arithmetic, for
             * example with Integer.parseInt(shu_width), which throws NumberFormatException on
             * non-digit text.
             */
            private String shu;
            private String cou_id;
            private String heng;
            private String name;
            private String shu_height;
            private String type;
            private String shu_width;
            private String is_pay;

            public String getShu() {
                return shu;
            }

            public String getCou_id() {
                return cou_id;
            }

            public String getHeng() {
                return heng;
            }

            public String getName() {
                return name;
            }

            public String getShu_height() {
                return shu_height;
            }

            public String getType() {
                return type;
            }

            public String getShu_width() {
                return shu_width;
            }

            public String getIs_pay() {
                return is_pay;
            }


        }
    }
}
