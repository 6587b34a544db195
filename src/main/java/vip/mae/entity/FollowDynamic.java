/*
 * Carries a code and one page of FollowDynamicBean items in mess, with an int pageCount.
 * CollectionDynamic holds the same item type as a flat list.
 */
package vip.mae.entity;

import vip.mae.db.FollowDynamicBean;

import java.util.List;

import lombok.Data;

@Data
public class FollowDynamic {
    private int code;
    private DataBean data;

    @Data
    public static class DataBean {
        private int pageCount;
        private List<FollowDynamicBean> mess;
    }
}
