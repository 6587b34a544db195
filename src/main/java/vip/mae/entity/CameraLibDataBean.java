/*
 * Holds one time-camera entry: a city name, coordinates, a picture name, a VIP flag, a MessBean, a
 * PicMessBean and a list of ShotMessBean. Every accessor is hand-written and only reads or stores
 * the field, with no validation or copying, so nested objects and the shot list are shared with
 * the caller.
 */
package vip.mae.entity;

import java.util.List;

/**
 * 时光相机的实体类，昨天和明天
 */
public class CameraLibDataBean {

    /**
     * cityName : 横店
     * lon : 26.6354811433
     * mess : {"houqi":"无","shilitu":"5D3","zhuyi":"无"}
     * picMess : {"picFilter":"无"}
     * lat : 120.015907768
     * isVip:false
     * shotMess : [{"name":"昨天拍摄","picUrl":"dfgghgfgf"}]
     */

    private String cityName;
    /**
     * Coordinates are kept as strings; nothing here parses or range-checks them.
     */
    private String lon;
    private MessBean mess;
    /**
     * Not listed in the sample above; it stays null unless setPicName is called.
     */
    private String picName;
    private PicMessBean picMess;
    private String lat;
    /**
     * The accessor pair isVip/setVip names the bean property vip, while the field itself is isVip,
     * so tools that bind through accessors and tools that bind through fields see different names.
     */
    private boolean isVip;

    /**
     * Null until setShotMess is called; the getter hands back this same list.
     */
    private List<ShotMessBean> shotMess;

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public MessBean getMess() {
        return mess;
    }

    public void setMess(MessBean mess) {
        this.mess = mess;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public PicMessBean getPicMess() {
        return picMess;
    }

    public void setPicMess(PicMessBean picMess) {
        this.picMess = picMess;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public List<ShotMessBean> getShotMess() {
        return shotMess;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getShotMess.
     */
    public void setShotMess(List<ShotMessBean> shotMess) {
        this.shotMess = shotMess;
    }

    /**
     * One shot entry pairing a display name with a picture URL.
     */
    public static class ShotMessBean {
        /**
         * name : 昨天拍摄
         * picUrl : dfgghgfgf
         */

        private String name;
        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Picture settings as four independent strings; the sample above shows only picFilter, so the
     * other three may be null.
     */
    public static class PicMessBean {
        /**
         * picFilter : 无
         */

        private String picFilter;
        private String picProportion;
        private String picFilterType;
        private String landPicType;

        public String getPicFilter() {
            return picFilter;
        }

        public void setPicFilter(String picFilter) {
            this.picFilter = picFilter;
        }

        public String getPicProportion() {
            return picProportion;
        }

        public void setPicProportion(String picProportion) {
            this.picProportion = picProportion;
        }

        public String getPicFilterType() {
            return picFilterType;
        }

        public void setPicFilterType(String picFilterType) {
            this.picFilterType = picFilterType;
        }

        public String getLandPicType() {
            return landPicType;
        }

        public void setLandPicType(String landPicType) {
            this.landPicType = landPicType;
        }
    }

    /**
     * Three free-text fields stored as given, with no parsing or defaults.
     */
    public static class MessBean {
        /**
         * houqi : 无
         * shilitu : 5D3
         * zhuyi : 无
         */

        private String houqi;
        private String shilitu;
        private String zhuyi;

        public String getHouqi() {
            return houqi;
        }

        public void setHouqi(String houqi) {
            this.houqi = houqi;
        }

        public String getShilitu() {
            return shilitu;
        }

        public void setShilitu(String shilitu) {
            this.shilitu = shilitu;
        }

        public String getZhuyi() {
            return zhuyi;
        }

        public void setZhuyi(String zhuyi) {
            this.zhuyi = zhuyi;
        }
    }
}
