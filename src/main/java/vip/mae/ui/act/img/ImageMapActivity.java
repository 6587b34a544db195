/*
 * Shows a drawable in a zoomable subsampling view and fetches the points of one fixed picId. Each
 * point's longitude and latitude are mapped to source-image pixels by linear interpolation inside
 * a fixed bounding box. Each mapped point is pinned, and the view zooms to a random spot. A single
 * tap is converted to source coordinates and hit-tested against each pin, using the size of
 * another drawable as the marker box. Loading the image must finish before initData, because the
 * mapping reads the source width and height.
 */
package vip.mae.ui.act.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.AllPicByLandId;
import vip.mae.global.ex.BaseActivity;
import vip.mae.utils.map.PinView;

public class ImageMapActivity extends BaseActivity {
    private static final String TAG = "-----=====";
    private TextView tv_change;
    private PinView pin_iv;
    GestureDetector gestureDetector;
    /**
     * The start corner is the top-left of the map (smaller longitude, larger latitude) and the end
     * corner is the bottom-right.
     */
    private double startLon = 121.406867;
    private double startLat = 37.556054;
    private double endLon = 121.412436;
    private double endLat = 37.552110;
    private float sWidth;
    private float sHeight;
    /**
     * Pin positions in source pixels; filled on a successful response and read by the tap hit-test
     * and the button.
     */
    private List<PointF> pointFS = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_map);
        tv_change = findViewById(R.id.tv_change);
        pin_iv = findViewById(R.id.pin_iv);
        tv_change.setOnClickListener(v->{
            // Re-applies the same pins with a new random zoom target; setPosition returns null if
            // the image is not ready.
            pin_iv.setPin(pointFS, setPosition(), 0.0f);
        });
        KProgressHUD dialog = new KProgressHUD(this);
        dialog.show();
        // initData starts only inside onResourceReady, after setImage, so getSWidth and getSHeight
        // are known.
        GlideApp.with(this)
                .asBitmap()
                .load(R.drawable.personalpage_bg)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ImageSource imageSource=ImageSource.bitmap(resource);
                        pin_iv.setImage(imageSource);
                        pin_iv.setMaxScale(8f);
                        if (dialog.isShowing())dialog.dismiss();
                        initData();
                    }
                });

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (pin_iv.isReady()) {

                    // Converts the tap to source coordinates, so it is compared in the same space
                    // as pointFS.
                    PointF sCoord = pin_iv.viewToSourceCoord(e.getX(), e.getY());

                    Log.d(TAG, "onSingleTapConfirmed: "+getResources().getDisplayMetrics().densityDpi);
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.home_city);
                    float width = bitmap.getWidth()*1.0f;
                    float height = bitmap.getHeight()*1.0f;
                    Log.d(TAG, "onSingleTapConfirmed: "+width+" "+height);
                    for (int i = 0; i < pointFS.size(); i++) {
                        // The box is centred horizontally on the pin and rises one marker height
                        // above it, so the pin is the marker's bottom centre; e.g. pin (500,800)
                        // with a 40x60 marker matches x in (480,520) and y in (740,800).
                        if (pointFS.get(i).x-width/2<sCoord.x&&pointFS.get(i).x+width/2>sCoord.x&&pointFS.get(i).y-height<sCoord.y&&pointFS.get(i).y>sCoord.y){
                            Log.d(TAG, "onSingleTapConfirmed: pointFS.get(i).x "+pointFS.get(i).x);
                            Log.d(TAG, "onSingleTapConfirmed: pointFS.get(i).y "+pointFS.get(i).y);
                            Log.d(TAG, "onSingleTapConfirmed: sCoord.x "+sCoord.x);
                            Log.d(TAG, "onSingleTapConfirmed: sCoord.y "+sCoord.y);
                            // Only the first matching pin in list order is reported.
                            Toast.makeText(getApplicationContext(), i+"Single tap: " + ((int) sCoord.x) + ", " + ((int) sCoord.y), Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    }


                } else {
                    Toast.makeText(getApplicationContext(), "Single tap: Image not ready", Toast.LENGTH_SHORT).show();
                }
                // The tap is consumed even when no pin was hit.
                return true;
            }
        });
        pin_iv.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
    }

    private void initData() {
        sWidth = pin_iv.getSWidth();
        sHeight = pin_iv.getSHeight();
        OkGo.<String>post("https://api.example/api/firstPage/getAllPicByLandId")
                .params("picId",1083).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                AllPicByLandId allPicByLandId = new Gson().fromJson(response.body(), AllPicByLandId.class);
                if (allPicByLandId.getCode()==0){
                    // Cleared first so repeated successful responses replace the pins instead of
                    // adding to them.
                    pointFS.clear();
                    for (int i = 0; i < allPicByLandId.getData().size(); i++) {
                        AllPicByLandId.DataBean data = allPicByLandId.getData().get(i);
                        // Fractions run from 0 at the west/south edge to 1 at the east/north edge;
                        // e.g. with sWidth 2000 and sHeight 1000, the box centre (121.4096515,
                        // 37.554082) gives v=0.5 and v1=0.5, so the pixel is (1000, 500).
                        double v = (data.getLon() - startLon) / (endLon - startLon);//取百分比
                        double v1 = (data.getLat() - endLat) / (startLat - endLat);
                        //计算百分比在原图像素
                        double x = sWidth * v;
                        // Latitude is flipped because pixel y grows downward: endLat maps to
                        // y=sHeight and startLat maps to y=0.
                        double y = sHeight-sHeight * v1;
                        PointF pointF = new PointF((float) x, (float) y);
                        pointFS.add(pointF);
                    }
                    // Keeps the image edges from being panned past the view.
                    pin_iv.setPanLimit(SubsamplingScaleImageView.PAN_LIMIT_INSIDE);
                    pin_iv.setPin(pointFS, setPosition(), 0.0f);
                }
            }
        });

    }

    /**
     * Picks a random source pixel, animates to scale 4 centred on it over 200 ms without
     * interruption, and returns that point; rand.nextInt needs a positive bound, which the isReady
     * check provides.
     */
    private PointF setPosition() {
        Random rand = new Random();
        PointF position;
        if (pin_iv.isReady()) {
            // Pick a random point of the source image and zoom to it.
            float scale = pin_iv.getMaxScale();
            float scaleMin = pin_iv.getMinScale();
            position = new PointF(rand.nextInt(pin_iv.getSWidth()), rand.nextInt((pin_iv.getSHeight())));
            pin_iv.animateScaleAndCenter(4f, position)
                    .withDuration(200)
                    .withEasing(SubsamplingScaleImageView.EASE_OUT_QUAD)
                    .withInterruptible(false)
                    .start();
        } else {
            return null;
        }
        return position;
    }

}
