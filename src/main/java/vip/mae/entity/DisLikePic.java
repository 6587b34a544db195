/*
 * Wraps a single int picId; the no-argument constructor leaves it at 0 until setPicId is called.
 */
package vip.mae.entity;

public class DisLikePic {

    private int picId;

    public DisLikePic(int picId) {
        this.picId = picId;
    }

    public DisLikePic() {
    }

    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }
}
