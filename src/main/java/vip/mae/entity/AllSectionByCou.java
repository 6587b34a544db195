/*
 * Response for a course: its name, class hour, click count, an int isPlay, a section holding one
 * id, and a catalog list. Each catalog entry holds id, name, name1, URL, is_pay, isCollection,
 * jindu and a boolean play flag.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class AllSectionByCou {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private String courseName;
        private int classHour;
        private int clickNum;
        private int isPlay;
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
            private String name1;
            private String url;
            private String is_pay;
            private int isCollection;
            private int jindu;
            private boolean play;
        }
    }
}
