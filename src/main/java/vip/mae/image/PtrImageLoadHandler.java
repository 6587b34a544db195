/*
 * Paints an image view gray while its image loads, swaps in the loaded bitmap drawable when
 * loading finishes, and paints it red when loading fails; the image library calls these three
 * hooks, and each does nothing when the view is missing.
 */
package vip.mae.image;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageTask;
import in.srain.cube.image.iface.ImageLoadHandler;

public class PtrImageLoadHandler implements ImageLoadHandler {

    @Override
    public void onLoading(ImageTask task, CubeImageView imageView) {
        if (imageView != null) {
            ColorDrawable drawable = new ColorDrawable(Color.GRAY);
            imageView.setImageDrawable(drawable);
        }
    }

    @Override
    public void onLoadFinish(ImageTask task, CubeImageView imageView, BitmapDrawable drawable) {
        // A missing drawable leaves the gray placeholder in place.
        if (drawable != null && imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    @Override
    public void onLoadError(ImageTask task, CubeImageView imageView, int errorCode) {
        if (imageView != null) {
            ColorDrawable drawable = new ColorDrawable(Color.RED);
            imageView.setImageDrawable(drawable);
        }
    }

}
