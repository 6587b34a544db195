/* Stand-in for the Baidu Map SDK search (com.baidu.mapapi.search), not served by any registry: no search service here, every request is answered with an empty RESULT_NOT_FOUND result on the main thread. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    public ReverseGeoCodeOption location(LatLng location) {
        return this;
    }

    public ReverseGeoCodeOption newVersion(int version) {
        return this;
    }

    public ReverseGeoCodeOption radius(int radius) {
        return this;
    }
}
