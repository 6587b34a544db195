/*
 * Carries a code, a msg and a mess list of course entries, each with a cou_id, a name, a
 * click_num, a cover_url, a price and a remark.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class MobileCourse1 {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private List<MessBean> mess;

        @Data
        public static class MessBean {
            private int cou_id;
            private String name;
            private int click_num;
            private String cover_url;
            /**
             * A boxed Boolean, so it is null rather than false when not set, and unboxing that
             * null throws.
             */
            private Boolean isLook;
            private String price;
            private String remark;
        }
    }
}
