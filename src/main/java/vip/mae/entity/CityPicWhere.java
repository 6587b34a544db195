/*
 * Carries an int code, a msg and a list of picture entries, each holding ids, a name and url, an
 * is_pay string, width and height, a distance string, comment and collection numbers, and a list
 * of labels placed by float left and top values. Lombok supplies the accessors and a no-argument
 * constructor. The outer class and both nested classes implement Serializable.
 */
package vip.mae.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CityPicWhere implements Serializable {
    private int code;
    private String msg;
    private List<DataBean> data;

    /**
     * Builds a wrapper around an existing list, leaving code at 0 and msg null.
     */
    public CityPicWhere(List<DataBean> data) {
        this.data = data;
    }

    @Data
    public static class DataBean implements Serializable {
        private int id;
        private int landId;
        private String picName;
        private String picUrl;
        private String is_pay;
        private int width;
        private int height;
        private String distance;
        private int commentCount;
        private int isCollection;
        private int collectionNum;
        private List<LablesBean> lables;

        @Data
        public static class LablesBean implements Serializable {
            private String lable_name;
            private float left;
            private float top;
        }
    }
}
