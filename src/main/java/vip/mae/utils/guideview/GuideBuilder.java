package vip.mae.utils.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Collects a guide's settings; createGuide() hands them to a new Guide. */
public class GuideBuilder {
    View target;
    int alpha = 150, corner, padding, enterAnim = -1, exitAnim = -1;
    boolean overlayTarget, outsideTouchable;
    OnVisibilityChangedListener listener;
    final List<Component> components = new ArrayList<>();

    public GuideBuilder setTargetView(View v) {
        target = v;
        return this;
    }

    /** 0 (clear) to 255 (black). */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder setHighTargetCorner(int px) {
        corner = px;
        return this;
    }

    public GuideBuilder setHighTargetPadding(int px) {
        padding = px;
        return this;
    }

    /** True dims the target too and keeps touches from it; false leaves it clear and touchable. */
    public GuideBuilder setOverlayTarget(boolean b) {
        overlayTarget = b;
        return this;
    }

    public GuideBuilder setEnterAnimationId(int id) {
        enterAnim = id;
        return this;
    }

    public GuideBuilder setExitAnimationId(int id) {
        exitAnim = id;
        return this;
    }

    /** True lets touches outside the target reach the screen below; false makes any tap there dismiss the guide. */
    public GuideBuilder setOutsideTouchable(boolean b) {
        outsideTouchable = b;
        return this;
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener l) {
        listener = l;
    }

    public void addComponent(Component c) {
        components.add(c);
    }

    public Guide createGuide() {
        return new Guide(this);
    }

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }
}
