/*
 * Carries a code, a msg and a list of groups. Each group is a landName with a pics list of id,
 * land_id, picUrl and an is_pay String.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class LandPicCollection3 {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private String landName;
        private List<PicsBean> pics;

        @Data
        public static class PicsBean {
            private int id;
            private int land_id;
            private String picUrl;
            private String is_pay;
        }
    }
}
