/*
 * Holds a response envelope of a message, an integer status code and one nested data record. That
 * record carries ids, counts, cover and picture strings, a width and a height, and a list of label
 * entries with top and left values. Every class uses hand-written getters and setters with no
 * checks, so any value, null strings and lists included, is stored as given. None overrides
 * equals, hashCode or toString.
 */
package vip.mae.entity;

import java.util.List;

public class OneDaKaXiu {

    private String msg;
    /**
     * Primitive int rather than Integer, so an unset code reads as 0, never null.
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

    /**
     * Plain mutable holder whose fields are declared among the accessors rather than grouped at
     * the top.
     */
    public static class DataBean {

        private int landId;
        private int cityId;
        private int picId;
        private int takeCount;
        private int colletionCount;
        private int commCount;

        public String getLandName() {
            return landName;
        }

        public void setLandName(String landName) {
            this.landName = landName;
        }

        /**
         * Declared after its accessors, which Java allows because a field's position in the class
         * body does not limit its use by methods.
         */
        private String landName;

        public int getColletionCount() {
            return colletionCount;
        }

        public void setColletionCount(int colletionCount) {
            this.colletionCount = colletionCount;
        }

        public int getTakeCount() {
            return takeCount;
        }

        public void setTakeCount(int takeCount) {
            this.takeCount = takeCount;
        }

        public int getCommCount() {
            return commCount;
        }

        public void setCommCount(int commCount) {
            this.commCount = commCount;
        }


        /**
         * Primitive int, so it reads 0 until set.
         */
        private int isCollection;

        public int getIsCollection() {
            return isCollection;
        }

        public void setIsCollection(int isCollection) {
            this.isCollection = isCollection;
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        private String landCover;
        private String cityCover;
        private String picUrl;
        private String cityName;
        /**
         * The explicit 0 is the same as Java's default for double, so an unset width or height
         * reads 0.0 rather than being absent.
         */
        private double width = 0;
        private String landType;
        private double height = 0;
        /**
         * Stays null until setLables is called; no empty list is created.
         */
        private List<LablesBean> lables;

        public String getLandCover() {
            return landCover;
        }

        public void setLandCover(String landCover) {
            this.landCover = landCover;
        }

        public String getCityCover() {
            return cityCover;
        }

        public void setCityCover(String cityCover) {
            this.cityCover = cityCover;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public int getLandId() {
            return landId;
        }

        public void setLandId(int landId) {
            this.landId = landId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public double getWidth() {
            return width;
        }

        public void setWidth(double width) {
            this.width = width;
        }

        public String getLandType() {
            return landType;
        }

        public void setLandType(String landType) {
            this.landType = landType;
        }

        public int getPicId() {
            return picId;
        }

        public void setPicId(int picId) {
            this.picId = picId;
        }

        public double getHeight() {
            return height;
        }

        public void setHeight(double height) {
            this.height = height;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through the result alter
         * this object. Returns null if no list was ever set.
         */
        public List<LablesBean> getLables() {
            return lables;
        }

        /**
         * Keeps the caller's reference, so later changes to that list show up here.
         */
        public void setLables(List<LablesBean> lables) {
            this.lables = lables;
        }

        /**
         * Each entry holds an id, top and left integers and a name string. Without an equals
         * override, two entries compare by identity.
         */
        public static class LablesBean {

            private int top;
            private int id;
            private int left;
            private String lable_name;

            public String getLable_name() {
                return lable_name;
            }

            public void setLable_name(String lable_name) {
                this.lable_name = lable_name;
            }

            public int getTop() {
                return top;
            }

            public void setTop(int top) {
                this.top = top;
            }

            public int getLeft() {
                return left;
            }

            public void setLeft(int left) {
                this.left = left;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
