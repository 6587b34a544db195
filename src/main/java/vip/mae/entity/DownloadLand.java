/*
 * Carries a code and one payload of name, cityName, zip_url and landSize strings. Only the nested
 * DataBean is Serializable, not the wrapper.
 */
package vip.mae.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class DownloadLand {
    private int code;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {
        private String name;
        private String cityName;
        private String zip_url;
        private String landSize;
    }
}
