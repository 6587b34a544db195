/*
 * A callback that gives the caller each accepted location together with its client.
 */
package vip.mae.app;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

public interface LocationFace {
    /**
     * Interface for Location callback.
     */
    void locationResult(BDLocation bdLocation, LocationClient locationClient);
}
