/*
 * Builds a screen for composing a post with text, up to nine local photos, a chosen place and a
 * visibility flag, and publishes it. Publishing first fetches an upload token, then compresses
 * each photo with Luban and uploads each compressed file with the Qiniu UploadManager under a
 * generated key. When the count of successful uploads equals the number of photos, it posts the
 * text, place, visibility and comma-joined keys to the server. The list photos is shared by the
 * grid adapter and the upload steps, and picList holds the keys by the same index. The close icon
 * and the back key both open one confirm dialog.
 */
package vip.mae.ui.act.community.publish;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qiniu.android.storage.UploadManager;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import vip.mae.R;
import vip.mae.entity.ResultData;
import vip.mae.entity.UploadImage;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseActivity;

public class FriendCircleActivity extends BaseActivity {

    /**
     * Caps both the grid's item count and the add cell's click, so the plus cell stays hidden once
     * nine photos are present.
     */
    private static final int maxsize = 9;//最大上传图片数量

    private static final String TAG = "FriCirAct=====";

    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.rlv_photo)
    RecyclerView rlvPhoto;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.cb_public)
    ImageView cbPublic;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.ll_public)
    LinearLayout llPublic;
    @BindView(R.id.cb_me)
    ImageView cbMe;
    @BindView(R.id.ll_only_me)
    LinearLayout llOnlyMe;
    @BindView(R.id.ll_location)
    LinearLayout ll_location;

    private NormalDialog dialog;

    private PhotosAdapter photosAdapter;

    private KProgressHUD hud;//数据加载转圈

    /**
     * Sent as the "status" parameter; only the ll_public and ll_only_me clicks change it, and each
     * also swaps the two check icons.
     */
    private int status = 1;//可见范围  0仅自己可见  1公开

    private ArrayList<String> photos = new ArrayList<>();//图片列表
    /**
     * Generated storage keys, index-aligned with photos; compressPic fills every key before any
     * callback fires, so each async callback can look up its own key by index.
     */
    private ArrayList<String> picList = new ArrayList<>();//上穿至七牛的图片列表
    /**
     * Only successful uploads increment this; it is compared with photos.size() so that addDynamic
     * runs once all uploads have succeeded.
     */
    private int uploadedCount = 0;//已经上传至七牛的图片数量

    /**
     * These three are set from the place picker's result; an empty lon means no place has been
     * picked yet.
     */
    private String placeName = "";//This is the address name of Point of interest(POI).
    private String lon = "";//Digital longitude
    private String lat = "";//Digital latitude

    private BDLocation location;//定位信息

    /**
     * Compared against requestCode in onActivityResult; the place picker uses the literal 112
     * instead.
     */
    private int REQUEST_CODE_CHOOSE = 666; //选择照片请求码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_circle);
        initView();
    }

    private void initView() {
        initDialog();
        // Replaces the initial empty list with the intent's "list" extra; the adapter reads this
        // same field.
        photos = getIntent().getStringArrayListExtra("list");

        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);//关闭右滑退出

        // Three columns; the adapter adds one trailing plus cell after the photos.
        rlvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
        photosAdapter = new PhotosAdapter();
        rlvPhoto.setAdapter(photosAdapter);

        hud = new KProgressHUD(this);
        // Because the hud cannot be cancelled, every failure path below dismisses it explicitly.
        hud.setCancellable(false);//设置点击屏幕back，dialog不消失

        tvLocation.setText("为你的照片添加一个拍照位置吧");
    }

    @OnClick({R.id.iv_close, R.id.tv_publish, R.id.ll_location, R.id.ll_public, R.id.ll_only_me, R.id.tv_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                break;

            case R.id.tv_location:
            case R.id.ll_location:
                // Request code 112 sends the result to the place branch of onActivityResult.
                startActivityForResult(new Intent(FriendCircleActivity.this, PoiSelectActivity.class), 112);
                break;

            case R.id.ll_public:
                status = 1;
                cbPublic.setImageResource(R.drawable.fa_icon_selected);
                cbMe.setImageResource(R.drawable.fa_icon_unselected);
                break;

            case R.id.ll_only_me:
                status = 0;
                cbPublic.setImageResource(R.drawable.fa_icon_unselected);
                cbMe.setImageResource(R.drawable.fa_icon_selected);
                break;

            case R.id.tv_publish:
                showShort("正在发布");
                if (!hud.isShowing()) {
                    hud.show();
                }

                String uploadImage = "https://www.app.example/app/demo/uploadImage";
                // Step one of publishing: the response body is parsed as UploadImage to get the
                // upload token.
                OkGo.<String>post(uploadImage).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UploadImage uploadImage = new Gson().fromJson(response.body(), UploadImage.class);

                        // With no photos, picList is cleared so that addDynamic sends an empty
                        // urls value.
                        if (photos.size() > 0) {
                            compressPic(uploadImage.getUptoken());
                        } else {
                            picList.clear();
                            addDynamic();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Dismissing the hud here lets the user tap publish again.
                        showShort("无法上传图片");
                        if (hud.isShowing()) {
                            hud.dismiss();
                        }
                    }
                });

                break;
        }
    }

    /**
     * 图片上传完成，上传地址  网络请求
     */
    private void addDynamic() {
        // A place is required; this check runs after uploads finish, so the images are already
        // stored, and a later publish regenerates the keys and uploads them again.
        if (lon.equals("")) {
            alert("输入您的拍照位置，可以让更多的人看到");
            if (hud.isShowing()) {
                hud.dismiss();
            }
            return;
        }

        StringBuilder urls = new StringBuilder();

        // Joins keys with commas and no trailing comma, e.g. [a, b, c] becomes "a,b,c"; an empty
        // list ends up as "" in the request.
        if (picList.size() != 0) {
            for (int i = 0; i < picList.size(); i++) {
                if (i == (picList.size() - 1) )
                    urls.append(picList.get(i));
                else
                    urls.append(picList.get(i)).append(",");
            }
        } else {
            urls = null;
        }

        String addDynamicUrl = "https://www.app.example/app/adc/addDynamic";
        OkGo.<String>post(addDynamicUrl).params("lon", lon)
                .params("lat", lat)
                .params("status", status)
                .params("placeName", placeName)
                .params("message", etText.getText().toString())
                .params("urls", urls == null ? "" : urls.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);

                        // Code 0 means success: event 113 goes out on the default EventBus and the
                        // screen closes; any other code shows the server's msg.
                        if (resultData.getCode() == 0) {
                            showShort("发布成功");

                            EventBus.getDefault().post(BaseEvent.event(113));

                            finish();
                        } else {
                            alert(resultData.getMsg());
                        }

                        if (hud.isShowing()) {
                            hud.dismiss();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (hud.isShowing()) {
                            hud.dismiss();
                        }
                    }
                });
    }

    /**
     * 压缩图片
     */

    private void compressPic(String uploadToken) {

        // Reset at the start of every publish so that a retry neither appends keys nor counts old
        // uploads.
        picList.clear();
        uploadedCount = 0;

        for (int i = 0; i < photos.size(); i++) {
            // A dash-free UUID has 32 characters; substring(10) keeps the last 22, and the epoch
            // millis are appended, e.g. 22 characters plus 13 digits gives a 35-character key.
            String picName = UUID.randomUUID().toString().replace("-", "").substring(10) + new Date().getTime();
            picList.add(picName);
            // Compressions finish in any order, so the callback uses this copy of the index to
            // pick the key that belongs to this photo.
            final int finalI = i;

            Luban.with(this)
                    .load(new File(photos.get(i)))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            uploadFile(file, picList.get(finalI), uploadToken);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only the hud is dismissed; compressions and uploads of the other
                            // photos keep running.
                            showShort("图片上传出错，请重试");
                            if (hud.isShowing()) {
                                hud.dismiss();
                            }
                        }
                    }).launch();
        }
    }

    /**
     * 已压缩的图片上传至七牛
     */
    private void uploadFile(File imgfile, String picName, String uploadToken) {

        // The file is stored under picName using the token; the trailing null is the upload
        // options argument.
        new UploadManager().put(imgfile, picName, uploadToken, (s, responseInfo, jsonObject) -> {
            if (responseInfo.isOK()) {

                uploadedCount++;

                // A failed upload never increments the count, so in that run the total is never
                // reached and addDynamic is not called.
                if (uploadedCount == photos.size()) {
                    showShort("全部上传成功");
                    addDynamic();
                }
            } else {
                showShort("图片上传出错，请重试");
                if (hud.isShowing()) {
                    hud.dismiss();
                }
            }

            Log.d(TAG, s + "   " + jsonObject);

        }, null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && data != null) {
            //拍照或选取照片后
            if (requestCode == REQUEST_CODE_CHOOSE) {

                // Appends the picker's file paths to the shared list and then refreshes the whole
                // grid.
                photos.addAll(Matisse.obtainPathResult(data));

                photosAdapter.notifyDataSetChanged();
                if (photos.size() > 0) {
                    for (int i = 0; i < photos.size(); i++) {
                        Log.d(TAG, photos.get(i));
                    }
                } else {
                    Log.d(TAG, "null");
                }
            }

            //位置选择后
            if (requestCode == 112) {
                Bundle bundle = data.getExtras();

                // addDynamic checks lon to decide whether a place was chosen.
                lat = bundle.getString("lat");
                lon = bundle.getString("lon");
                placeName = bundle.getString("name");

                tvLocation.setText(placeName);

            }
        }
    }

    /**
     * 点击返回按钮调用的方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back press by returning true, so the screen closes only through the
        // dialog's first button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void publishSelect() {
    }

    private void initDialog() {
        dialog = new NormalDialog(this);
        dialog.content("\n您还没发布动态，确定不发布了吗？")
                .contentGravity(Gravity.CENTER_VERTICAL)
                .bgColor(Color.parseColor("#f7f7f7"))
                .contentTextSize(15)
                .contentTextColor(Color.parseColor("#3c3c3c"))
                .style(1).isTitleShow(false)
                .btnNum(2)
                .btnText("不发了", "再看看")
                .btnTextColor(Color.parseColor("#666666"), Color.parseColor("#ea5550"))
                .btnTextSize(16f, 16f)
                .cornerRadius(6)
                .titleLineColor(R.color.divider_);
        // The first button closes the screen; the second only dismisses the dialog.
        dialog.setOnBtnClickL(
                () -> finish(),
                () -> {
                    if (dialog.isShowing()) dialog.dismiss();
                });

    }

    /*******************************************************************************************     photo adapter   */


    private class PhotosAdapter extends RecyclerView.Adapter<PhotosViewHolder> {


        @Override
        public PhotosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(FriendCircleActivity.this).inflate(R.layout.item_com_photos, parent, false);
            return new PhotosViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PhotosViewHolder holder, final int position) {

            // The position equal to photos.size() is the add cell, e.g. with two photos, positions
            // 0 and 1 show the photos and position 2 shows the plus icon.
            if (position == photos.size()) {
                holder.photo_iv.setImageResource(R.drawable.fatuw_icon_plus);
                holder.close.setVisibility(View.GONE);
            } else {
                Glide.with(FriendCircleActivity.this).load(new File(photos.get(position))).into(holder.photo_iv);
                holder.close.setVisibility(View.VISIBLE);
            }

            holder.photo_iv.setOnClickListener(view -> {

                // Only the add cell reacts here, and only while fewer than maxsize photos are
                // present.
                if (position == photos.size()) {
                    if (photos.size() < maxsize) {
                        publishSelect();
                    } else {
                        showShort("最多上传9张图片");
                    }
                }
            });

            holder.close.setOnClickListener(view -> {
                // The close button is hidden on the add cell, and this check also skips that
                // position.
                if (position != photos.size()) {
                    removeData(position);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Returns photos+1 capped at maxsize: 3 photos give 4 cells, and 9 photos give 9 cells
            // with no plus cell.
            return photos.size() + 1 > maxsize ? maxsize : photos.size() + 1;
        }


        private void removeData(int position) {
            if (position != photos.size()) {
                // With 9 photos the count stays 9 after a removal (8 + 1), so notifyItemRemoved is
                // skipped; the range change rebinds from position onward, which shows the plus
                // cell and refreshes the positions captured by the listeners.
                int oldCount = getItemCount();
                photos.remove(position);
                Log.d(TAG, "removeData: photos.size() " + photos.size());

                if (getItemCount() < oldCount) {
                    notifyItemRemoved(position);
                }
                notifyItemRangeChanged(position, getItemCount() - position);
            }
        }

    }


    /**
     * Holds the photo image view and the close button found in item_com_photos.
     */
    private class PhotosViewHolder extends RecyclerView.ViewHolder {
        private ImageView photo_iv;
        private ImageView close;

        public PhotosViewHolder(View view) {
            super(view);
            photo_iv = view.findViewById(R.id.photo_iv);
            close = view.findViewById(R.id.close);
        }
    }

}
