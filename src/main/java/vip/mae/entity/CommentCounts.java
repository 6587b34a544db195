/*
 * Carries a code and a payload pairing a commentCount number with a list of CommentListBean
 * entries. It has no msg field.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class CommentCounts {
    private int code;
    private DataBean data;

    @Data
    public static class DataBean {
        private int commentCount;
        private List<CommentListBean> commentList;
    }
}
