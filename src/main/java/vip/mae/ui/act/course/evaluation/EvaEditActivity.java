/*
 * Lets the user write a course evaluation, attach up to nine photos and submit both. The picked
 * photo paths live in photos and drive a grid whose extra last cell opens the picker, behind
 * camera and storage permission prompts. Tapping submit first posts for an upload token. With
 * photos, each one is compressed with Luban and uploaded to Qiniu under a generated key kept in
 * picList, and the evaluation is posted only once the count of successful uploads equals
 * photos.size(). Without photos the evaluation is posted at once with an empty image list, and a
 * successful post broadcasts event 905 on EventBus and closes the screen.
 */
package vip.mae.ui.act.course.evaluation;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.ResultData;
import vip.mae.entity.UploadImage;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseActivity;
import vip.mae.utils.Glide4Engine;

public class EvaEditActivity extends BaseActivity {
    private static final String TAG = "EvaEditAct=====";
    /**
     * Upper bound on attached photos; choosePic asks Matisse only for the remainder, e.g. with 4
     * already picked it allows 9 - 4 = 5 more.
     */
    private static final int maxsize = 9;
    private EditText et_eva;
    private KProgressHUD hud;
    private EvaPhotosAdapter photosAdapter;
    private RecyclerView rlv_photos;
    private Toolbar toolbar;
    private TextView toolbar_submit;
    /**
     * Local file paths of the picked images in grid order; onActivityResult appends to it and
     * removeData shrinks it.
     */
    private ArrayList<String> photos = new ArrayList<>();
    /**
     * Upload keys, one per photo, each at the same index as its path in photos; they are joined
     * with commas into imgArr on submit.
     */
    private ArrayList<String> picList = new ArrayList<>();
    /**
     * Number of uploads reported OK in the current attempt; compressPic resets it and uploadFile
     * compares it with photos.size() to decide when to submit.
     */
    int uploadedCount = 0;
    /**
     * Passed to Matisse and checked in onActivityResult to recognise the picker's result.
     */
    private int REQUEST_CODE_CHOOSE = 1011;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eva_edit);
        // Binds the photo grid, the progress dialog and the submit button, so it has to run after
        // setContentView has inflated the layout.
        initToolBar();
    }

    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.base_toolbar);
        toolbar_submit = (TextView) findViewById(R.id.toolbar_submit);
        et_eva = (EditText) findViewById(R.id.et_eva);
        rlv_photos = (RecyclerView) findViewById(R.id.rlv_photos);
        // Four thumbnails per row; the add cell takes the next free slot after the photos.
        rlv_photos.setLayoutManager(new GridLayoutManager(this, 4));
        photosAdapter = new EvaPhotosAdapter();
        rlv_photos.setAdapter(photosAdapter);
        hud = new KProgressHUD(this);
        // With cancellable off, a back press does not hide the dialog while compression and
        // uploads are running.
        hud.setCancellable(false);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetch an upload token first, then upload the photos (if any) and submit
                OkGo.<String>post("https://app.example/api/demo/uploadImage").execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only the uptoken of the parsed UploadImage is used, as the Qiniu token
                        // for every upload in this attempt.
                        UploadImage uploadImage = new Gson().fromJson(response.body(), UploadImage.class);
                        if (photos.size() > 0) {
                            compressPic(uploadImage.getUptoken());
                            return;
                        }
                        // Clearing here keeps keys from an earlier attempt out of imgArr when all
                        // photos have since been removed.
                        picList.clear();
                        AddCourseEvaluate();
                    }
                });
            }
        });
    }

    /**
     * Posts the text together with the course id from the intent extra "id". Empty text stops with
     * an alert and posts nothing; with photos, this check is reached only after every upload has
     * finished.
     */
    private void AddCourseEvaluate() {
        String text = et_eva.getText().toString();
        if (TextUtils.isEmpty(text)) {
            alert("请输入评价内容");
            return;
        }
        StringBuilder imgArr = new StringBuilder();
        if (picList.size() == 0) {
            imgArr = null;
        } else {
            // Puts a comma after every key but the last, e.g. keys a, b, c give "a,b,c".
            for (int i = 0; i < picList.size(); i++) {
                if (i == picList.size() - 1) {
                    imgArr.append(picList.get(i));
                } else {
                    imgArr.append(picList.get(i));
                    imgArr.append(",");
                }
            }
        }
        // A null imgArr, meaning no photos, is sent as an empty string.
        OkGo.<String>post("https://app.example/api/appCourseUrl/addCourseEvaluate").params("courseId", getIntent().getStringExtra("id")).params("mess", text).params("imgArr", imgArr == null ? "" : imgArr.toString()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                // Code 0 counts as success; any other code shows the server's msg in an alert and
                // keeps the screen open.
                if (resultData.getCode() == 0) {
                    showShort("评价成功");
                    EventBus.getDefault().post(BaseEvent.event(905));
                    finish();
                    return;
                }
                alert(resultData.getMsg());
            }
        });
    }

    /**
     * Generates every key before any compression finishes, so each key sits at its photo's index
     * even though the Luban callbacks can arrive in any order. Each successful compression uploads
     * its file under picList.get(finalI).
     */
    private void compressPic(final String token) {
        if (!hud.isShowing()) {
            hud.show();
        }
        picList.clear();
        uploadedCount = 0;
        for (int i = 0; i < photos.size(); i++) {
            // The UUID without dashes is 32 hex characters; substring(10) keeps the last 22, and
            // the current time in milliseconds is appended.
            String picName = UUID.randomUUID().toString().replace("-", "").substring(10) + new Date().getTime();
            picList.add(picName);
            // The anonymous listener needs an effectively final copy of the loop index.
            final int finalI = i;
            Luban.with(this).load(new File(photos.get(i))).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    uploadFile(file, picList.get(finalI), token);
                }

                @Override
                public void onError(Throwable e) {
                    // A failed compression hides the progress dialog and tells the user; its upload
                    // never runs, so the count can never reach photos.size() on this attempt.
                    showShort("图片压缩出错，请重试");
                    if (hud.isShowing()) {
                        hud.dismiss();
                    }
                }
            }).launch();
        }
    }

    /**
     * Uses a new UploadManager for each file. The handler counts OK results, and the one that
     * brings the count to photos.size() dismisses the dialog and submits. A failed upload only
     * shows a message and hides the dialog, so the count stays short and nothing is posted; the
     * next tap on submit starts over in compressPic with fresh keys and a zero count.
     */
    private void uploadFile(File file, String uploadKey, String token) {
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(file, uploadKey, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    uploadedCount++;
                    // E.g. with 3 photos, the third OK response raises the count to 3 and triggers
                    // the submit, whatever order the uploads finished in.
                    if (uploadedCount == photos.size()) {
                        showShort("全部上传成功");
                        if (hud.isShowing()) {
                            hud.dismiss();
                        }
                        AddCourseEvaluate();
                    }
                } else {
                    showShort("图片上传出错，请重试");
                    if (hud.isShowing()) {
                        hud.dismiss();
                    }
                }
                Log.d(TAG, key + "   " + res);
            }
        }, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked paths are appended to the existing photos, not put in their place.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE && data != null) {
            // Matisse returns the selected file paths; notifyDataSetChanged rebinds the whole
            // grid, the add cell included.
            photos.addAll(Matisse.obtainPathResult(data));
            photosAdapter.notifyDataSetChanged();
            if (photos.size() <= 0) {
                Log.d(TAG, "null");
                return;
            }
            for (int i = 0; i < photos.size(); i++) {
                Log.d(TAG, photos.get(i));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds the thumbnail and the remove icon of one grid cell.
     */
    private class PhotosViewHolder extends RecyclerView.ViewHolder {
        private ImageView close;
        private ImageView photo_iv;

        public PhotosViewHolder(View itemView) {
            super(itemView);
            this.photo_iv = (ImageView) itemView.findViewById(R.id.photo_iv);
            this.close = (ImageView) itemView.findViewById(R.id.close);
        }
    }

    /**
     * Shows photos.size() + 1 cells: positions 0 to size - 1 show photos and position size is the
     * add cell.
     */
    private class EvaPhotosAdapter extends RecyclerView.Adapter<PhotosViewHolder> {

        @Override
        public PhotosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(EvaEditActivity.this).inflate(R.layout.item_eva_photos, parent, false);
            return new PhotosViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PhotosViewHolder holder, final int position) {
            // The last cell is the "add photo" button
            if (position == photos.size()) {
                holder.photo_iv.setImageResource(R.drawable.fatuw_icon_plus);
                holder.close.setVisibility(View.GONE);
            } else {
                // The thumbnail is loaded by GlideApp straight from the local file path.
                GlideApp.with(EvaEditActivity.this).load(new File(photos.get(position))).into(holder.photo_iv);
                holder.close.setVisibility(View.VISIBLE);
            }
            holder.photo_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the system says a rationale should be shown, the user has already denied
                    // it, so only a message is shown. Otherwise a tip dialog is shown before the
                    // permission request.
                    if (ContextCompat.checkSelfPermission(EvaEditActivity.this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(EvaEditActivity.this, "android.permission.CAMERA")) {
                            alert("应用拍照权限已被拒绝，暂无法使用该功能，若要使用请手动打开应用权限");
                            return;
                        } else {
                            ShowAnyLayer(position);
                            return;
                        }
                    }
                    // With camera permission already granted it goes straight to the picker;
                    // choosePic ignores taps on photo cells.
                    choosePic(position);
                }
            });
            holder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add cell's remove icon is hidden; this guard also keeps a tap on it from
                    // removing anything.
                    if (position != photos.size()) {
                        removeData(position);
                    }
                }
            });
        }

        /**
         * Shows a centred tip dialog that slides in from the bottom and out again, 200 ms each
         * way. Touching outside or pressing back closes it; tv_never_tip only dismisses, while
         * tv_know dismisses and goes on to the permission request.
         */
        private void ShowAnyLayer(final int position) {
            AnyLayer.with(EvaEditActivity.this).contentView(R.layout.anylayer_io_camera_tip).backgroundColorRes(R.color.any_dialog_bg).gravity(Gravity.CENTER).cancelableOnTouchOutside(true).cancelableOnClickKeyBack(true).contentAnim(new AnyLayer.IAnim() {
                @Override
                public long inAnim(View target) {
                    AnimHelper.startBottomInAnim(target, 200L);
                    return 200L;
                }

                @Override
                public long outAnim(View target) {
                    AnimHelper.startBottomOutAnim(target, 200L);
                    return 200L;
                }
            }).onClick(R.id.tv_never_tip, (anyLayer, view) -> anyLayer.dismiss()).onClick(R.id.tv_know, (anyLayer, view) -> {
                anyLayer.dismiss();
                permission_check(position);
            }).show();
        }

        /**
         * Asks for storage write, camera and storage read together; RxPermissions' request emits a
         * single Boolean that is true only when all three are granted, and only then does the
         * picker open.
         */
        private void permission_check(final int position) {
            new RxPermissions(EvaEditActivity.this).request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE").subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Boolean granted) {
                    if (granted) {
                        choosePic(position);
                    } else {
                        showShort("存储或相机权限被拒绝了，无法选择图片...");
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        }

        /**
         * Acts only for the add cell and only while fewer than maxsize photos are attached.
         * Matisse shows images only, offers camera capture through the vip.mae.fileprovider
         * authority, and limits the selection to the remaining slots.
         */
        private void choosePic(int position) {
            if (position == photos.size()) {
                if (photos.size() < maxsize) {
                    Matisse.from(EvaEditActivity.this).choose(MimeType.ofImage()).countable(false).capture(true).captureStrategy(new CaptureStrategy(true, "vip.mae.fileprovider")).maxSelectable(maxsize - photos.size()).theme(R.style.Matisse_Dracula).spanCount(3).restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).thumbnailScale(1.0f).imageEngine(new Glide4Engine()).forResult(REQUEST_CODE_CHOOSE);
                } else {
                    showShort("最多上传9张图片");
                }
            }
        }

        @Override
        public int getItemCount() {
            // The extra item is the add cell.
            return photos.size() + 1;
        }

        /**
         * Removes only the path; picList is not touched here because compressPic rebuilds it on
         * the next submit.
         */
        private void removeData(int position) {
            if (position != photos.size()) {
                photos.remove(position);
                Log.d(TAG, "removeData: photos.size() " + photos.size());
                notifyItemRemoved(position);
                // Rebinds every cell from the removed position through the add cell so their click
                // listeners capture the shifted positions, e.g. 5 photos, removing index 1 leaves
                // 4 and the count (4 - 1) + 1 = 4 covers positions 1 to 4.
                notifyItemRangeChanged(position, (photos.size() - position) + 1);
            }
        }
    }
}
