/*
 * Holds an integer code and a nested two-string payload through Lombok accessors.
 */
package vip.mae.entity;

import lombok.Data;

@Data
public class LoginAfterData {
    private Integer code;

    private DataDTO data;

    @Data
    public static class DataDTO {
        private String isopen;

        private String url;
    }
}
