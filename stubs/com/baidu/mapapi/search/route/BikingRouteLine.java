/* Stand-in for the Baidu Map SDK search (com.baidu.mapapi.search), not served by any registry: no search service here, every request is answered with an empty RESULT_NOT_FOUND result on the main thread. */
package com.baidu.mapapi.search.route;

public class BikingRouteLine {
    private int duration;

    /** In seconds. */
    public int getDuration() {
        return duration;
    }
}
