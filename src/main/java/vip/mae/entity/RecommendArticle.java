/*
 * Holds a list of articles, each with an id, a title and a list of image strings.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class RecommendArticle {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private List<String> imgs;
        private int id;
        private String title;
    }
}
