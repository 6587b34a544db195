/*
 * A ViewPager that, when its width is exact, derives its height from that width instead of using
 * the parent's height spec.
 */
package vip.mae.ui.act.index.activity;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class WrapViewPage extends ViewPager {

    public WrapViewPage(Context context) {
        super(context);
    }

    public WrapViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int height = heightMeasureSpec;
        // With an exact width, the height follows a 4:3 aspect ratio
        if (widthMode == MeasureSpec.EXACTLY) {
            // E.g. width 800 gives 800 / 1.333 + 0.5 = 600.65, truncated to 600; adding 0.5 rounds
            // to the nearest pixel.
            height = (int) (widthSize / 1.333F + 0.5F);
            height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, height);
    }
}
