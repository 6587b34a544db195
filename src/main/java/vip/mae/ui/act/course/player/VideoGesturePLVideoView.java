/*
 * Feeds every touch to a GestureDetector and picks a gesture kind on the first scroll of a touch,
 * then sends all later scrolls of that touch to the same listener method. The kind is kept in
 * mode, which is reset on each down and each finger lift; a lift during a seek also reports
 * onEndFF_REW. Without a listener, scrolls are not consumed and taps are dropped.
 */
package vip.mae.ui.act.course.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The layer over a player that turns touches into gestures: a vertical drag on the left half changes the
 * brightness, on the right half the volume, a horizontal drag seeks (ended by lifting the finger); taps
 * pass on as single or double taps.
 */
public class VideoGesturePLVideoView extends FrameLayout {

    /**
     * Distances are as GestureDetector reports them: the previous point minus the current one, so
     * a rightward drag gives a negative distanceX.
     */
    public interface VideoGestureListener {
        void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onSingleTapGesture(MotionEvent e);

        void onDoubleTapGesture(MotionEvent e);

        void onDown(MotionEvent e);

        void onEndFF_REW(MotionEvent e);
    }

    /**
     * NONE means no kind has been chosen yet for the current touch.
     */
    private static final int NONE = 0, BRIGHTNESS = 1, VOLUME = 2, FF_REW = 3;

    private VideoGestureListener listener;
    private int mode = NONE;
    private final GestureDetector detector;

    public VideoGesturePLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Clears the previous touch's kind. Returning true makes the detector keep
                // receiving this touch's later events, which scrolls need.
                mode = NONE;
                if (listener != null) listener.onDown(e);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // With no listener, or no start event to judge the side by, the scroll is left
                // unhandled.
                if (listener == null || e1 == null) return false;
                if (mode == NONE) {
                    // Ties go to seeking. A first step of dx -12, dy 3 seeks; dx 2, dy 9 starting
                    // at x 300 of a 1080 px wide view changes the brightness.
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) mode = FF_REW;
                    else mode = e1.getX() < getWidth() / 2f ? BRIGHTNESS : VOLUME;
                }
                if (mode == BRIGHTNESS) listener.onBrightnessGesture(e1, e2, distanceX, distanceY);
                else if (mode == VOLUME) listener.onVolumeGesture(e1, e2, distanceX, distanceY);
                else listener.onFF_REWGesture(e1, e2, distanceX, distanceY);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) listener.onSingleTapGesture(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) listener.onDoubleTapGesture(e);
                return true;
            }
        });
    }

    public void setVideoGestureListener(VideoGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        // Checked before mode is reset, since the reset would lose FF_REW; only ACTION_UP ends a
        // seek.
        if (event.getAction() == MotionEvent.ACTION_UP && mode == FF_REW && listener != null) {
            listener.onEndFF_REW(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) mode = NONE;
        // Falls back to FrameLayout's handling when the detector did not consume the event.
        return handled || super.onTouchEvent(event);
    }
}
