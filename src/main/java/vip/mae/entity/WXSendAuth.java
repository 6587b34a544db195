/*
 * Holds one String named code, unlike the int code of the other response classes.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class WXSendAuth {
    private String code;
}
