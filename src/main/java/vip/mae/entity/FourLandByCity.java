/*
 * Carries a code, a msg and a list of entries, each with an id, a name, a clickCount String and a
 * select boolean.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
public class FourLandByCity {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    @NoArgsConstructor
    public static class DataBean {
        private int id;
        private String name;
        private String clickCount;
        private boolean select;

        /**
         * Builds an entry from a name alone, leaving id at 0, clickCount null and select false.
         */
        public DataBean(String name) {
            this.name = name;
        }
    }
}
