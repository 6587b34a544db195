/*
 * Holds only a message and a nullable Integer code, with no data payload.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class VipRenewStatus {

    private String msg;
    private Integer code;
}
