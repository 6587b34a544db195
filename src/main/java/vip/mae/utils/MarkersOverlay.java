/*
 * attachToImage binds one image, drops the old markers and registers a listener that redraws on
 * every zoom or pan; addMarker then adds labels. onDraw reads the image's current state matrix and
 * maps each marker's picture point through it. It shifts that point into this view's coordinates
 * and places the icon around it by gravity. The matrix, point array and rects are reused on every
 * draw.
 */
package vip.mae.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.State;
import com.alexvasilkov.gestures.views.GestureImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws Markers over a GestureImageView laid over it: each marker's picture point goes through the
 * image's current zoom and pan, so the labels follow the picture while it is zoomed or dragged.
 */
public class MarkersOverlay extends View {
    private final List<Marker> markers = new ArrayList<>();
    private final Matrix matrix = new Matrix();
    private final float[] point = new float[2];
    private final Rect container = new Rect();
    private final Rect bounds = new Rect();
    private GestureImageView image;
    private final GestureController.OnStateChangeListener listener = new GestureController.OnStateChangeListener() {
        @Override
        public void onStateChanged(State state) {
            invalidate();
        }

        @Override
        public void onStateReset(State oldState, State newState) {
            invalidate();
        }
    };

    public MarkersOverlay(Context context) {
        super(context);
    }

    public MarkersOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Follows this image from now on; a holder bound again keeps one listener and new markers. */
    public void attachToImage(GestureImageView image) {
        // Unhooks the earlier image so that its gestures no longer redraw this view.
        if (this.image != null) this.image.getController().removeOnStateChangeListener(listener);
        this.image = image;
        // Markers belong to one image, so they must be added after attaching.
        markers.clear();
        image.getController().addOnStateChangeListener(listener);
        invalidate();
    }

    public void addMarker(Marker marker) {
        markers.add(marker);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null) return;
        image.getController().getState().get(matrix);
        for (Marker marker : markers) {
            if (marker.icon == null) continue;
            point[0] = marker.x;
            point[1] = marker.y;
            matrix.mapPoints(point);
            // Adding the image's position and subtracting this view's moves the point from the
            // image's coordinates into this view's; then the icon's tip offset is removed. E.g.
            // point (100,50) at zoom 2, no pan, aligned views and offset 0 gives (200,100).
            int px = Math.round(point[0]) + image.getLeft() - getLeft() - marker.offsetX;
            int py = Math.round(point[1]) + image.getTop() - getTop() - marker.offsetY;
            // An empty rect at the point: with CENTER, a 40×40 icon at (200,100) gets bounds
            // 180,80 to 220,120.
            container.set(px, py, px, py);
            Gravity.apply(marker.gravity, marker.icon.getIntrinsicWidth(), marker.icon.getIntrinsicHeight(), container, bounds);
            marker.icon.setBounds(bounds);
            marker.icon.draw(canvas);
        }
    }
}
