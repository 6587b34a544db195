/*
 * Gson response whose data is a plain list of strings.
 */
package vip.mae.ui.zhaojiwei.entity;

import java.util.List;

import lombok.Data;

@Data
public class ReleasePointImage {
    private int code;
    private String msg;
    private List<String> data;
}
