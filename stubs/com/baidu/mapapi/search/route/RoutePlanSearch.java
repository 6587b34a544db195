/* Stand-in for the Baidu Map SDK search (com.baidu.mapapi.search), not served by any registry: no search service here, every request is answered with an empty RESULT_NOT_FOUND result on the main thread. */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

public class RoutePlanSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener l) {
        listener = l;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        return answer(() -> listener.onGetWalkingRouteResult(new WalkingRouteResult()));
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        return answer(() -> listener.onGetDrivingRouteResult(new DrivingRouteResult()));
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        return answer(() -> listener.onGetBikingRouteResult(new BikingRouteResult()));
    }

    private boolean answer(Runnable r) {
        main.post(() -> {
            if (listener != null) r.run();
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
