/*
 * Holds one shared picture page: the preface entry, a list of shares with their images, a like
 * count, and two booleans, isShare and like.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;
import vip.mae.ui.fragment.adapter.FirstRecommendImageEntity;

@Data
public class QueryPicShare {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private FirstRecommendImageEntity.DataBean preface;
        private List<ShareListBean> shareList;
        private int likeCount;
        private boolean isShare;
        /**
         * like relies only on Lombok's isLike() and setLike(). isShare has Lombok's
         * isShare()/setShare() plus the isIsShare/setIsShare pair below, and all of these act on
         * the same field.
         */
        private boolean like;

        public boolean isIsShare() {
            return isShare;
        }

        public void setIsShare(boolean isShare) {
            this.isShare = isShare;
        }

        @Data
        public static class ShareListBean {
            private int likeNum;
            private int id;
            private int evalCount;
            private String img;
            private List<ImgsBean> imgs;
            private String message;
            private String name;
            private String time;
            /**
             * Lombok's isLike() and the isIsLike() below both read this one field.
             */
            private boolean isLike;

            public boolean isIsLike() {
                return isLike;
            }

            public void setIsLike(boolean isLike) {
                this.isLike = isLike;
            }

            @Data
            public static class ImgsBean {
                private String img_url;
            }
        }
    }
}
