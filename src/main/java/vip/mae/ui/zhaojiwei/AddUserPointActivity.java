/*
 * Lets the user publish photos for a photo spot, either as a brand-new spot (located by intent
 * extras) or as content added to an existing spot. On start it loads the selectable device and
 * theme tags from the server; two grids collect up to nine work photos and nine scene photos
 * through the Matisse picker, asking for camera and storage permissions first. Publishing fetches
 * an upload token, compresses every picked image with Luban and uploads each one under a random
 * key. Only when the shared counter shows every image uploaded are the form fields checked and the
 * spot or content posted, with the keys joined into comma-separated URLs.
 */
package vip.mae.ui.zhaojiwei;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qiniu.android.storage.UploadManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.UploadImage;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.zhaojiwei.entity.AddPoint;
import vip.mae.ui.zhaojiwei.entity.DeviceTheme;
import vip.mae.utils.Glide4Engine;

public class AddUserPointActivity extends BaseToolBarActivity {

    private static final String TAG = "AddUserPointAct=====";
    /**
     * Cap on the images in each grid, applied separately to work photos and to scene photos; it
     * limits both the picker's selection and the adapters' cell count.
     */
    private static final int maxsize = 9;

    private ImageView iv_head;
    private TextView tv_name, tv_address;
    private Button btn_publish;
    private EditText et_share, et_name;
    private TagFlowLayout tag_device, tag_env, tag_share;
    private RecyclerView rlv_photo, rlv_env_photo;
    private PhotosAdapter photosAdapter;
    private EnvironmentAdapter environmentAdapter;
    /**
     * Empty text means "not set": submitInfo rejects an empty device or theme. lat, lon and
     * cityName are only filled in the new-spot mode.
     */
    private String address = "", lat = "", lon = "", cityName = "", device = "", theme = "";
    /**
     * Local file paths returned by the picker, in display order; the adapters' positions index
     * straight into these lists.
     */
    private ArrayList<String> photos = new ArrayList<>();
    private ArrayList<String> env_photos = new ArrayList<>();
    /**
     * Tells onActivityResult which grid a picker result belongs to.
     */
    private final int REQUEST_CODE_CHOOSE = 666;
    private final int REQUEST_CODE_CHOOSE_ENV = 777;
    private LinearLayout ll_name;

    private KProgressHUD hud;
    /**
     * Upload keys built in compressPic, one per path and in the same order as photos and
     * env_photos; submitInfo turns them into the posted URLs.
     */
    private ArrayList<String> photoPicList = new ArrayList<>();
    private ArrayList<String> envPicList = new ArrayList<>();
    /**
     * Successful uploads in the current publish attempt; compressPic resets it and uploadFile
     * compares it with the total image count.
     */
    private int uploadedCount = 0;

    /**
     * Chooses the title, which header is shown and which endpoint submitInfo posts to; any value
     * other than the new-spot string, including null, means adding content to an existing spot.
     */
    private String pageType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user_point);
        // A missing extra gives null here; Objects.equals handles that, so the activity falls back
        // to the existing-spot title.
        pageType = getIntent().getStringExtra("pageType");
        if (Objects.equals(pageType, "新建拍照点")) {
            setToolbarText("发布新位置");
        } else {
            setToolbarText("发布内容");
        }
        initView();
    }

    private void initView() {

        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        ll_name = findViewById(R.id.ll_name);
        // New-spot mode hides the existing spot's avatar and name and shows an input for the new
        // name instead.
        if (Objects.equals(pageType, "新建拍照点")) {
            iv_head.setVisibility(View.GONE);
            tv_name.setVisibility(View.GONE);
            ll_name.setVisibility(View.VISIBLE);

            // Only this mode reads the coordinates and city, because only the new-spot request
            // sends them.
            cityName = getIntent().getStringExtra("cityName");
            lat = getIntent().getStringExtra("lat");
            lon = getIntent().getStringExtra("lon");
        } else {
            iv_head.setVisibility(View.VISIBLE);
            tv_name.setVisibility(View.VISIBLE);
            ll_name.setVisibility(View.GONE);

            // Existing-spot mode shows the header image and name passed by the caller; the name is
            // read again from the intent when posting.
            GlideApp.with(this)
                    .load(getIntent().getStringExtra("headUrl"))
                    .into(iv_head);

            tv_name.setText(getIntent().getStringExtra("pointName"));
        }


        btn_publish = findViewById(R.id.btn_publish);
        et_share = findViewById(R.id.et_share);
        et_name = findViewById(R.id.et_name);
        tag_device = findViewById(R.id.tag_device);
        tag_env = findViewById(R.id.tag_env);
        tag_share = findViewById(R.id.tag_share);

        tv_address = findViewById(R.id.tv_address);
        // The address is shown in both modes but is only sent as pointmapname for a new spot.
        address = getIntent().getStringExtra("address");
        tv_address.setText(address);

        rlv_photo = findViewById(R.id.rlv_photo);
        rlv_env_photo = findViewById(R.id.rlv_env_photo);

        // Both grids use three columns, matching the picker's spanCount(3).
        rlv_photo.setLayoutManager(new GridLayoutManager(this, 3));
        rlv_env_photo.setLayoutManager(new GridLayoutManager(this, 3));

        photosAdapter = new PhotosAdapter();
        environmentAdapter = new EnvironmentAdapter();

        rlv_photo.setAdapter(photosAdapter);
        rlv_env_photo.setAdapter(environmentAdapter);


        // One HUD is shared by the publish flow; each failure path dismisses it, and submitInfo
        // dismisses it before validating.
        hud = new KProgressHUD(this)
                .setCancellable(true);

        initData();
    }

    private void initData() {
        // Tags can only be built after this response arrives; if it fails or returns a non-zero
        // code, no device or theme can be chosen and submitInfo will always stop at the device
        // check.
        OkGo.<String>post("https://www.app.example/MaYiAPP1.2/firstPage/getDeviceTheme")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        DeviceTheme deviceTheme = new Gson().fromJson(response.body(), DeviceTheme.class);
                        // Code 0 is success here; any other code shows the server's message and
                        // builds no tags.
                        if (deviceTheme.getCode() == 0) {
                            initTagData(deviceTheme.getData());
                        } else {
                            showShort(deviceTheme.getMsg());
                        }
                    }
                });

        // Publishing runs in this order: token request, then compress and upload every image, then
        // validate the form and post it, so the form checks happen only after all uploads succeed.
        btn_publish.setOnClickListener(view -> {
            showShort("正在发布");
            if (!hud.isShowing()) {
                hud.show();
            }

            // This call returns the upload token that every later upload of this attempt uses.
            OkGo.<String>post("https://www.app.example/MaYiAPP1.2/demo/uploadImage")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            UploadImage uploadImage = new Gson().fromJson(response.body(), UploadImage.class);
                            // At least one work photo is required; with none, the flow stops
                            // before anything is compressed or uploaded.
                            if (photos.size() > 0) {
                                compressPic(uploadImage.getUptoken());
                            } else {
                                alert("请上传作品");
                                if (hud.isShowing()) {
                                    hud.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            alert("无法上传图片");
                            if (hud.isShowing()) {
                                hud.dismiss();
                            }
                        }
                    });
        });
    }

    /**
     * Builds the three tag groups. Device and theme selections are written into the device and
     * theme fields as comma-joined names; share tags act as one-shot buttons that insert headings
     * into the share text.
     */
    private void initTagData(DeviceTheme.DataBean data) {
        /******************************************
         *          拍摄设备
         * *****************************************/
        TagAdapter<DeviceTheme.DataBean.DeviceBean> mAdapter = new TagAdapter<DeviceTheme.DataBean.DeviceBean>(data.getDevice()) {
            @Override
            public View getView(FlowLayout parent, int position, DeviceTheme.DataBean.DeviceBean deviceBean) {
                TextView tv = (TextView) LayoutInflater.from(AddUserPointActivity.this).inflate(R.layout.cell_device_tag, tag_device, false);
                tv.setText(deviceBean.getName());
                return tv;
            }
        };
        tag_device.setAdapter(mAdapter);

        tag_device.setOnTagClickListener((view, position, parent) -> {
            Log.d("TAG", "onTagClick: " + tag_device.getSelectedList().toString());
            return true;
        });

        // Rebuilds the whole device string from the current selection on every change, so
        // deselecting all tags sets device back to empty.
        tag_device.setOnSelectListener(selectPosSet -> {
            Log.d("TAG", "onSelected: choose:" + selectPosSet.toString());
            Iterator<Integer> it = selectPosSet.iterator();
            List<String> di_names = new ArrayList<>();
            while (it.hasNext()) {
                int pos = it.next();
                di_names.add(data.getDevice().get(pos).getName());
            }
            // For example, selecting the tags at positions 0 and 2 with names "A" and "C" gives
            // "A,C"; the order follows the set's iteration.
            device = String.join(",", di_names);
        });

        /******************************************
         *          快速分享
         * *****************************************/

        List<String> share_list = new ArrayList<>();
        // The share headings are fixed in code and do not come from the server.
        share_list.add("#拍摄点特点分析");
        share_list.add("#拍摄风格");
        share_list.add("#相机和镜头");
        share_list.add("#配件");
        share_list.add("#服装道具");
        share_list.add("#拍摄时间");
        share_list.add("#其他建议");

        // 标签适配器
        TagAdapter<String> shareAdapter = new TagAdapter<String>(share_list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(AddUserPointActivity.this).inflate(R.layout.cell_device_tag, tag_share, false);
                tv.setText(s);
                return tv;
            }
        };
        tag_share.setAdapter(shareAdapter);

        // Each tap turns the selected share tags into headings in the share text; for example,
        // tapping "#配件" in an empty box gives "【配件】：", and a later tag goes on a new line after
        // "\n".
        tag_share.setOnTagClickListener((view, position, parent) -> {
            Set<Integer> index_set = tag_share.getSelectedList();
            Log.d("TAG", "onTagClick: " + index_set.toString());

            Iterator<Integer> it = index_set.iterator();
            while (it.hasNext()) {

                int i = it.next();
                // The match ignores the leading '#', so a heading already in the text, typed or
                // inserted, is not added again.
                if (!et_share.getText().toString().contains(share_list.get(i).replace("#", ""))) {
                    if (et_share.getText().toString().equals("")) {
                        et_share.setText(et_share.getText().append("【").append(share_list.get(i).replace("#", "")).append("】："));
                    } else {
                        et_share.setText(et_share.getText().append("\n【").append(share_list.get(i).replace("#", "")).append("】："));
                    }
                }
            }

            // 清空选中状态
            index_set.clear();
            // Clearing the selection leaves no share tag highlighted, so the same tag can be
            // tapped again and is checked against the text again.
            shareAdapter.setSelectedList(index_set);

            return true;
        });
        tag_share.setOnSelectListener(selectPosSet -> {
            Log.d("TAG", "onSelected: choose:" + selectPosSet.toString());
        });

        /******************************************
         *          拍摄类型
         * *****************************************/
        TagAdapter<DeviceTheme.DataBean.ThemeBean> themeBeanTagAdapter = new TagAdapter<DeviceTheme.DataBean.ThemeBean>(data.getTheme()) {

            @Override
            public View getView(FlowLayout parent, int position, DeviceTheme.DataBean.ThemeBean themeBean) {
                TextView tv = (TextView) LayoutInflater.from(AddUserPointActivity.this).inflate(R.layout.cell_device_tag, tag_env, false);
                tv.setText(themeBean.getName());
                return tv;
            }
        };
        tag_env.setAdapter(themeBeanTagAdapter);

        tag_env.setOnTagClickListener((view, position, parent) -> {
            Log.d("TAG", "onTagClick: " + tag_env.getSelectedList().toString());
            return true;
        });

        // Same rebuild as for devices: the theme string always reflects the full current
        // selection, and becomes empty when nothing is selected.
        tag_env.setOnSelectListener(selectPosSet -> {
            Log.d("TAG", "onSelected: choose:" + selectPosSet.toString());
            Iterator<Integer> it = selectPosSet.iterator();
            List<String> th_names = new ArrayList<>();
            while (it.hasNext()) {
                int pos = it.next();
                th_names.add(data.getTheme().get(pos).getName());
            }
            theme = String.join(",", th_names);
        });
    }

    /**
     * 拍摄示意 解释说明
     *
     * @param position
     */
    private void ShowAnyLayer(int position) {
        // Shows the camera tip dialog that comes before the permission request; the position is
        // passed on so that, once permissions are granted, selectPic knows which cell was tapped.
        AnyLayer.with(this)
                .contentView(R.layout.anylayer_io_camera_tip)
                .backgroundColorRes(R.color.any_dialog_bg)
                .gravity(Gravity.CENTER)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    // Each hook starts a 200 ms slide and returns the same 200 ms as its duration.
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
                })
                .onClick(R.id.tv_never_tip, (layer, v) -> {
                    layer.dismiss();
                })
                .onClick(R.id.tv_know, (layer, v) -> {
                    // Only this button continues to the permission request; the other button and
                    // touches outside just close the dialog.
                    layer.dismiss();
                    permission_check(position);
                })
                .show();
    }

    /**
     * Requests camera and both storage permissions together, then either opens the picker or
     * explains the refusal.
     */
    private void permission_check(int position) {
        RxPermissions rxPermissions = new RxPermissions(AddUserPointActivity.this);
        // RxPermissions combines the three results into one Boolean, which is true only when all
        // three are granted.
        rxPermissions.request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean granted) {
                // The refusal branches are told apart by the camera permission alone; a storage
                // refusal with the camera granted reaches the short toast.
                if (granted) {
                    selectPic(position);
                } else if (ContextCompat.checkSelfPermission(AddUserPointActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(AddUserPointActivity.this, Manifest.permission.CAMERA)) {
                    // The camera was refused for good: no more requests are shown, only the settings can grant it.
                    alert("应用拍照权限已被拒绝，暂无法使用该功能，若要使用请手动打开应用权限");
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
     * 选择图片
     *
     * @param position
     */
    private void selectPic(int position) {

        // Only the plus cell, whose position equals the photo count, opens the picker; taps on
        // existing photos do nothing here.
        if (position == photos.size()) {

            if (photos.size() < maxsize) {
                // The picker may return only as many images as are still free, for example six
                // when three photos are already chosen; it can also take a new picture, stored
                // through the app's file provider.
                Matisse.from(AddUserPointActivity.this)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .capture(true)
                        .captureStrategy(new CaptureStrategy(true, "vip.mae.fileprovider"))
                        .maxSelectable(maxsize - photos.size())
                        .theme(R.style.Matisse_Dracula)
                        .spanCount(3)
                        .originalEnable(true)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(1f)
                        .imageEngine(new Glide4Engine())
                        .forResult(REQUEST_CODE_CHOOSE);

            } else {
                // Reached when the grid is already full at maxsize.
                showShort("最多上传" + maxsize + "张图片");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or one with no data changes nothing.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                // New paths are appended after the existing ones, so the plus cell moves to the
                // new end of the grid.
                photos.addAll(Matisse.obtainPathResult(data));
                photosAdapter.notifyDataSetChanged();
                if (photos.size()>0){
                    for (int i = 0; i < photos.size(); i++){
                        Log.d(TAG, photos.get(i));
                    }

                }else
                    Log.d(TAG, "null");

            } else if (requestCode == REQUEST_CODE_CHOOSE_ENV) {
                env_photos.addAll(Matisse.obtainPathResult(data));
                environmentAdapter.notifyDataSetChanged();
                if (env_photos.size()>0){
                    for (int i = 0; i < env_photos.size(); i++){
                        Log.d(TAG, env_photos.get(i));
                    }

                }else
                    Log.d(TAG, "null");
            }
        }
    }

    /**
     * 图片压缩
     *
     * @param uptoken
     */
    private void compressPic(String uptoken) {
        // 清空
        photoPicList.clear();
        envPicList.clear();
        // Both key lists and the counter are cleared on each attempt, so a retry after a failure
        // starts from zero rather than adding to the old numbers.
        uploadedCount = 0;

        // Counts are read once, so the loops work on the lists as they stand at this moment.
        int photos_number = photos.size();
        int envphotos_number = env_photos.size();
        // 拍摄成片示意图
        for (int i = 0; i < photos_number; i++) {
            // 随机生成key
            String pic_key = UUID.randomUUID().toString().replace("-", "").substring(10) + new Date().getTime();
            // The key is the last 22 hex characters of a dash-free random UUID followed by the
            // current time in milliseconds; it is stored before compression starts, so the key
            // order always matches the path order even if uploads finish out of order.
            photoPicList.add(pic_key);
            startCompressPic(photos.get(i), pic_key, uptoken);
        }

        // 现场环境
        if (envphotos_number > 0) {

            // Scene photos are optional at this stage; an empty list is only rejected later in
            // submitInfo.
            for (int i = 0; i < envphotos_number; i++) {
                // 随机生成key
                String pic_key = UUID.randomUUID().toString().replace("-", "").substring(10) + new Date().getTime();
                envPicList.add(pic_key);
                startCompressPic(env_photos.get(i), pic_key, uptoken);
            }
        }
    }

    /**
     * 鲁班压缩图片
     *
     * @param photo_path 需要去压缩的图片路径
     * @param key        压缩完成后上传到七牛使用的key
     * @param uptoken    七牛token
     */
    private void startCompressPic(String photo_path, String key, String uptoken) {
        // Compression runs asynchronously per image; each result goes straight to uploadFile with
        // the key chosen in compressPic.
        Luban.with(this)
                .load(new File(photo_path))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        //压缩成功后调用，返回压缩后的图片文件
                        // 上传七牛云
                        uploadFile(file, key, uptoken);
                    }

                    // Any one failed compression dismisses the HUD; that image is never uploaded,
                    // so the counter cannot reach the total and nothing is submitted in this
                    // attempt.
                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        if (hud.isShowing()) {
                            hud.dismiss();
                        }
                        alert("图片压缩出错，请重试");
                    }
                }).launch();

    }

    /**
     * Uploads one compressed file under its key and token, and counts the successes to decide when
     * every image of the attempt is done.
     */
    private void uploadFile(File file, String key, String uptoken) {
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(file, key, uptoken, (key1, responseInfo, response) -> {
            // Only the upload whose success makes the counter equal the combined photo counts
            // calls submitInfo; for example, with 3 work photos and 2 scene photos the fifth
            // success triggers it.
            if (responseInfo.isOK()) {
                // 每上传成功一张便+1
                uploadedCount += 1;
                // 保证所有图片上传成功
                if (uploadedCount == photos.size() + env_photos.size()) {
                    showShort("全部上传成功");
                    // 调用上传作品接口
                    submitInfo();
                }
            } else {
                // A failed upload does not add to uploadedCount, so submitInfo is not reached in
                // this batch.
                alert("图片上传出错，请重试");
                if (hud.isShowing()) {
                    hud.dismiss();
                }
            }
            Log.d(TAG, key1 + "   " + String.valueOf(response));
        }, null);
    }

    /**
     * Validates the form and posts it to the endpoint chosen by pageType; it is reached only after
     * all images have uploaded, and the uploaded key lists are what it sends.
     */
    private void submitInfo() {
        // The HUD is closed before validation, so the final post request runs without it.
        if (hud.isShowing()) {
            hud.dismiss();
        }

        // 设备
        if (device.equals("")) {
            // Each failed check alerts and returns without posting; the images already uploaded
            // are not used again, because the next attempt creates new keys.
            alert("请选择拍摄设备");
            return;
        }

        // 题材
        if (theme.equals("")) {
            alert("请选择拍摄题材");
            return;
        }

        // 插图作品

        // 把所有图片链接拼接成一个字符串
        StringBuilder picurl = new StringBuilder("http://pic.app.example/");
        // Every key gets the image host prefix; for keys k1 and k2 this gives
        // "<prefix>k1,<prefix>k2".
        picurl.append(String.join(",http://pic.app.example/", photoPicList));

        // 现场环境图

        if (envPicList.size() == 0) {
            // This check runs after the uploads, so a missing scene photo is reported only once
            // every work photo has been uploaded.
            alert("请上传场景图");
            return;
        }
        StringBuilder changjingimage = new StringBuilder("http://pic.app.example/");
        changjingimage.append(String.join(",http://pic.app.example/", envPicList));

        // 思路分享
        String preface = et_share.getText().toString();
        // The share text must not be empty; the share tags can fill it with headings.
        if (preface.equals("")){
            alert("请填写拍摄思路分享");
            return;
        }

        // The new-spot name is only required and checked in this mode.
        if (Objects.equals(pageType, "新建拍照点")) {


            String pointname = et_name.getText().toString();
            if (pointname.equals("")) {
                alert("请填写拍照点名称");
                return;
            }


            // A new spot is created from the coordinates, city and address read in initView,
            // together with the uploaded image URLs.
            OkGo.<String>post("https://www.app.example/MaYiAPP1.2/firstPage/addPoint")
                    .params("cityname", cityName)
                    .params("pointname", pointname)
                    .params("lon", lon)
                    .params("lat", lat)
                    .params("pointmapname", address)
                    .params("picurl", picurl.toString())
                    .params("device", device)
                    .params("theme", theme)
                    .params("preface", preface)
                    .params("changjingimage", changjingimage.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            AddPoint addPoint = new Gson().fromJson(response.body(), AddPoint.class);
                            // Code 0 closes the screen; any other code keeps it open and shows the
                            // server's message, so the user can publish again.
                            if (addPoint.getCode() == 0) {
                                showShort(addPoint.getPointid() + " 上传新增点成功");
                                AddUserPointActivity.this.finish();
                            } else {
                                alert(addPoint.getMsg());
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        } else {


            // Adding to an existing spot identifies it by the caller's pointId and pointName
            // extras and adds the current user's id.
            OkGo.<String>post("https://www.app.example/MaYiAPP1.2/firstPage/addPointPic")
                    .params("pointid", getIntent().getStringExtra("pointId"))
                    .params("pointname", getIntent().getStringExtra("pointName"))
                    .params("picurl", picurl.toString())
                    .params("device", device)
                    .params("theme", theme)
                    .params("preface", preface)
                    .params("changjingimage", changjingimage.toString())
                    .params("userid", UserService.service(getBaseContext()).getUserId())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            AddPoint addPoint = new Gson().fromJson(response.body(), AddPoint.class);
                            // The same rule applies as for a new spot: success closes the activity
                            // and failure shows the message.
                            if (addPoint.getCode() == 0) {
                                showShort(addPoint.getPointid() + " 上传作品成功");
                                AddUserPointActivity.this.finish();
                            } else {
                                alert(addPoint.getMsg());
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        }

    }

    /**
     * Grid of work photos; it has one cell per path plus a trailing plus cell, as long as fewer
     * than maxsize photos are chosen.
     */
    class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(AddUserPointActivity.this)
                    .inflate(R.layout.item_com_photos, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The cell just past the last photo is the plus cell; it has no close button because
            // there is nothing to delete.
            if (position == photos.size()) {
                holder.photo_iv.setImageResource(R.drawable.fatuw_icon_plus);
                holder.close.setVisibility(View.GONE);
            } else {
                GlideApp.with(AddUserPointActivity.this)
                        .load(new File(photos.get(position)))
                        .into(holder.photo_iv);
                holder.close.setVisibility(View.VISIBLE);
            }

            // Any cell without the camera permission leads to the tip dialog, but only the plus
            // cell then opens the picker.
            holder.photo_iv.setOnClickListener(view -> {

                // If the camera permission is already granted, the picker opens directly.
                // Otherwise the explanation dialog comes first, then the request.
                if (ContextCompat.checkSelfPermission(AddUserPointActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // 展示如何使用
                    ShowAnyLayer(position);
                } else {
                    // 直接选择照片
                    selectPic(position);
                }
            });

            // The position is the one captured at bind time, which is why removeData rebinds the
            // following cells after a deletion.
            holder.close.setOnClickListener(view -> {
                // 删除图片
                if (position != photos.size()) {
                    removeData(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Adding one for the plus cell and capping at maxsize hides that cell when the grid is
            // full; for example, 3 photos give 4 cells and 9 photos give 9.
            return Math.min(photos.size() + 1, maxsize);
        }


        /**
         * Removes a photo and notifies the grid: a removal event only when the cell count drops,
         * and a rebind from the removed position to the end.
         */
        private void removeData(int position) {
            if (position != photos.size()) {
                int oldCount = getItemCount();
                photos.remove(position);
                Log.d(TAG, "removeData: photos.size() " + photos.size());
                // With 9 photos the count stays at 9 after the removal, because the plus cell
                // comes back, so no removal is notified; with 3 photos it drops from 4 to 3 and
                // the cell is removed.
                if (getItemCount() < oldCount) {
                    notifyItemRemoved(position);
                }
                // Rebinding the following cells refreshes the positions their click listeners
                // captured and shows the plus cell in its new place.
                notifyItemRangeChanged(position, getItemCount() - position);
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView photo_iv, close;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                photo_iv = itemView.findViewById(R.id.photo_iv);
                close = itemView.findViewById(R.id.close);
            }
        }
    }

    /**
     * Grid of scene photos with the same cell rules as the work photo grid, except that taps ask
     * for permissions directly, without the tip dialog.
     */
    class EnvironmentAdapter extends RecyclerView.Adapter<EnvironmentAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(AddUserPointActivity.this)
                    .inflate(R.layout.item_com_photos, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position == env_photos.size()) {
                holder.photo_iv.setImageResource(R.drawable.fatuw_icon_plus);
                holder.close.setVisibility(View.GONE);
            } else {
                GlideApp.with(AddUserPointActivity.this)
                        .load(new File(env_photos.get(position)))
                        .into(holder.photo_iv);
                holder.close.setVisibility(View.VISIBLE);
            }

            holder.photo_iv.setOnClickListener(view -> {
                // 直接选择照片
                if (position == env_photos.size()) {
                    // The plus cell is only bound when fewer than maxsize scene photos exist, so
                    // this limit check is a second guard.
                    if (env_photos.size() < maxsize) {
                        // The picker lists photos and can take one, so it needs the same permissions
                        // as the work photos' picker (permission_check).
                        new RxPermissions(AddUserPointActivity.this).request(Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
                            if (!granted) {
                                showShort("存储或相机权限被拒绝了，无法选择图片...");
                                return;
                            }
                            Matisse.from(AddUserPointActivity.this)
                                    .choose(MimeType.ofImage())
                                    .countable(true)
                                    .capture(true)
                                    .captureStrategy(new CaptureStrategy(true, "vip.mae.fileprovider"))
                                    .maxSelectable(maxsize - env_photos.size())
                                    .theme(R.style.Matisse_Dracula)
                                    .spanCount(3)
                                    .originalEnable(true)
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                    .thumbnailScale(1f)
                                    .imageEngine(new Glide4Engine())
                                    .forResult(REQUEST_CODE_CHOOSE_ENV);
                        });
                    } else {
                        showShort("最多上传" + maxsize + "张图片");
                    }
                }
            });

            holder.close.setOnClickListener(view -> {
                // 删除图片
                if (position != env_photos.size()) {
                    // A deletion uses the bind-time position, which removeData refreshes by
                    // rebinding the cells that follow.
                    removeData(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The cell count follows the same rule as the work grid: the scene photo count plus
            // one for the plus cell, capped at maxsize.
            return Math.min(env_photos.size() + 1, maxsize);
        }

        private void removeData(int position) {
            // The plus cell's position is excluded, so a tap there can never remove a scene photo.
            if (position != env_photos.size()) {
                int oldCount = getItemCount();
                env_photos.remove(position);
                Log.d(TAG, "removeData: env_photos.size() " + env_photos.size());
                // The removal event is only sent when the count actually drops, as in the work
                // grid; a full grid of 9 keeps 9 cells.
                if (getItemCount() < oldCount) {
                    notifyItemRemoved(position);
                }
                // The range runs to the last cell, so that the plus tile at the end is rebound too.
                notifyItemRangeChanged(position, getItemCount() - position);
            }
        }

        /**
         * Holds the image view and its close button for a scene photo cell, found in the same
         * layout the work grid uses.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView photo_iv;
            private ImageView close;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                photo_iv = itemView.findViewById(R.id.photo_iv);
                close = itemView.findViewById(R.id.close);
            }
        }
    }
}
