/*
 * Holds one profile summary: display name and images, a remark, VIP state with an expiry date, and
 * several integer counters. GetMyHomeBeanDao stores it in GET_MY_HOME_BEAN, writing isVip as 1 or
 * 0, and rebuilds instances through the twelve-argument constructor in column order.
 */
package vip.mae.db;

public class GetMyHomeBean {

    private String name;
    private String img;
    private String remark;
    private String background_img;
    private String publicity_pictures_new;
    /**
     * This primitive boolean is false by default; the DAO stores it as INTEGER 1 or 0 and reads
     * any nonzero value as true.
     */
    private boolean isVip;
    /**
     * The expiry date is unparsed text, so comparing it with the current date requires the caller
     * to parse it.
     */
    private String expire_date;
    private int unread;
    private int commission;
    /**
     * The DAO reads and writes this value through getDynmicCount and setDynmicCount, so renaming
     * those accessors breaks it.
     */
    private int dynmicCount;
    private int follow;
    private int followUser;

    /**
     * Parameter order must match the column order that GetMyHomeBeanDao.readEntity passes
     * positionally; any two of the five leading Strings or the five trailing ints could be swapped
     * without a compile error.
     */
    public GetMyHomeBean(String name, String img, String remark, String background_img, String publicity_pictures_new, boolean isVip, String expire_date, int unread, int commission, int dynmicCount, int follow, int followUser) {
        this.name = name;
        this.img = img;
        this.remark = remark;
        this.background_img = background_img;
        this.publicity_pictures_new = publicity_pictures_new;
        this.isVip = isVip;
        this.expire_date = expire_date;
        this.unread = unread;
        this.commission = commission;
        this.dynmicCount = dynmicCount;
        this.follow = follow;
        this.followUser = followUser;
    }

    public GetMyHomeBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBackground_img() {
        return background_img;
    }

    public void setBackground_img(String background_img) {
        this.background_img = background_img;
    }

    public String getPublicity_pictures_new() {
        return publicity_pictures_new;
    }

    public void setPublicity_pictures_new(String publicity_pictures_new) {
        this.publicity_pictures_new = publicity_pictures_new;
    }

    /**
     * The accessors are getIsVip and setIsVip, the names the DAO calls, not the isX form.
     */
    public boolean getIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int getCommission() {
        return commission;
    }

    public void setCommission(int commission) {
        this.commission = commission;
    }

    public int getDynmicCount() {
        return dynmicCount;
    }

    public void setDynmicCount(int dynmicCount) {
        this.dynmicCount = dynmicCount;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getFollowUser() {
        return followUser;
    }

    public void setFollowUser(int followUser) {
        this.followUser = followUser;
    }
}
