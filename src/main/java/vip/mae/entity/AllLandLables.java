/*
 * Response listing labels by type_name and id, each with a select flag.
 */
package vip.mae.entity;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
public class AllLandLables {
    private int code;
    private List<DataBean> data;

    /**
     * The all-args constructor takes type_name, id and select, in the order the fields are
     * declared.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class DataBean {
        private String type_name;
        private int id;
        private boolean select;
    }
}
