/*
 * Draws a cycling route line with RouteOverlay's default markers and line colour.
 */
package vip.mae.ui.act.map.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.BikingRouteLine;

public class BikingRouteOverlay extends RouteOverlay<BikingRouteLine> {
    public BikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
