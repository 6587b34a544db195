/*
 * Pairs a userName with a message; it is Serializable, like DynDataMessBean, which lists these.
 */
package vip.mae.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class CommentListBean implements Serializable {
    private String userName;
    private String message;
}
