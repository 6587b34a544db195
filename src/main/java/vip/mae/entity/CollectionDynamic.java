/*
 * Wraps a code, a msg and a flat list of FollowDynamicBean items.
 */
package vip.mae.entity;

import vip.mae.db.FollowDynamicBean;

import java.util.List;

import lombok.Data;

@Data
public class CollectionDynamic {
    private int code;
    private String msg;
    private List<FollowDynamicBean> data;
}
