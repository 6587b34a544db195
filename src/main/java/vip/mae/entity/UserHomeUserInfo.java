/*
 * Holds a code, a message and VipDetailImage's UserInfoBean as data.
 */
package vip.mae.entity;

import lombok.Data;
import vip.mae.ui.zhaojiwei.entity.VipDetailImage;

@Data
public class UserHomeUserInfo {
    private int code;
    private String msg;
    private VipDetailImage.DataBean.UserInfoBean data;
}
