/*
 * Draws the stock horizontal bar and then its whole-number percentage, right-aligned inside the
 * right padding and centred vertically.
 */
package vip.mae.ui.act.course.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A horizontal progress bar that also writes its percentage, for the download lists' rows.
 */
public class NumberProgressBar extends android.widget.ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context, AttributeSet attrs) {
        // Uses the horizontal bar style as the default attribute, so a layout need not set it.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division rounds down: progress 1 of max 3 shows 33%, and max 0 shows 0% instead
        // of dividing by zero.
        int percent = getMax() == 0 ? 0 : getProgress() * 100 / getMax();
        // Baseline = half the height minus half of (ascent + descent). With ascent -30, descent 8
        // and height 100 this gives 50 + 11 = 61, which centres the glyphs.
        canvas.drawText(percent + "%", getWidth() - getPaddingRight(), getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
