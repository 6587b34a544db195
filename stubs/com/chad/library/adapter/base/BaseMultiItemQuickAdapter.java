/* Stand-in for BRVAH 2.x (com.chad.library.adapter.base), not served by any registry: a
   RecyclerView adapter choosing the item layout by MultiItemEntity.getItemType(), binding through
   convert(), and expanding/collapsing IExpandable items in place. */
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends RecyclerView.Adapter<K> {

    private final SparseIntArray layouts = new SparseIntArray();
    private final List<T> mData;

    public BaseMultiItemQuickAdapter(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    protected abstract void convert(@NonNull K helper, T item);

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Always builds a plain BaseViewHolder cast to K, unlike BRVAH, which creates the
        // adapter's own K subclass by reflection; here K must be BaseViewHolder itself.
        return (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        convert(holder, mData.get(position));
    }

    @SuppressWarnings("unchecked")
    public int expand(int position) {
        if (position < 0 || position >= mData.size() || !(mData.get(position) instanceof IExpandable)) return 0;
        IExpandable<T> item = (IExpandable<T>) mData.get(position);
        if (item.isExpanded()) return 0;
        item.setExpanded(true);
        List<T> subs = item.getSubItems();
        int n = subs == null ? 0 : subs.size();
        // Only the direct sub items are inserted; BRVAH also inserts the children of sub items
        // already marked expanded, which this stub leaves out.
        if (n > 0) mData.addAll(position + 1, subs);
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, n);
        return n;
    }

    public int collapse(int position) {
        if (position < 0 || position >= mData.size() || !(mData.get(position) instanceof IExpandable)) return 0;
        IExpandable<?> item = (IExpandable<?>) mData.get(position);
        if (!item.isExpanded()) return 0;
        int n = removeSubs(item);
        item.setExpanded(false);
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, n);
        return n;
    }

    private int removeSubs(IExpandable<?> item) {
        int n = 0;
        if (item.getSubItems() != null) {
            for (Object sub : item.getSubItems()) {
                if (sub instanceof IExpandable && ((IExpandable<?>) sub).isExpanded()) {
                    n += removeSubs((IExpandable<?>) sub);
                    ((IExpandable<?>) sub).setExpanded(false);
                }
                if (mData.remove(sub)) n++;
            }
        }
        return n;
    }

    public void expandAll() {
        for (int i = mData.size() - 1; i >= 0; i--) expand(i);
    }
}
