/*
 * Lombok's @Data generates accessors, equals, hashCode and toString for a message-and-code
 * envelope listing entries with image, name, id and url.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class HomePageTopTab {
    private String msg;
    private Integer code;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private String image;
        private String name;
        private Integer id;
        private String url;
    }
}
