/* Stand-in for SwipeBackHelper (com.jude.swipbackhelper), not served by any registry: one
   SwipeBackPage of settings per activity (weakly held). */
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.WeakHashMap;

public class SwipeBackHelper {

    private static final WeakHashMap<Activity, SwipeBackPage> pages = new WeakHashMap<>();

    public static SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = pages.get(activity);
        if (page == null) pages.put(activity, page = new SwipeBackPage());
        return page;
    }
}
