/*
 * Carries a code, a msg and a list of entries, each with a likeCount, a my_like_num, a
 * comment_img, a commId, an img and a name.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class OneDaKaXiuList {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int likeCount;
        private int my_like_num;
        private String comment_img;
        private int commId;
        private String img;
        private String name;
    }
}
