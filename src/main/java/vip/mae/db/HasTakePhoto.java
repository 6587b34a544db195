/*
 * Plain data holder with five string fields (url, name, lat, lon, distance) and an integer id,
 * each with a getter and setter; HasTakePhotoDao stores one instance as a six-column row.
 */
package vip.mae.db;

public class HasTakePhoto {

    private String url;
    private String name;
    /**
     * lat and lon are strings, not numbers, so any arithmetic on them needs parsing by the caller;
     * the DAO stores them as TEXT columns too.
     */
    private String lat;
    private String lon;
    private String distance;
    private int id;

    public HasTakePhoto(String url, String name, String lat, String lon, String distance, int id) {
        this.url = url;
        this.name = name;
        this.lat = lat;
        this.lon = lon;
        this.distance = distance;
        this.id = id;
    }

    public HasTakePhoto() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
