/* Stand-in for FlowLayout (com.zhy.view.flowlayout), not served by any registry: builds its tags from a TagAdapter;
 * a tap toggles the tag's selection (shown as View.setSelected) and reports it to the listeners. */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;
    private final Set<Integer> selected = new HashSet<>();
    private OnTagClickListener tagClickListener;
    private OnSelectListener selectListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.onChanged = this::build;
        build();
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    private void build() {
        removeAllViews();
        selected.clear();
        selected.addAll(adapter.preset);
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(this, i, adapter.getItem(i));
            v.setSelected(selected.contains(i));
            int position = i;
            v.setOnClickListener(tag -> {
                // Every tap toggles its tag with no limit on how many are selected; the library's
                // TagFlowLayout honours a max_select attribute, and with max_select 1 a new tap
                // moves the selection instead of adding to it.
                if (!selected.remove(position)) selected.add(position);
                tag.setSelected(selected.contains(position));
                if (tagClickListener != null) tagClickListener.onTagClick(tag, position, this);
                if (selectListener != null) selectListener.onSelected(new HashSet<>(selected));
            });
            addView(v);
        }
    }

    public void setOnTagClickListener(OnTagClickListener l) {
        tagClickListener = l;
    }

    public void setOnSelectListener(OnSelectListener l) {
        selectListener = l;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }
}
