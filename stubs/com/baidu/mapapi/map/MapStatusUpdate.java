/* Stand-in for the Baidu Map SDK (com.baidu.mapapi), not served by any registry: a map host that draws nothing. */
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    private final MapStatus change;

    MapStatusUpdate(MapStatus change) {
        this.change = change;
    }

    MapStatus applyTo(MapStatus s) {
        return new MapStatus(change.target != null ? change.target : s.target,
                Float.isNaN(change.zoom) ? s.zoom : change.zoom,
                Float.isNaN(change.overlook) ? s.overlook : change.overlook);
    }
}
