/*
 * Holds a message, an int status code and one DataBean, with getters and setters written out by
 * hand instead of generated by Lombok. DataBean sorts MsgBean entries into named slots, some
 * holding a single entry and some holding a list. Each MsgBean carries a url together with a width
 * and a height. The getters return the stored objects themselves, so a caller that changes a
 * returned list also changes the bean.
 */
package vip.mae.entity;

import java.util.List;

public class Vip388 {

    private String msg;
    /**
     * This is a primitive int, so a code that was never set reads as 0 rather than null, unlike
     * the Integer codes in the other entities.
     */
    private int code;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * top1, top3 and top5 each hold one MsgBean, while top2 and top4 hold lists, so the
         * accessor types differ between neighbouring slots.
         */
        private MsgBean top1;
        private MsgBean top3;
        private MsgBean top5;
        /**
         * The heng lists are declared in the order 1, 3, 2, 4, which has no effect because each
         * getter and setter reads or writes only its own field.
         */
        private List<MsgBean> heng1;
        private List<MsgBean> heng3;
        private List<MsgBean> heng2;
        private List<MsgBean> heng4;
        private List<MsgBean> top4;
        private List<MsgBean> top2;

        public MsgBean getTop5() {
            return top5;
        }

        public void setTop5(MsgBean top5) {
            this.top5 = top5;
        }

        public MsgBean getTop3() {
            return top3;
        }

        public void setTop3(MsgBean top3) {
            this.top3 = top3;
        }

        public MsgBean getTop1() {
            return top1;
        }

        public void setTop1(MsgBean top1) {
            this.top1 = top1;
        }

        public List<MsgBean> getHeng1() {
            return heng1;
        }

        public void setHeng1(List<MsgBean> heng1) {
            this.heng1 = heng1;
        }

        public List<MsgBean> getHeng3() {
            return heng3;
        }

        public void setHeng3(List<MsgBean> heng3) {
            this.heng3 = heng3;
        }

        public List<MsgBean> getHeng2() {
            return heng2;
        }

        public void setHeng2(List<MsgBean> heng2) {
            this.heng2 = heng2;
        }

        public List<MsgBean> getHeng4() {
            return heng4;
        }

        public void setHeng4(List<MsgBean> heng4) {
            this.heng4 = heng4;
        }

        public List<MsgBean> getTop4() {
            return top4;
        }

        public void setTop4(List<MsgBean> top4) {
            this.top4 = top4;
        }

        public List<MsgBean> getTop2() {
            return top2;
        }

        public void setTop2(List<MsgBean> top2) {
            this.top2 = top2;
        }

        public static class MsgBean {

            /**
             * width and height are primitive doubles, so they default to 0.0, and a zero size
             * looks the same as one that was never set.
             */
            private double width;
            private String url;
            private double height;

            public double getWidth() {
                return width;
            }

            public void setWidth(double width) {
                this.width = width;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public double getHeight() {
                return height;
            }

            public void setHeight(double height) {
                this.height = height;
            }
        }
    }
}
