/* Stand-in for the Baidu Map SDK search (com.baidu.mapapi.search), not served by any registry: no search service here, every request is answered with an empty RESULT_NOT_FOUND result on the main thread. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {
    private LatLng location;

    public LatLng getLocation() {
        return location;
    }
}
