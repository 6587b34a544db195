/* Stand-in for the Baidu Map SDK (com.baidu.mapapi), not served by any registry: a map host that draws nothing. */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode { NORMAL }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }
}
