/*
 * Lets the user write text, pick local images capped at maxsize, and publish them as one post for
 * the item given in the "id" string extra. Chosen file paths collect in photos and are shown by
 * PhotosAdapter in a three-column grid. The grid ends with a plus tile that opens the picker after
 * a permission check. Publishing runs as a fixed chain: publishComment fetches an upload token,
 * compressPic compresses each photo and gives it a random key in picList, uploadFile sends each
 * file and counts successes in uploadedCount, and once every file is up addDynamicComment posts
 * the text and the joined image URLs. A progress HUD stays up across the chain and is dismissed on
 * a failure or when the final post finishes.
 */
package vip.mae.ui.zhaojiwei;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qiniu.android.storage.UploadManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.ResultData;
import vip.mae.entity.UploadImage;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.ai.GlideEngine;

public class PublishCommentActivity extends BaseToolBarActivity {
    private static final String TAG = "PublishCommentAct=====";
    /**
     * Cap on chosen images. It also bounds the grid's item count and the picker's selection limit.
     */
    private static final int maxsize = 9;
    private Button btn_publish;
    private EditText et_content;
    private RecyclerView rlv_comment;
    private PhotosAdapter photosAdapter;
    /**
     * Local file paths of the chosen images, in grid order. The add tile always sits at index
     * photos.size().
     */
    private ArrayList<String> photos = new ArrayList<>();
    private final int REQUEST_CODE_CHOOSE = 666;
    private KProgressHUD hud;
    /**
     * Upload keys, one per photo at the same index. compressPic rebuilds the list on each publish
     * attempt.
     */
    private ArrayList<String> picList = new ArrayList<>();
    /**
     * Counts finished uploads in the current attempt. compressPic resets it, and uploadFile
     * compares it to photos.size() to know when every upload is done.
     */
    private int uploadedCount = 0; // 已上传图片
    /**
     * Post text, captured when publish is pressed, so the final request sends what was typed at
     * that moment.
     */
    private String message = "";
    private String id = "";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_comment);
        setToolbarText("发布内容");
        initView();
    }

    private void initView(){
        // Id of the item the post belongs to, sent as the "id" parameter of the final request.
        id = getIntent().getStringExtra("id");
        hud = new KProgressHUD(this);
        et_content = findViewById(R.id.et_content);
        rlv_comment = findViewById(R.id.rlv_comment);
        btn_publish = findViewById(R.id.btn_publish);
        btn_publish.setOnClickListener(v -> publishComment());
        // Three tiles per row: the chosen photos followed by the add tile.
        rlv_comment.setLayoutManager(new GridLayoutManager(this,3));
        photosAdapter = new PhotosAdapter();
        rlv_comment.setAdapter(photosAdapter);

    }


    /**
     * 发布评价
     */
    private void publishComment(){
        // Both checks run before any network call, so empty text or an empty photo list never
        // shows the HUD.
        message = et_content.getText().toString();
        if (message.isEmpty()){
            alert("请输入内容");
            return;
        }

        if (photos.isEmpty()){
            alert("请选择图片");
            return;
        }

        showShort("正在发布");
        if (!hud.isShowing()){
            hud.show();
        }
        // First step of the chain. The response carries the upload token that each file upload
        // must send.
        OkGo.<String>post("https://www.shotspot.example/app1.2/demo/uploadImage")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UploadImage uploadImage = new Gson().fromJson(response.body(), UploadImage.class);
                        // The token goes straight to compressPic, which starts one compression and
                        // one upload per photo.
                        if (photos.size()>0){
                            compressPic(uploadImage.getUptoken());
                        }else {
                            picList.clear();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failure to get a token ends the attempt here, and hiding the HUD lets
                        // the user press publish again.
                        showShort("无法上传图片");
                        // 圈圈消失
                        if (hud.isShowing()){
                            hud.dismiss();
                        }
                    }
                });


    }

    private void addDynamicComment(){
        // Stays empty when there are no keys, so "urls" is then sent as an empty string.
        String images = "";
        if (picList.size()>0){
            // The host prefix goes in front of the first key, and the separator carries it for
            // every later key: keys a and b give <host>a,<host>b.
            images = "http://pic.shotspot.example/"+String.join(",http://pic.shotspot.example/",picList);
        }
        OkGo.<String>post("https://www.shotspot.example/app1.2/acc/addActivityDynamic")
                .params("message",message)
                .params("id",id)
                .params("urls",images)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                        // Code 0 means the post was accepted, so the server message is shown and
                        // the screen closes. Otherwise the message appears in a dialog and the
                        // screen stays open for another try.
                        if (resultData.getCode() == 0){
                            showShort(resultData.getMsg());
                            // 回到上一页
                            finish();
                        }else {
                            alert(resultData.getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after success and error alike, so event 149 is posted and
                        // the HUD is hidden whatever the outcome.
                        super.onFinish();
                        // 发送更新指令
                        EventBus.getDefault().post(BaseEvent.event(149));
                        if (hud.isShowing()){
                            hud.dismiss();
                        }
                    }

                });
    }

    private void compressPic(String token) {
        // 清空图片列表
        picList.clear();
        // Clearing the keys and the counter first lets a new attempt start from zero after a
        // failed one.
        uploadedCount = 0;
        for (int i = 0; i < photos.size(); i++) {
            // Copy of i for the callback, which can run after the loop has moved on. It selects
            // this photo's key from picList.
            int finalI = i;
            // The key is the dash-free UUID minus its first 10 characters, followed by the current
            // time in milliseconds. Photos keyed in the same millisecond still differ by the UUID
            // part.
            String key = UUID.randomUUID().toString().replace("-","").substring(10) + new Date().getTime();
            picList.add(key);
            // Each compression runs on its own, so uploads can start and finish in any order. Keys
            // are matched to photos by index, not by finish order.
            Luban.with(this)
                    .load(new File(photos.get(i)))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }
                        @Override
                        public void onSuccess(File file) {
                            uploadFile(file, picList.get(finalI),token);
                        }
                        // A compression failure shows an error and hides the HUD. That image is
                        // never uploaded, so uploadedCount cannot reach photos.size() and nothing
                        // is posted.
                        @Override
                        public void onError(Throwable e) {
                            showShort("图片上传出错，请重试");
                            if (hud.isShowing()){
                                hud.dismiss();
                            }
                        }
                    }).launch();
        }
    }

    private void uploadFile(File  file, String key, String token) {
        // A new UploadManager is created per file. Its callback counts this file toward the shared
        // uploadedCount.
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(file, key, token, (key1, info, response) -> {
            // With 3 photos, the post is sent only on the third successful callback. A failed
            // upload never raises the count, so that attempt posts nothing.
            if (info.isOK()) {
                uploadedCount++;
                if (uploadedCount == photos.size()){
                    showShort("全部上传成功");
                    // 发布内容
                    addDynamicComment();
                }
            }else {
                // 圈圈消失
                showShort("图片上传出错，请重试");
                if (hud.isShowing()){
                    hud.dismiss();
                }
            }
            // Logs the key and the response for every upload, whether it succeeded or not.
            Log.d(TAG, key1+"   " + response);
        },null);
    }


    /**
     * 申请权限的 dialog
     */
    private void ShowAnyLayer(int position) {
        // Explanation dialog shown before the permission request. The tapped tile's position is
        // carried through to permission_check and then to choosePic.
        AnyLayer.with(this)
                .contentView(R.layout.anylayer_io_camera_tip)
                .backgroundColorRes(R.color.any_dialog_bg)
                .gravity(Gravity.CENTER)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public long inAnim(View target) {
                        // Returning 200 matches the 200 ms animation, telling the layer how long
                        // showing or hiding takes.
                        AnimHelper.startBottomInAnim(target, 200);
                        return 200;
                    }

                    @Override
                    public long outAnim(View target) {
                        AnimHelper.startBottomOutAnim(target, 200);
                        return 200;
                    }
                })
                .onClick(R.id.tv_never_tip, (layer, v) -> layer.dismiss())
                .onClick(R.id.tv_know, (layer, v) -> {
                    // 取消 Any Layer
                    layer.dismiss();
                    // Only this button goes on to the permission request; the other button just
                    // closes the dialog.
                    permission_check(position);
                })
                .show();
    }

    /**
     * check for permission
     */
    private void permission_check(int position){
        // Asks for storage write, camera and storage read together. RxPermissions emits a single
        // true only when all three are granted.
        new RxPermissions(PublishCommentActivity.this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // A full grant opens the picker for the same tile that was tapped.
                        if(aBoolean){
                            choosePic(position);
                        }else if (ContextCompat.checkSelfPermission(PublishCommentActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                                && !ActivityCompat.shouldShowRequestPermissionRationale(PublishCommentActivity.this, Manifest.permission.CAMERA)) {
                            //判断是否显示权限解释UI: the camera was refused for good, so only the settings can grant it
                            alert("应用拍照权限已被拒绝，暂无法使用该功能，若要使用请手动打开应用权限");
                        }else {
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


    private void choosePic(int position){
            // Only the trailing add tile, whose position equals photos.size(), opens the picker.
            // Tapping an existing photo leads nowhere here.
            if (position == photos.size()) {
                if (photos.size() < maxsize) {
                    // The selection limit is what remains of the cap: with 6 photos already
                    // chosen, at most 3 more can be picked.
                    PictureSelector.create(this)
                            .openGallery(SelectMimeType.ofImage())
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .setMaxSelectNum(maxsize - photos.size())
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    // onResult Callback
                                    Log.d(TAG, "onResult: result.size() " + result.size());
                                    // 返回的 result 做处理
                                    analyticalSelectResults(result);
                                }

                                @Override
                                public void onCancel() {
                                    // onCancel Callback
                                }
                            });
                } else {
                    showShort("最多上传" + maxsize + "张图片");
                }
            }
    }

    /**
     * 处理选中图片
     *
     * @param result
     */

    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        for (LocalMedia media : result) {
            // The picker can report a zero width or height. The real size is then read from the
            // file, using the image or video reader by MIME type.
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
        }
        // Paths are appended and the grid refreshed on the UI thread, where adapter changes must
        // happen.
        runOnUiThread(() -> {
            for (int i = 0; i < result.size(); i++) {
                // getRealPath gives a file path, which both Glide and the later compression open
                // as a File.
                String picurl = result.get(i).getRealPath();
                photos.add(picurl);
            }
            photosAdapter.notifyDataSetChanged();
        });
    }

    public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.ViewHolder> {
        @Override
        public PhotosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_com_photos, parent, false);
            PublishCommentActivity.PhotosAdapter.ViewHolder viewHolder = new PublishCommentActivity.PhotosAdapter.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(PhotosAdapter.ViewHolder holder, int position) {
            // Position photos.size() is the add tile, so it gets the plus icon and no delete
            // button.
            if (position == photos.size()) {
                holder.photo_iv.setImageResource(R.drawable.fatuw_icon_plus);
                holder.close.setVisibility(View.GONE);

            } else {
                GlideApp.with(PublishCommentActivity.this)
                        .load(new File(photos.get(position)))
                        .into(holder.photo_iv);

                holder.close.setVisibility(View.VISIBLE);
            }
            //删除按钮
            holder.close.setOnClickListener(v -> {
                // position is the value captured when this row was bound, so rows must be rebound
                // after a removal to keep it right; removeData does that.
                if (position != photos.size()) {
                    removeData(position);
                }
            });
            //item点击事件
            holder.photo_iv.setOnClickListener(v -> {

                // Without CAMERA permission the explanation dialog comes first, then the request. A
                // user who refused for good is told to enable it manually once the request fails.
                if (ContextCompat.checkSelfPermission(PublishCommentActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // 请求权限
                    ShowAnyLayer(position);
                } else {
                    choosePic(position);
                }
            });
        }

        /**
         * One more tile than photos, but never more than the cap: 3 photos give 4 items with the
         * add tile last, while 9 photos give 9 items and the add tile is gone.
         */
        @Override
        public int getItemCount() {
            // 超过上传数量时候，图片上传按钮消失
            return Math.min(photos.size() + 1, maxsize);
        }


        /**
         * 删除
         *
         * @param position
         */

        private void removeData(int position) {

            if (position != photos.size()) {
                // oldCount is read before the removal because getItemCount depends on photos. With
                // 9 photos the count stays 9, since the add tile comes back, so no item is
                // removed; with 3 photos it drops from 4 to 3.
                int oldCount = getItemCount();
                photos.remove(position);
                Log.d(TAG, "removeData: photos.size() " + photos.size());
                if (getItemCount() < oldCount) {
                    notifyItemRemoved(position);
                }
                // Rebinds every row from the removed position to the end, so their captured
                // positions and the add tile match the shorter list.
                notifyItemRangeChanged(position, getItemCount() - position);
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView photo_iv, close;

            public ViewHolder(View itemView) {
                super(itemView);

                photo_iv = itemView.findViewById(R.id.photo_iv);
                close = itemView.findViewById(R.id.close);
            }
        }


    }

    //    从Intent中的到返回的图片路径
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles results returned under REQUEST_CODE_CHOOSE. The paths join the same photos list
        // that the grid shows.
        if (resultCode == RESULT_OK && data != null && requestCode == REQUEST_CODE_CHOOSE) {
            // 获得图片路径
            List<String> mSelected = Matisse.obtainPathResult(data);
            photos.addAll(mSelected);
            photosAdapter.notifyDataSetChanged();
            if (photos.size() > 0){
                for (int i = 0;i<photos.size();i++){
                    Log.d(TAG, photos.get(i));
                }
            }else {
                Log.d(TAG, "null");
            }
        }
    }


}
