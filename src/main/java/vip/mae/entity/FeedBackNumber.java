/*
 * Wraps a code, a msg and a data value kept as a String.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class FeedBackNumber {
    private int code;
    private String msg;
    private String data;
}
