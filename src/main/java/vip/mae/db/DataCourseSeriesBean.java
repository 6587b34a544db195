/*
 * Holds a cover image address plus two integer identifiers, type_id and id, set through the
 * three-argument constructor or the setters.
 */
package vip.mae.db;

public class DataCourseSeriesBean {

    private String cover_url;
    /**
     * Both ints default to 0 under the no-argument constructor, so 0 cannot be told apart from an
     * unset value.
     */
    private int type_id;
    private int id;

    public DataCourseSeriesBean(String cover_url, int type_id, int id) {
        this.cover_url = cover_url;
        this.type_id = type_id;
        this.id = id;
    }

    public DataCourseSeriesBean() {
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
