/*
 * Plain holder for five nullable strings, stored by LoopImgBeanDao in the LOOP_IMG_BEAN table.
 */
package vip.mae.db;

public class LoopImgBean {

    private String img_url;
    private String html_url;
    private String jump_type;
    private String activity_code;
    private String activity_name;

    /**
     * Parameter order matches the table's column order, which lets LoopImgBeanDao.readEntity pass
     * columns 0 through 4 straight in.
     */
    public LoopImgBean(String img_url, String html_url, String jump_type, String activity_code, String activity_name) {
        this.img_url = img_url;
        this.html_url = html_url;
        this.jump_type = jump_type;
        this.activity_code = activity_code;
        this.activity_name = activity_name;
    }

    /**
     * Leaves all five fields null; the fields can then be filled through the setters.
     */
    public LoopImgBean() {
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

    public String getActivity_code() {
        return activity_code;
    }

    public void setActivity_code(String activity_code) {
        this.activity_code = activity_code;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }
}
