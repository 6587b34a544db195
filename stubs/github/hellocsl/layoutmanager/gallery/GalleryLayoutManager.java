/* Stand-in for GalleryLayoutManager (github.hellocsl.layoutmanager.gallery), not served by any registry: a linear
 * layout manager whose items snap to the centre; it passes each item's offset from the centre to the transformer
 * and reports the centred item when it changes. */
package github.hellocsl.layoutmanager.gallery;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GalleryLayoutManager extends LinearLayoutManager {
    private RecyclerView recyclerView;
    private ItemTransformer transformer;
    private OnItemSelectedListener listener;
    private int selected = -1, start;

    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    public void attach(RecyclerView rv) {
        attach(rv, 0);
    }

    /**
     * Unlike the library, which throws IllegalArgumentException for a null RecyclerView and raises
     * a negative start position to 0, this stub checks neither before calling scrollToPosition.
     */
    public void attach(RecyclerView rv, int selectedPosition) {
        recyclerView = rv;
        rv.setLayoutManager(this);
        rv.setClipToPadding(false);
        new LinearSnapHelper().attachToRecyclerView(rv);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                transform();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) report();
            }
        });
        start = selectedPosition;
        scrollToPosition(selectedPosition);
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        transformer = itemTransformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener l) {
        listener = l;
    }

    private float offset(View v) {
        boolean h = getOrientation() == HORIZONTAL;
        float centre = (h ? getWidth() : getHeight()) / 2f, size = h ? v.getWidth() : v.getHeight();
        float mid = h ? (v.getLeft() + v.getRight()) / 2f : (v.getTop() + v.getBottom()) / 2f;
        return size == 0 ? 0 : Math.max(-1, Math.min(1, (mid - centre) / size));
    }

    private void transform() {
        if (transformer == null) return;
        for (int i = 0; i < getChildCount(); i++) transformer.transformItem(this, getChildAt(i), offset(getChildAt(i)));
    }

    private void report() {
        View best = null;
        for (int i = 0; i < getChildCount(); i++)
            if (best == null || Math.abs(offset(getChildAt(i))) < Math.abs(offset(best))) best = getChildAt(i);
        if (best == null) return;
        int position = getPosition(best);
        if (position != selected) {
            selected = position;
            if (listener != null) listener.onItemSelected(recyclerView, best, position);
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (recyclerView == null || getChildCount() == 0) return;
        View first = getChildAt(0);
        boolean h = getOrientation() == HORIZONTAL;
        int pad = Math.max(0, h ? (getWidth() - first.getWidth()) / 2 : (getHeight() - first.getHeight()) / 2);
        transform();
        if ((h ? recyclerView.getPaddingLeft() : recyclerView.getPaddingTop()) == pad) {
            recyclerView.post(this::report);
            return;
        }
        // This stub centres the end items by overwriting the RecyclerView's start and end padding,
        // together with setClipToPadding(false) in attach; the library lays its items out around
        // the centre and leaves that padding alone.
        recyclerView.post(() -> {
            if (h) recyclerView.setPadding(pad, recyclerView.getPaddingTop(), pad, recyclerView.getPaddingBottom());
            else recyclerView.setPadding(recyclerView.getPaddingLeft(), pad, recyclerView.getPaddingRight(), pad);
            scrollToPosition(selected < 0 ? start : selected);
        });
    }
}
