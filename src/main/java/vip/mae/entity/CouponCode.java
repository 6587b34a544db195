/*
 * Holds one coupon code string, exposed only through getId, with no setter.
 */
package vip.mae.entity;

public class CouponCode {
    private String coupon_code;

    public String getId() {
        return coupon_code;
    }
}
