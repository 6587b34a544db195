/*
 * Carries one city's details and its list of spots under data. cityMess holds a name, a picUrl,
 * mess text, and isFollow and cityFollowSum ints. Each landList entry holds an id, a name, a
 * picUrl, introduce text and a pic_count. Only the two inner types implement Serializable;
 * DataBean and the outer class do not.
 */
package vip.mae.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class LandByCityId {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private CityMessBean cityMess;
        private List<LandListBean> landList;

        @Data
        public static class CityMessBean implements Serializable {
            private String name;
            private String picUrl;
            private String mess;
            private int isFollow;
            private int cityFollowSum;
        }

        @Data
        public static class LandListBean implements Serializable {
            private int id;
            private String name;
            private String picUrl;
            private String introduce;
            private int pic_count;
        }
    }
}
