/* Stand-in for SwipeBackHelper (com.jude.swipbackhelper), not served by any registry: the page
   keeps its settings; no swipe gesture is drawn. */
package com.jude.swipbackhelper;

public class SwipeBackPage {

    boolean swipeBackEnable = true;

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        return this;
    }
}
