/*
 * Holds a response's message and status code around one named location with longitude, latitude
 * and id. Lombok generates accessors, equality and toString.
 */
package vip.mae.ui.zhaojiwei.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
public class CityPoint {

    private String msg;
    private int code;
    private DataBean data;

    @ToString
    @EqualsAndHashCode
    @Data
    public static class DataBean {

        private String name;
        private double lon;
        private int id;
        private double lat;
    }
}
