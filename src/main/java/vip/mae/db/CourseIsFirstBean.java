/*
 * A plain data holder for one row of the COURSE_IS_FIRST_BEAN table, read and written by
 * CourseIsFirstBeanDao in the column order cou_id, name, first_cover.
 */
package vip.mae.db;

public class CourseIsFirstBean {

    /**
     * Stored in the NOT NULL COU_ID column but not used as a key.
     */
    private int cou_id;
    private String name;
    private String first_cover;

    /**
     * Called by readEntity with the three columns in table order.
     */
    public CourseIsFirstBean(int cou_id, String name, String first_cover) {
        this.cou_id = cou_id;
        this.name = name;
        this.first_cover = first_cover;
    }

    public CourseIsFirstBean() {
    }

    public int getCou_id() {
        return cou_id;
    }

    public void setCou_id(int cou_id) {
        this.cou_id = cou_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirst_cover() {
        return first_cover;
    }

    public void setFirst_cover(String first_cover) {
        this.first_cover = first_cover;
    }
}
