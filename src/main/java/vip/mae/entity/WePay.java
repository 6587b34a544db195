/*
 * Holds seven Strings: appid, noncestr, packageX, partnerid, prepayid, sign and timestamp.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class WePay {
    private String appid;
    private String noncestr;
    private String packageX;
    private String partnerid;
    private String prepayid;
    private String sign;
    private String timestamp;
}
