/*
 * Shows a finished long photo (handed in through the launching Intent) over a blurred backdrop and
 * lets the user share it to one of five social platforms through the UMeng share SDK. The two
 * option rows set the shareWeb flag, and each platform icon reads that flag at click time. When it
 * is false the local image file is shared directly. When it is true, goSubmit fetches an upload
 * token, uploads the file to Qiniu storage, and hands the resulting URL to addPhotoTempAndShare,
 * which registers it with the server and shares a web page link. One progress HUD is shown on
 * every platform click and dismissed by whichever upload, share callback or onResume ends the flow
 * first.
 */
package vip.mae.ui.act.photo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dasu.blur.DBlur;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qiniu.android.storage.UploadManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.Date;
import java.util.UUID;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.UploadImage;
import vip.mae.entity.UserPhotoTemp;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseActivity;
import vip.mae.utils.MD5Util;

public class PhotosShareActivity extends BaseActivity {

    private ImageView ivWx;
    private ImageView ivCircle;
    private ImageView ivQq;
    private ImageView ivZone;
    private ImageView ivWb;
    private KProgressHUD hud;
    /**
     * Local file path of the long image from the "path" extra; it is used as the Glide source, as
     * the File for direct image shares, and as the upload source in goSubmit.
     */
    private String path;
    private SubsamplingScaleImageView ivMu;
    private ImageView ivClose;
    private LinearLayout llMusicAlbum;
    private LinearLayout llSharePic;
    private ImageView ivBtnWeb;
    private ImageView ivBtnPic;
    /**
     * Read only when a platform icon is clicked, so switching options after a share has started
     * does not affect that share.
     */
    private boolean shareWeb = false;//false: 分享长图 true:分享音乐网页
    private static final String TAG = "PhotosShareAct=====";
    /**
     * Template id sent to addUserPhotoTemp; defaults to 1 when the Intent carries no "tempId".
     */
    private int tempId;
    /**
     * Target view that receives the blurred copy of view_bc.
     */
    private ImageView viewH;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos_share);
        StatusBarCompat.setTranslucent(getWindow(), true);//全透明沉浸式状态栏
        initView();
    }

    private void initView() {
        viewH = findViewById(R.id.view_h);
        llMusicAlbum = (LinearLayout) findViewById(R.id.ll_music_album);
        llSharePic = (LinearLayout) findViewById(R.id.ll_share_pic);
        ivWx = (ImageView) findViewById(R.id.iv_wx);
        ivCircle = (ImageView) findViewById(R.id.iv_circle);
        ivQq = (ImageView) findViewById(R.id.iv_qq);
        ivZone = (ImageView) findViewById(R.id.iv_zone);
        ivWb = (ImageView) findViewById(R.id.iv_wb);
        ivMu = (SubsamplingScaleImageView) findViewById(R.id.iv_mu);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivBtnWeb = (ImageView) findViewById(R.id.iv_btn_web);
        ivBtnPic = (ImageView) findViewById(R.id.iv_btn_pic);

        // Not cancellable, so the spinner can only go away through the dismiss calls in the
        // upload, share-listener and onResume paths.
        hud = new KProgressHUD(this);
        hud.setCancellable(false);

        Intent intent = getIntent();
        path = intent.getStringExtra("path");
        // The defaults 170 and 1700 are used only when the caller omits the extras; they set the
        // preview's aspect ratio, not its pixel size.
        int muWidth = intent.getIntExtra("width", 170);
        int muHeight = intent.getIntExtra("height", 1700);
        tempId = intent.getIntExtra("tempId", 1);

        // Zoom is turned off so the preview only scrolls as a fixed-width strip.
        ivMu.setZoomEnabled(false);

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Preview width is 170/384 of the screen, and height keeps the image ratio, all in integer
        // math evaluated left to right; for a 1080 px screen with 170x1700 extras, width =
        // 183600/384 = 478 and height = 312120000/384 = 812812, then /170 = 4781. A "width" extra
        // of 0 throws ArithmeticException here.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width * 170 / 384, width * 170 * muHeight / 384 / muWidth);
        ivMu.setLayoutParams(layoutParams);

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.first_img);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        // SubsamplingScaleImageView takes an ImageSource rather than a drawable, so Glide
        // downloads the image into its disk cache and the cached File's URI is handed to the view
        // once ready.
        GlideApp.with(getBaseContext()).
                setDefaultRequestOptions(requestOptions).
                load(path).
                downloadOnly(new SimpleTarget<File>() {

                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        ivMu.setImage(ImageSource.uri(Uri.fromFile(resource)));
                    }
                });

        // This listener is replaced by the one set again in initClick; both only finish the
        // activity.
        ivClose.setOnClickListener(v -> finish());
        //让用户选择是用音乐相册网址还是分享个长图
        llMusicAlbum.setOnClickListener(v -> {
            ivBtnWeb.setImageResource(R.drawable.btn_selectet);
            ivBtnPic.setImageResource(R.drawable.btn_select);
            // Only the flag and the two radio icons change here; nothing is uploaded until a
            // platform icon is clicked.
            shareWeb = true;
        });
        llSharePic.setOnClickListener(v -> {
            ivBtnWeb.setImageResource(R.drawable.btn_select);
            ivBtnPic.setImageResource(R.drawable.btn_selectet);
            shareWeb = false;
        });

        //毛玻璃
        ImageView ivBc = (ImageView) findViewById(R.id.view_bc);
        // The backdrop is the "share_pic" image, which is also used as the web-share thumbnail.
        GlideApp.with(this).load(getIntent().getStringExtra("share_pic")).into(ivBc);
        // The Handler is bound to the main looper, so after 1200 ms the blur runs synchronously on
        // the UI thread; the delay gives the asynchronous Glide load into ivBc time to land,
        // otherwise the blur works on whatever ivBc shows at that moment.
        new Handler().postDelayed(() -> DBlur.source(ivBc)
                .intoTarget(viewH)
                .animAlpha()
                .radius(10)
                .build()
                .doBlurSync()
        , 1200);

        // Registered after the views and path are set, since every listener reads path and
        // shareWeb.
        initClick();
    }

    /**
     * 上传图片后分享音乐相册网页
     */
    private void goSubmit(SHARE_MEDIA shareMedua) {
        // The operation is logged once per web-share attempt, before any network call.
        UserService.service(getBaseContext()).addUserOperation("点击分享音乐相册按钮");
        // First step of the web share: the response body is parsed as UploadImage to obtain the
        // upload token for Qiniu.
        OkGo.<String>post("https://api.example/app1.2/demo/uploadImage").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                UploadImage uploadImage = new Gson().fromJson(response.body(), UploadImage.class);
                // A dash-free UUID is 32 hex characters; substring(10) keeps the last 22, and the
                // current time in milliseconds is appended to make the storage key.
                String picKey = UUID.randomUUID().toString().replace("-", "").substring(10) + new Date().getTime();
                UploadManager uploadManager = new UploadManager();
                // The upload callback runs when Qiniu finishes; only a successful upload continues
                // to addPhotoTempAndShare, and the HUD is dismissed in both branches before that
                // request starts. The null argument passes no extra upload options.
                uploadManager.put(path, picKey, uploadImage.getUptoken(), (key, info, response1) -> {
                    if (info.isOK()) {
                        if (hud.isShowing()) {
                            hud.dismiss();
                        }
                        Log.d(TAG, "complete: picKey " + "http://img.example/" + picKey);
                        // The public URL is formed by prefixing the storage key with the image
                        // host, matching what the server is given as photoUrl.
                        addPhotoTempAndShare(shareMedua, "http://img.example/" + picKey);
                    } else {
                        showShort("电子相册生成失败，请重试");
                        if (hud.isShowing()) {
                            hud.dismiss();
                        }
                    }
                }, null);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                showShort("电子相册生成失败，请重试");
                if (hud.isShowing()) {
                    hud.dismiss();
                }
            }
        });
    }

    /**
     * Registers the uploaded photo with the chosen template and, on code 0, shares a page link
     * whose picId is the id returned in data; any other code or a network error only shows a
     * toast.
     */
    private void addPhotoTempAndShare(SHARE_MEDIA shareMedua, String photoUrl) {
        OkGo.<String>post("https://api.example/app1.2/photoTemplate/addUserPhotoTemp")
                .params("photoUrl", photoUrl)
                .params("tempId", tempId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UserPhotoTemp userPhotoTemp = new Gson().fromJson(response.body(), UserPhotoTemp.class);
                        if (userPhotoTemp.getCode() == 0) {
                            // The sign is the user id followed by the MD5Util.md5Password hash of
                            // a constant prefix joined with the same user id, letting the page tie
                            // the link to this user.
                            String sign = service.getUserId() + MD5Util.md5Password("YOUR_SHARE_SALT" + service.getUserId());
                            String desUrl = "https://api.example/app1.2/activity/page/toPhotoMusic2?sign=" + sign + "&picId=" + userPhotoTemp.getData();
                            Log.d(TAG, "onSuccess: " + desUrl);
                            UMWeb web = new UMWeb(desUrl);
                            String city = getIntent().getStringExtra("city");
                            // Title and description come from the "city" extra; if it is missing,
                            // the text contains "null".
                            web.setTitle(city + "印象-我在" + city + "的旅行记录");//标题
                            web.setDescription("示例相机app");//描述
                            // Thumbnail is built from the same "share_pic" URL loaded into the
                            // blurred backdrop.
                            UMImage umImage = new UMImage(PhotosShareActivity.this, getIntent().getStringExtra("share_pic"));
                            web.setThumb(umImage);
                            new ShareAction(PhotosShareActivity.this)
                                    .setPlatform(shareMedua)
                                    .withMedia(web)
                                    .setCallback(umShareListener)
                                    .share();
                        } else {
                            showShort("电子相册生成失败，请重试");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showShort("电子相册生成失败，请重试");
                    }
                });
    }

    /**
     * Each of the five platform listeners follows the same pattern: show the HUD, log the
     * platform, then either share the local image with a fixed hashtag text or start the upload
     * chain via goSubmit with that platform.
     */
    private void initClick() {
        //分享到微信
        ivWx.setOnClickListener(v -> {
            // The HUD is shown before branching so both the direct share and the upload chain
            // start with a spinner.
            hud.show();
            UserService.service(getBaseContext()).addUserOperation("分享到微信");
            if (!shareWeb) {
                new ShareAction(this)
                        .withText("#旅游拍照用示例相机# ")
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(new UMImage(this, new File(path)))
                        .setCallback(umShareListener)
                        .share();
                // Logged after share() returns, only in the direct-image branch.
                UserService.service(getBaseContext()).addUserOperation("点击分享长图按钮");
            } else {
                goSubmit(SHARE_MEDIA.WEIXIN);
            }
        });
        //分享到微信朋友圈
        ivCircle.setOnClickListener(v -> {
            hud.show();
            UserService.service(getBaseContext()).addUserOperation("分享到微信朋友圈");
            if (!shareWeb) {
                new ShareAction(this)
                        .withText("#旅游拍照用示例相机# ")
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(new UMImage(this, new File(path)))
                        .setCallback(umShareListener)
                        .share();
                UserService.service(getBaseContext()).addUserOperation("点击分享长图按钮");
            } else {
                goSubmit(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        //分享到QQ
        ivQq.setOnClickListener(v -> {
            hud.show();
            UserService.service(getBaseContext()).addUserOperation("分享到QQ");
            if (!shareWeb) {
                new ShareAction(this)
                        .withText("#旅游拍照用示例相机# ")
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(new UMImage(this, new File(path)))
                        .setCallback(umShareListener)
                        .share();
                UserService.service(getBaseContext()).addUserOperation("点击分享长图按钮");
            } else {
                goSubmit(SHARE_MEDIA.QQ);
            }
        });
        //分享到QQ空间
        ivZone.setOnClickListener(v -> {
            hud.show();
            UserService.service(getBaseContext()).addUserOperation("分享到QQ空间");
            if (!shareWeb) {
                new ShareAction(this)
                        .withText("#旅游拍照用示例相机# ")
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .withMedia(new UMImage(this, new File(path)))
                        .setCallback(umShareListener)
                        .share();
                UserService.service(getBaseContext()).addUserOperation("点击分享长图按钮");
            } else {
                goSubmit(SHARE_MEDIA.QZONE);
            }
        });
        //分享到微博
        ivWb.setOnClickListener(v -> {
            hud.show();
            // The log text for the Sina platform differs from the other icons and is recorded as
            // written.
            UserService.service(getBaseContext()).addUserOperation("分享到QQ微博");
            if (!shareWeb) {
                new ShareAction(this)
                        .withText("#旅游拍照用示例相机# ")
                        .setPlatform(SHARE_MEDIA.SINA)
                        .withMedia(new UMImage(this, new File(path)))
                        .setCallback(umShareListener)
                        .share();
                UserService.service(getBaseContext()).addUserOperation("点击分享长图按钮");
            } else {
                goSubmit(SHARE_MEDIA.SINA);
            }
        });

        //取消按钮
        ivClose.setOnClickListener(v -> {
            finish();
        });
    }


    /**
     * Shared by every ShareAction in this activity; each end state (result, error, cancel)
     * dismisses the HUD if it is still showing, and onStart only logs.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d(TAG, "onStart: ");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d(TAG, "onResult: " + platform.toString());
            if (hud.isShowing()) {
                hud.dismiss();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (hud.isShowing()) {
                hud.dismiss();
            }
            Log.d(TAG, "onError: " + platform.getName() + "    " + t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (hud.isShowing()) {
                hud.dismiss();
            }
            Log.d(TAG, "onCancel: ");
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the external sharing app resumes this activity, so the spinner is cleared
        // here even if no share callback arrives; the null check covers resumes before initView
        // has run.
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the SDK can deliver platform results to
        // umShareListener; without this forwarding, platforms that answer through onActivityResult
        // do not reach the listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
