/*
 * Wraps a code, a msg and a list of NearbyScenicSpotsBean items.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;
import vip.mae.db.NearbyScenicSpotsBean;

@Data
public class NearbyScenicSpots {
    private int code;
    private String msg;
    private List<NearbyScenicSpotsBean> data;
}
