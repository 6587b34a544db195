package vip.mae.entity;

import lombok.Data;

@Data
public class LoopStrategyBeans {
    private String img_url;
    private String html_url;
    private String jump_type;
}
