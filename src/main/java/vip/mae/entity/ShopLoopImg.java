/*
 * Holds a code, a message and a list of ShopLoopImgBean.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class ShopLoopImg {
    private int code;
    private String msg;
    private List<ShopLoopImgBean> data;
}
