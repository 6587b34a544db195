/*
 * Holds three strings (img_url, html_url and jump_type) with hand-written accessors instead of
 * Lombok, each named after its underscored field. It is the element type of the data list in
 * LoopStrategyImg.
 */
package vip.mae.entity;

public class LoopStrategyBeans {

    private String img_url;
    private String html_url;
    private String jump_type;

    /**
     * Sets all three strings in the given order: image url, html url, then jump type.
     */
    public LoopStrategyBeans(String img_url, String html_url, String jump_type) {
        this.img_url = img_url;
        this.html_url = html_url;
        this.jump_type = jump_type;
    }

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public LoopStrategyBeans() {
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getHtml_url() {
        return html_url;
    }

    public void setHtml_url(String html_url) {
        this.html_url = html_url;
    }

    public String getJump_type() {
        return jump_type;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }
}
