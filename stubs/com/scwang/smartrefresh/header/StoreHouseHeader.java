/* Stand-in for SmartRefreshHeader 1.x's StoreHouseHeader (com.scwang.smartrefresh.header), not served by any registry:
 * draws the given line segments, lighting them one after another while a refresh runs. */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class StoreHouseHeader extends View implements RefreshHeader {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<float[]> points = new ArrayList<>();
    private boolean busy;
    private int lit;

    public StoreHouseHeader(Context context) {
        this(context, null);
    }

    public StoreHouseHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void initWithPointList(List<float[]> pointList) {
        points = pointList;
        requestLayout();
        invalidate();
    }

    private float scale() {
        return getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float h = 0;
        for (float[] p : points) h = Math.max(h, Math.max(p[1], p[3]));
        int pad = (int) (20 * scale());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (h * scale()) + 2 * pad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When no refresh is running, every segment draws at full strength. The library's
        // StoreHouseHeader instead fades its segments in as the header is pulled, and this stub
        // does not follow that.
        float s = scale(), w = 0;
        for (float[] p : points) w = Math.max(w, Math.max(p[0], p[2]));
        canvas.translate((getWidth() - w * s) / 2, 20 * s);
        for (int i = 0; i < points.size(); i++) {
            float[] p = points.get(i);
            paint.setAlpha(busy && i != lit ? 80 : 255);
            canvas.drawLine(p[0] * s, p[1] * s, p[2] * s, p[3] * s, paint);
        }
        if (busy && !points.isEmpty()) {
            lit = (lit + 1) % points.size();
            postInvalidateDelayed(60);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, boolean busy) {
        this.busy = busy;
        invalidate();
    }
}
