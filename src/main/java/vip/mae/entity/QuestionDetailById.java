/*
 * Holds one question, typed as FreeRegion's MaeBookBean, together with its image list, under a
 * code and message envelope.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class QuestionDetailById {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private List<ImgsBean> imgs;
        private FreeRegion.DataBean.MaeBookBean question;

        @Data
        public static class ImgsBean {
            private String img_url;
        }
    }
}
