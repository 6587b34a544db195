/*
 * Response with a section id and a catalog list whose entries hold id, name, video cover and a
 * play flag; unlike AllSectionByCou, it has no message and no course totals.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class AllSectionByCouAli {
    private int code;
    private DataBean data;

    @Data
    public static class DataBean {
        private SectionBean section;
        private List<CatalogBean> catalog;

        @Data
        public static class SectionBean {
            private int id;
        }

        @Data
        public static class CatalogBean {
            private int id;
            private String name;
            private String videoCover;
            private boolean play;
        }
    }
}
