/* Stand-in for PageIndicatorView (com.rd), not served by any registry: the project only places it in a layout and
 * sets no pages, so it is a plain View that draws nothing. */
package com.rd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {
    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
