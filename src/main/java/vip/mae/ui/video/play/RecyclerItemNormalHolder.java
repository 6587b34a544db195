package vip.mae.ui.video.play;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewPagerAdapter's page holder (layout_viewpager2_item). A VideoModel carries no fields, so a
 * bind only records the position the page shows.
 */
public class RecyclerItemNormalHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private ViewPagerAdapter adapter;
    private int position = RecyclerView.NO_POSITION;

    public RecyclerItemNormalHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public void setRecyclerBaseAdapter(ViewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void onBind(int position, VideoModel model) {
        this.position = position;
    }
}
