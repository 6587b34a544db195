/*
 * Holds only a code and a message, with no data field.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class VerificationCode {
    private int code;
    private String msg;
}
