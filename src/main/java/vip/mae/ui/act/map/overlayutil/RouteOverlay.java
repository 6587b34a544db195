/*
 * Turns the set route line into option objects for OverlayManager: the way points of all steps
 * joined into one polyline, then the start and end markers. Subclasses can change only the icons
 * and the line colour, since getOverlayOptions is final.
 */
package vip.mae.ui.act.map.overlayutil;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

/** One route line: a marker at its start and end and a polyline through the way points of its steps. */
abstract class RouteOverlay<L extends RouteLine<? extends RouteStep>> extends OverlayManager {
    /**
     * Null until setData is called; addToMap then draws nothing.
     */
    private L line;

    RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(L line) {
        this.line = line;
    }

    /** Icon of the start marker; null leaves the map's default. */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        // End-marker counterpart of getStartMarker.
        return null;
    }

    public int getLineColor() {
        // Blue at about 70% opacity (178 of 255).
        return Color.argb(178, 0, 78, 255);
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> out = new ArrayList<>();
        if (line == null) return out;
        List<LatLng> points = new ArrayList<>();
        for (RouteStep step : line.getAllStep()) points.addAll(step.getWayPoints());
        // A polyline needs at least two points; with fewer, only the markers are drawn.
        if (points.size() > 1) out.add(new PolylineOptions().points(points).color(getLineColor()).width(10));
        marker(out, line.getStarting(), getStartMarker());
        marker(out, line.getTerminal(), getTerminalMarker());
        return out;
    }

    private static void marker(List<OverlayOptions> out, RouteNode node, BitmapDescriptor icon) {
        // A node without a location adds no marker.
        if (node != null && node.getLocation() != null) out.add(new MarkerOptions().position(node.getLocation()).icon(icon));
    }
}
