/* Stand-in for EasyPopup (com.zyyoona7.popup), not served by any registry: a PopupWindow wrapper
   that builds its content from initAttributes()/initViews() on first use and can dim the
   window behind it. */
package com.zyyoona7.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopup<T extends BasePopup<T>> {

    private Context context;
    private PopupWindow popup;
    private View contentView;
    private int layoutId, width = -2, height = -2, animStyle = -1, softInputMode = -1;
    private boolean focusAndOutside, dim;
    private float dimValue = 0.7f;
    private PopupWindow.OnDismissListener onDismiss;
    private ColorDrawable dimDrawable;

    protected abstract void initAttributes();

    protected abstract void initViews(View view);

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setContext(Context context) {
        this.context = context;
        return self();
    }

    public T setContentView(int layoutId, int width, int height) {
        this.layoutId = layoutId;
        this.width = width;
        this.height = height;
        return self();
    }

    public T setFocusAndOutsideEnable(boolean enable) {
        focusAndOutside = enable;
        return self();
    }

    public T setBackgroundDimEnable(boolean enable) {
        dim = enable;
        return self();
    }

    public T setDimValue(float value) {
        dimValue = value;
        return self();
    }

    public T setAnimationStyle(int style) {
        animStyle = style;
        return self();
    }

    public T setSoftInputMode(int mode) {
        softInputMode = mode;
        return self();
    }

    public T setOnDismissListener(PopupWindow.OnDismissListener listener) {
        onDismiss = listener;
        return self();
    }

    public T apply() {
        if (popup == null) {
            initAttributes();
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
            popup = new PopupWindow(contentView, width, height);
            popup.setFocusable(focusAndOutside);
            popup.setOutsideTouchable(focusAndOutside);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (animStyle != -1) popup.setAnimationStyle(animStyle);
            if (softInputMode != -1) popup.setSoftInputMode(softInputMode);
            popup.setOnDismissListener(() -> {
                if (dimDrawable != null && context instanceof Activity) {
                    ((ViewGroup) ((Activity) context).getWindow().getDecorView()).getOverlay().remove(dimDrawable);
                    dimDrawable = null;
                }
                if (onDismiss != null) onDismiss.onDismiss();
            });
            initViews(contentView);
        }
        return self();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        return contentView == null ? null : (V) contentView.findViewById(id);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        apply();
        if (dim && dimDrawable == null && context instanceof Activity) {
            ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            dimDrawable = new ColorDrawable(Color.BLACK);
            dimDrawable.setBounds(0, 0, decor.getWidth(), decor.getHeight());
            dimDrawable.setAlpha((int) (255 * dimValue));
            decor.getOverlay().add(dimDrawable);
        }
        popup.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        if (popup != null) popup.dismiss();
    }
}
