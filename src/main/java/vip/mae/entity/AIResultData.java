/*
 * Holds a status code, a message and a list of string results.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class AIResultData {
    private Integer code;
    private String message;
    private List<String> data;
}
