/* Stand-in for the CainCamera modules (com.cyranor), not rebuilt here: no GL filters; the image view draws and captures its bitmap as it is. */
package com.cyranor.filter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cyranor.filter.glfilter.resource.bean.ResourceData;

import java.nio.ByteBuffer;

/** Draws its bitmap fitted to the view; filter and strength are kept but not applied. */
public class GLImageSurfaceView extends View {
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;
    private ResourceData filter;
    private float strength;
    private CaptureCallback captureCallback;

    public interface CaptureCallback {
        void onCapture(ByteBuffer rgba, int width, int height);
    }

    public GLImageSurfaceView(Context context) {
        super(context);
    }

    public GLImageSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setFilter(ResourceData filter, float strength) {
        this.filter = filter;
        this.strength = strength;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public void setCaptureCallback(CaptureCallback callback) {
        captureCallback = callback;
    }

    /** Hands the held bitmap to the capture callback as RGBA bytes. */
    public void getCaptureFrame() {
        if (bitmap == null || captureCallback == null) return;
        Bitmap b = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
        ByteBuffer rgba = ByteBuffer.allocateDirect(b.getByteCount());
        b.copyPixelsToBuffer(rgba);
        rgba.rewind();
        captureCallback.onCapture(rgba, b.getWidth(), b.getHeight());
    }

    public void onResume() {
    }

    public void onPause() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(bitmap, matrix, null);
    }
}
