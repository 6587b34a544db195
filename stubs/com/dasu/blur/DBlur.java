/* Stand-in for DBlur (com.dasu.blur), not served by any registry: draws the source view (or the
   activity's window) into a bitmap, blurs it on the CPU through the androidx.renderscript
   stand-in and shows it in the target ImageView, optionally fading it in. */
package com.dasu.blur;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

public class DBlur {

    private final View source;
    private ImageView target;
    private boolean animAlpha;
    private int radius = 5;

    private DBlur(View source) {
        this.source = source;
    }

    public static DBlur source(View view) {
        return new DBlur(view);
    }

    public static DBlur source(Activity activity) {
        return new DBlur(activity.getWindow().getDecorView());
    }

    public DBlur intoTarget(ImageView target) {
        this.target = target;
        return this;
    }

    public DBlur animAlpha() {
        animAlpha = true;
        return this;
    }

    public DBlur radius(int radius) {
        this.radius = radius;
        return this;
    }

    public DBlur build() {
        return this;
    }

    public Bitmap doBlurSync() {
        if (source.getWidth() <= 0 || source.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        source.draw(new Canvas(bitmap));
        RenderScript rs = RenderScript.create(source.getContext());
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation io = Allocation.createFromBitmap(rs, bitmap);
        blur.setRadius(Math.max(1, Math.min(25, radius)));
        blur.setInput(io);
        blur.forEach(io);
        io.copyTo(bitmap);
        if (target != null) {
            target.setImageBitmap(bitmap);
            if (animAlpha) {
                target.setAlpha(0f);
                target.animate().alpha(1f).setDuration(300).start();
            }
        }
        return bitmap;
    }
}
