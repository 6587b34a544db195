/* Stand-in for Baidu Location (com.baidu.location), not served by any registry: a device that reports the position set by the system properties mae.lat, mae.lon, mae.city and mae.addr. */
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BDLocation implements Parcelable {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    // Defaults are the app's own default city and its coordinates (vip.mae.global.UserService getCity/getLat/getLon).
    private final double latitude = Double.parseDouble(System.getProperty("mae.lat", "23.127937"));
    private final double longitude = Double.parseDouble(System.getProperty("mae.lon", "113.275394"));
    private final String city = System.getProperty("mae.city", "广州");
    private final String addr = System.getProperty("mae.addr", "");

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addr;
    }

    public String getLocationDescribe() {
        return addr;
    }

    public int getLocType() {
        return TypeNetWorkLocation;
    }

    public float getRadius() {
        return 0;
    }

    public float getDirection() {
        return 0;
    }

    public List<Poi> getPoiList() {
        return new ArrayList<>();
    }

    // Every field comes from the system properties above, so a parcel carries nothing.
    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel source) {
            return new BDLocation();
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
