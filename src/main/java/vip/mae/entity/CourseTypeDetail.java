/*
 * Holds a response made of a message, a numeric code and one DataBean payload. The payload nests
 * lists of DagangBean and DetailBean entries, a poster string and an InfoBean record. Lombok's
 * @Data adds setters, equals, hashCode and toString to each class, and the hand-written getters
 * take the place of the ones Lombok would otherwise generate.
 */
package vip.mae.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class CourseTypeDetail {

    private String msg;
    private Integer code;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public Integer getCode() {
        return code;
    }


    public DataBean getData() {
        return data;
    }

    @Data
    public static class DataBean implements Serializable {

        /**
         * Unlike detail, this list has no initializer, so getDagang returns null until a setter
         * fills it.
         */
        private List<DagangBean> dagang;
        /**
         * Starts as an empty ArrayList, so callers can iterate getDetail without a null check
         * unless a setter has stored null in it.
         */
        private List<DetailBean> detail = new ArrayList<>();
        private String poster;
        private InfoBean info;

        public List<DagangBean> getDagang() {
            return dagang;
        }


        public List<DetailBean> getDetail() {
            return detail;
        }

        public String getPoster() {
            return poster;
        }


        public InfoBean getInfo() {
            return info;
        }


        @Data
        public static class DagangBean implements Serializable {

            /**
             * Width and height are boxed Integers and may be null; unboxing one into an int then
             * throws NullPointerException.
             */
            private Integer width;
            private String url;
            private Integer height;

            public Integer getWidth() {
                return width;
            }

            public String getUrl() {
                return url;
            }

            public Integer getHeight() {
                return height;
            }


        }

        @Data
        public static class DetailBean implements Serializable {

            private String img;
            /**
             * The underscore names carry into the accessors, as in getJump_url and the Lombok
             * setter setJump_url.
             */
            private String jump_url;
            private Integer width;
            private String jump_type;
            private Integer height;

            public String getImg() {
                return img;
            }

            public String getJump_url() {
                return jump_url;
            }

            public Integer getWidth() {
                return width;
            }

            public String getJump_type() {
                return jump_type;
            }

            public Integer getHeight() {
                return height;
            }

        }

        @Data
        public static class InfoBean implements Serializable {

            private String ct_name;
            private String cover_url;
            private String detailed_remark;
            /**
             * Ids and price are Integer here, while CourseTypeList keeps cou_id as a String, so
             * matching the two needs a conversion such as Integer.parseInt.
             */
            private Integer cou_id;
            private Integer type_id;
            private Integer price;
            private String name;
            private String remark;
            private Integer click_num;

            public String getCt_name() {
                return ct_name;
            }

            public String getCover_url() {
                return cover_url;
            }

            public String getDetailed_remark() {
                return detailed_remark;
            }

            public Integer getCou_id() {
                return cou_id;
            }

            public Integer getType_id() {
                return type_id;
            }

            public Integer getPrice() {
                return price;
            }

            public String getName() {
                return name;
            }

            public String getRemark() {
                return remark;
            }

            public Integer getClick_num() {
                return click_num;
            }


        }
    }
}
