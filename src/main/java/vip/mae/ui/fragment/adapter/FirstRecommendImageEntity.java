/*
 * Holds a response envelope: a message, an integer code and a list of DataBean records, exposed
 * through plain getters and setters with no logic or validation. The no-argument constructor plus
 * setters let an instance be filled one field at a time.
 */
package vip.mae.ui.fragment.adapter;

import java.util.List;

public class FirstRecommendImageEntity {

    private String msg;
    /**
     * A primitive int, so a code that was never set reads as 0 rather than null.
     */
    private int code;
    /**
     * Stays null until setData is called, and getData returns that same list reference, so changes
     * the caller makes to it are seen here too.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One record of the response. The class is static nested, so it can be created without an
     * outer instance. Its fields mix Strings, ints and doubles exactly as declared, and none of
     * its setters check or convert their values.
     */
    public static class DataBean {

        private String picName;
        /**
         * Kept as a String; nothing here parses it into a number.
         */
        private String picProportion;
        private String updater;
        private String rsgt;
        private String picurlmore;
        private String emp;
        private String preface;
        /**
         * width and height are separate ints that default to 0 when never set, so any caller
         * dividing by one of them must handle that case.
         */
        private int width;
        private String rgdt;
        private String picFilterType;
        private String type_type;
        /**
         * lon and lat are doubles that default to 0.0, so an unset coordinate cannot be told apart
         * from a real 0.0.
         */
        private double lon;
        private int clickCount;
        private int id;
        /**
         * Two independent URL strings, m3u8Url and mp4Url; neither is required, and either can be
         * null.
         */
        private String m3u8Url;
        private String picUrl;
        private String section;
        private String type_star;
        private String city;
        private int height;
        private String picFilter;
        /**
         * Stored as a double, so amounts are subject to binary floating-point rounding.
         */
        private double price;
        /**
         * is_pay and is_open are Strings, not booleans, so any check on them is a string
         * comparison made by the caller.
         */
        private String is_pay;
        private double lat;
        private int collectioncount;

        private String mp4Url;

        private String landType;
        private String landPicType;


        /**
         * Unlike most reference values here, landId is an int and reads as 0 when absent.
         */
        private int landId;

        private String open_date;
        private String is_open;
        /**
         * An int that defaults to 0 when never set.
         */
        private int tuijian;


        public String getPreface() {
            return preface;
        }

        public void setPreface(String preface) {
            this.preface = preface;
        }

        public int getClickCount() {
            return clickCount;
        }

        public void setClickCount(int clickCount) {
            this.clickCount = clickCount;
        }

        public String getType_star() {
            return type_star;
        }

        public void setType_star(String type_star) {
            this.type_star = type_star;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getTuijian() {
            return tuijian;
        }

        public void setTuijian(int tuijian) {
            this.tuijian = tuijian;
        }

        public String getEmp() {
            return emp;
        }

        public void setEmp(String emp) {
            this.emp = emp;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public String getSection() {
            return section;
        }

        public void setSection(String section) {
            this.section = section;
        }

        public String getPicName() {
            return picName;
        }

        public void setPicName(String picName) {
            this.picName = picName;
        }

        public String getUpdater() {
            return updater;
        }

        public void setUpdater(String updater) {
            this.updater = updater;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getPicProportion() {
            return picProportion;
        }

        public void setPicProportion(String picProportion) {
            this.picProportion = picProportion;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRsgt() {
            return rsgt;
        }

        public void setRsgt(String rsgt) {
            this.rsgt = rsgt;
        }

        public String getLandType() {
            return landType;
        }

        public void setLandType(String landType) {
            this.landType = landType;
        }

        public String getPicFilterType() {
            return picFilterType;
        }

        public void setPicFilterType(String picFilterType) {
            this.picFilterType = picFilterType;
        }

        public int getCollectioncount() {
            return collectioncount;
        }

        public void setCollectioncount(int collectioncount) {
            this.collectioncount = collectioncount;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getLandPicType() {
            return landPicType;
        }

        public void setLandPicType(String landPicType) {
            this.landPicType = landPicType;
        }

        public String getOpen_date() {
            return open_date;
        }

        public void setOpen_date(String open_date) {
            this.open_date = open_date;
        }

        public String getPicFilter() {
            return picFilter;
        }

        public void setPicFilter(String picFilter) {
            this.picFilter = picFilter;
        }

        public String getIs_open() {
            return is_open;
        }

        public void setIs_open(String is_open) {
            this.is_open = is_open;
        }

        public String getType_type() {
            return type_type;
        }

        public void setType_type(String type_type) {
            this.type_type = type_type;
        }

        public String getRgdt() {
            return rgdt;
        }

        public void setRgdt(String rgdt) {
            this.rgdt = rgdt;
        }

        public int getLandId() {
            return landId;
        }

        public void setLandId(int landId) {
            this.landId = landId;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public String getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(String is_pay) {
            this.is_pay = is_pay;
        }

        public String getMp4Url() {
            return mp4Url;
        }

        public void setMp4Url(String mp4Url) {
            this.mp4Url = mp4Url;
        }

        public String getM3u8Url() {
            return m3u8Url;
        }

        public void setM3u8Url(String m3u8Url) {
            this.m3u8Url = m3u8Url;
        }

        public String getPicurlmore() {
            return picurlmore;
        }

        public void setPicurlmore(String picurlmore) {
            this.picurlmore = picurlmore;
        }
    }
}
