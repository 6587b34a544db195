package vip.mae.utils.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

/**
 * A full-screen layer over the activity's decor view: dims everything but the target's (padded, rounded)
 * rectangle and places each component's view beside the target.
 */
public class Guide {
    private final GuideBuilder b;
    private boolean checkLoc;
    private Layer layer;

    Guide(GuideBuilder builder) {
        b = builder;
    }

    /** When true, show() does nothing while the target has no visible part in the window. */
    public void setShouldCheckLocInWindow(boolean check) {
        checkLoc = check;
    }

    public void show(Activity activity) {
        if (layer != null || b.target == null || checkLoc && !b.target.getGlobalVisibleRect(new Rect())) return;
        layer = new Layer(activity);
        for (Component c : b.components)
            layer.addView(c.getView(activity.getLayoutInflater()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (b.enterAnim != -1) layer.startAnimation(AnimationUtils.loadAnimation(activity, b.enterAnim));
        if (b.listener != null) b.listener.onShown();
    }

    public void dismiss() {
        if (layer == null) return;
        View v = layer;
        layer = null;
        Runnable remove = () -> {
            if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
            if (b.listener != null) b.listener.onDismiss();
        };
        if (b.exitAnim == -1) {
            remove.run();
            return;
        }
        Animation a = AnimationUtils.loadAnimation(v.getContext(), b.exitAnim);
        a.setFillAfter(true);
        v.startAnimation(a);
        v.postDelayed(remove, a.getDuration());
    }

    private class Layer extends FrameLayout {
        private final RectF hole = new RectF();
        private final Path dim = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Layer(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setColor(Color.argb(b.alpha, 0, 0, 0));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int bottom) {
            int[] me = new int[2], at = new int[2];
            getLocationInWindow(me);
            b.target.getLocationInWindow(at);
            hole.set(at[0] - me[0], at[1] - me[1], at[0] - me[0] + b.target.getWidth(), at[1] - me[1] + b.target.getHeight());
            hole.inset(-b.padding, -b.padding);
            dim.reset();
            dim.setFillType(Path.FillType.EVEN_ODD);
            dim.addRect(0, 0, r - l, bottom - t, Path.Direction.CW);
            if (!b.overlayTarget) dim.addRoundRect(hole, b.corner, b.corner, Path.Direction.CW);
            float dp = getResources().getDisplayMetrics().density;
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                Component c = b.components.get(i);
                int w = v.getMeasuredWidth(), h = v.getMeasuredHeight(), a = c.getAnchor(), f = c.getFitPosition();
                float x = a == 1 ? hole.left - w : a == 2 ? hole.right : a == 5 || f == 48 ? hole.centerX() - w / 2f
                        : f == 16 ? hole.left : hole.right - w;
                float y = a == 3 ? hole.top - h : a == 4 ? hole.bottom : a == 5 || f == 48 ? hole.centerY() - h / 2f
                        : f == 16 ? hole.top : hole.bottom - h;
                x += c.getXOffset() * dp;
                y += c.getYOffset() * dp;
                v.layout((int) x, (int) y, (int) x + w, (int) y + h);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(dim, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            if (!b.overlayTarget && hole.contains(e.getX(), e.getY())) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) post(Guide.this::dismiss);
                return false;
            }
            if (b.outsideTouchable) return false;
            if (e.getAction() == MotionEvent.ACTION_UP) dismiss();
            return true;
        }
    }
}
