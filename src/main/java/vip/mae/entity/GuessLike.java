/*
 * Wraps a code and a list of entries that each hold only a name.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class GuessLike {
    private int code;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private String name;
    }
}
