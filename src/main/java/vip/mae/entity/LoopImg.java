/*
 * Wraps a code, a msg and a list of LoopImgBean items.
 */
package vip.mae.entity;

import vip.mae.db.LoopImgBean;

import java.util.List;

import lombok.Data;

@Data
public class LoopImg {
    private int code;
    private String msg;
    private List<LoopImgBean> data;
}
