/* Stand-in for the Baidu Map SDK (com.baidu.mapapi), not served by any registry: a map host that draws nothing. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final LatLng position;
    private final TitleOptions titleOptions;

    Marker(LatLng position, TitleOptions titleOptions) {
        this.position = position;
        this.titleOptions = titleOptions;
    }

    public LatLng getPosition() {
        return position;
    }

    public TitleOptions getTitleOptions() {
        return titleOptions;
    }
}
