/*
 * Plain data holder for one row of the SCENIC_SPOT_RANKING_BEAN table, which
 * ScenicSpotRankingBeanDao reads and writes through these getters and setters and the
 * four-argument constructor.
 */
package vip.mae.db;

public class ScenicSpotRankingBean {

    private int id;
    private String name;
    private String picUrl;
    private int distance;

    /**
     * The parameter order id, name, picUrl, distance matches the order in which the DAO reads
     * cursor columns, and name and picUrl are both String, so swapping them would still compile
     * but mix up the data.
     */
    public ScenicSpotRankingBean(int id, String name, String picUrl, int distance) {
        this.id = id;
        this.name = name;
        this.picUrl = picUrl;
        this.distance = distance;
    }

    public ScenicSpotRankingBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
