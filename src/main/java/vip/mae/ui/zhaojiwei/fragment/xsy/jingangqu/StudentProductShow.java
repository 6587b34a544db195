/*
 * Code, width and height are boxed Integers, so Gson leaves them null when the JSON omits them
 * rather than defaulting to 0.
 */
package vip.mae.ui.zhaojiwei.fragment.xsy.jingangqu;

import java.util.List;

import lombok.Data;

/**
 * Answer of the student-works list (jiaowuStudentProductShow/getListByType, getListByType2).
 */
@Data
public class StudentProductShow {
    private String msg;
    private Integer code;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private String id;
        private String type1;
        private String type2;
        private String image;
        private String teacher;
        private String nickname;
        private String classes;
        private String content;
        private Integer width;
        private Integer height;
    }
}
