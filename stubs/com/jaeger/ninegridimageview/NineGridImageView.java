/* Stand-in for NineGridImageView (com.jaeger.ninegridimageview), not served by any registry: up to nine square
 * ImageViews in rows of three (two for four images), each filled and clicked through the adapter. */
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class NineGridImageView<T> extends ViewGroup {
    private NineGridImageViewAdapter<T> adapter;
    private List<T> images;
    private final int gap;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        this.adapter = adapter;
    }

    /**
     * spanType is ignored and the gap and nine-image limit are fixed, unlike the library, where
     * spanType picks a layout in which the first image spans several cells and the gap and maximum
     * count come from XML attributes.
     */
    public void setImagesData(List<T> lists, int spanType) {
        removeAllViews();
        images = lists;
        if (lists == null) return;
        for (int i = 0; i < Math.min(9, lists.size()); i++) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int index = i;
            iv.setOnClickListener(v -> {
                if (adapter != null) adapter.onItemImageClick(getContext(), iv, index, images);
            });
            addView(iv);
            if (adapter != null) adapter.onDisplayImage(getContext(), iv, lists.get(i));
        }
    }

    private int columns() {
        return getChildCount() == 4 ? 2 : 3;
    }

    private int cell(int width) {
        return (width - getPaddingLeft() - getPaddingRight() - 2 * gap) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec), n = getChildCount(), size = cell(width);
        int rows = (n + columns() - 1) / columns();
        for (int i = 0; i < n; i++)
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        int height = rows == 0 ? 0 : rows * size + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = cell(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int x = getPaddingLeft() + i % columns() * (size + gap), y = getPaddingTop() + i / columns() * (size + gap);
            getChildAt(i).layout(x, y, x + size, y + size);
        }
    }
}
