/* Stand-in for the Baidu Map SDK search (com.baidu.mapapi.search), not served by any registry: no search service here, every request is answered with an empty RESULT_NOT_FOUND result on the main thread. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteStep {
    private final List<LatLng> wayPoints = new ArrayList<>();

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }
}
