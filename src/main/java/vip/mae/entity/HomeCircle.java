/*
 * Wraps a code, a msg, an int pageSum and a list of HomeCircleBean items.
 */
package vip.mae.entity;

import vip.mae.db.HomeCircleBean;

import java.util.List;

import lombok.Data;

@Data
public class HomeCircle {
    private int code;
    private String msg;
    private int pageSum;
    private List<HomeCircleBean> data;
}
