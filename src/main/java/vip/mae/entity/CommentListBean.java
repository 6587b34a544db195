package vip.mae.entity;

import lombok.Data;

@Data
public class CommentListBean {
    private String userName;
    private String message;
}
