/* Stand-in for FlycoTabLayout (com.flyco.tablayout), not served by any registry: a scrolling row of title TextViews
 * bound to a ViewPager; tapping a title selects its page and the current title is drawn bold and underlined. */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout tabs;
    private final Paint paint = new Paint();
    private ViewPager pager;
    private OnTabSelectListener listener;
    private int current, padding;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Attributes are not read: colours, bold text and the 2dp black underline are fixed, unlike
     * FlycoTabLayout's tl_ attributes.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        paint.setColor(Color.BLACK);
        padding = dp(20);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager vp) {
        // A missing adapter gives zero tabs here; FlycoTabLayout throws IllegalStateException
        // instead.
        int n = vp.getAdapter() == null ? 0 : vp.getAdapter().getCount();
        String[] titles = new String[n];
        for (int i = 0; i < n; i++) {
            CharSequence t = vp.getAdapter().getPageTitle(i);
            titles[i] = t == null ? "" : t.toString();
        }
        setViewPager(vp, titles);
    }

    /**
     * No title check, unlike FlycoTabLayout, which throws when titles are empty or differ from the
     * page count.
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        pager = vp;
        tabs.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(titles[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(padding, 0, padding, 0);
            int index = i;
            tv.setOnClickListener(v -> {
                if (pager.getCurrentItem() == index) {
                    if (listener != null) listener.onTabReselect(index);
                } else {
                    pager.setCurrentItem(index);
                    if (listener != null) listener.onTabSelect(index);
                }
            });
            tabs.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Adds another listener on each call; FlycoTabLayout removes its earlier one first.
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(vp.getCurrentItem());
    }

    private void select(int position) {
        current = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tv = (TextView) tabs.getChildAt(i);
            tv.setSelected(i == position);
            tv.setTypeface(i == position ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tv.setTextColor(i == position ? Color.BLACK : Color.GRAY);
        }
        View tab = tabs.getChildAt(position);
        if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        invalidate();
    }

    public TextView getTitleView(int tab) {
        return (TextView) tabs.getChildAt(tab);
    }

    public void setOnTabSelectListener(OnTabSelectListener l) {
        listener = l;
    }

    public void setCurrentTab(int currentTab) {
        if (pager != null) pager.setCurrentItem(currentTab);
        select(currentTab);
    }

    public void setTabPadding(float tabPadding) {
        padding = dp(tabPadding);
        for (int i = 0; i < tabs.getChildCount(); i++) tabs.getChildAt(i).setPadding(padding, 0, padding, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(current);
        if (tab != null) canvas.drawRect(tab.getLeft() + padding, getHeight() - dp(2), tab.getRight() - padding, getHeight(), paint);
    }
}
