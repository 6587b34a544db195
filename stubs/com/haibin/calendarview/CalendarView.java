/* Stand-in for the haibin CalendarView (com.haibin.calendarview), not served by any registry: a drawn month grid
 * (or the selected day's week while its CalendarLayout is shrunk, or a year's twelve months while the year view is
 * open). A tap selects a day or a month, a long press reports the day, a horizontal fling turns the page; the
 * scheme days get a dot in their scheme colour. */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends View {
    private static final String WEEK = "日一二三四五六";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private final Calendar today;
    private Calendar selected;
    private int year, month, yearShown;
    private boolean monthView = true, yearView, preventLongPressSelect;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnCalendarLongClickListener longClickListener;
    private OnMonthChangeListener monthListener;
    private OnYearChangeListener yearListener;
    private OnWeekChangeListener weekListener;
    private OnViewChangeListener viewListener;
    private OnCalendarInterceptListener interceptListener;
    private OnYearViewChangeListener yearViewListener;

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarLongClickListener {
        void onCalendarLongClickOutOfRange(Calendar calendar);

        void onCalendarLongClick(Calendar calendar);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnYearViewChangeListener {
        void onYearViewChange(boolean isClose);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = Calendar.of(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
        selected = today;
        year = today.getYear();
        month = today.getMonth();
        paint.setTextAlign(Paint.Align.CENTER);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY(), false);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                tap(e.getX(), e.getY(), true);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) <= Math.abs(vy)) return false;
                // A fling jumps a whole page at once with no sliding, unlike the library, whose
                // months and weeks are pages of a ViewPager that follow the finger.
                turn(vx < 0 ? 1 : -1);
                return true;
            }
        });
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void setSchemeDate(Map<String, Calendar> mSchemeDates) {
        schemes = mSchemeDates;
        invalidate();
    }

    public void showYearSelectLayout(int year) {
        yearShown = year;
        yearView = true;
        if (yearViewListener != null) yearViewListener.onYearViewChange(false);
        requestLayout();
        invalidate();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener l) {
        selectListener = l;
    }

    public void setOnCalendarLongClickListener(OnCalendarLongClickListener l, boolean preventLongPressedSelected) {
        longClickListener = l;
        preventLongPressSelect = preventLongPressedSelected;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener l) {
        monthListener = l;
    }

    public void setOnYearChangeListener(OnYearChangeListener l) {
        yearListener = l;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener l) {
        weekListener = l;
    }

    public void setOnViewChangeListener(OnViewChangeListener l) {
        viewListener = l;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener l) {
        interceptListener = l;
    }

    public void setOnYearViewChangeListener(OnYearViewChangeListener l) {
        yearViewListener = l;
    }

    /** Called by CalendarLayout: the full month (expanded) or the selected day's week (shrunk). */
    void setMonthView(boolean month) {
        if (monthView == month) return;
        monthView = month;
        if (viewListener != null) viewListener.onViewChange(month);
        if (!month && weekListener != null) weekListener.onWeekChange(week());
        requestLayout();
        invalidate();
    }

    /** The 42 days shown for the current month, from the Sunday on or before its first day. */
    private List<Calendar> monthDays() {
        java.util.Calendar c = new java.util.GregorianCalendar(year, month - 1, 1);
        // Rows here always begin on Sunday, unlike the library, which can also start weeks on
        // Monday or Saturday through an XML attribute that this stub does not read.
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        return days(c, 42);
    }

    private List<Calendar> week() {
        java.util.Calendar c = new java.util.GregorianCalendar(selected.getYear(), selected.getMonth() - 1, selected.getDay());
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        return days(c, 7);
    }

    private static List<Calendar> days(java.util.Calendar c, int n) {
        List<Calendar> list = new ArrayList<>();
        for (int i = 0; i < n; i++, c.add(java.util.Calendar.DAY_OF_MONTH, 1))
            list.add(Calendar.of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH)));
        return list;
    }

    private int rowHeight() {
        return (int) (44 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), rowHeight() * (yearView ? 4 : monthView ? 7 : 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rh = rowHeight(), d = getResources().getDisplayMetrics().density;
        paint.setTextSize(14 * d);
        if (yearView) {
            float cw = getWidth() / 3f;
            for (int m = 0; m < 12; m++) {
                paint.setColor(yearShown == year && m + 1 == month ? Color.RED : Color.DKGRAY);
                canvas.drawText((m + 1) + "月", cw * (m % 3 + 0.5f), rh * (m / 3 + 0.5f) + 5 * d, paint);
            }
            return;
        }
        float cw = getWidth() / 7f;
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) canvas.drawText(WEEK.substring(i, i + 1), cw * (i + 0.5f), rh / 2 + 5 * d, paint);
        List<Calendar> days = monthView ? monthDays() : week();
        for (int i = 0; i < days.size(); i++) {
            Calendar c = days.get(i);
            float x = cw * (i % 7 + 0.5f), y = rh * (i / 7 + 1.5f);
            if (c.sameDay(selected)) {
                paint.setColor(0xFFE0E0E0);
                canvas.drawCircle(x, y, Math.min(cw, rh) * 0.4f, paint);
            }
            paint.setColor(c.sameDay(today) ? Color.RED : monthView && c.getMonth() != month ? Color.LTGRAY : Color.BLACK);
            canvas.drawText(String.valueOf(c.getDay()), x, y + 5 * d, paint);
            Calendar scheme = schemes.get(c.toString());
            if (scheme != null) {
                paint.setColor(scheme.getSchemeColor());
                // Scheme days always get this fixed dot, unlike the library, which draws each day
                // through the month and week view classes named in the layout XML.
                canvas.drawCircle(x, y + rh * 0.3f, 2.5f * d, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    private void tap(float x, float y, boolean longPress) {
        int rh = rowHeight();
        if (yearView) {
            if (longPress) return;
            int m = (int) (y / rh) * 3 + (int) (x * 3 / getWidth());
            if (m < 0 || m > 11) return;
            yearView = false;
            showMonth(yearShown, m + 1);
            if (yearViewListener != null) yearViewListener.onYearViewChange(true);
            requestLayout();
            return;
        }
        int row = (int) (y / rh) - 1, col = (int) (x * 7 / getWidth());
        List<Calendar> days = monthView ? monthDays() : week();
        // No date range is kept, so neither out-of-range callback is ever called, unlike the
        // library, which reports days outside its set range through them.
        if (row < 0 || row * 7 + col >= days.size()) return;
        Calendar c = days.get(row * 7 + col);
        Calendar scheme = schemes.get(c.toString());
        if (scheme != null) {
            c.setSchemeColor(scheme.getSchemeColor());
            c.setScheme(scheme.getScheme());
        }
        if (longPress) {
            if (longClickListener != null) longClickListener.onCalendarLongClick(c);
            if (preventLongPressSelect) return;
        }
        if (interceptListener != null && interceptListener.onCalendarIntercept(c)) {
            interceptListener.onCalendarInterceptClick(c, true);
            return;
        }
        selected = c;
        if (c.getYear() != year || c.getMonth() != month) showMonth(c.getYear(), c.getMonth());
        if (selectListener != null) selectListener.onCalendarSelect(c, true);
        invalidate();
    }

    private void showMonth(int y, int m) {
        year = y;
        month = m;
        invalidate();
        if (monthListener != null) monthListener.onMonthChange(y, m);
    }

    /** Turns one page forward (1) or back (-1): a year in the year view, a week when shrunk, else a month. */
    private void turn(int step) {
        if (yearView) {
            yearShown += step;
            if (yearListener != null) yearListener.onYearChange(yearShown);
            invalidate();
        } else if (!monthView) {
            java.util.Calendar c = new java.util.GregorianCalendar(selected.getYear(), selected.getMonth() - 1, selected.getDay() + 7 * step);
            selected = Calendar.of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
            if (selected.getMonth() != month) showMonth(selected.getYear(), selected.getMonth());
            if (weekListener != null) weekListener.onWeekChange(week());
            if (selectListener != null) selectListener.onCalendarSelect(selected, false);
            invalidate();
        } else {
            int m = month + step;
            // Turning a month here leaves the selection alone and does not call the select
            // listener, unlike the library's default mode, which selects a day in each new month
            // and reports it with isClick false.
            showMonth(year + (m > 12 ? 1 : m < 1 ? -1 : 0), (m + 11) % 12 + 1);
        }
    }
}
