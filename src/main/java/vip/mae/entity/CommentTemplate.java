/*
 * Lombok data holder for a message, a status code and a list of strings.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class CommentTemplate {
    private String msg;
    private Integer code;
    private List<String> data;

}
