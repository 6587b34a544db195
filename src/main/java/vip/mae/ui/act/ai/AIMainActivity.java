/*
 * Lets the user pick one photo, compresses it, uploads it to object storage, then sends its public
 * address to a server that returns an AI critique, which opens in AIDetailActivity. Each resume
 * reloads the first page of past critiques into a horizontal list, along with the remaining free
 * count and which promotional popup to show. The photo flow is a chain of callbacks:
 * analyticalSelectResults, then publishImg fetching an upload token, then compressPic, uploadFile
 * and addDynamicComment. The shared progress HUD is shown at the start and dismissed on each
 * failure branch or when the last request finishes. A pager below holds two critique list tabs.
 */
package vip.mae.ui.act.ai;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.qiniu.android.storage.UploadManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.AIResultData;
import vip.mae.entity.AiPhotoRecord;
import vip.mae.entity.CommentDynamic;
import vip.mae.entity.UploadImage;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.dyn.DynDetailActivity;
import vip.mae.ui.act.vip.VipDetailWebActivity;

public class AIMainActivity extends BaseActivity {

    private final String TAG = AIMainActivity.class.getSimpleName();

    private KProgressHUD hud;
    private RecyclerView rlv_dianping;
    private LinearLayout ll_more_dianping, ll_more_record, ll_add_pic;

    private RelativeLayout rl_back;
    private TextView tv_current_page;

    /**
     * Tab titles are read by index in MyPagerAdapter.getPageTitle, so their order and count must
     * match mFragments as filled in initView.
     */
    private final String[] mTitles = {"点评广场","老师点评"};
    private SlidingTabLayout tabLayout;
    private ViewPager vp;
    private MyPagerAdapter mAdapter;
    /**
     * Filled in initView; the pager adapter takes both its page count and its pages from this
     * list.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Holds the bottom free-count dialog so ShowAnyLayer can tell whether it is already on screen.
     */
    private AnyLayer anyLayer;

    /**
     * Replaced as a whole by initData on each successful load; AIDianPingAdapter reads this field
     * directly, so the new list must be assigned before notifyDataSetChanged is called.
     */
    private List<AiPhotoRecord.DataBean.AiRecordBean> aiRecord = new ArrayList<>();
    private AIDianPingAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aimain);
        initView();
    }

    /**
     * Binds views and wires the fixed click handlers; the add-photo handler is not set here but in
     * initData, because it depends on the free count returned by the server.
     */
    private void initView(){
        hud = new KProgressHUD(this);
        rlv_dianping = findViewById(R.id.rlv_dianping);
        ll_more_dianping = findViewById(R.id.ll_more_dianping);
        ll_more_record = findViewById(R.id.ll_more_record);
        ll_more_record.setOnClickListener(view -> {
            startActivity(AIMyRecordActivity.class);
        });
        ll_add_pic = findViewById(R.id.ll_add_pic);
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(view -> {
            finish();
        });
        tv_current_page = findViewById(R.id.tv_current_page);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal, so past critiques scroll sideways as a single strip.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlv_dianping.setLayoutManager(layoutManager);
        adapter = new AIDianPingAdapter();
        rlv_dianping.setAdapter(adapter);

        vp = findViewById(R.id.vp);
        tabLayout = findViewById(R.id.tabLayout);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // Cleared before adding so the pages stay in step with the two entries in mTitles.
        mFragments.clear();
        // Type 6 appears under the first title and type 7 under the second, matched by list
        // position.
        mFragments.add(DianPingListFragment.getInstance(6));
        mFragments.add(DianPingListFragment.getInstance(7));
        vp.setAdapter(mAdapter);
        tabLayout.setViewPager(vp);
    }

    private void selectPic(){
        // Opens the gallery for a single image; the chosen item goes to analyticalSelectResults,
        // while cancelling does nothing.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        Log.d(TAG, "onResult: result.size() " + result.size());
                        analyticalSelectResults(result);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the records and free count after returning from a
        // critique or a purchase, and also re-runs the popup decision.
        initData();
    }

    private void initData(){
        // Loads page 1 of the critique records; a non-zero code only shows the server message and
        // leaves the screen as it was.
        OkGo.<String>post("https://www.app.example/MaYiAPP1.2/home/getAiPhotoRecord")
                .params("page",1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AiPhotoRecord aiPhotoRecord = new Gson().fromJson(response.body(), AiPhotoRecord.class);
                        if (aiPhotoRecord.getCode() == 0){
                            //图片列表
                            ll_more_dianping.setVisibility(aiPhotoRecord.getData().getAiRecord().isEmpty() ? View.GONE : View.VISIBLE);
                            aiRecord = aiPhotoRecord.getData().getAiRecord();
                            adapter.notifyDataSetChanged();
                            //当前免费次数
                            int free_count = aiPhotoRecord.getData().getFreeCount();
                            // Counts above 100 show a limited-time-free label instead of a number:
                            // 150 shows the free label, while 3 shows the remaining-count text
                            // with 3.
                            if (free_count > 100) {
                                tv_current_page.setText("限时免费");
                            }else{
                                tv_current_page.setText("当前剩余张数：" + free_count + "张");
                            }
                            // The listener captures this response's free_count, so the gate
                            // changes only when initData succeeds again; at 0 or below, the count
                            // dialog opens instead of the picker.
                            ll_add_pic.setOnClickListener(view -> {
                                if (free_count > 0) {
                                    // Only write-storage is checked here; the later request also
                                    // asks for camera and read-storage.
                                    if (ContextCompat.checkSelfPermission(AIMainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        // 用户以前拒绝过你的请求，只是用权限请求解释一下为什么需要这个权限
                                        if (ActivityCompat.shouldShowRequestPermissionRationale(AIMainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                            // When a rationale is due, the user has already
                                            // refused once, so a toast asks them to enable the
                                            // permission manually instead of prompting again.
                                            showShort("应用存储权限已被拒绝，暂无法使用该功能，若要使用请手动打开应用权限");
                                        } else {
                                            //第一次申请权限
                                            ShowPermissionAnyLayer();
                                        }
                                    } else {
                                        //权限已获取
                                        selectPic();
                                    }
                                }else {
                                    ShowAnyLayer();
                                }
                            });
                            //弹窗：当天首次显示图片弹窗，否则按评论弹窗设置显示
                            AiPhotoRecord.DataBean.PopupBean popup = aiPhotoRecord.getData().getPopup();
                            if (popup.getCode() == 0){
                                // This call also records today as shown, so a second resume on the
                                // same day falls through to the else branch.
                                boolean isShow = todayIsShow("getAiPhotoRecordPop");
                                if (isShow) {
                                    String pic_url = popup.getData().getPic_url();
                                    showAlert(pic_url);
                                }
                                else {
                                    if (aiPhotoRecord.getData().getCommentPopup().getCode() == 0) {
                                        ShowAnyLayer();
                                    }
                                }
                            }
                            else {
                                if (aiPhotoRecord.getData().getCommentPopup().getCode() == 0) {
                                    ShowAnyLayer();
                                }
                            }
                        }
                        else {
                            showShort(aiPhotoRecord.getMsg());
                        }
                    }
                });
    }
    /**
     * Shows a centred image dialog; tapping the image dismisses it, records the event through
     * addRecord and opens the customer-service route through goMiniType.
     */
    private void showAlert(String pic_url){
        AnyLayer anyLayer = AnyLayer.with(this)
                .contentView(R.layout.anylayer_img)
                .backgroundColorRes(R.color.any_dialog_bg)
                .gravity(Gravity.CENTER)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public long inAnim(View targetView) {
                        AnimHelper.startBottomInAnim(targetView, 200);
                        return 200;
                    }

                    @Override
                    public long outAnim(View targetView) {
                        AnimHelper.startBottomOutAnim(targetView, 200);
                        return 200;
                    }
                })
                .onClick(R.id.iv_img, (layer, v) -> {
                    layer.dismiss();
                    addRecord("AI点评N张后弹窗");
                    goMiniType("客服");
                });
        // The image is loaded through the layer's content view after the layer is built and before
        // it is shown.
        ImageView imageView = anyLayer.getContentView().findViewById(R.id.iv_img);
        GlideApp.with(imageView.getContext())
                .load(pic_url)
                .into(imageView);
        anyLayer.show();
    }

    /**
     * 获取是否是今日第一次显示
     */
    private boolean todayIsShow(String key) {
        // The fallback "123" never matches a yyyy-MM-dd string, so the first call for a key
        // reports not yet shown.
        String lastShownDate = kv.decodeString(key, "123");
        String nowFormat = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        boolean shownToday = lastShownDate.equals(nowFormat);
        // The date is written on every call, so the result is true only once per calendar day for
        // each key.
        kv.encode(key,nowFormat);
        Log.d(TAG, "todayIsShow: " + !shownToday);
        return !shownToday;
    }

    /**
     * Binds each past record as an image plus critique text; tapping an item opens
     * AIDetailActivity with that record's text and image, the same extras the upload flow passes.
     */
    class AIDianPingAdapter extends RecyclerView.Adapter<AIDianPingAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.item_ai_dianping,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            GlideApp.with(getBaseContext())
                    .load(aiRecord.get(position).getImage())
                    .into(holder.riv_img);
            holder.tv_text.setText(aiRecord.get(position).getResult());
            holder.itemView.setOnClickListener(view -> {
                startActivity(AIDetailActivity.class, "data", aiRecord.get(position).getResult(), "image", aiRecord.get(position).getImage());
            });
        }

        @Override
        public int getItemCount() {
            return aiRecord.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private RoundedImageView riv_img;
            private TextView tv_text;

            public ViewHolder(View itemView) {
                super(itemView);
                riv_img = itemView.findViewById(R.id.riv_img);
                tv_text = itemView.findViewById(R.id.tv_text);
            }
        }
    }

    /**
     * Explains the permission before the first system request; only the acknowledge button goes on
     * to permission_check, while the other button just closes the dialog.
     */
    private void ShowPermissionAnyLayer() {
        AnyLayer.with(this)
                .contentView(R.layout.anylayer_io_camera_tip)
                .backgroundColorRes(R.color.any_dialog_bg)
                .gravity(Gravity.CENTER)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public long inAnim(View targetView) {
                        AnimHelper.startBottomInAnim(targetView, 200);
                        return 200;
                    }

                    @Override
                    public long outAnim(View targetView) {
                        AnimHelper.startBottomOutAnim(targetView, 200);
                        return 200;
                    }
                })
                .onClick(R.id.tv_never_tip, (layer, v) -> {
                    layer.dismiss();
                })
                .onClick(R.id.tv_know, (layer, v) -> {
                    layer.dismiss();
                    permission_check();
                })
                .show();

    }

    private void permission_check() {
        // RxPermissions emits one Boolean for the whole request, true only when all three
        // permissions are granted, so the picker opens only with full access.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            selectPic();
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

    private void ShowAnyLayer() {
        // Returns early while the dialog is visible, so repeated calls from initData and from the
        // add-photo button do not stack copies.
        if (anyLayer != null && anyLayer.isShow()) {
            return;
        }
        anyLayer = AnyLayer.with(this)
                .contentView(R.layout.anylayer_ai_count_tip)
                .backgroundColorRes(R.color.any_dialog_bg)
                .gravity(Gravity.BOTTOM)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public long inAnim(View targetView) {
                        AnimHelper.startBottomInAnim(targetView, 200);
                        return 200;
                    }

                    @Override
                    public long outAnim(View targetView) {
                        AnimHelper.startBottomOutAnim(targetView, 200);
                        return 200;
                    }
                })
                .onClick(R.id.tv_go_vip, (layer, v) -> {
                    // Both buttons offer more quota: the first opens the VIP page, the second
                    // fetches a post id and opens that post's detail screen.
                    layer.dismiss();
                    startActivity(VipDetailWebActivity.class);
                })
                .onClick(R.id.tv_go_com, (layer, v) -> {
                    layer.dismiss();
                    // The server returns the post id as data; a zero code opens DynDetailActivity
                    // for it with type 动态, otherwise its message is shown as a toast.
                    OkGo.<String>get("https://www.app.example/MaYiAPP1.2/home/getCommentDynamic")
                            .execute(new StringCallback() {

                                @Override
                                public void onSuccess(Response<String> response) {
                                    CommentDynamic commentDynamic = new Gson().fromJson(response.body(), CommentDynamic.class);
                                    if (commentDynamic.getCode() == 0){
                                        Intent intent = new Intent(AIMainActivity.this, DynDetailActivity.class);
                                        intent.putExtra("id", commentDynamic.getData());
                                        intent.putExtra("type", "动态");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }else {
                                        showShort(commentDynamic.getMsg());
                                    }
                                }
                            });

                });
        anyLayer.show();
    }

    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        // Items with a zero width or height get their size read from the file, using the image or
        // video reader chosen by MIME type; other items keep their values.
        for (LocalMedia media : result) {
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
        // Each selected item starts its own upload chain from its real path; with the picker
        // limited to one item, this is a single upload.
        runOnUiThread(() -> {
            for (int i = 0; i < result.size(); i++) {
                publishImg(result.get(i).getRealPath());
            }
        });
    }
    private void publishImg(String path) {
        // The HUD is shown only if it is not already up, so overlapping uploads share one
        // indicator.
        showShort("正在上传");
        if (!hud.isShowing()) {
            hud.show();
        }
        // This request only fetches an upload token; the image itself is sent later by uploadFile.
        OkGo.<String>post("https://www.app.example/MaYiAPP1.2/demo/uploadImage")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UploadImage uploadImage = new Gson().fromJson(response.body(), UploadImage.class);
                        // The token is passed through compression to the storage upload.
                        compressPic(uploadImage.getUptoken(), path);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showShort("无法上传图片");
                        if (hud.isShowing()) {
                            hud.dismiss();
                        }
                    }
                });
    }
    private void compressPic(String token,String filePath){
        // The object key is a UUID without dashes (32 hex characters) cut to its last 22, followed
        // by the current epoch milliseconds; for example, 22 characters plus 13 digits gives 35.
        // The same key later forms the public image address.
        String keyFile = UUID.randomUUID().toString().replace("-", "").substring(10) + new Date().getTime();
        // Only a successful compression continues to the upload; a compression error shows a toast
        // and hides the HUD, ending the chain.
        Luban.with(this)
                .load(new File(filePath))                     //传入要压缩的图片
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        uploadFile(file,keyFile,token);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showShort("图片上传出错，请重试");
                        if (hud.isShowing()) {
                            hud.dismiss();
                        }
                    }
                }).launch();
    }
    private void uploadFile(File compressedFile, String keyFile, String token){
        // The upload callback receives the storage response; on success only the key is used,
        // because the public address is rebuilt from it.
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(compressedFile, keyFile, token,
                (key, info, res) -> {
                    //res包含hash、key等信息，具体字段取决于上传策略的设置
                    if (info.isOK()) {
                        // The HUD stays up here; addDynamicComment dismisses it when its request
                        // finishes.
                        addDynamicComment(keyFile);
                    } else {
                        showShort("图片上传出错，请重试");
                        if (hud.isShowing()) {
                            hud.dismiss();
                        }
                    }
                    Log.d(TAG, key + "   " + String.valueOf(res));
                }, null);
    }
    private void addDynamicComment(String key) {
        // The key is appended to the public image host to form the address that is sent for
        // critique and later shown in the detail screen.
        String s = "http://pic.app.example/" + key;
        OkGo.<String>get("https://www.app.example/crmeb-front/api/front/user/image/comment")
                .params("images",s)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AIResultData aiResultData = new Gson().fromJson(response.body(), AIResultData.class);
                        // This endpoint signals success with 200, unlike the 0 used by the other
                        // requests; the first string in data is the critique text.
                        if (aiResultData.getCode() == 200){
                            showShort(aiResultData.getMessage());
                            String data = aiResultData.getData().get(0);
                            startActivity(AIDetailActivity.class, "data", data, "image", s);
                        }
                        else {
                            alert(aiResultData.getMessage());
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
     * Serves the fragments kept in mFragments and takes tab titles from mTitles at the same
     * position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {//指定有多少个页面
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }
}
