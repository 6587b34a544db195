/*
 * Gson list response whose items reuse every field of SearchCity.DataBean unchanged.
 */
package vip.mae.ui.zhaojiwei.entity;

import java.util.List;

import lombok.Data;

@Data
public class NearPointList {
    private int code;
    private String msg;
    private List<DataBean> data;

    public static class DataBean extends SearchCity.DataBean {
    }
}
