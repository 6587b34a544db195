/*
 * Carries a code and a product list nested three levels down. The path runs through data and
 * tbk_uatm_favorites_item_get_response, which also holds an int total_results, and ends at
 * results, whose uatm_tbk_item list holds GoodsDataBean items.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class GoodsList {
    private int code;
    private DataBean data;

    @Data
    public static class DataBean {
        private TbkUatmFavoritesItemGetResponseBean tbk_uatm_favorites_item_get_response;

        @Data
        public static class TbkUatmFavoritesItemGetResponseBean {
            private int total_results;
            private ResultsBean results;

            @Data
            public static class ResultsBean {
                private List<GoodsDataBean> uatm_tbk_item;
            }
        }
    }
}
