/*
 * Maps a response made of a message, a numeric code and a data section. The data section holds a
 * list of AI photo records, a free count, a popup with its own message, code and content, and a
 * comment popup. Lombok's @Data supplies getters, setters, equals, hashCode and toString for each
 * nested class.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class AiPhotoRecord {


    /**
     * msg : 成功
     * code : 200
     */

    private String msg;
    private int code;
    private DataBean data;

    @Data
    public static class DataBean {
        /**
         * freeCount : 0
         */

        private List<AiRecordBean> aiRecord;
        /**
         * Primitive int, so a missing value reads as 0.
         */
        private int freeCount;
        private PopupBean popup;
        private CommentPopupBean commentPopup;

        @Data
        public static class PopupBean {
            /**
             * msg :
             * code : 200
             */

            private String msg;
            private int code;
            private PopDataBean data;

            @Data
            public static class PopDataBean {
                /**
                 * html : 多拍摄几张照片,
                 * 更精准获取赞数
                 * id : 6
                 */

                private String html;
                private int id;
                private String pic_url;

            }
        }

        @Data
        public static class CommentPopupBean {
            private String msg;
            private int code;
        }

        @Data
        public static class AiRecordBean {
            /**
             * result :
             * rgdt : 2021-11-01 15:44:42
             * image :
             */

            private String result;
            /**
             * Kept as text; nothing here parses it into a date type.
             */
            private String rgdt;
            private String image;
            private int userId;

        }
    }
}
