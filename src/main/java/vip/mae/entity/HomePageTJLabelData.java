/*
 * Lombok's @Data generates accessors, equals, hashCode and toString for a message-and-code
 * envelope whose entries hold a cover string and a width and height.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class HomePageTJLabelData {

    private String msg;
    private Integer code;

    private List<DataBean> data;

    @Data
    public static class DataBean {
        private String cover;
        private String landName;
        private String img;
        private String landId;
        /**
         * Width and height are Integer and stay null until set, while like_num is a primitive int
         * that defaults to 0.
         */
        private Integer width;
        private String id;
        private String type;
        private String message;
        private String way;
        private Integer height;
        private String username;
        //喜欢数量
        private int like_num;
        //是否是喜欢
        private String isLike;
    }
}
