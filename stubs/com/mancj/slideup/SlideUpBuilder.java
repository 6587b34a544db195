/* Stand-in for SlideUp (com.mancj.slideup), not served by any registry: builds a SlideUp for a view. The gesture
 * settings are accepted; the stand-in does not handle drags. */
package com.mancj.slideup;

import android.view.Gravity;
import android.view.View;

public class SlideUpBuilder {
    final View view;
    SlideUp.Listener.Events[] listeners = new SlideUp.Listener.Events[0];
    int gravity = Gravity.BOTTOM;
    boolean logging;
    SlideUp.State state = SlideUp.State.SHOWED;

    public SlideUpBuilder(View sliderView) {
        view = sliderView;
    }

    public SlideUpBuilder withListeners(SlideUp.Listener.Events... l) {
        listeners = l;
        return this;
    }

    public SlideUpBuilder withStartGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public SlideUpBuilder withLoggingEnabled(boolean enabled) {
        logging = enabled;
        return this;
    }

    public SlideUpBuilder withGesturesEnabled(boolean enabled) {
        return this;
    }

    public SlideUpBuilder withStartState(SlideUp.State startState) {
        state = startState;
        return this;
    }

    public SlideUpBuilder withSlideFromOtherView(View v) {
        return this;
    }

    public SlideUp build() {
        return new SlideUp(this);
    }
}
