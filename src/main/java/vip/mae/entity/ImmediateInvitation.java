/*
 * Carries an outer int code and, inside data, a second code held as a String, beside an invList of
 * tel and price strings. The two codes are separate fields with different types.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class ImmediateInvitation {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private String code;
        private List<InvListBean> invList;

        @Data
        public static class InvListBean {
            private String tel;
            private String price;
        }
    }
}
