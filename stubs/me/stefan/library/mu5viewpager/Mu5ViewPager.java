/* Stand-in for Mu5ViewPager (me.stefan.library.mu5viewpager), not served by any registry: a ViewPager of image pages
 * whose height follows the aspect ratio of the current page's bound bitmap. */
package me.stefan.library.mu5viewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class Mu5ViewPager extends ViewPager {
    private float[] ratios = new float[0];

    public Mu5ViewPager(Context context) {
        this(context, null);
    }

    public Mu5ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> urls, Mu5Interface callback) {
        ratios = new float[urls.size()];
        clearOnPageChangeListeners();
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                requestLayout();
                callback.onIndexChange(position);
            }
        });
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(iv);
                callback.onLoadImage(iv, urls.get(position), position);
                return iv;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void bindSource(Bitmap bitmap, int position, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        if (position < ratios.length && bitmap.getWidth() > 0) ratios[position] = (float) bitmap.getHeight() / bitmap.getWidth();
        if (position == getCurrentItem()) requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int item = getCurrentItem();
        if (item < ratios.length && ratios[item] > 0)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * ratios[item]), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
