/*
 * Lists filter names from the given list and tracks one selected position, shown in an accent
 * colour. A tap moves the highlight and passes the picked filter to each listener. The list is
 * kept as passed in, and a null list shows no rows.
 */
package vip.mae.ui.act.caincamera;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyranor.filter.glfilter.resource.bean.ResourceData;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;

/**
 * The row of filters under the picture: one name per filter, the picked one highlighted; a tap
 * tells the listeners which filter was picked.
 */
public class ImageFilterAdapter extends RecyclerView.Adapter<ImageFilterAdapter.ViewHolder> {

    public interface OnFilterChangeListener {
        void onFilterChanged(ResourceData resourceData);
    }

    private final Context context;
    private final List<ResourceData> filters;
    /**
     * Listeners are called in the order they were added.
     */
    private final List<OnFilterChangeListener> listeners = new ArrayList<>();
    /**
     * Row 0 is highlighted from the start, and no listener is told about it.
     */
    private int selected = 0;

    public ImageFilterAdapter(Context context, List<ResourceData> filters) {
        this.context = context;
        this.filters = filters;
    }

    public void addOnFilterChangeListener(OnFilterChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root must be a TextView for this cast to succeed.
        return new ViewHolder((TextView) LayoutInflater.from(context).inflate(R.layout.item_image_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ResourceData filter = filters.get(position);
        holder.name.setText(filter.name);
        holder.name.setTextColor(position == selected ? Color.parseColor("#FF6A3C") : Color.parseColor("#333333"));
        // Each bind sets a new click listener, replacing the one from the row's previous position.
        holder.name.setOnClickListener(v -> {
            int previous = selected;
            // The holder's position is read at click time, since the position bound earlier may
            // have shifted.
            selected = holder.getAdapterPosition();
            // Both rows are redrawn: moving from row 0 to row 3 rebinds rows 0 and 3 with swapped
            // colours.
            notifyItemChanged(previous);
            notifyItemChanged(selected);
            for (OnFilterChangeListener listener : listeners) {
                // Listeners are called even when the tapped filter was already selected.
                listener.onFilterChanged(filters.get(selected));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return filters == null ? 0 : filters.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(TextView itemView) {
            super(itemView);
            name = itemView;
        }
    }
}
