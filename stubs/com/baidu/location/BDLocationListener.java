/* Stand-in for Baidu Location (com.baidu.location), not served by any registry: a device that reports the position set by the system properties mae.lat, mae.lon, mae.city and mae.addr. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
