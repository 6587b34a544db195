/*
 * Plain data holder for a title, an img_url string and an integer reply count, with a full
 * constructor, an empty constructor and a getter and setter per field; GetQuestionBeanDao maps it
 * to one table row.
 */
package vip.mae.db;

public class GetQuestionBean {

    private String title;
    private String img_url;
    private int replyNum;

    public GetQuestionBean(String title, String img_url, int replyNum) {
        this.title = title;
        this.img_url = img_url;
        this.replyNum = replyNum;
    }

    public GetQuestionBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }
}
