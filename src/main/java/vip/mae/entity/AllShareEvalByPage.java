/*
 * Response with a total evalSum and a list of MessBean entries, each holding a name, image,
 * message, time, like count and like flag.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class AllShareEvalByPage {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private int evalSum;
        private List<MessBean> mess;

        @Data
        public static class MessBean {
            private int id;
            private String name;
            private String img;
            private String message;
            private String time;
            private int likeNum;
            private boolean isLike;

            /**
             * For a boolean field isLike, Lombok would expose isLike() and setLike(); these
             * methods add the isIsLike and setIsLike names.
             */
            public boolean isIsLike() {
                return isLike;
            }

            public void setIsLike(boolean isLike) {
                this.isLike = isLike;
            }
        }
    }
}
