/* Stand-in for ImageWatcher (com.github.ielse.imagewatcher), not served by any registry: an overlay that fades in
 * over the screen with the pictures paged full size through the Loader, starting at the tapped one; a tap or back
 * closes it. */
package com.github.ielse.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ImageWatcher extends FrameLayout {
    private static final int STATE_ENTER_DISPLAYING = 3, STATE_EXIT_HIDING = 4;
    private final ViewPager pager;
    private Loader loader;
    private int errorRes;
    private OnPictureLongPressListener longPressListener;
    private OnStateChangedListener stateListener;
    private List<Uri> uris;
    private ImageView clicked;

    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadFailed(Drawable errorDrawable);

        void onLoadStarted(Drawable placeholder);
    }

    public interface OnPictureLongPressListener {
        void onPictureLongPress(ImageView v, Uri uri, int pos);
    }

    public interface OnStateChangedListener {
        void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag);

        void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag);
    }

    public ImageWatcher(Context context) {
        this(context, null);
    }

    public ImageWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setVisibility(GONE);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTranslucentStatus(int statusBarHeight) {
        setPadding(0, statusBarHeight, 0, 0);
    }

    public void setErrorImageRes(int resErrorImage) {
        errorRes = resErrorImage;
    }

    public void setLoader(Loader l) {
        loader = l;
    }

    public void setOnPictureLongPressListener(OnPictureLongPressListener l) {
        longPressListener = l;
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        stateListener = l;
    }

    public void show(ImageView i, SparseArray<ImageView> imageGroupList, List<Uri> urlList) {
        clicked = i;
        uris = urlList;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return uris.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page is a plain ImageView with no pinch or double-tap zoom and no drag to
                // close, unlike the library, whose pictures can be zoomed and dragged away to
                // dismiss the overlay.
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setOnClickListener(v -> handleBackPressed());
                iv.setOnLongClickListener(v -> {
                    if (longPressListener != null) longPressListener.onPictureLongPress(iv, uris.get(position), position);
                    return longPressListener != null;
                });
                container.addView(iv);
                if (loader != null) loader.load(getContext(), uris.get(position), new LoadCallback() {
                    @Override
                    public void onResourceReady(Drawable resource) {
                        iv.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (errorRes != 0) iv.setImageResource(errorRes);
                        else iv.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        iv.setImageDrawable(placeholder);
                    }
                });
                return iv;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        int index = imageGroupList.indexOfValue(i);
        pager.setCurrentItem(index < 0 ? 0 : imageGroupList.keyAt(index), false);
        setVisibility(VISIBLE);
        fade(1, STATE_ENTER_DISPLAYING);
    }

    public boolean handleBackPressed() {
        if (getVisibility() != VISIBLE) return false;
        fade(0, STATE_EXIT_HIDING);
        return true;
    }

    private void fade(float to, int state) {
        int position = pager.getCurrentItem();
        Uri uri = uris.isEmpty() ? null : uris.get(position);
        setAlpha(1 - to);
        // Entering and leaving are only a 200 ms fade of the whole overlay, unlike the library,
        // which grows the picture out of the tapped thumbnail's bounds and shrinks it back into
        // them.
        animate().alpha(to).setDuration(200).setUpdateListener(a -> {
            if (stateListener != null) stateListener.onStateChangeUpdate(this, clicked, position, uri, a.getAnimatedFraction(), state);
        }).withEndAction(() -> {
            if (to == 0) setVisibility(GONE);
            if (stateListener != null) stateListener.onStateChanged(this, position, uri, state);
        });
    }
}
