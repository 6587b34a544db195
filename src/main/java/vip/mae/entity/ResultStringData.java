/*
 * Carries a message, a boxed code that may be null, and string data.
 */
package vip.mae.entity;

import lombok.Data;

/**
 * @描述: 通用返回的参数
 */
@Data
public class ResultStringData {

    private String msg;
    private Integer code;
    private String data;
}
