/*
 * Tracks the overlays it added, so addToMap can replace them and removeFromMap can take off only
 * those. zoomToSpan reads the Marker overlays from that list, so it has an effect only after
 * addToMap.
 */
package vip.mae.ui.act.map.overlayutil;

import android.content.res.Resources;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

/** Puts the overlays of getOverlayOptions() on the map as one group, takes them off, and fits the map to its markers. */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    protected final BaiduMap mBaiduMap;
    private final List<Overlay> overlays = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        // Clears the previous group first, so repeated calls do not stack copies.
        removeFromMap();
        for (OverlayOptions o : getOverlayOptions()) overlays.add(mBaiduMap.addOverlay(o));
    }

    public final void removeFromMap() {
        mBaiduMap.removeOverLays(overlays);
        overlays.clear();
    }

    /** Centres on the markers' bounds at the closest zoom whose screen width (2^(18 - zoom) m a pixel) holds them. */
    public void zoomToSpan() {
        // The bounds start inverted, so the first marker sets all four.
        double s = 90, w = 180, n = -90, e = -180;
        int count = 0;
        for (Overlay o : overlays) {
            // Polylines and other overlays do not count toward the bounds.
            if (!(o instanceof Marker)) continue;
            LatLng p = ((Marker) o).getPosition();
            s = Math.min(s, p.latitude);
            n = Math.max(n, p.latitude);
            w = Math.min(w, p.longitude);
            e = Math.max(e, p.longitude);
            count++;
        }
        if (count == 0) return;
        // Diagonal of the bounding box in metres.
        double span = DistanceUtil.getDistance(new LatLng(s, w), new LatLng(n, e));
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // The box should fill 80% of the screen width. For 10,000 m over 864 px of a 1080 px
        // screen, that is 11.6 m a pixel, log2 ≈ 3.5, and zoom ≈ 14.5. The result is clamped to
        // 4..21, and a single point (span 0) gives 18.
        float zoom = span <= 0 ? 18 : (float) Math.max(4, Math.min(21, 18 - Math.log(span / (width * 0.8)) / Math.log(2)));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(new LatLng((s + n) / 2, (w + e) / 2)).zoom(zoom).build()));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // false lets the map go on with its own click handling.
        return false;
    }
}
