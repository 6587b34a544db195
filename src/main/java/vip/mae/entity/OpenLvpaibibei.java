/*
 * Holds a top header (name, poster, click count) and a list of mess entries, under a code and
 * message envelope.
 */
package vip.mae.entity;

import java.util.List;

import lombok.Data;

@Data
public class OpenLvpaibibei {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private TopBean top;
        private List<MessBean> mess;

        @Data
        public static class TopBean {
            private int click_count;
            private String name;
            private String poster_url;
        }

        /**
         * id and click_count are primitive ints, so an unset value reads as 0 and cannot be told
         * apart from a real zero.
         */
        @Data
        public static class MessBean {
            private String cs_name;
            private int id;
            private String section_cover;
            private int click_count;
            private String detail;
        }
    }
}
