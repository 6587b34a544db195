/*
 * Mutable bean holding one image entry with its ids, image URL and jump type, read and written
 * through plain getters and setters.
 */
package vip.mae.entity;

public class ShopLoopImgBean {

    private String favorites_id;
    private String img_url;
    private String adzone_id;
    /**
     * This is the only primitive field, so it reads 0 rather than null when unset.
     */
    private int id;
    private String jump_type;
    private String num_iids;

    /**
     * Assigns all six fields in parameter order; five of them are Strings, so arguments passed in
     * the wrong order are not caught at compile time.
     */
    public ShopLoopImgBean(String favorites_id, String img_url, String adzone_id, int id, String jump_type, String num_iids) {
        this.favorites_id = favorites_id;
        this.img_url = img_url;
        this.adzone_id = adzone_id;
        this.id = id;
        this.jump_type = jump_type;
        this.num_iids = num_iids;
    }

    /**
     * Leaves every String field null and id at 0, so the instance can be filled through setters
     * afterwards.
     */
    public ShopLoopImgBean() {
    }

    public String getFavorites_id() {
        return favorites_id;
    }

    public void setFavorites_id(String favorites_id) {
        this.favorites_id = favorites_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getAdzone_id() {
        return adzone_id;
    }

    public void setAdzone_id(String adzone_id) {
        this.adzone_id = adzone_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJump_type() {
        return jump_type;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }

    public String getNum_iids() {
        return num_iids;
    }

    public void setNum_iids(String num_iids) {
        this.num_iids = num_iids;
    }
}
