/*
 * Feeds a ViewPager with zoomable GestureImageView pages loaded by Glide from a list of paths or
 * URLs. setData or setDatas must run before pages are created, because each new page ties its
 * gestures to the pager stored there.
 */
package vip.mae.ui.act.index.activity.teach;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.views.GestureImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;

public class PagerAdapter extends RecyclePagerAdapter<PagerAdapter.ViewHolder> {

    private List<String> paintings = new ArrayList<>();
    public ViewPager viewPager;

    public void setData(ViewPager viewPager, List<String> paintings) {
        this.paintings.clear();
        this.viewPager = viewPager;
        // Adopts the caller's list itself, so later changes to that list show here.
        this.paintings = paintings;
    }

    /**
     * Clears the adapter's list, then fills it with each file's absolute path.
     */
    public void setDatas(ViewPager viewPager, List<File> paintings) {
        this.paintings.clear();
        this.viewPager = viewPager;
        for (int i = 0; i < paintings.size(); i++) {
            this.paintings.add(paintings.get(i).getAbsolutePath());
        }

    }

    @Override
    public int getCount() {
        return paintings.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup container) {
        ViewHolder holder = new ViewHolder(container);

        // Links the image's gesture controller to the pager so scrolling a zoomed image and paging
        // can share swipes.
        holder.image.getController().enableScrollInViewPager(viewPager);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An entry may hold several comma-separated URLs; only the first is shown, e.g.
        // "a.jpg,b.jpg" loads a.jpg.
        String[] urls = paintings.get(position).split(",");

        loadFull(holder.image,urls[0],urls[0]);
    }

    public static GestureImageView getImageView(RecyclePagerAdapter.ViewHolder holder){
        return ((ViewHolder) holder).image;
    }
    public static void loadFull(ImageView image, String url, String thumbUrl) {
        GlideApp.with(image).load(url)
                .into(image);
    }
    /**
     * Each page's view is the GestureImageView itself, which getImageView reads back.
     */
    static class ViewHolder extends RecyclePagerAdapter.ViewHolder {
        final GestureImageView image;

        ViewHolder(ViewGroup container) {
            super(new GestureImageView(container.getContext()));
            image = (GestureImageView) itemView;
        }
    }
}
