/*
 * Holds a code, a message and a plain String as data.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class StringDataEntity {
    private int code;
    private String msg;
    private String data;
}
