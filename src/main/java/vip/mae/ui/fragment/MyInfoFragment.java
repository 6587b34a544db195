/*
 * Builds the "my" page: it inflates the layout, wires each entry to an activity or web page (most
 * of them also logging an analytics event and a record), and shows the user's profile, VIP state,
 * unread count and background. Profile data comes first from the single cached GetMyHomeBean row,
 * then from the server when a user is logged in. setData renders whatever is in the shared data
 * field and posts it on EventBus. Tapping the background image runs a chain that goes permission,
 * picker, upload token, compression, upload, server update and finally a reload. Each onResume
 * reloads the data and may show one of two promotional dialogs.
 */
package vip.mae.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alexvasilkov.gestures.commons.circle.CircleImageView;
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
import com.scwang.smartrefresh.header.StoreHouseHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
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
import vip.mae.app.MaEApplication;
import vip.mae.db.GetMyHomeBean;
import vip.mae.db.GetMyHomeBeanDao;
import vip.mae.entity.AntCoinsMyPopup;
import vip.mae.entity.GetMyHome;
import vip.mae.entity.UploadImage;
import vip.mae.global.JSWebViewActivity;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.ai.AIMainActivity;
import vip.mae.ui.act.ai.GlideEngine;
import vip.mae.ui.act.book.IntroPhotoActivity;
import vip.mae.ui.act.course.calendar.StudyCalendarActivity;
import vip.mae.ui.act.me.collect.MyCollectionActivity;
import vip.mae.ui.act.me.msg.MessageIndexActivity;
import vip.mae.ui.act.me.setting.SettingActivity;
import vip.mae.ui.act.me.study.MyStudyActivity;
import vip.mae.ui.act.vip.VipDetailWebActivity;
import vip.mae.ui.napai.MyPageActivity;

/** 我的模块界面 */
public class MyInfoFragment extends BaseFragment {
    /**
     * Pull-to-refresh container. It is assigned in initView, and both initRefresh and every path
     * of initData depend on it, so initView must run first.
     */
    SmartRefreshLayout communitySrl;

    /**
     * Serves as the log tag, the analytics page name in onResume and onPause, and the
     * user-operation label in onResume.
     */
    private static final String TAG = "我的模块";

    private TextView tv_user_name;
    private TextView tv_remark;
    private TextView tv_unread;
    private TextView tv_status;
    private TextView tv_vip_status;
    private TextView tv_name;

    private CircleImageView civ_me;

    private LinearLayout ll_star;
    private LinearLayout ll_calendar;
    private LinearLayout ll_course;
    private LinearLayout ll_image;
    private LinearLayout ll_send;
    private LinearLayout ll_square;
    private LinearLayout ll_mae;
    private LinearLayout ll_report;
    private LinearLayout ll_setting;
    private LinearLayout ll_setting_b;
    private LinearLayout ll_jiaocheng;
    private LinearLayout ll_fuli;
    private LinearLayout ll_vip;
    /**
     * Made visible by setData only when the user has no custom background, alongside iv_gradient.
     */
    private LinearLayout ll_change;

    private ImageView iv_gradient;
    /**
     * Tapping it starts the background-change flow, and setData loads the custom background into
     * it.
     */
    private ImageView iv_bg;

    private ImageView iv_has_msg;
    private RelativeLayout rl_news;
    private RelativeLayout rl_vip;

    /**
     * Root view inflated in onCreateView. initView looks up every child from it.
     */
    private View view;

    /**
     * Created once in initView and shared by every step of the upload chain. Each step checks
     * isShowing before show or dismiss, so repeated calls do no harm.
     */
    private KProgressHUD hud;

    /**
     * Reassigned on every initData call. The server callback uses it to replace the cached row.
     */
    GetMyHomeBeanDao getMyHomeBeanDao;

    /**
     * The profile row that setData renders. It must be assigned before setData is called, and it
     * is replaced by the reloaded database row rather than by the parsed response object.
     */
    GetMyHomeBean data;

    /**
     * initView must run before initRefresh, because initRefresh reads communitySrl, which initView
     * assigns.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.my_info_fragment, container, false);
        initView();

        initRefresh();

        return  view;
    }

    private void initView(){
        communitySrl = (SmartRefreshLayout) view.findViewById(R.id.community_srl);

        ll_change = view.findViewById(R.id.ll_change);
        iv_gradient = view.findViewById(R.id.iv_gradient);
        iv_bg = view.findViewById(R.id.iv_bg);

        iv_has_msg = view.findViewById(R.id.iv_has_msg);
        rl_news = view.findViewById(R.id.rl_news);

        civ_me = view.findViewById(R.id.civ_me);
        tv_user_name = view.findViewById(R.id.tv_user_name);
        tv_remark = view.findViewById(R.id.tv_remark);

        ll_jiaocheng = view.findViewById(R.id.ll_jiaocheng);
        ll_jiaocheng.setOnClickListener(v->{
            startActivity(IntroPhotoActivity.class);
        });

        ll_fuli = view.findViewById(R.id.ll_fuli);
        rl_vip = view.findViewById(R.id.rl_vip);
        // This entry and rl_vip both open the VIP page with the same analytics event but log
        // different record names, so the two entry points can be told apart.
        ll_fuli.setOnClickListener(v->{
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("我的-会员点击"));
            addRecord("我的-免费领取");
            startActivity(VipDetailWebActivity.class);
        });

        ll_vip = view.findViewById(R.id.ll_vip);

        ll_star = view.findViewById(R.id.ll_star);
        ll_calendar = view.findViewById(R.id.ll_calendar);
        ll_course = view.findViewById(R.id.ll_course);
        ll_image = view.findViewById(R.id.ll_image);
        ll_send = view.findViewById(R.id.ll_send);
        ll_square = view.findViewById(R.id.ll_square);
        ll_setting = view.findViewById(R.id.ll_setting);
        ll_mae = view.findViewById(R.id.ll_mae);
        ll_setting_b = view.findViewById(R.id.ll_setting_b);
        ll_report = view.findViewById(R.id.ll_report);
        tv_unread = view.findViewById(R.id.tv_unread);
        tv_name = view.findViewById(R.id.tv_name);
        tv_vip_status = view.findViewById(R.id.tv_vip_status);

        rl_vip.setOnClickListener(v->{
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("我的-会员点击"));
            addRecord("我的-前往开通会员");
            startActivity(VipDetailWebActivity.class);
        });

        tv_status = view.findViewById(R.id.tv_status);

        hud = new KProgressHUD(requireActivity());

        // The lambda parameter named view shadows the view field inside this handler. When
        // permission is already granted, the handler opens the picker directly. When it is not
        // granted and Android reports that a rationale should be shown, it only alerts. Otherwise
        // it shows the explanation dialog, which leads to the system request.
        iv_bg.setOnClickListener(view -> {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    alert("应用存储权限已被拒绝，暂无法使用该功能，若要使用请手动打开应用权限");
                }else{
                    ShowAnyLayer();
                }
            }else{
                selectPicture();
            }
        });

        rl_news.setOnClickListener(view -> {
           startActivity(MessageIndexActivity.class);
        });

        ll_setting.setOnClickListener(v->{
            startActivity(SettingActivity.class);
        });
        ll_star.setOnClickListener(v->{
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("我的-收藏和点赞"));
            addRecord("我的-收藏点赞");
            startActivity(MyCollectionActivity.class);
        });
        ll_calendar.setOnClickListener(v->{
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("我的-学习日历"));
            addRecord("我的-学习日历");
            startActivity(StudyCalendarActivity.class);
        });
        ll_course.setOnClickListener(v->{
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("我的-我的课程"));
            addRecord("我的-我的课程");
            startActivity(MyStudyActivity.class);
        });
        ll_image.setOnClickListener(v->{
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("我的-照片点评"));
            addRecord("我的-照片点评");
            startActivity(AIMainActivity.class);
        });

        ll_send.setOnClickListener(v->{
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("我的-联系老师"));
            addRecord("我的-联系老师");
            goWXMiniProgram("我的-联系老师");
        });

        // Unlike its neighbours, this entry logs no addRecord. It passes the current user id as a
        // query parameter to the coupon web page, with the page title as a second extra.
        ll_square.setOnClickListener(v->{
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("我的-优惠券"));
            startActivity(JSWebViewActivity.class,"url","https://www.photo-app.example/AppApi1.2/activity/page/goCoupons?userId="+
                    UserService.service(getActivity()).getUserId(),"title","优惠券");
        });

        // The page URL is built with the user id read at click time, so a user who logs in later
        // still gets the right id.
        ll_mae.setOnClickListener(v->{
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("我的-蚂蚁币"));
            addRecord("我的-蚂蚁币");
            startActivity(JSWebViewActivity.class,"url","https://www.photo-app.example/AppApi1.2/activity/page/toDuiHuan?userId="+
                    UserService.service(getActivity()).getUserId(),"title","兑换");
        });

        ll_report.setOnClickListener(v->{
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("我的-学习报告"));
            addRecord("我的-学习报告");
            startActivity(JSWebViewActivity.class,"url","https://www.photo-app.example/AppApi1.2/activity/page/toChengZhang?userId="+
                    UserService.service(getActivity()).getUserId(),"title","学习成长报告");
        });

        ll_setting_b.setOnClickListener(v->{
            startActivity(SettingActivity.class);
        });
    }

    /** 更换背景弹窗提醒 */
    private void ShowAnyLayer() {
        // Each animation callback starts a 200 ms bottom slide and returns the same 200, so the
        // layer waits exactly as long as the animation runs.
        AnyLayer.with(requireActivity())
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
                .onClick(R.id.tv_never_tip, (layer, v) -> layer.dismiss())
                .onClick(R.id.tv_know, (layer, v) -> {
                    layer.dismiss();
                    permission_check();
                })
                .show();
    }

    private void permission_check()
    {
        // RxPermissions' request() with several permissions emits a single boolean that is true
        // only when storage write, camera and storage read are all granted. One denial therefore
        // blocks the picker.
        new RxPermissions(getActivity()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    selectPicture();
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
     * The picker is limited to one image, so its result normally holds at most one item, which is
     * then handed to analyticalSelectResults.
     */
    private void selectPicture() {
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
                        // 取消
                    }
                });
    }

    /**
     * First fills in any missing dimensions on the picked items, then starts one upload per item
     * using its real file path.
     */
    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        for (LocalMedia media : result) {
            // A zero width or height means the picker did not report a size, so it is read from
            // the file itself. Images and videos use different MediaUtils readers, and other MIME
            // types are left unchanged.
            if (media.getWidth() == 0 || media.getHeight() == 0) {
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(getActivity(), media.getPath());
                    media.setWidth(imageExtraInfo.getWidth());
                    media.setHeight(imageExtraInfo.getHeight());
                } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(getActivity(), media.getPath());
                    media.setWidth(videoExtraInfo.getWidth());
                    media.setHeight(videoExtraInfo.getHeight());
                }
            }
        }
        // Each call to publishImg starts its own token request and upload chain. With the
        // one-image limit, there is a single chain.
        for (int i = 0; i < result.size(); i++) {
            publishImg(result.get(i).getRealPath());
        }
    }

    /**
     * First step of the background upload chain: fetch an upload token, then compressPic,
     * uploadFile, updateBackgroundImg, and finally initData. The HUD shown here is dismissed on
     * each failure branch along the chain and in the final request's onFinish.
     */
    private void publishImg(String path) {
        showShort("正在上传");
        if (!hud.isShowing())
            hud.show();
        // The response body is parsed into UploadImage, and its upload token is passed on with the
        // local path to the compression step.
        OkGo.<String>post("https://www.photo-app.example/AppApi1.2/demo/uploadImage")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UploadImage uploadImage = new Gson().fromJson(response.body(), UploadImage.class);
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

    /**
     * The key is generated before compression starts, so the exact same string reaches the upload
     * call and later the URL that is sent to the server.
     */
    private void compressPic(final String token, final String path) {
        UUID uuid = UUID.randomUUID();
        // The key is the random UUID with its dashes removed (32 hex characters), minus its first
        // 10, which leaves 22 characters, followed by the current time in milliseconds. The same
        // key is later used to build the image URL in updateBackgroundImg, so both places must
        // agree on it.
        final String key = uuid.toString().replace("-", "").substring(10) + new Date().getTime();/*上传到七牛的key*/
        // Luban compresses asynchronously. Only its onSuccess continues the chain, passing the
        // compressed file instead of the original path.
        Luban.with(getActivity())
                .load(new File(path))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }
                    @Override
                    public void onSuccess(File f) {
                        uploadFile(f, key, token);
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

    /**
     * A new UploadManager is built for each upload. The null final argument passes no extra upload
     * options.
     */
    private void uploadFile(File f, final String key, String token) {
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(f, key, token,
                (k, info, res) -> {
                    // Only a successful upload moves on to telling the server about the new image.
                    // The key captured from compressPic is used here rather than the callback's k.
                    if (info.isOK()) {
                        updateBackgroundImg(key);
                    } else {
                        showShort("图片上传出错，请重试");
                        if (hud.isShowing()) {
                            hud.dismiss();
                        }
                    }
                    // Logs the returned key and response body whether the upload succeeded or
                    // failed.
                    Log.d(TAG, k + "   " + res);
                }, null);
    }

    /**
     * Builds the public image URL by appending the upload key to the image host's base path, and
     * sends it as the imgUrl parameter.
     */
    private void updateBackgroundImg(String key) {
        String img1 = "http://pic.photo-app.example/" + key;
        OkGo.<String>post("https://www.photo-app.example/AppApi1.2/home/updateMyBackgroundImg")
                .params("imgUrl", img1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Reloads the profile so the new background appears once the server has
                        // stored it.
                        initData();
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
     * The custom outline is applied only when the configured refresh header is a StoreHouseHeader,
     * and any other header keeps its default look.
     */
    private void initRefresh() {
        RefreshHeader refreshHeader = communitySrl.getRefreshHeader();
        if (refreshHeader instanceof StoreHouseHeader) {
            StoreHouseHeader header = (StoreHouseHeader) refreshHeader;
            List<float[]> pointList = new ArrayList<>();
            // Each array is one stroke: start x, start y, end x, end y. Each stroke starts where
            // the previous one ends. The first eight form one closed outline, returning to (0,
            // 38), and the last four form a second closed loop.
            pointList.add(new float[]{0, 38, 36, 38});
            pointList.add(new float[]{36, 38, 36, 14});
            pointList.add(new float[]{36, 14, 28, 14});
            pointList.add(new float[]{28, 14, 24, 9});
            pointList.add(new float[]{24, 9, 12, 9});
            pointList.add(new float[]{12, 9, 8, 14});
            pointList.add(new float[]{8, 14, 0, 14});
            pointList.add(new float[]{0, 14, 0, 38});
            pointList.add(new float[]{12, 30, 24, 30});
            pointList.add(new float[]{24, 30, 24, 20});
            pointList.add(new float[]{24, 20, 12, 20});
            pointList.add(new float[]{12, 20, 12, 30});
            header.initWithPointList(pointList);
        }
        // A pull simply reruns initData. initData ends the refresh animation itself on every path.
        communitySrl.setOnRefreshListener(layout -> {
            initData();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on each resume, so changes made in other screens, such as settings or
        // messages, show when the user returns.
        initData();
        MobclickAgent.onResume(getActivity());
        UserService.service(getActivity()).addUserOperation(TAG);
        MobclickAgent.onPageStart(TAG);
        // As long as "store" is still "0", the server is asked whether to show the app-store
        // dialog. Once it has been shown, "store" becomes "1" and later resumes go straight to
        // otherAlert.
        if (kv.decodeString("store", "0").equals("0")) {
            OkGo.<String>get("https://www.photo-app.example/AppApi1.2/home/getGoToStore")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // The response can arrive after the fragment has left its activity.
                            // Returning here avoids requireActivity throwing while the dialog is
                            // built.
                            if (getActivity() == null) {
                                return;
                            }
                            StringResultData s = new Gson().fromJson(response.body(), StringResultData.class);
                            // A code of 0 marks the store dialog as shown and uses data as the
                            // dialog image URL. Any other code falls back to the promotional
                            // popup.
                            if (s.getCode() == 0) {
                                kv.encode("store", "1");
                                showShopAnyLayer(s.getData());
                            } else {
                                otherAlert();
                            }
                        }
                    });
        } else {
            otherAlert();
        }
    }

    /** 其他推广弹窗 */
    private void otherAlert() {
        // Asks the server for the promotional popup. The popup is shown only when the code is 0
        // and no popup has been shown yet today.
        OkGo.<String>get("https://www.photo-app.example/AppApi1.2/home/getAntCoinsMyPopup")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (getActivity() == null) {
                            return;
                        }
                        AntCoinsMyPopup s = new Gson().fromJson(response.body(), AntCoinsMyPopup.class);
                        if (s.getCode() == 0) {
                            // todayIsShow records today's date as a side effect, so a second
                            // successful response on the same day returns false and shows nothing.
                            if (todayIsShow("getAntCoinsMyPopup")) {
                                showAlert(s.getData().getPic_url(), s.getData().getJump_type());
                            }
                        }
                    }
                });
    }

    /**
     * 显示跳转应用市场的弹窗
     *
     * @param url 弹窗图片地址
     */
    private void showShopAnyLayer(String url) {
        // The dialog is built first, so its image view can be found and filled by Glide before
        // show is called.
        AnyLayer anylayer = AnyLayer.with(requireActivity())
                .contentView(R.layout.anylayer_img)
                .backgroundColorRes(R.color.any_dialog_bg)
                .gravity(Gravity.CENTER)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override public long inAnim(View target) {
                        AnimHelper.startBottomInAnim(target, 200);
                        return 200;
                    }

                    @Override public long outAnim(View target) {
                        AnimHelper.startBottomOutAnim(target, 200);
                        return 200;
                    }
                })
                .onClick(R.id.iv_img, (layer, v) -> {
                    layer.dismiss();
                    try {
                        // A market: URI for this app's own package opens its store listing. When
                        // no app handles the intent, startActivity throws, and the catch shows a
                        // toast instead.
                        Uri uri = Uri.parse("market://details?id=" + requireActivity().getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        showShort("您的手机没有安装Android应用市场");
                        e.printStackTrace();
                    }
                });

        // The content view exists once the layer is configured, so the image can start loading
        // before the layer is displayed.
        ImageView iv_img = anylayer.getContentView().findViewById(R.id.iv_img);
        GlideApp.with(iv_img.getContext())
                .load(url)
                .into(iv_img);
        anylayer.show();
    }

    /** 我的页弹窗 */
    private void showAlert(String url, String jump_type) {
        AnyLayer anylayer = AnyLayer.with(requireActivity())
                .contentView(R.layout.anylayer_img)
                .backgroundColorRes(R.color.any_dialog_bg)
                .gravity(Gravity.CENTER)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override public long inAnim(View target) {
                        AnimHelper.startBottomInAnim(target, 200);
                        return 200;
                    }

                    @Override public long outAnim(View target) {
                        AnimHelper.startBottomOutAnim(target, 200);
                        return 200;
                    }
                })
                .onClick(R.id.iv_img, (layer, v) -> {
                    layer.dismiss();
                    // For "101", a record is logged and goMiniType is called with "客服". For "111",
                    // the VIP page opens. For any other value, the tap only closes the dialog.
                    switch (jump_type) {
                        case "101":
                            addRecord("蚂蚁币超过N，下次点击我的后弹窗");
                            goMiniType("客服");
                            break;
                        case "111":
                            startActivity(VipDetailWebActivity.class);
                            break;
                    }
                });
        ImageView iv_img = anylayer.getContentView().findViewById(R.id.iv_img);
        GlideApp.with(iv_img.getContext())
                .load(url)
                .into(iv_img);
        anylayer.show();
    }

    /**
     * Returns true at most once per calendar day for each key. It compares the stored string with
     * today's date formatted as yyyy-MM-dd and always overwrites the stored value with today. The
     * default "123" can never equal a formatted date, so the first call ever returns true.
     */
    private boolean todayIsShow(String key) {
        String dataTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String oldDateTime = kv.decodeString(key, "123");
        boolean isEquals = oldDateTime.equals(dataTime);
        kv.encode(key, dataTime);
        Log.d(TAG, "todayIsShow: " + !isEquals);
        return !isEquals;
    }

    @Override public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Renders the cached row right away when one exists, so the page is not blank while the
     * network request runs. It then refreshes from the server only when the user id is positive.
     */
    private void initData() {
        getMyHomeBeanDao = MaEApplication.instance()
                .getDbManager()
                .getDaoSession()
                .getGetMyHomeBeanDao();
        if (getMyHomeBeanDao.loadAll().size() > 0) {
            // Only the first row is used. The refresh below deletes every row before inserting, so
            // the table holds a single profile.
            data = getMyHomeBeanDao.loadAll().get(0);
            setData();
        }
        if (UserService.service(getActivity())
                .getUserId() > 0) {
            OkGo.<String>post("https://www.photo-app.example/AppApi1.2/amyc/getMyHome")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            GetMyHome getMyHome = new Gson().fromJson(response.body(), GetMyHome.class);
                            if (getMyHome.getCode() == 0) {
                                data = getMyHome.getData();
                                // Deleting before inserting keeps the table at one row, and the
                                // row is then read back so that data holds the stored entity.
                                getMyHomeBeanDao.deleteAll();
                                getMyHomeBeanDao.insertOrReplaceInTx(data);
                                if (getMyHomeBeanDao.loadAll().size() > 0) {
                                    data = getMyHomeBeanDao.loadAll().get(0);
                                    setData();
                                }
                            } else {
                                // A non-zero code shows the server's message and leaves the cached
                                // data displayed as it was.
                                showShort(getMyHome.getMsg());
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Running in onFinish ends the pull-to-refresh animation on success
                            // and on error alike.
                            communitySrl.finishRefresh();
                        }
                    });

        } else {
            // Without a logged-in user there is no request, so the refresh is ended here.
            // Otherwise a pull would spin indefinitely.
            communitySrl.finishRefresh();
        }
    }

    private void setData() {
        // initData can call back after the fragment has detached, and Glide needs a live activity,
        // so the method returns without rendering.
        if (getActivity() == null) {
            return;
        }
        //加载个人信息
        GlideApp.with(getActivity())
                .load(data.getImg())
                .into(civ_me);
        civ_me.setOnClickListener(view -> startActivity(MyPageActivity.class));
        tv_user_name.setText(data.getName());
        tv_remark.setText(data.getRemark());
        // 0 hides the badge, 7 shows "7", and 150 shows "99+". Only counts above 99 are capped.
        if (data.getUnread() == 0) {
            tv_unread.setVisibility(View.GONE);
        } else {
            tv_unread.setVisibility(View.VISIBLE);
            if (data.getUnread() > 99) {
                tv_unread.setText("99+");
            } else {
                tv_unread.setText(data.getUnread() + "");
            }
        }

        // The gradient runs from (0,0) to (200,20) in pixels of the text paint. With CLAMP, glyphs
        // past that end take the last colour rather than repeating the gradient.
        LinearGradient linearGradient = new LinearGradient(
                0,
                0,
                200,
                20,
                new int[]{Color.parseColor("#E59C53"), Color.parseColor("#915C1A")}, //渐变颜色数组
                null,
                Shader.TileMode.CLAMP
        );
        String vipName = "星光影像·会员";
        SpannableString vipNameStyle = new SpannableString(vipName);
        tv_name.getPaint()
                .setShader(linearGradient);
        // The span covers the whole string, from 0 to its length, and uses the paint's current
        // colour. The gradient itself comes from the shader set on tv_name's paint just above.
        vipNameStyle.setSpan(
                new ForegroundColorSpan(tv_name.getPaint()
                        .getColor()),
                0,
                vipNameStyle.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        ); //渲染结束
        tv_name.setText(vipNameStyle);

        //加载会员信息
        tv_vip_status.setText(data.getIsVip() ? data.getExpire_date() : "暂未开通会员");
        tv_status.setText(data.getIsVip() ? "我的会员" : "前往开通");

        // An empty background string shows the gradient and the change hint, while any other value
        // hides both and loads that image into iv_bg.
        if (data.getBackground_img()
                .isEmpty()) {
            iv_gradient.setVisibility(View.VISIBLE);
            ll_change.setVisibility(View.VISIBLE);
        } else {
            iv_gradient.setVisibility(View.GONE);
            ll_change.setVisibility(View.GONE);
            GlideApp.with(getActivity())
                    .load(data.getBackground_img())
                    .into(iv_bg);
        }

        // 通过EventBus发送数据
        EventBus.getDefault()
                .post(data);
    }


    /**
     * Holds the msg, code and data of the store-dialog response for Gson parsing. Only getCode and
     * getData are read here.
     */
    static class StringResultData {

        public StringResultData() {
        }

        /**
         * equals calls this on the other object, so a subclass that overrides it can refuse
         * equality in both directions.
         */
        protected boolean canEqual(Object other) {
            return other instanceof StringResultData;
        }

        /**
         * Two instances are equal when msg, code and data are each both null or equal. Two fresh
         * instances with every field null are therefore equal.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof StringResultData)) {
                return false;
            }
            StringResultData other = (StringResultData) o;
            if (!other.canEqual(this)) {
                return false;
            }
            String thisMsg = this.getMsg();
            String otherMsg = other.getMsg();
            if (thisMsg == null ? otherMsg != null : !thisMsg.equals(otherMsg)) {
                return false;
            }
            Integer thisCode = this.getCode();
            Integer otherCode = other.getCode();
            if (thisCode == null ? otherCode != null : !thisCode.equals(otherCode)) {
                return false;
            }
            String thisData = this.getData();
            String otherData = other.getData();
            if (thisData == null ? otherData != null : !thisData.equals(otherData)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Folds the three fields in the order msg, code, data, using 43 for a null field. With
            // all three null, the steps are 1*59+43=102, 102*59+43=6061 and 6061*59+43=357642.
            final int PRIME = 59;
            int result = 1;
            String msg = this.getMsg();
            result = result * PRIME + (msg == null ? 43 : msg.hashCode());
            Integer code = this.getCode();
            result = result * PRIME + (code == null ? 43 : code.hashCode());
            String data = this.getData();
            result = result * PRIME + (data == null ? 43 : data.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "MyInfoFragment.StringResultData(msg=" + this.getMsg() + ", code=" + this.getCode() + ", data=" +
                    this.getData() + ")";
        }

        public String getMsg() {
            return this.msg;
        }

        public Integer getCode() {
            return this.code;
        }

        public String getData() {
            return this.data;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setCode(Integer code) {
            this.code = code;
        }

        public void setData(String data) {
            this.data = data;
        }

        /**
         * Gson fills these fields by their names from the JSON keys msg, code and data.
         */
        private String msg;
        private Integer code;
        private String data;
    }
}
