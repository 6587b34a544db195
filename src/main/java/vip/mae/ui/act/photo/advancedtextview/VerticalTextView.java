package vip.mae.ui.act.photo.advancedtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text set in columns, one character under another: columns run right to left as in traditional
 * Chinese, or left to right after setLeftToRight(true). A column breaks where the height is full.
 */
public class VerticalTextView extends AppCompatTextView {
    private boolean leftToRight;

    public VerticalTextView(Context context) {
        super(context);
    }

    public void setLeftToRight(boolean leftToRight) {
        this.leftToRight = leftToRight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float charHeight = metrics.descent - metrics.ascent;
        float columnWidth = paint.getTextSize() * 1.2f;
        int perColumn = Math.max(1, (int) ((getHeight() - getPaddingTop() - getPaddingBottom()) / charHeight));
        CharSequence text = getText();
        for (int i = 0; i < text.length(); i++) {
            int column = i / perColumn;
            float x = leftToRight ? getPaddingLeft() + columnWidth * (column + 0.5f)
                    : getWidth() - getPaddingRight() - columnWidth * (column + 0.5f);
            float y = getPaddingTop() + charHeight * (i % perColumn) - metrics.ascent;
            canvas.drawText(text, i, i + 1, x, y, paint);
        }
    }
}
