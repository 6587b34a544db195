/*
 * Plain holder for one item's counters: its dynId, the total comment count, the like count and
 * whether it is liked, all set together by the only constructor.
 */
package vip.mae.entity;

public class DetailResult {
    private int dynId;
    private int commentSumCount;
    private int likeNum;
    /**
     * Read through isLike() and written through setLike, so by JavaBeans naming the property is
     * called like, not isLike.
     */
    private boolean isLike;

    public int getDynId() {
        return dynId;
    }

    public void setDynId(int dynId) {
        this.dynId = dynId;
    }

    public int getCommentSumCount() {
        return commentSumCount;
    }

    public void setCommentSumCount(int commentSumCount) {
        this.commentSumCount = commentSumCount;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public DetailResult(int dynId, int commentSumCount, int likeNum, boolean isLike) {
        this.dynId = dynId;
        this.commentSumCount = commentSumCount;
        this.likeNum = likeNum;
        this.isLike = isLike;
    }
}
