package vip.mae.ui.zhaojiwei.entity;

import lombok.Data;

@Data
public class ReleasePointImage {
    private int code;
    private String msg;
    private String data;
}
