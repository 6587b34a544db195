/*
 * Holds one course entry that adds a click count and a pay flag to the cover, name, remark, id and
 * order fields. Values are set through the seven-argument constructor or the individual setters,
 * without validation.
 */
package vip.mae.db;

public class DataCourseFreeBean {

    private String cover_url;
    private String name;
    private String remark;
    private int id;
    private int click_num;
    /**
     * The pay state is kept as a String rather than a boolean, so callers compare its text and
     * must allow for null.
     */
    private String is_pay;
    private int order;

    /**
     * Parameter order differs from the DataCourseBookBean constructor: id and click_num come
     * before is_pay, and order is last.
     */
    public DataCourseFreeBean(String cover_url, String name, String remark, int id, int click_num, String is_pay, int order) {
        this.cover_url = cover_url;
        this.name = name;
        this.remark = remark;
        this.id = id;
        this.click_num = click_num;
        this.is_pay = is_pay;
        this.order = order;
    }

    public DataCourseFreeBean() {
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClick_num() {
        return click_num;
    }

    public void setClick_num(int click_num) {
        this.click_num = click_num;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
