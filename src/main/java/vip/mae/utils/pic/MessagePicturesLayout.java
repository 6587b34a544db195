package vip.mae.utils.pic;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;

/**
 * The pictures of a post: thumbnails in a grid of three columns of square cells (a single picture
 * takes two thirds of the width). A tap on one hands the tapped view, all the cells and the full
 * pictures to the callback.
 */
public class MessagePicturesLayout extends ViewGroup {

    public interface Callback {
        void onThumbPictureClick(ImageView imageView, SparseArray<ImageView> imageViews, List<Uri> photos);
    }

    private static final int COLUMNS = 3;
    private final int space;
    private final SparseArray<ImageView> cells = new SparseArray<>();
    private final List<Uri> thumbs = new ArrayList<>();
    private final List<Uri> photos = new ArrayList<>();
    private Callback callback;

    public MessagePicturesLayout(Context context) {
        this(context, null);
    }

    public MessagePicturesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        space = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void set(List<Uri> thumbnails, List<Uri> pictures) {
        thumbs.clear();
        thumbs.addAll(thumbnails);
        photos.clear();
        photos.addAll(pictures);
        removeAllViews();
        cells.clear();
        for (int i = 0; i < thumbs.size(); i++) {
            ImageView cell = new ImageView(getContext());
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onThumbPictureClick((ImageView) v, cells, photos);
                }
            });
            cells.put(i, cell);
            addView(cell);
            GlideApp.with(getContext()).load(thumbs.get(i)).into(cell);
        }
        requestLayout();
    }

    private int cellSize(int width) {
        int size = (width - space * (COLUMNS - 1)) / COLUMNS;
        return getChildCount() == 1 ? size * 2 + space : size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int size = cellSize(width);
        int exact = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(exact, exact);
        }
        int rows = count == 1 ? 1 : (count + COLUMNS - 1) / COLUMNS;
        int height = rows == 0 ? 0 : rows * size + (rows - 1) * space;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int left = (i % COLUMNS) * (size + space);
            int top = (i / COLUMNS) * (size + space);
            getChildAt(i).layout(left, top, left + size, top + size);
        }
    }
}
