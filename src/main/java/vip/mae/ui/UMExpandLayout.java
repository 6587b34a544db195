/*
 * Sets its own layout height. When folded it is 300 dp, or its full height if that is less. When
 * open it takes the height given last by setViewDimensions, or wraps its content if none was
 * given. Height changes only take effect once the view has layout params, that is, once it is in a
 * parent.
 */
package vip.mae.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A block that is either folded to a fixed height or open to the height it was last given by
 * {@link #setViewDimensions(int)}; {@link #toggleExpand()} switches between the two.
 */
public class UMExpandLayout extends FrameLayout {

    private static final int FOLDED_DP = 300;
    private final int foldedHeight;
    private int viewHeight;
    private boolean expand;

    public UMExpandLayout(Context context) {
        this(context, null);
    }

    public UMExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // For example, a display density of 2.0 gives a folded height of 600 px.
        foldedHeight = Math.round(FOLDED_DP * context.getResources().getDisplayMetrics().density);
    }

    public void initExpand(boolean isExpand) {
        expand = isExpand;
        if (!isExpand) {
            // initExpand(true) leaves the height the layout gave it.
            setHeight(foldedHeight);
        }
    }

    public void setViewDimensions(int height) {
        viewHeight = height;
    }

    public void toggleExpand() {
        expand = !expand;
        // A viewHeight of 0 means no full height was given, so opening wraps the content.
        setHeight(expand ? (viewHeight > 0 ? viewHeight : ViewGroup.LayoutParams.WRAP_CONTENT) : foldedHeight);
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            // Without layout params nothing is resized, but the expand flag has already changed.
            return;
        }
        // Folding never makes the block taller than its full height: a viewHeight of 400 px
        // against a folded height of 600 px folds to 400 px.
        if (!expand && viewHeight > 0 && viewHeight < height) {
            height = viewHeight;
        }
        params.height = height;
        setLayoutParams(params);
    }
}
