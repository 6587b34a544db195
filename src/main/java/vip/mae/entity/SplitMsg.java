/*
 * Holds one piece of a split message and a flag marking whether that piece is a picture or text.
 */
package vip.mae.entity;

/**
 * @描述: 分割后的消息片段
 */
public class SplitMsg {

    private boolean isPic;
    private String msg;


    public SplitMsg(boolean isPic, String msg) {
        this.isPic = isPic;
        this.msg = msg;
    }

    public boolean isPic() {
        return isPic;
    }

    /**
     * Named setPic and isPic, following the boolean accessor pattern for a field called isPic.
     */
    public void setPic(boolean pic) {
        isPic = pic;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
