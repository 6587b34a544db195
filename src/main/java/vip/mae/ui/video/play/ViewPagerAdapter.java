/*
 * RecyclerView adapter for pages built from layout_viewpager2_item, one page per VideoModel in its
 * list. Every position reports view type 1, so one holder class, RecyclerItemNormalHolder, is used
 * throughout. Binding hands the holder this adapter and the item at its position. setListData
 * swaps the whole list and redraws all pages.
 */
package vip.mae.ui.video.play;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import vip.mae.R;

public class ViewPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "RecyclerBaseAdapter";
    private List<VideoModel> itemDataList;
    private Context context;

    /**
     * The list is stored by reference, not copied, and must be non-null because getItemCount calls
     * size() on it.
     */
    public ViewPagerAdapter(Context context, List<VideoModel> itemDataList) {
        this.itemDataList = itemDataList;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        //根据你的数据格式来确定返回值
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 根据数据格式创建ViewHolder,我这里只用一种布局
        View view = LayoutInflater.from(context).inflate(R.layout.layout_viewpager2_item, parent, false);
        return new RecyclerItemNormalHolder(context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever returns RecyclerItemNormalHolder.
        RecyclerItemNormalHolder recyclerItemNormalHolder = (RecyclerItemNormalHolder) viewHolder;
        // The adapter is set again on every bind, so a recycled holder always refers to the
        // current adapter.
        recyclerItemNormalHolder.setRecyclerBaseAdapter(this);
        recyclerItemNormalHolder.onBind(i, itemDataList.get(i));
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return itemDataList.size();
    }

    //设置数据并刷新
    public void setListData(List<VideoModel> dataBeans) {
        // The new list replaces the old reference, and notifyDataSetChanged rebinds every visible
        // page.
        this.itemDataList = dataBeans;
        notifyDataSetChanged();
    }
}
