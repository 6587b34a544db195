/*
 * Wraps a code and a single DynDataMessBean record, with no msg field.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class DynamicDataBean {
    private int code;
    private DynDataMessBean data;
}
