/*
 * Shows an image from a path passed in the launching intent and lets the user refine it through
 * three editors: a uCrop crop screen, a filter activity and an adjust activity. Each editor gets
 * the current path and returns a new one in onActivityResult. That result replaces mImagePath and
 * reloads the preview, so later edits and the final save work on the latest image. An optional
 * step hint from the intent is shown in a panel the user can toggle. Saving re-encodes the current
 * image as JPEG into a folder on external storage, asks the media scanner to index it and closes
 * the screen.
 */
package vip.mae.ui.act.caincamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.cyranor.uitls.utils.FileUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import vip.mae.R;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.index.activity.teach.PicTeachActivity;

public class ImageEditActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 删除输入文件
     */
    public static final String DELETE_INPUT_FILE = "delete_input_file";
    /**
     * 需要编辑图片的路径
     */
    public static final String IMAGE_PATH = "image_path";
    //步骤
    public static final String IMAGE_STEP = "image_step";
    /**
     * 裁剪
     */
    private static final int REQUEST_CODE_CORP = 1003;
    /**
     * 编辑
     */
    private static final int REQUEST_CODE_EDIT = 1001;

    /**
     * 滤镜
     */
    private static final int REQUEST_CODE_FILTER = 1002;
    private static final String TAG = "ImageEditedFragment";
    /**
     * These are selectors passed to showFragment; each one opens an activity, not a fragment.
     */
    private static final int FRAGMENT_CROP = 0;
    private static final int FRAGMENT_FILTER = 1;
    private static final int FRAGMENT_EDIT = 2;
    /**
     * Path of the image now shown. It is replaced after each successful edit and read by
     * saveImage, by the editors and by onDestroy.
     */
    private String mImagePath;
    /**
     * When true, onDestroy deletes the file at mImagePath; every setImagePath call sets this flag.
     */
    private boolean mDeleteInputFile;
    private FrameLayout mLayoutButton;
    private LayoutInflater mInflater;
    private LinearLayout mLayoutSelectPage;

    private ImageView mBtnCrop;
    private ImageView mBtnFilter;
    private ImageView mBtnToolbox;
    private ImageView img_result;

    private ImageView top_img_back;
    private ImageView top_img_finish;

    //步骤提示
    private TextView tv_point_txt;
    private LinearLayout ll_step;
    private LinearLayout ll_view;
    private TextView lsq_point;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        mInflater = LayoutInflater.from(this);
        mImagePath = getIntent().getStringExtra(IMAGE_PATH);
        // This runs before initView, which is why setImagePath looks up img_result itself instead
        // of relying on initView.
        setImagePath(mImagePath, false);
        initView();

    }

    //实例控件
    private void initView() {
        mLayoutButton = findViewById(R.id.layout_button);
        // The button row is inflated on its own and added into mLayoutButton, so its three buttons
        // must be looked up on mLayoutSelectPage rather than on the activity.
        mLayoutSelectPage = (LinearLayout) mInflater.inflate(R.layout.view_image_fragment_button, null);
        mLayoutButton.addView(mLayoutSelectPage);
        mBtnCrop = mLayoutSelectPage.findViewById(R.id.btn_crop);
        mBtnFilter = mLayoutSelectPage.findViewById(R.id.btn_filter);
        mBtnToolbox = mLayoutSelectPage.findViewById(R.id.btn_toolbox);
        img_result = (ImageView) findViewById(R.id.img_result);

        top_img_back = (ImageView) findViewById(R.id.top_img_back);
        top_img_finish = (ImageView) findViewById(R.id.top_img_finish);

        //顶部提示
        tv_point_txt = (TextView) findViewById(R.id.tv_point_txt);
        ll_step = (LinearLayout) findViewById(R.id.ll_step);
        ll_view = (LinearLayout) findViewById(R.id.ll_view);
        lsq_point = (TextView) findViewById(R.id.lsq_point);

        Log.d(TAG, "initView: "+getIntent().hasExtra(ImageEditActivity.IMAGE_STEP));

        //设置步骤
        if (getIntent().hasExtra(ImageEditActivity.IMAGE_STEP)) {
            ll_view.setVisibility(View.VISIBLE);
            ll_step.setVisibility(View.VISIBLE);
            tv_point_txt.setText(getIntent().getStringExtra(ImageEditActivity.IMAGE_STEP));
        } else {
            ll_view.setVisibility(View.GONE);
            ll_step.setVisibility(View.GONE);
        }

        // Both the panel itself and lsq_point toggle the panel through showStep.
        ll_step.setOnClickListener(v -> {
            showStep();
        });


        lsq_point.setOnClickListener(v -> {
            showStep();
        });
        mBtnCrop.setOnClickListener(this);
        mBtnFilter.setOnClickListener(this);
        mBtnToolbox.setOnClickListener(this);
        top_img_back.setOnClickListener(this);
        top_img_finish.setOnClickListener(this);
    }


    //展示提示
    private void showStep() {
        // Plays the slide-in animation when the panel was hidden and the slide-out one when it was
        // shown, then flips the visibility.
        if (ll_step.getVisibility() == View.GONE) {
            ll_step.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.bottom_in));
            ll_step.setVisibility(View.VISIBLE);
        } else {
            ll_step.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.bottom_out));
            ll_step.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == R.id.btn_crop) { // 裁剪
            showFragment(FRAGMENT_CROP);
        } else if (viewId == R.id.btn_filter) { // 滤镜
            showFragment(FRAGMENT_FILTER);
        } else if (viewId == R.id.btn_toolbox) { // 编辑界面
            showFragment(FRAGMENT_EDIT);
        } else if (viewId == R.id.top_img_back) { // 返回
            finish();
        } else if (viewId == R.id.top_img_finish) { // 完成
            saveImage();
        }
    }

    //保存文件到本地
    private void saveImage() {
        // The name joins PicTeachActivity's static id with the current milliseconds, e.g. id 7 at
        // 1234 ms gives zapai_7_1234.jpg; any file with the same name is removed first.
        String fileName = "zapai_" +PicTeachActivity.id+ "_"+ System.currentTimeMillis() + ".jpg";
        //保存的文件夹路径
        String imagePath = Environment.getExternalStorageDirectory() + BaseEvent.CAMERA_PATH;
        File folder = new File(imagePath);
        if (!folder.exists())
            folder.mkdirs();
        File file = new File(folder, fileName);
        if (file.exists())
            file.delete();
        // The image is re-encoded from the file at mImagePath; if it cannot be decoded the method
        // logs and returns, leaving the screen open with nothing written.
        Bitmap bitmap = BitmapFactory.decodeFile(mImagePath);
        if (bitmap == null) {
            Log.e(TAG, "saveBitmap: cannot decode " + mImagePath);
            return;
        }
        // Quality 90 is on the 0 to 100 JPEG scale; on any write failure the method returns before
        // the scan broadcast and finish, so the activity stays open.
        try (FileOutputStream out = new FileOutputStream(file)) {
            //压缩
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            Log.d(TAG, "saveBitmap: 成功保存图片至系统相册\n" + file.getAbsolutePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        //通知系统，相册发生变化
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        this.sendBroadcast(intent);
        finish();
    }


    /**
     * 显示fragment
     *
     * @param fragment
     */
    private void showFragment(int fragment) {
        getSupportFragmentManager().beginTransaction();
        // The adjust and filter screens both get the current path under the key "path", and
        // onActivityResult reads the new path back under the same key.
        if (fragment == FRAGMENT_EDIT) {
            Log.d(TAG, "showFragment: 去编辑");
            Intent intent = new Intent(this, ImageEditAdjustActivity.class);
            intent.putExtra("path", mImagePath);
            startActivityForResult(intent, REQUEST_CODE_EDIT);
        } else if (fragment == FRAGMENT_FILTER) {
            Log.d(TAG, "showFragment: 去滤镜");
            Intent intent1 = new Intent(this, ImageFilterActivity.class);
            intent1.putExtra("path", mImagePath);
            startActivityForResult(intent1, REQUEST_CODE_FILTER);
        } else if (fragment == FRAGMENT_CROP) {
            Log.d(TAG, "showFragment: 去裁剪");
            // uCrop writes its result to a timestamp-named file in the external cache dir,
            // free-style cropping lets the user change the aspect ratio, and the result comes back
            // under UCrop.REQUEST_CROP.
            Uri uri = Uri.fromFile(new File(mImagePath));
            UCrop crop = UCrop.of(uri, Uri.fromFile(new File(getExternalCacheDir(), new Date().getTime() + "_crop" + ".jpg")));
            UCrop.Options options = new UCrop.Options();
            options.setToolbarColor(ActivityCompat.getColor(this, R.color.crop_bar));
            options.setStatusBarColor(ActivityCompat.getColor(this, R.color.crop_bar));
            options.setFreeStyleCropEnabled(true);
            crop.withOptions(options);
            crop.start(this);
        }
    }

    /**
     * Stores the path and delete flag, then loads the image into the preview with Glide; every
     * call in this class passes false, so the shown file is kept when the activity is destroyed.
     */
    public void setImagePath(String imagePath, boolean deleteInputFile) {
        mImagePath = imagePath;
        mDeleteInputFile = deleteInputFile;
        //初始化
        img_result = (ImageView) findViewById(R.id.img_result);
        //加载原图片
        Glide.with(getBaseContext()).load(mImagePath).into(img_result);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes whichever path was set last, not the one from the launching intent.
        if (mDeleteInputFile) {
            FileUtils.deleteFile(mImagePath);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle;
        // Cancelled or empty results are ignored, so the current image stays as it is.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // These three codes all read the new path from the "path" extra, while uCrop
                // reports its output Uri through UCrop.getOutput.
                case REQUEST_CODE_EDIT:
                case REQUEST_CODE_FILTER:
                case REQUEST_CODE_CORP:
                    bundle = data.getExtras();
                    mImagePath = bundle.getString("path");
                    setImagePath(mImagePath, false);
                    break;
                case UCrop.REQUEST_CROP:
                    Uri loadPath = UCrop.getOutput(data);
                    setImagePath(loadPath.getPath(), false);
                    break;
                default:
                    break;
            }
        }
    }



}
