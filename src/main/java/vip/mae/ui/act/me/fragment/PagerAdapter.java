/*
 * Supplies ViewPager pages, each a zoomable GestureImageView showing one list item's image URL
 * through Glide. A page view is created once with pager scrolling enabled on its gesture
 * controller. On every bind it is given the current settings and a new image, because
 * RecyclePagerAdapter reuses views across positions.
 */
package vip.mae.ui.act.me.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.views.GestureImageView;

import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.AllDynamicPic;

class PagerAdapter extends RecyclePagerAdapter<PagerAdapter.ViewHolder> {

    private List<AllDynamicPic.DataBean.MessBean> list;
    private Context context;
    private ViewPager viewPager;
    private SettingsController settingsController;

    PagerAdapter(Context context, ViewPager viewPager, List<AllDynamicPic.DataBean.MessBean> list, SettingsController settingsController) {
        this.context = context;
        this.viewPager = viewPager;
        this.list = list;
        this.settingsController = settingsController;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup container) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_ges_img, container, false));
        // Links the gesture controller to the pager so swipes on an image can still move between
        // pages; this is done once per view because views are reused.
        holder.image.getController().enableScrollInViewPager(viewPager);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Settings are applied before loading so a reused view never keeps options from its
        // previous page.
        settingsController.apply(holder.image);
        AllDynamicPic.DataBean.MessBean messBean = list.get(position);
        // Passing the view to Glide ties the request to that view, so loading a new URL into a
        // reused page replaces the earlier request.
        GlideApp.with(holder.image).load(messBean.getImg_url()).into(holder.image);
    }


    /**
     * Casts a base pager holder to this adapter's holder to reach its GestureImageView; other
     * holder types throw ClassCastException.
     */
    static GestureImageView getImageView(RecyclePagerAdapter.ViewHolder viewHolder) {
        return ((ViewHolder) viewHolder).image;
    }

    static class ViewHolder extends RecyclePagerAdapter.ViewHolder {
        GestureImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (GestureImageView) itemView.findViewById(R.id.ges_img);
        }
    }
}
