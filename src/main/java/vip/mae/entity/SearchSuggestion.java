/*
 * Holds a list of place suggestions.
 */
package vip.mae.entity;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
public class SearchSuggestion {
    private List<ResultBean> result;

    /**
     * The all-args constructor takes the fields in declared order: name, location, province, city,
     * district.
     */
    @Data
    @AllArgsConstructor
    public static class ResultBean {
        private String name;
        private LocationBean location;
        private String province;
        private String city;
        private String district;
    }
}
