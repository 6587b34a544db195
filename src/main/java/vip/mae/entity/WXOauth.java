/*
 * Holds an access_token and a unionid, with no code or message.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class WXOauth {
    private String access_token;
    private String unionid;
}
