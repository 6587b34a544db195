/*
 * Response listing camera brands, where each brand entry carries a brand name and a list of
 * models, shaped as rows for an expandable multi-type list.
 */
package vip.mae.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import lombok.Data;

@Data
public class CameraBrand {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean extends AbstractExpandableItem<DataBean.ModelBean> implements MultiItemEntity {
        private String brand;
        private List<ModelBean> model;

        /**
         * Item type 0 marks brand rows and level 0 puts them at the top of the expandable tree,
         * while ModelBean rows report item type 1 so the adapter can pick a different layout.
         */
        public int getItemType() {
            return 0;
        }

        public int getLevel() {
            return 0;
        }

        @Data
        public static class ModelBean implements MultiItemEntity {
            private String brand;
            private String model;

            public int getItemType() {
                return 1;
            }
        }
    }
}
