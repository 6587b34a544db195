/*
 * Lets the user pick up to nine photos in a grid and upload them, then shows an AI review of them
 * as Markdown text. Each grid tile either shows a picked photo with a delete button or acts as the
 * add tile, which opens the picker once storage permission is granted. Publishing runs as a chain
 * of callbacks. A POST fetches an upload token, then each photo is compressed with Luban and
 * uploaded to Qiniu under a generated key. The upload callback counts successes in uploadedCount,
 * and when the count equals the number of photos, a GET sends the joined image URLs and the first
 * returned string is rendered into tv_info. The progress HUD stays up across the whole chain and
 * is hidden on any failure or when the review request finishes.
 */
package vip.mae.ui.act.ai;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.MediaUtils;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.qiniu.android.storage.UploadManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;

import io.noties.markwon.Markwon;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.AIResultData;
import vip.mae.entity.UploadImage;
import vip.mae.global.ex.BaseToolBarActivity;

public class AIUploadImageActivity extends BaseToolBarActivity {

    /**
     * Caps both the number of grid tiles and the number of photos; once nine photos are picked,
     * the add tile is no longer shown.
     */
    private static final int maxsize = 9;
    private static final String TAG = "=====AI=====";
    private PhotosAdapter mAdapter;
    private RecyclerView rlv_ai_img;
    private TextView tv_publish;
    private TextView tv_info;
    /**
     * Local file paths of the picked photos, in grid order; the adapter, the compressor and the
     * upload counter all read this list.
     */
    private ArrayList<String> photos = new ArrayList<>();
    /**
     * Remote object keys for the current upload batch; index i holds the key for photos.get(i).
     */
    private ArrayList<String> picList = new ArrayList<>();
    /**
     * Counts successful uploads in the current batch; the review request is sent when it equals
     * photos.size().
     */
    private int uploadedCount = 0;
    private KProgressHUD hud;
    private PhotosAdapter photosAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aiupload_image);
        setToolbarText("照片打分");
        initView();
    }

    private void initView() {
        tv_info = findViewById(R.id.tv_info);
        tv_publish = findViewById(R.id.tv_publish);
        hud = new KProgressHUD(this);
        rlv_ai_img = findViewById(R.id.rlv_ai_img);
        rlv_ai_img.setLayoutManager(new GridLayoutManager(this, 3));
        photosAdapter = new PhotosAdapter();
        rlv_ai_img.setAdapter(photosAdapter);
        tv_publish.setOnClickListener(v -> publishImg());
    }

    public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.ViewHolder> {

        @Override//创建并返回ViewHolder视图
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_com_photos, parent, false);
            return new ViewHolder(view);
        }

        @Override//将参数position的数据显示在holder的视图上
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The slot just after the last photo is the add tile; with 3 photos, position 3 shows
            // the plus icon and hides its delete button.
            if (position == photos.size()) {
                holder.photo_iv.setImageResource(R.drawable.fatuw_icon_plus);
                holder.close.setVisibility(View.GONE);
            } else {
                GlideApp.with(AIUploadImageActivity.this).load(new File(photos.get(position))).into(holder.photo_iv);
                holder.close.setVisibility(View.VISIBLE);
            }
            //删除事件
            holder.close.setOnClickListener(v -> {
                if (position != photos.size()) {
                    removeData(position);
                }
            });
            //修改事件
            holder.photo_iv.setOnClickListener(v -> {
                if (ContextCompat.checkSelfPermission(AIUploadImageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(AIUploadImageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showShort("应用存储权限已被拒绝，暂无法使用该功能，若要使用请手动打开应用权限");
                    } else {
                        ShowAnyLayer(position);
                    }
                } else {
                    choosePic(position);
                }
            });
        }

        @Override//获取有多少数据
        public int getItemCount() {
            // Adds one slot for the add tile and caps the total at maxsize; 3 photos give 4 tiles,
            // while 8 or 9 photos both give 9 tiles.
            return Math.min(photos.size() + 1, maxsize);
        }


        private void removeData(int position) {
            if (position != photos.size()) {
                // With 9 photos there are 9 tiles, and removing one leaves 8 photos plus the add
                // tile, still 9 tiles, so no removal is signalled and only the range is rebound.
                // With 3 photos the count drops from 4 to 3 and the slot is animated out.
                // Rebinding from the removed position onward is needed because each holder's click
                // handlers captured their old position.
                int oldCount = getItemCount();
                photos.remove(position);
                Log.d(TAG, "removeData: photos.size() " + photos.size());
                //更新 这个 被删除的位置
                if (getItemCount() < oldCount) {
                    notifyItemRemoved(position);
                }
                //更新 被删除位置的下一个位置到所有的数据
                notifyItemRangeChanged(position, getItemCount() - position);
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView close;
            private ImageView photo_iv;

            public ViewHolder(View itemView) {
                super(itemView);
                photo_iv = itemView.findViewById(R.id.photo_iv);
                close = itemView.findViewById(R.id.close);
            }
        }
    }

    /**
     * The dialog slides in and out over 200 ms; the first button only dismisses it, while the
     * second dismisses it and starts the permission request for the tapped position.
     */
    private void ShowAnyLayer(int position) {
        AnyLayer.with(this)
                .contentView(R.layout.anylayer_io_camera_tip)
                .backgroundColorRes(R.color.any_dialog_bg)
                .gravity(Gravity.CENTER)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public long inAnim(View target) {
                        AnimHelper.startBottomInAnim(target, 200);
                        return 200;
                    }

                    @Override
                    public long outAnim(View target) {
                        AnimHelper.startBottomOutAnim(target, 200);
                        return 200;
                    }
                })
                .onClick(R.id.tv_never_tip, (layer, v) -> {
                    layer.dismiss();
                })
                .onClick(R.id.tv_know, (layer, v) -> {
                    layer.dismiss();
                    permission_check(position);
                })
                .show();
    }

    private void permission_check(int position) {
        //判断下权限
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits a single true only when all three permissions are granted, and then
        // the picker is opened for the tapped position.
        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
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
     * Only the add tile opens the picker; tapping an existing photo does nothing here. The
     * selection limit is what remains of maxsize, so 3 picked photos allow up to 6 more.
     */
    private void choosePic(int position) {
        if (position == photos.size()) {
            if (photos.size() < maxsize) {
                PictureSelector.create(AIUploadImageActivity.this)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setMaxSelectNum(maxsize - photos.size())
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                Log.d(TAG, "onResult: result.size() " + result.size());
                                // 图片选择结果回调
                                analyticalSelectResults(result);
                                if (photos.size() > 0) {
                                    for (int i =0 ;i<photos.size();i++) {
                                        Log.d(TAG, photos.get(i));
                                    }
                                } else {
                                    Log.d(TAG, "null");
                                }
                            }
                            @Override
                            public void onCancel() {}
                        });
            }else{
                showShort("最多上传" + maxsize +"张图片");
            }
        }
    }

    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        for (LocalMedia media : result) {
            // Fills in a width or height the picker left at zero by reading the size from the
            // file, using the image or video reader according to the MIME type.
            if (media.getWidth() == 0 || media.getHeight() == 0) {
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(this, media.getPath());
                    media.setWidth(imageExtraInfo.getWidth());
                    media.setHeight(imageExtraInfo.getHeight());
                } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(this, media.getPath());
                    media.setWidth(videoExtraInfo.getWidth());
                    media.setHeight(videoExtraInfo.getHeight());
                }
            }
            Log.i(TAG, "文件名: " + media.getFileName());
            Log.i(TAG, "是否压缩:" + media.isCompressed());
            Log.i(TAG, "压缩:" + media.getCompressPath());
            Log.i(TAG, "初始路径:" + media.getPath());
            Log.i(TAG, "绝对路径:" + media.getRealPath());
            Log.i(TAG, "是否裁剪:" + media.isCut());
            Log.i(TAG, "裁剪路径:" + media.getCutPath());
            Log.i(TAG, "是否开启原图:" + media.isOriginal());
            Log.i(TAG, "原图路径:" + media.getOriginalPath());
            Log.i(TAG, "沙盒路径:" + media.getSandboxPath());
            Log.i(TAG, "水印路径:" + media.getWatermarkPath());
            Log.i(TAG, "视频缩略图:" + media.getVideoThumbnailPath());
            Log.i(TAG, "原始宽高: " + media.getWidth() + "x" + media.getHeight());
            Log.i(TAG, "裁剪宽高: " + media.getCropImageWidth() + "x" + media.getCropImageHeight());
            Log.i(TAG, "文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(media.getSize()));
            Log.i(TAG, "文件时长: " + media.getDuration());
        }
        // Appends each item's real path to photos and redraws the whole grid on the UI thread.
        runOnUiThread(() -> {
            for (int i = 0; i < result.size(); i++) {
                String path = result.get(i).getRealPath();
                photos.add(path);
            }
            photosAdapter.notifyDataSetChanged();
        });
    }

    private void compressPic(String token) {
        // Both are reset for each batch, so a repeated publish starts counting from zero with
        // fresh keys.
        picList.clear();
        uploadedCount = 0;
        for (int i = 0; i < photos.size(); i++) {
            final int finalI = i;
            // Key is the last 22 of the 32 dash-free UUID characters followed by the current epoch
            // milliseconds.
            String s = UUID.randomUUID().toString().replace("-", "").substring(10) + (new Date()).getTime();
            // Keys are added synchronously, before any asynchronous compression result arrives, so
            // picList.get(finalI) in the callback always finds the key for photo i.
            picList.add(s);
            Luban.with(AIUploadImageActivity.this).load(new File(photos.get(i))).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    uploadFile(file, picList.get(finalI), token);
                }

                @Override
                public void onError(Throwable e) {
                    // A compression failure shows an error and hides the HUD, while the other
                    // photos in the batch keep going.
                    showShort("图片上传出错，请重试");
                    if(hud.isShowing()){
                        hud.dismiss();
                    }
                }
            }).launch();
        }
    }

    /**
     * Request code matched in onActivityResult to accept Matisse selection results.
     */
    private final int REQUEST_CODE_CHOOSE = 667;


    /**
     * First step of publishing: fetch an upload token, then compress and upload every photo; with
     * no photos the HUD is simply hidden.
     */
    private void publishImg() {
        showShort("正在上传");
        if(!hud.isShowing()){
            hud.show();
        }
        OkGo.<String>post("https://www.photo-app.example/PhotoAPP1.2/demo/uploadImage").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                UploadImage uploadImage = new Gson().fromJson(response.body(), UploadImage.class);
                if (!photos.isEmpty()) {
                    compressPic(uploadImage.getUptoken());
                } else if (hud.isShowing()) {
                    hud.dismiss();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                showShort("无法上传图片");
                if(hud.isShowing()){
                    hud.dismiss();
                }
            }
        });
    }


    private void addDynamicComment() {
        if(picList.isEmpty()){
            showShort("无图言屌");
            return;
        }
        // The join puts the URL prefix before every key except the first, and the next line adds
        // it to the first; keys [a, b] become "<prefix>a,<prefix>b".
        String joinpicList = String.join(",http://pic.photo-app.example/", picList);
        joinpicList = "http://pic.photo-app.example/" + joinpicList;
        GetRequest<String> request = OkGo.<String>get("https://www.photo-app.example/crmeb-front/api/front/user/image/comment")
                .params("images", joinpicList);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                AIResultData aiResultData = new Gson().fromJson(response.body(), AIResultData.class);
                // A code of 200 counts as success, and the first string in data is rendered as
                // Markdown into tv_info; any other code shows its message in an alert.
                if (  aiResultData.getCode().intValue() == 200) {
                    showShort(aiResultData.getMessage());
                    Markwon.create(AIUploadImageActivity.this).setMarkdown(tv_info, aiResultData.getData().get(0));
                } else {
                    alert(aiResultData.getMessage());
                }
            }

            @Override
            public void onFinish() {
                // onFinish runs after either success or error, so the HUD is hidden in both cases.
                super.onFinish();
                if(hud.isShowing()){
                    hud.dismiss();
                }
            }
        });
    }

    private void uploadFile(File file, String picName, String token) {
        UploadManager uploadManager = new UploadManager();
        // Stores the compressed file under picName using the fetched token; the callback reports
        // the outcome for this one file.
        uploadManager.put(file, picName, token, (key, info, response) -> {
            if (info.isOK()) {
                uploadedCount += 1;
                // Only the upload that brings the count up to photos.size() sends the review
                // request; with 3 photos that is the third success. A failed upload leaves the
                // count short, so that batch does not reach the review.
                if(uploadedCount == photos.size()){
                    //所有图片SUCCESS
                    showShort("全部上传成功");
                    addDynamicComment();
                }
            } else {
                showShort("图片上传出错，请重试");
                if(hud.isShowing()){
                    hud.dismiss();
                }
            }
            Log.d(TAG, key + "   " + response);
        }, null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Paths returned by Matisse under REQUEST_CODE_CHOOSE are appended to photos, and the grid
        // is redrawn.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                photos.addAll(Matisse.obtainPathResult(data));
                photosAdapter.notifyDataSetChanged();
                if (photos.size() > 0) {
                    for (int i =0 ;i<photos.size();i++) {
                        Log.d(TAG, photos.get(i));
                    }
                } else {
                    Log.d(TAG, "null");
                }
            }
        }
    }
}
