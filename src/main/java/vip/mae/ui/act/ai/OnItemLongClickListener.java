/*
 * Callback contract for a long press on a RecyclerView item.
 */
package vip.mae.ui.act.ai;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongClickListener {
    void onItemLongClick(RecyclerView.ViewHolder holder, int position, View view);

}
