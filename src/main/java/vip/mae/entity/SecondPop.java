package vip.mae.entity;

import lombok.NoArgsConstructor;

@lombok.Data
public class SecondPop {

    private String msg;
    private int code;
    /**
     * This type is the nested SecondPop.Data, not the Lombok annotation.
     */
    private Data data;

    // fully qualified: the nested class named Data shadows lombok.Data here
    @NoArgsConstructor
    @lombok.Data
    public static class Data {

        private String img_url;
        private String html_url;
        private String delaytime;
        private int id;
        private String jump_type;
    }
}
