/*
 * Response listing chapters for an expandable multi-type list. Each chapter is a type-0, level-0
 * row with a chapterName and two SectionBean lists, section and sectionPDF. Each SectionBean is a
 * type-1 row with id, names, type, state, pay and buy strings, a cover, a URL and a select flag.
 */
package vip.mae.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CatalogById implements Serializable {
    private int code;
    private String msg;
    private List<DataBean> data;

    /**
     * The response, DataBean and SectionBean all implement Serializable, because Java
     * serialization needs every object reached through non-transient fields to implement it.
     */
    @Data
    public static class DataBean extends AbstractExpandableItem<DataBean.SectionBean> implements MultiItemEntity, Serializable {
        private String chapterName;
        private List<SectionBean> sectionPDF;
        private List<SectionBean> section;

        public int getItemType() {
            return 0;
        }

        public int getLevel() {
            return 0;
        }

        @Data
        public static class SectionBean implements MultiItemEntity, Serializable {
            private int id;
            private String name;
            private String second_name;
            private String type;
            private String state;
            private String is_pay;
            private String is_buy;
            private String section_cover;
            private String cs_url;
            private boolean select;

            public int getItemType() {
                return 1;
            }
        }
    }
}
