/*
 * Loads an image from the file path in the intent's "path" extra, shows it in a GL image view, and
 * lets the user pick a filter from a horizontal list and tune its strength with a seek bar. The
 * strength is kept in filterParam.test of the CameraParam object returned by getInstance(), and
 * the view reads it both when it starts and on every filter change. Saving asks the view for a
 * capture frame. The capture callback writes the RGBA pixels to a timestamped JPEG path, returns
 * that path as a RESULT_OK result and finishes the activity.
 */
package vip.mae.ui.act.caincamera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyranor.camera.engine.camera.CameraParam;
import com.cyranor.filter.glfilter.resource.FilterHelper;
import com.cyranor.filter.glfilter.resource.bean.ResourceData;
import com.cyranor.filter.widget.GLImageSurfaceView;
import com.cyranor.uitls.utils.BitmapUtils;

import java.io.File;
import java.nio.ByteBuffer;

import vip.mae.R;
import vip.mae.global.ex.BaseActivity;

public class ImageFilterActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private SeekBar mValueSeekBar;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps progress 0..100 to a strength of 0..1, so 75 becomes 0.75, then reapplies the
        // current filter with it. The bar stays hidden until a filter is picked, so mResourceData
        // is set by the time the user can drag it.
        mCameraParam.filterParam.test = progress / 100f;
        mCainImageView.setFilter(mResourceData, mCameraParam.filterParam.test);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public interface BitmapCCallback {
        void onBitmapCapture(String path);
    }

    private static final String TAG = "ImageFilterFrag=====";

    private GLImageSurfaceView mCainImageView;
    private CameraParam mCameraParam;

    private FrameLayout mLayoutFilterContent;
    private RecyclerView mFiltersView;
    private LinearLayoutManager mLayoutManager;
    private ResourceData mResourceData;

    private Handler mMainHandler;

    private Bitmap mBitmap;
    private ImageView image_edit_back;
    private ImageView image_edit_save;
    private boolean getpic = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_filter);
        // Used by the capture callback to move saving and finishing onto the main thread.
        mMainHandler = new Handler(Looper.getMainLooper());
        // Must be set before initView, which reads the stored strength.
        mCameraParam = CameraParam.getInstance();
        initView();

        // Runs after initView, so mBitmap is still null there and setBitmap is what hands the
        // image to the view.
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        setBitmap(bitmap);

    }


    private void initView() {
        mCainImageView = findViewById(R.id.glImageView);
        mCainImageView.setStrength(mCameraParam.filterParam.test);
        mCainImageView.setCaptureCallback(mCaptureCallback);
        if (mBitmap != null) {
            mCainImageView.setBitmap(mBitmap);
        }

        mLayoutFilterContent = findViewById(R.id.layout_filter_content);
        image_edit_back = findViewById(R.id.image_edit_back);
        image_edit_back.setOnClickListener(this);
        image_edit_save = findViewById(R.id.image_edit_save);
        image_edit_save.setOnClickListener(this);
        mValueSeekBar = findViewById(R.id.value_progress);
        mValueSeekBar.setMax(100);
        // Converts the 0..1 strength back to bar units; 0.5 gives 50, and the cast truncates any
        // fraction.
        mValueSeekBar.setProgress((int) (mCameraParam.filterParam.test * 100));
        mValueSeekBar.setOnSeekBarChangeListener(this);
        showFilters();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The GL view is paused and resumed together with the activity; the null check covers
        // calls before initView has run.
        if (mCainImageView != null) {
            mCainImageView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCainImageView != null) {
            mCainImageView.onPause();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_edit_save:
                if (mCainImageView != null) {
                    // Capture is asynchronous; the saved result is delivered through
                    // mCaptureCallback.
                    mCainImageView.getCaptureFrame();
                }
                break;
            case R.id.image_edit_back:
                finish();
                break;
        }
    }

    /**
     * 返回处理的图片
     *
     * @param bitmapCallback
     */
    public void getPic(BitmapCCallback bitmapCallback) {
        if (mCainImageView != null) {
            getpic = true;
            mCainImageView.getCaptureFrame();
            this.bitmapCallback = bitmapCallback;
        }
    }

    private BitmapCCallback bitmapCallback;

    public void setBitmapCallback(BitmapCCallback bitmapCallback) {
        this.bitmapCallback = bitmapCallback;
    }


    /**
     * 展示滤镜集合
     */
    private void showFilters() {
        mValueSeekBar.setVisibility(View.GONE);
        // The list and its adapter are built only once; later calls reuse them and only re-attach
        // the list.
        if (mFiltersView == null) {
            mFiltersView = new RecyclerView(this);
            mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mFiltersView.setLayoutManager(mLayoutManager);
            ImageFilterAdapter adapter = new ImageFilterAdapter(this, FilterHelper.getFilterList());
            mFiltersView.setAdapter(adapter);
            adapter.addOnFilterChangeListener(new ImageFilterAdapter.OnFilterChangeListener() {
                @Override
                public void onFilterChanged(ResourceData resourceData) {
                    if (mCainImageView != null) {
                        mResourceData = resourceData;
                        // The "normal" filter hides the strength bar; any other filter shows it.
                        if (resourceData.name.equals("normal")) {
                            mValueSeekBar.setVisibility(View.GONE);
                        } else {
                            mValueSeekBar.setVisibility(View.VISIBLE);
                        }
                        // A newly picked filter takes the current stored strength, not a reset
                        // value.
                        mCainImageView.setFilter(resourceData, mCameraParam.filterParam.test);
                    }
                }
            });
        }

        if (mLayoutFilterContent != null) {
            // Clearing the container first keeps the list attached only once, even if this method
            // runs again.
            mLayoutFilterContent.removeAllViews();
            mLayoutFilterContent.addView(mFiltersView);
        }
    }

    private GLImageSurfaceView.CaptureCallback mCaptureCallback = new GLImageSurfaceView.CaptureCallback() {
        @Override
        public void onCapture(final ByteBuffer rgba, final int width, final int height) {
            // Posting to the main looper makes the save, setResult and finish run on the main
            // thread.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    String path = getDCIMImagePath(getBaseContext());
                    BitmapUtils.saveBitmap(path, rgba, width, height);
                    Log.d("hahaha", "run: " + path);
                    Intent intent = new Intent(ImageFilterActivity.this, ImageEditActivity.class);
                    intent.putExtra("path", path);
                    // The caller reads the saved file path from the "path" extra of the result
                    // intent.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    };


    /**
     * 设置bitmap图片
     *
     * @param bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        // Stored even when the view is missing so initView can apply it later.
        mBitmap = bitmap;
        if (mCainImageView != null) {
            mCainImageView.setBitmap(bitmap);
        }
    }

    /**
     * 显示GLSurfaceView
     *
     * @param show
     */
    public void showGLSurfaceView(boolean show) {
        if (mCainImageView != null) {
            // GONE also removes the view from layout, unlike INVISIBLE.
            mCainImageView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }


    private static String getDCIMImagePath(Context context) {

        // Falls back to the app cache directory when external storage is not mounted.
        String root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                : context.getCacheDir().getAbsolutePath();
        // Builds a path such as root/Pictures/CainCamera_<millis>.jpeg, so each capture gets a new
        // name.
        String fileName = root + File.separator + Environment.DIRECTORY_PICTURES
                + File.separator + "CainCamera_" + System.currentTimeMillis() + ".jpeg";
        File file = new File(fileName);
        // Creates the folder up front so the bitmap save has somewhere to write.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return fileName;
    }

}
