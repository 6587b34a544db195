/*
 * Holds one route record with ids, texts, a cover, counters, author fields and a url.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class RouteDetail {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private int dyn_id;
        private int user_id;
        /**
         * isLike and isFollow are ints here, not booleans, so callers compare numbers.
         */
        private int isLike;
        private String remark;
        private String section_cover;
        private String title;
        private int click_count;
        private int commentCount;
        private String img;
        private int isFollow;
        private String name;
        private String update_time;
        private String url;
    }
}
