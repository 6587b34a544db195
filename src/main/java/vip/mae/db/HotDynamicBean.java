/*
 * Data holder for one item with user_id, name and img, its own id and type, title, message,
 * cover_url, place_name and update_time strings, like and comment counts, isLike and isFollowUser
 * as strings, and a list of PicsBean entries. A full constructor sets all fifteen fields at once,
 * the empty constructor leaves them at defaults, and each field has a getter and setter.
 */
package vip.mae.db;

import java.util.List;

public class HotDynamicBean {

    private int user_id;
    private int id;
    private int type;
    private String name;
    private String img;
    private String title;
    private String message;
    private String cover_url;
    private String place_name;
    /**
     * update_time is kept as a raw string; nothing here parses or validates it.
     */
    private String update_time;
    private int like_num;
    private int commentCount;
    /**
     * isLike and isFollowUser are Strings, not booleans, so callers compare their text; this class
     * does not define which values mean yes.
     */
    private String isLike;
    private String isFollowUser;
    /**
     * The list is stored as given, with no copy, and reading it after the empty constructor gives
     * null.
     */
    private List<PicsBean> pics;

    public HotDynamicBean(int user_id, int id, int type, String name, String img, String title, String message, String cover_url, String place_name, String update_time, int like_num, int commentCount, String isLike, String isFollowUser, List<PicsBean> pics) {
        this.user_id = user_id;
        this.id = id;
        this.type = type;
        this.name = name;
        this.img = img;
        this.title = title;
        this.message = message;
        this.cover_url = cover_url;
        this.place_name = place_name;
        this.update_time = update_time;
        this.like_num = like_num;
        this.commentCount = commentCount;
        this.isLike = isLike;
        this.isFollowUser = isFollowUser;
        this.pics = pics;
    }

    /**
     * Leaves ints at 0 and the strings and pics at null until setters are called.
     */
    public HotDynamicBean() {
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getPlace_name() {
        return place_name;
    }

    public void setPlace_name(String place_name) {
        this.place_name = place_name;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getIsFollowUser() {
        return isFollowUser;
    }

    public void setIsFollowUser(String isFollowUser) {
        this.isFollowUser = isFollowUser;
    }

    public List<PicsBean> getPics() {
        return pics;
    }

    public void setPics(List<PicsBean> pics) {
        this.pics = pics;
    }

    /**
     * Static nested type for one picture entry, holding only an img_url string; having no explicit
     * constructor, it gets the implicit no-argument one, so it is created empty and filled through
     * setImg_url.
     */
    public static class PicsBean {

        private String img_url;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }
}
