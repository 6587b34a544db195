/*
 * Holds an openid, nickname, image url and an int sex, with no envelope.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class WXInfo {
    private String openid;
    private int sex;
    private String headimgurl;
    private String nickname;
}
