/*
 * Lombok data holder for a message, a status code and one integer payload.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class CommentDynamic {
    private String msg;
    private Integer code;
    private Integer data;
}
