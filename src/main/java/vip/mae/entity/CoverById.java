/*
 * Wraps a code and a data field that is a plain String, with no msg field.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class CoverById {
    private int code;
    private String data;
}
