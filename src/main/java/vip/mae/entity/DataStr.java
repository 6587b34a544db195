/*
 * A generic wrapper of code, msg and a data value held as a String.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class DataStr {
    private int code;
    private String msg;
    private String data;
}
