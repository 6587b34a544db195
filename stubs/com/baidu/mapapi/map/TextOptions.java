/* Stand-in for the Baidu Map SDK (com.baidu.mapapi), not served by any registry: a map host that draws nothing. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class TextOptions {
    public TextOptions text(String text) {
        return this;
    }

    public TextOptions bgColor(int color) {
        return this;
    }

    public TextOptions fontSize(int size) {
        return this;
    }

    public TextOptions fontColor(int color) {
        return this;
    }

    public TextOptions rotate(float degrees) {
        return this;
    }

    public TextOptions position(LatLng position) {
        return this;
    }
}
