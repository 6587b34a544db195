/*
 * Lombok data holder pairing a message and code with a list of course entries, each holding an id,
 * name, type and several string or integer fields.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class CourseByLabel {
    private String msg;
    private Integer code;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private String shu;
        private Integer cou_id;
        private Integer shu_height;
        private Integer shu_width;
        private String heng;
        private String name;
        private String type;
        private String is_pay;

    }
}
