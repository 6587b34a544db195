/*
 * Holds a response made of a message, a numeric code and one dynamic entry with its images and
 * linked lands. Lombok @Data generates getters, setters, equals, hashCode and toString for each
 * class.
 */
package vip.mae.entity;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 *   类的用途：动态 返回类
 **/
@Data
public class OpenDynamicH {

    private String msg;
    private int code;
    private DataBean data;

    /**
     * The nested beans are static, so they can be built without an instance of the outer class.
     */
    @NoArgsConstructor
    @Data
    public static class DataBean {

        private String landName;
        private int comment_num;
        private int like_num;
        private String img;
        private List<ImagesBean> images;
        private String landId;
        private String isLike;
        private String name;
        /**
         * Defaults to 5 until something assigns it; title and typename likewise start as empty
         * strings rather than null.
         */
        private int type = 5;
        private String title = "";
        private String typename = "";
        private int userId;
        private String isCollect;
        private int id;
        private int lookcount;
        private int collection_num;
        private String message;
        /**
         * Starts as an empty list, so callers can read or add to it without a null check; images
         * has no default and stays null until set.
         */
        private List<LandsBean> lands = new ArrayList<>();

        @NoArgsConstructor
        @Data
        public static class ImagesBean {

            private int dyn_id;
            private String img_url;
            private int width;
            private int id;
            private int order;
            private int height;

        }

        @NoArgsConstructor
        @Data
        public static class LandsBean {

            private int id;
            private String name;

        }
    }
}
