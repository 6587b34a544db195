/* Stand-in for SlideUp (com.mancj.slideup), not served by any registry: slides the given view in from (and out to)
 * its start edge, reporting the slide percent (0 shown, 100 hidden) and visibility changes. Drag gestures are not
 * handled; the panel moves by show() and hide() only. */
package com.mancj.slideup;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

public class SlideUp {
    private final View view;
    private final Listener.Events[] listeners;
    private final int gravity;
    private final boolean logging;
    private ValueAnimator animator;
    private float percent;

    public interface Listener {
        interface Events extends Listener {
            void onSlide(float percent);

            void onVisibilityChanged(int visibility);
        }
    }

    public enum State {HIDDEN, SHOWED}

    SlideUp(SlideUpBuilder b) {
        view = b.view;
        listeners = b.listeners;
        gravity = b.gravity;
        logging = b.logging;
        if (b.state == State.HIDDEN) {
            percent = 100;
            view.setVisibility(View.GONE);
        }
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
        for (Listener.Events l : listeners) l.onVisibilityChanged(View.VISIBLE);
        slideTo(0);
    }

    public void hide() {
        slideTo(100);
    }

    public boolean isVisible() {
        return view.getVisibility() == View.VISIBLE;
    }

    private void slideTo(float target) {
        if (logging) Log.d("SlideUp", "slide " + percent + " -> " + target);
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(percent, target).setDuration(200);
        animator.addUpdateListener(a -> {
            percent = (float) a.getAnimatedValue();
            int size = view.getHeight();
            view.setTranslationY((gravity == Gravity.TOP ? -size : size) * percent / 100);
            for (Listener.Events l : listeners) l.onSlide(percent);
            if (percent == 100 && target == 100 && view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
                for (Listener.Events l : listeners) l.onVisibilityChanged(View.GONE);
            }
        });
        animator.start();
    }
}
