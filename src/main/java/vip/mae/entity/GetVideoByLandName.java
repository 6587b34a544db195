/*
 * Carries a code, a msg and one payload holding an m3u8Url string and an mp4Url string.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class GetVideoByLandName {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private String m3u8Url;
        private String mp4Url;
    }
}
