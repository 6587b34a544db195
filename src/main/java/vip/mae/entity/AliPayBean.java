/*
 * Wraps a single string key; @Data supplies its getter and setter.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class AliPayBean {
    private String key;
}
