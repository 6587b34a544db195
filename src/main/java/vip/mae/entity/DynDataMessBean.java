/*
 * A serializable record for one post: id, user, type, status and page ints, text fields, an update
 * time string, like and collection state, a CommentListBean list and a list of PicsBean images
 * with int width and height. isLike, isCollection and isFollowUser are Strings, while like_num and
 * commentCount are ints. DynamicData and DynamicDataBean both carry this type.
 */
package vip.mae.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class DynDataMessBean implements Serializable {
    private int id;
    private int user_id;
    private int type;
    private int status;
    private int page;
    private String title;
    private String name;
    private String img;
    private String message;
    private String place_name;
    private String update_time;
    private String isLike;
    private int like_num;
    private String isCollection;
    private String isFollowUser;
    private int commentCount;
    private List<CommentListBean> commentList;
    private List<PicsBean> pics;

    @Data
    public static class PicsBean implements Serializable {
        private String img_url;
        private int width;
        private int height;
    }
}
