/*
 * Holds a goods search result nested four levels deep: data, tbk_dg_material_optional_response,
 * result_list and finally map_data, a list of GoodsDataBean. total_results sits beside
 * result_list.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class SearchGoods {
    private int code;
    private DataBean data;

    @Data
    public static class DataBean {
        private TbkDgMaterialOptionalResponseBean tbk_dg_material_optional_response;

        @Data
        public static class TbkDgMaterialOptionalResponseBean {
            private ResultListBean result_list;
            private int total_results;

            @Data
            public static class ResultListBean {
                private List<GoodsDataBean> map_data;
            }
        }
    }
}
