/*
 * Holds one product entry. num_iid and seller_id are longs. The title, picture url, prices, coupon
 * info and two coupon urls are all Strings, so the prices must be parsed before any arithmetic.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class GoodsDataBean {
    private long num_iid;
    private long seller_id;
    private String title;
    private String pict_url;
    private String reserve_price;
    private String zk_final_price;
    private String zk_final_price_wap;
    private String coupon_info;
    private String coupon_click_url;
    private String coupon_share_url;
}
