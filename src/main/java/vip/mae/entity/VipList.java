/*
 * Holds a list of VIP options and one land record. Each option has a type, names, a description,
 * an id, a selected flag and two double prices.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class VipList {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private List<VipBean> vip;
        private LandBean land;

        @Data
        public static class LandBean {
            private int lanId;
            private int pay_count;
            private String name;
            private String picUrl;
        }

        @Data
        public static class VipBean {
            /**
             * select is a primitive boolean, so Lombok names its getter isSelect(), and an unset
             * value reads as false.
             */
            private boolean select;
            private String type;
            private double activity_price;
            private double price;
            private String vip_name;
            private String button_name;
            private int id;
            private String vip_desc;
        }
    }
}
