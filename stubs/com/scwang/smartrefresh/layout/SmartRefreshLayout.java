/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by any registry: a vertical
 * layout of header, content and footer; pulling the content past its top starts a refresh, past its bottom a
 * load-more, and the finish calls end them. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean loadMoreEnabled = true, scrollContentWhenLoaded = true, refreshing, loading, pulled;
    private int footerHeight = -1;
    private float downY;
    private final int slop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof RefreshHeader && header == null) header = (RefreshHeader) v;
            else if (v instanceof RefreshFooter && footer == null) footer = (RefreshFooter) v;
            else if (content == null) content = v;
        }
        if (header != null) header.getView().setVisibility(GONE);
        if (footer != null) footer.getView().setVisibility(GONE);
        if (content != null) content.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulled = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulled && content != null) {
            float dy = ev.getY() - downY;
            // A refresh starts once the finger has moved three touch slops, while it is still
            // down, and the content is not dragged; a load-more at the bottom works the same way.
            // In SmartRefreshLayout, the header or footer follows the finger, and the action
            // starts only when the finger is released past the trigger height.
            if (dy > slop && !content.canScrollVertically(-1)) {
                pulled = true;
                startRefresh();
            } else if (dy < -slop && loadMoreEnabled && !content.canScrollVertically(1)) {
                pulled = true;
                startLoadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startRefresh() {
        if (refreshing || loading) return;
        refreshing = true;
        show(getRefreshHeader().getView(), 0, -1);
        header.onStateChanged(this, true);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (refreshing || loading) return;
        loading = true;
        if (footer == null) setRefreshFooter(new ClassicsFooter(getContext()));
        show(footer.getView(), getChildCount(), footerHeight);
        footer.onStateChanged(this, true);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        if (loadmoreListener != null) loadmoreListener.onLoadmore(this);
    }

    private void show(View v, int index, int height) {
        if (v.getParent() == null)
            addView(v, Math.min(index, getChildCount()), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height < 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
        v.setVisibility(height == 0 ? GONE : VISIBLE);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener l) {
        refreshListener = l;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener l) {
        loadMoreListener = l;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener l) {
        loadmoreListener = l;
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader h) {
        if (header != null) removeView(header.getView());
        header = h;
        h.getView().setVisibility(GONE);
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter f) {
        if (footer != null) removeView(footer.getView());
        footer = f;
        f.getView().setVisibility(GONE);
        return this;
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        if (header == null) header = new ClassicsHeader(getContext());
        return header;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        scrollContentWhenLoaded = enabled;
        return this;
    }

    @Override
    public RefreshLayout setFooterHeight(float dp) {
        footerHeight = (int) (dp * getResources().getDisplayMetrics().density);
        if (footer != null && footer.getView().getParent() == this) footer.getView().getLayoutParams().height = footerHeight;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        boolean start = !refreshing && !loading;
        startRefresh();
        return start;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> {
            if (!refreshing) return;
            refreshing = false;
            header.onStateChanged(this, false);
            header.getView().setVisibility(GONE);
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> {
            if (!loading) return;
            loading = false;
            footer.onStateChanged(this, false);
            footer.getView().setVisibility(GONE);
            if (scrollContentWhenLoaded && content != null) content.scrollBy(0, footer.getView().getHeight());
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed) {
        return finishLoadMore(delayed);
    }
}
