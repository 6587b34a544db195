/*
 * Holds the photoNum value that Gson reads from the page's JSON request.
 */
package vip.mae.ui.act.input;

public class PhotoNumEntry {
    private int photoNum;

    public int getPhotoNum() {
        return photoNum;
    }

    public void setPhotoNum(int photoNum) {
        this.photoNum = photoNum;
    }
}
