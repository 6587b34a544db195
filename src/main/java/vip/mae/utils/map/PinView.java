package vip.mae.utils.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;

/**
 * A zoomable picture used as a map with pins on it. Pins are points of the picture (source
 * coordinates); each is drawn as the city marker with its bottom centre on the point.
 */
public class PinView extends SubsamplingScaleImageView {

    private final List<PointF> pins = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PointF viewPoint = new PointF();
    private Bitmap marker;

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the pins; with a centre and a scale above zero the picture also goes to that scale
     * around that point.
     */
    public void setPin(List<PointF> sPins, PointF center, float scale) {
        pins.clear();
        if (sPins != null) {
            pins.addAll(sPins);
        }
        if (center != null && scale > 0) {
            setScaleAndCenter(scale, center);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isReady() || pins.isEmpty()) {
            return;
        }
        if (marker == null) {
            marker = BitmapFactory.decodeResource(getResources(), R.drawable.home_city);
        }
        for (PointF pin : pins) {
            sourceToViewCoord(pin, viewPoint);
            canvas.drawBitmap(marker, viewPoint.x - marker.getWidth() / 2f, viewPoint.y - marker.getHeight(), paint);
        }
    }
}
