/*
 * Wraps a code, a msg and a list of LoopStrategyBeans items.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class LoopStrategyImg {
    private int code;
    private String msg;
    private List<LoopStrategyBeans> data;
}
