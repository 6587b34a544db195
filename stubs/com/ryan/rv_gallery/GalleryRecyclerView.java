/* Stand-in for GalleryRecyclerView (com.ryan.rv_gallery), not served by any registry: a RecyclerView of pages that
 * snap to the centre with the neighbours peeking at the sides and shrunk by the animation factor, turning on a timer
 * when auto-play is on. */
package com.ryan.rv_gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GalleryRecyclerView extends RecyclerView {
    private int flingSpeed = 1000, pageMargin, leftPageVisibleWidth, interval = 3000, position;
    private float animFactor = 0.2f;
    private boolean autoPlay;
    private OnItemClickListener clickListener;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            Adapter<?> a = getAdapter();
            if (a != null && a.getItemCount() > 1) smoothScrollToPosition((getScrolledPosition() + 1) % a.getItemCount());
            postDelayed(this, interval);
        }
    };

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public GalleryRecyclerView(Context context) {
        this(context, null);
    }

    public GalleryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    public GalleryRecyclerView initFlingSpeed(int speed) {
        flingSpeed = speed;
        return this;
    }

    public GalleryRecyclerView initPageParams(int pageMargin, int leftPageVisibleWidth) {
        this.pageMargin = pageMargin;
        this.leftPageVisibleWidth = leftPageVisibleWidth;
        return this;
    }

    public GalleryRecyclerView setAnimFactor(float factor) {
        animFactor = factor;
        return this;
    }

    /** Only the scale animation (type 0) is drawn. */
    public GalleryRecyclerView setAnimType(int type) {
        return this;
    }

    public GalleryRecyclerView setOnItemClickListener(OnItemClickListener l) {
        clickListener = l;
        return this;
    }

    public GalleryRecyclerView autoPlay(boolean auto) {
        autoPlay = auto;
        return this;
    }

    public GalleryRecyclerView intervalTime(int ms) {
        interval = ms;
        return this;
    }

    public GalleryRecyclerView initPosition(int position) {
        this.position = position;
        return this;
    }

    public GalleryRecyclerView setUp() {
        int pad = dp(pageMargin + leftPageVisibleWidth);
        setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
        setClipToPadding(false);
        new PagerSnapHelper().attachToRecyclerView(this);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                if (getWidth() > 0) view.getLayoutParams().width = getWidth() - 2 * pad;
                view.setOnClickListener(v -> {
                    if (clickListener != null) clickListener.onItemClick(v, getChildAdapterPosition(v));
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                for (int i = 0; i < getChildCount(); i++) {
                    View c = getChildAt(i);
                    float d = Math.abs((c.getLeft() + c.getRight()) / 2f - getWidth() / 2f) / Math.max(1, c.getWidth());
                    float s = 1 - animFactor * Math.min(1, d);
                    c.setScaleX(s);
                    c.setScaleY(s);
                }
            }
        });
        scrollToPosition(position);
        release();
        if (autoPlay) postDelayed(turn, interval);
        return this;
    }

    public void release() {
        removeCallbacks(turn);
    }

    public int getScrolledPosition() {
        View best = null;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (best == null || Math.abs(c.getLeft() + c.getRight() - getWidth()) < Math.abs(best.getLeft() + best.getRight() - getWidth())) best = c;
        }
        return best == null ? position : getChildAdapterPosition(best);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(Math.max(-flingSpeed, Math.min(flingSpeed, velocityX)), Math.max(-flingSpeed, Math.min(flingSpeed, velocityY)));
    }
}
