/* Stand-in for the Baidu Map SDK (com.baidu.mapapi), not served by any registry: a map host that draws nothing. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private TitleOptions titleOptions;

    public enum MarkerAnimateType { grow }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * This stub ignores the icon, while the real SDK draws the marker with it.
     */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions titleOptions(TitleOptions titleOptions) {
        this.titleOptions = titleOptions;
        return this;
    }

    public MarkerOptions isJoinCollision(boolean join) {
        return this;
    }

    public MarkerOptions isForceDisPlay(boolean force) {
        return this;
    }

    public MarkerOptions priority(int priority) {
        return this;
    }

    public MarkerOptions animateType(MarkerAnimateType type) {
        return this;
    }

    @Override
    Overlay create() {
        return new Marker(position, titleOptions);
    }
}
