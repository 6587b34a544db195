/*
 * Carries two views of one product under data. goodsDetails follows a deep nest
 * (tbk_item_info_get_response, then results, then a list of n_tbk_item entries), and each of those
 * entries carries a title, a nick, a picture url, a price string and a small_images object. goods
 * is a flat record with seller_id, click and coupon urls, coupon text, coupon start and end time
 * strings, price strings and an int user_type.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class GoodsDetails {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private GoodsDetailsBean goodsDetails;
        private goodsBean goods;

        @Data
        public static class GoodsDetailsBean {
            /**
             * Reaching the items takes
             * getGoodsDetails().getTbk_item_info_get_response().getResults().getN_tbk_item(), and
             * every level in that chain is null until it is set.
             */
            private TbkItemInfoGetResponseBean tbk_item_info_get_response;

            @Data
            public static class TbkItemInfoGetResponseBean {
                private ResultsBean results;

                @Data
                public static class ResultsBean {
                    private List<NTbkItemBean> n_tbk_item;

                    @Data
                    public static class NTbkItemBean {
                        private String title;
                        private String nick;
                        private String pict_url;
                        private String zk_final_price;
                        private SmallImagesBean small_images;

                        @Data
                        public static class SmallImagesBean {
                            /**
                             * The list field is named string, so the image urls are read through
                             * getSmall_images().getString().
                             */
                            private List<String> string;
                        }
                    }
                }
            }
        }

        /**
         * The flat record behind the goods field; its prices are Strings and only user_type is an
         * int.
         */
        @Data
        public static class goodsBean {
            private long seller_id;
            private String title;
            private String pict_url;
            private String click_url;
            private String coupon_click_url;
            private String coupon_info;
            private String coupon_start_time;
            private String coupon_end_time;
            private String reserve_price;
            private String zk_final_price_wap;
            private int user_type;
        }
    }
}
