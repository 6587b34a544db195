/*
 * Holds a single integer picId; HasPhotoDao stores it as the only column of its table.
 */
package vip.mae.db;

public class HasPhoto {

    private int picId;

    public HasPhoto(int picId) {
        this.picId = picId;
    }

    public HasPhoto() {
    }

    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }
}
