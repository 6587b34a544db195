/*
 * Holds one book-style course entry: a cover image address, name, remark, numeric id and an order
 * value. It is filled either all at once through the five-argument constructor or field by field
 * through the setters, with no checks on any value.
 */
package vip.mae.db;

public class DataCourseBookBean {

    private String cover_url;
    private String name;
    private String remark;
    private int id;
    private int order;

    /**
     * Arguments are assigned in the order given; the strings may be null and the two ints are
     * taken unchanged.
     */
    public DataCourseBookBean(String cover_url, String name, String remark, int id, int order) {
        this.cover_url = cover_url;
        this.name = name;
        this.remark = remark;
        this.id = id;
        this.order = order;
    }

    public DataCourseBookBean() {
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

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
