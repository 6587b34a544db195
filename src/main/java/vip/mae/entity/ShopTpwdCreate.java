/*
 * Holds one String, model, reached through data, then tbk_tpwd_create_response, then an inner data
 * object. The inner holder is named DataBeanX, distinct from the outer DataBean.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class ShopTpwdCreate {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private TbkTpwdCreateResponseBean tbk_tpwd_create_response;

        @Data
        public static class TbkTpwdCreateResponseBean {
            private DataBeanX data;

            @Data
            public static class DataBeanX {
                private String model;
            }
        }
    }
}
