/*
 * A RecyclerView subclass that adds no behaviour of its own; both constructors only pass their
 * arguments through to RecyclerView.
 */
package vip.mae.utils.scrolllayout.content;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The list placed inside a ScrollLayout panel. */
public class ContentRecyclerView extends RecyclerView {

    public ContentRecyclerView(Context context) {
        super(context);
    }

    public ContentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
