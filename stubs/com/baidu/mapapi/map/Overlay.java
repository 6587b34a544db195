/* Stand-in for the Baidu Map SDK (com.baidu.mapapi), not served by any registry: a map host that draws nothing. */
package com.baidu.mapapi.map;

import java.util.Collections;

public class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) map.removeOverLays(Collections.singletonList(this));
    }
}
