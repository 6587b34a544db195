/*
 * Declares no fields itself; only its nested DataBean holds a name and a picUrl.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class GuessLikeCity {

    @Data
    public static class DataBean {
        private String name;
        private String picUrl;
    }
}
