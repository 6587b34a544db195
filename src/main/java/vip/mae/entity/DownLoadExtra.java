/*
 * Serializable bundle of a course name, chapter and section name with a video count and a total
 * size, kept as mutable bean fields that no method validates.
 */
package vip.mae.entity;

import java.io.Serializable;

public class DownLoadExtra implements Serializable {
    private String courseName;
    private String chapter;
    private String sectionName;
    private int videoCount;
    /**
     * A double with no unit fixed here; it defaults to 0.0, as videoCount defaults to 0, when the
     * setters are never called.
     */
    private double totalSize;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public double getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(double totalSize) {
        this.totalSize = totalSize;
    }
}
