/* Stand-in for FlowLayout (com.zhy.view.flowlayout), not served by any registry: makes the tag views of a TagFlowLayout. */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> data;
    final Set<Integer> preset = new HashSet<>();
    Runnable onChanged;

    public TagAdapter(List<T> datas) {
        data = datas;
    }

    int getCount() {
        return data == null ? 0 : data.size();
    }

    T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (onChanged != null) onChanged.run();
    }

    public void setSelectedList(Set<Integer> set) {
        preset.clear();
        // A null set throws here; FlowLayout's own adapter then just clears the selection.
        preset.addAll(set);
        notifyDataChanged();
    }
}
