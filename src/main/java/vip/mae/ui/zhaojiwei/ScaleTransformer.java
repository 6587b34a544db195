/*
 * Shrinks gallery items about their centers, more the farther they sit from the middle.
 */
package vip.mae.ui.zhaojiwei;

import android.view.View;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

public class ScaleTransformer implements GalleryLayoutManager.ItemTransformer {
    private static final String TAG = "CurveTransformer";

    @Override
        public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
            // A centered pivot keeps items in place while they shrink; fraction 0.5 gives scale 1
            // - 0.5 * 0.2 = 0.9.
            item.setPivotX(item.getWidth() / 2F);
            item.setPivotY(item.getHeight() / 2F);
            // 居中时为原大小，偏离越远缩得越小（最小 0.8）
            float scale = 1 - Math.abs(fraction) * 0.2f;
            item.setScaleX(scale);
            item.setScaleY(scale);
        }

}
