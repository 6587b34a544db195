/* Stand-in for uCrop (com.yalantis.ucrop), not served by any registry. There is no crop screen:
   start() crops in-process (centre crop to the aspect ratio when one is set and free-style is
   off), writes a JPEG to the destination Uri and then hands the activity its result through
   onActivityResult(REQUEST_CROP, RESULT_OK, intent carrying the destination), or RESULT_CANCELED
   if the image could not be read or written. The colour options only concern the missing screen and are ignored. */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

public class UCrop {

    public static final int REQUEST_CROP = 69;
    private static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    private final Uri source, destination;
    private float ratioX, ratioY;
    private Options options = new Options();

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        ratioX = x;
        ratioY = y;
        return this;
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public void start(Activity activity) {
        int result = Activity.RESULT_CANCELED;
        Intent data = new Intent();
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            Bitmap b = BitmapFactory.decodeStream(in);
            if (b != null) {
                if (ratioX > 0 && ratioY > 0 && !options.freeStyle) {
                    int w = b.getWidth(), h = b.getHeight();
                    int cw = Math.min(w, Math.round(h * ratioX / ratioY)), ch = Math.min(h, Math.round(cw * ratioY / ratioX));
                    b = Bitmap.createBitmap(b, (w - cw) / 2, (h - ch) / 2, cw, ch);
                }
                try (OutputStream out = activity.getContentResolver().openOutputStream(destination)) {
                    if (out != null && b.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        result = Activity.RESULT_OK;
                        data.putExtra(EXTRA_OUTPUT_URI, destination);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        int code = result;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, REQUEST_CROP, code, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public static class Options {

        boolean freeStyle;

        public void setFreeStyleCropEnabled(boolean enabled) {
            freeStyle = enabled;
        }

        public void setToolbarColor(int color) {
        }

        public void setStatusBarColor(int color) {
        }
    }
}
