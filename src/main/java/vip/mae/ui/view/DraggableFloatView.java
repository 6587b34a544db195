/*
 * Floating view built from draggable_float_view: an image the user can drag and a close button
 * that hides the whole view. On ACTION_DOWN the touch listener records the offset between the
 * image's position and the finger's screen position. Each ACTION_MOVE then places the image at
 * finger position plus that offset, so it stays at the same spot under the finger. setFloatImage
 * loads a URL into the image through Glide.
 */
package vip.mae.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import vip.mae.GlideApp;
import vip.mae.R;

public class DraggableFloatView extends RelativeLayout {
    private ImageView ivFloat;
    private ImageView ivClose;
    private RelativeLayout rl_drag;
    /**
     * Offset from the finger's raw screen X to the image's X, set on each press and read on each
     * move.
     */
    private float dX;
    private float dY;

    public DraggableFloatView(Context context) {
        super(context);
        init();
    }

    public DraggableFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DraggableFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.draggable_float_view, this);

        ivFloat = findViewById(R.id.iv_float);
        ivClose = findViewById(R.id.iv_close);
        rl_drag = findViewById(R.id.rl_drag);

        // GONE hides this whole layout, not only the image, and frees its space in the parent.
        ivClose.setOnClickListener(view -> setVisibility(GONE));

        ivFloat.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // getX is relative to the parent and getRawX is in screen coordinates; the
                        // offset absorbs that difference while the parent stays put. Example:
                        // image at x 100, finger at raw 150 gives dX of -50.
                        dX = view.getX() - event.getRawX();
                        dY = view.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Continuing the example, a finger at raw 200 places the image at x 150.
                        // Duration 0 makes the move take effect at once.
                        view.animate()
                                .x(event.getRawX() + dX)
                                .y(event.getRawY() + dY)
                                .setDuration(0)
                                .start();
                        break;
                    default:
                        // Other actions, such as ACTION_UP, are not consumed, so they pass on to
                        // other handlers.
                        return false;
                }
                return true;
            }
        });

    }

    public void setFloatImage(String url) {
        GlideApp.with(getContext()).load(url).into(ivFloat);
    }
}
