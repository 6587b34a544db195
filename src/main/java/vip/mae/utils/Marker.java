package vip.mae.utils;

import android.graphics.drawable.Drawable;
import android.view.Gravity;

/**
 * A label pinned to a point of a picture, drawn by MarkersOverlay. The location is in the
 * picture's own pixels; the icon is placed against that point by its gravity, then moved back by
 * the offset (the icon's tip).
 */
public class Marker {

    /** PIN: the icon keeps its size whatever the zoom, only its point follows the picture. */
    public enum Mode { PIN }

    float x, y;
    int gravity = Gravity.CENTER;
    int offsetX, offsetY;
    Drawable icon;
    Mode mode = Mode.PIN;

    public Marker setLocation(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Marker setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public Marker setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        return this;
    }

    public Marker setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public Marker setMode(Mode mode) {
        this.mode = mode;
        return this;
    }
}
