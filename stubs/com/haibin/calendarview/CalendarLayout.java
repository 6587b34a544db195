/* Stand-in for the haibin CalendarView (com.haibin.calendarview), not served by any registry: a vertical layout whose
 * CalendarView child shows the whole month when expanded and only the selected week when shrunk. */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    private boolean expanded = true;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        return expanded;
    }

    public boolean expand() {
        return show(true);
    }

    public boolean shrink() {
        return show(false);
    }

    private boolean show(boolean expand) {
        if (expanded == expand) return false;
        expanded = expand;
        for (int i = 0; i < getChildCount(); i++)
            if (getChildAt(i) instanceof CalendarView) ((CalendarView) getChildAt(i)).setMonthView(expand);
        return true;
    }
}
