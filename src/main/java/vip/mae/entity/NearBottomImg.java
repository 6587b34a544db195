/*
 * Holds a message, a code and one nested image-link entry.
 */
package vip.mae.entity;

@lombok.Data
public class NearBottomImg {
    private String msg;

    /**
     * Primitive int, so an unset code reads 0, not null.
     */
    private int code;

    private Data data;

    @lombok.Data
    public static class Data {
        private String img_url;

        private String html_url;

        private int id;

        private String jump_type;
    }
}
