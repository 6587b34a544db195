/* Stand-in for Mingle's LoadingView (com.mingle.widget), not served by any registry: a turning arc shown while the
 * view is visible. */
package com.mingle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 4f, cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Draws only a grey arc, unlike Mingle's LoadingView, which bounces changing shapes over a
        // shadow.
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, angle, 270, false, paint);
        angle = (angle + 12) % 360;
        if (isShown()) postInvalidateDelayed(40);
    }
}
