/*
 * Holds one image entry with its image address, a jump type, an HTML address and an id, populated
 * by the four-argument constructor or by setters with no checks.
 */
package vip.mae.db;

public class DataCourseLoopimgBean {

    private String img_url;
    /**
     * Kept as free text; nothing here ties its value to whether html_url is set, so callers decide
     * how the two relate.
     */
    private String jump_type;
    private String html_url;
    private int id;

    public DataCourseLoopimgBean(String img_url, String jump_type, String html_url, int id) {
        this.img_url = img_url;
        this.jump_type = jump_type;
        this.html_url = html_url;
        this.id = id;
    }

    public DataCourseLoopimgBean() {
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getJump_type() {
        return jump_type;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }

    public String getHtml_url() {
        return html_url;
    }

    public void setHtml_url(String html_url) {
        this.html_url = html_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
