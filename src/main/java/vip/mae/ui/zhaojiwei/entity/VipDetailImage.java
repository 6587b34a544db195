/*
 * Wraps one DataBean with a message and code; DataBean groups a UserInfoBean, an expiration
 * string, an isVip Integer and a list of sized image entries, with Lombok @Data writing all
 * accessors.
 */
package vip.mae.ui.zhaojiwei.entity;

import java.util.List;

import lombok.Data;

@Data
public class VipDetailImage {

    private String msg;

    /**
     * Boxed Integer, so it stays null when never set, unlike an int field.
     */
    private Integer code;

    private DataBean data;

    @Data
    public static class DataBean {

        private UserInfoBean userInfo;
        private String expirationTime;
        private List<VipIntroduceImagesBean> vipIntroduceImages;
        private String vipImages;
        private Integer isVip;

        @Data
        public static class UserInfoBean {

            private String birthday;
            private String img;
            private String address;
            private Double balance;
            private Integer userId;
            private String sex;
            private String name;
            private String remark;
            private Integer commission;
        }

        @Data
        public static class VipIntroduceImagesBean {

            private Double width;
            /**
             * Empty by default, so getUrl returns non-null unless null is explicitly set.
             */
            private String url="";
            private Double height;
        }
    }
}
