/*
 * Plain holder for one row of NEARBY_SCENIC_SPOTS_BEAN: three ints and three nullable strings.
 */
package vip.mae.db;

public class NearbyScenicSpotsBean {

    private int id;
    private String name;
    private String picUrl;
    private int distance;
    private String order;
    private int sumPic;

    /**
     * The argument order is the table's column order, which NearbyScenicSpotsBeanDao.readEntity
     * relies on when it passes columns 0 through 5.
     */
    public NearbyScenicSpotsBean(int id, String name, String picUrl, int distance, String order, int sumPic) {
        this.id = id;
        this.name = name;
        this.picUrl = picUrl;
        this.distance = distance;
        this.order = order;
        this.sumPic = sumPic;
    }

    /**
     * The int fields start at 0 and the strings at null until the setters are called.
     */
    public NearbyScenicSpotsBean() {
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

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public int getSumPic() {
        return sumPic;
    }

    public void setSumPic(int sumPic) {
        this.sumPic = sumPic;
    }
}
