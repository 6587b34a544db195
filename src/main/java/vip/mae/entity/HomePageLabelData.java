/*
 * Lombok's @Data generates accessors, equals, hashCode and toString for a message-and-code
 * envelope whose data list holds entries, each with a nested cover object.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class HomePageLabelData {

    private String msg;
    private Integer code;

    private List<DataBean> data;

    @Data
    public static class DataBean {
        private String landName;

        private CoverBean cover;
        private Integer like_num;
        private String img;
        private String landId;
        private String isLike;
        private String name;
        private Integer id;
        private String message;

        @Data
        public static class CoverBean {
            private Integer dyn_id;
            private String img_url;
            /**
             * Starts as an empty string, so getCover returns "" rather than null when nothing sets
             * it; the other fields start as null.
             */
            private String cover = "";
            private Integer width;
            private Integer id;
            private Integer order;

            private Integer height;

        }
    }
}
