/*
 * Holder for one row of PIC_SHOW_SHARE: a long id that PicShowShareDao uses as the table key, an
 * int type, and two nullable strings.
 */
package vip.mae.db;

public class PicShowShare {

    /**
     * Primitive long, so a newly built object holds 0 until an id is set.
     */
    private long id;
    private int type;
    private String path;
    private String city;

    public PicShowShare(long id, int type, String path, String city) {
        this.id = id;
        this.type = type;
        this.path = path;
        this.city = city;
    }

    public PicShowShare() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
