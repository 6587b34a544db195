/*
 * Holds a code, a message and a plain int as data.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class ResultData {
    private int code;
    private String msg;
    private int data;
}
