/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by any registry: a header view. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    /** Called when the layout starts (busy) or ends (not busy) a refresh. */
    void onStateChanged(RefreshLayout layout, boolean busy);
}
