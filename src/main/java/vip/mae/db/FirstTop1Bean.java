/*
 * Holds one listing item's display data (picture and stream addresses, counters, price, names, pay
 * and like state) plus its coordinates. Everything is stored exactly as passed to the
 * thirteen-argument constructor or the setters, with no conversion or validation.
 */
package vip.mae.db;

public class FirstTop1Bean {

    private String picUrl;
    private int clickCount;
    private int distance;
    /**
     * Price is a double, so fractional amounts carry binary rounding error; round or format it
     * before showing or comparing it.
     */
    private double price;
    private String name;
    private String picName;
    private String landType;
    private String m3u8Url;
    private int id;
    /**
     * Unlike isLike, the pay state is a String, so null and arbitrary text are both possible
     * values.
     */
    private String is_pay;
    /**
     * This primitive boolean defaults to false. Its accessors are getIsLike and setIsLike rather
     * than the usual isX form, which matters to code that finds properties by accessor name.
     */
    private boolean isLike;
    /**
     * Longitude and latitude are held as text, so any distance or map computation must parse them
     * first and handle null or malformed strings.
     */
    private String lon;
    private String lat;

    /**
     * There are thirteen positional parameters with several adjacent Strings; swapping two of the
     * same type compiles but silently mixes fields.
     */
    public FirstTop1Bean(String picUrl, int clickCount, int distance, double price, String name, String picName, String landType, String m3u8Url, int id, String is_pay, boolean isLike, String lon, String lat) {
        this.picUrl = picUrl;
        this.clickCount = clickCount;
        this.distance = distance;
        this.price = price;
        this.name = name;
        this.picName = picName;
        this.landType = landType;
        this.m3u8Url = m3u8Url;
        this.id = id;
        this.is_pay = is_pay;
        this.isLike = isLike;
        this.lon = lon;
        this.lat = lat;
    }

    public FirstTop1Bean() {
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getLandType() {
        return landType;
    }

    public void setLandType(String landType) {
        this.landType = landType;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }
}
