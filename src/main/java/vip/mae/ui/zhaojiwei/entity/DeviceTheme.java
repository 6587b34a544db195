/*
 * Gson target for a response carrying a code, a message, and two lists of names, one of devices
 * and one of themes; Lombok's @Data supplies the accessors.
 */
package vip.mae.ui.zhaojiwei.entity;

import java.util.List;

import lombok.Data;

@Data
public class DeviceTheme {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private List<DeviceBean> device;
        private List<ThemeBean> theme;

        @Data
        public static class DeviceBean {
            private String name;
        }

        @Data
        public static class ThemeBean {
            private String name;
        }
    }
}
