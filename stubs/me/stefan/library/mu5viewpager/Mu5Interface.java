/* Stand-in for Mu5ViewPager (me.stefan.library.mu5viewpager), not served by any registry. */
package me.stefan.library.mu5viewpager;

import android.widget.ImageView;

public interface Mu5Interface {
    void onIndexChange(int index);

    void onLoadImage(ImageView imageView, String url, int position);
}
