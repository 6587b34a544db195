/*
 * Holds a code, a message and a list of ScenicSpotRankingBean rows from the db package.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;
import vip.mae.db.ScenicSpotRankingBean;

@Data
public class ScenicSpotRanking {
    private int code;
    private String msg;
    private List<ScenicSpotRankingBean> data;
}
