/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by any registry: a footer view. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    /** Called when the layout starts (busy) or ends (not busy) a load-more. */
    void onStateChanged(RefreshLayout layout, boolean busy);
}
