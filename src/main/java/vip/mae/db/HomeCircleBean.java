/*
 * Data holder for a record with question and reply ids, a title, a message, like and comment
 * counts and a list of image strings, with full and empty constructors and a getter and setter for
 * each field. HomeCircleBeanDao stores it as one row, turning imgList into a single text column.
 */
package vip.mae.db;

import java.util.List;

public class HomeCircleBean {

    private int questionId;
    private int replyId;
    private String title;
    private String message;
    private int likeNum;
    private int commentCount;
    /**
     * Holds the list reference passed in or set, with no copy made here; the DAO stores a null
     * list as a NULL column and reads it back as null.
     */
    private List<String> imgList;

    public HomeCircleBean(int questionId, int replyId, String title, String message, int likeNum, int commentCount, List<String> imgList) {
        this.questionId = questionId;
        this.replyId = replyId;
        this.title = title;
        this.message = message;
        this.likeNum = likeNum;
        this.commentCount = commentCount;
        this.imgList = imgList;
    }

    public HomeCircleBean() {
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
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

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}
