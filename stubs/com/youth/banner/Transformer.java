/* Stand-in for Banner 1.4 (com.youth.banner), not served by any registry: the page transformers used. */
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class Transformer {
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;
    public static final Class<? extends ViewPager.PageTransformer> ZoomOut = ZoomOutTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }

    public static class ZoomOutTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            float s = Math.max(0.85f, 1 - Math.abs(position) * 0.15f);
            page.setScaleX(s);
            page.setScaleY(s);
            page.setAlpha(Math.abs(position) >= 1 ? 0 : 0.5f + (s - 0.85f) / 0.15f * 0.5f);
        }
    }
}
