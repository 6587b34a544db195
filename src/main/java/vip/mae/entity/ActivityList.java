/*
 * Holds a status-coded reply listing activities, each with cover and detail images, start and end
 * strings, a title and status.
 */
package vip.mae.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ActivityList {

    private String msg;
    private Integer code;
    private List<DataBean> data;


    @Data
    public static class DataBean implements Serializable {

        private String cover;
        private String rgdt;
        private String detail_img;
        private Integer user_id;
        private String start;
        private String end;
        private Integer id;
        private String title;
        private String dynamiccount;
        private String message;
        private String name;
        private String img;
        private Integer hot;
        private Integer status;

    }
}
