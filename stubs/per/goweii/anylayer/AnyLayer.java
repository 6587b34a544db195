/* Stand-in for AnyLayer 2.x (per.goweii.anylayer), not served by any registry: a full-screen
   translucent Dialog holding the content layout at the given gravity over the given background
   colour; touch outside / back key dismiss when enabled; IAnim's in/out animations are run. */
package per.goweii.anylayer;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

public class AnyLayer {

    public interface IAnim {
        long inAnim(View view);

        long outAnim(View view);
    }

    public interface OnLayerClickListener {
        void onClick(AnyLayer anyLayer, View v);
    }

    private final Context context;
    private final FrameLayout root;
    private final Dialog dialog;
    private final SparseArray<OnLayerClickListener> clicks = new SparseArray<>();
    private View content;
    private int gravity = Gravity.CENTER;
    private boolean outsideCancel;
    private boolean cancelOnBack;
    private IAnim anim;
    private boolean showing;

    private AnyLayer(Context context) {
        this.context = context;
        root = new FrameLayout(context);
        // The layer opens its own translucent Dialog window, whereas the library's AnyLayer adds
        // its views to the activity's decor view rather than opening a separate window.
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCancelable(false);
        dialog.setOnKeyListener((d, keyCode, e) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && e.getAction() == KeyEvent.ACTION_UP && cancelOnBack) dismiss();
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
        root.setOnClickListener(v -> {
            if (outsideCancel) dismiss();
        });
    }

    public static AnyLayer with(Context context) {
        return new AnyLayer(context);
    }

    public AnyLayer contentView(int layoutId) {
        content = LayoutInflater.from(context).inflate(layoutId, root, false);
        content.setClickable(true);
        return this;
    }

    public AnyLayer backgroundColorRes(int colorRes) {
        root.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancel) {
        outsideCancel = cancel;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancel) {
        cancelOnBack = cancel;
        return this;
    }

    public AnyLayer contentAnim(IAnim anim) {
        this.anim = anim;
        return this;
    }

    public AnyLayer onClick(int viewId, OnLayerClickListener listener) {
        clicks.put(viewId, listener);
        return this;
    }

    public void show() {
        if (showing) return;
        showing = true;
        if (content.getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(content.getLayoutParams());
            lp.gravity = gravity;
            root.addView(content, lp);
            for (int i = 0; i < clicks.size(); i++) {
                OnLayerClickListener l = clicks.valueAt(i);
                View v = content.findViewById(clicks.keyAt(i));
                if (v != null) v.setOnClickListener(view -> l.onClick(this, view));
            }
        }
        dialog.show();
        if (anim != null) content.post(() -> anim.inAnim(content));
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        long d = anim == null ? 0 : anim.outAnim(content);
        root.postDelayed(dialog::dismiss, d);
    }

    public boolean isShow() {
        return showing;
    }

    public View getContentView() {
        return content;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return (V) content.findViewById(id);
    }
}
