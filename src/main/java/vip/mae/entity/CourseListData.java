/*
 * Mutable holder for one course list item: a layout type, an image, a jump type and a course id,
 * all given to the constructor and changeable afterwards through the setters.
 */
package vip.mae.entity;

public class CourseListData {
    private int layoutType;
    private String img;
    private String jumpType;
    private int courseId;

    /**
     * No no-argument constructor exists, so every instance must be built with all four values,
     * passed in this order.
     */
    public CourseListData(int layoutType, String img, String jumpType, int courseId) {
        this.layoutType = layoutType;
        this.img = img;
        this.jumpType = jumpType;
        this.courseId = courseId;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
}
