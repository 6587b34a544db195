/*
 * Wraps a code, a msg and a plain list of strings as data.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class DynamicAllType {
    private int code;
    private String msg;
    private List<String> data;
}
