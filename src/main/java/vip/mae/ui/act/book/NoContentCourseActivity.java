/*
 * Shows a course page in a WebView, built from the course id in the starting intent plus the
 * user's phone, user id and hashed token, and turns the page's navigation into native screens. The
 * WebViewClient inspects each URL the page tries to open. Course links go to another course screen
 * by their couId, several keywords open fixed screens or call goWXMiniProgram, two payment URL
 * schemes are handed to the system, and other non-web schemes are swallowed. The share button
 * copies a public link that carries no user data and opens a share board. Leaving the page first
 * runs the page script viewCourseRecord, then asks the server whether to show a once-a-day image
 * popup before finishing.
 */
package vip.mae.ui.act.book;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.AntCoinsMyPopup;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.ai.AIMainActivity;
import vip.mae.ui.act.course.OldCourseBookActivity;
import vip.mae.utils.MD5Util;
import vip.mae.utils.MyWebSetting;

public class NoContentCourseActivity extends BaseActivity {
    private static final String TAG = "======NoContentCourseAct";
    /**
     * Course id from the "id" intent extra, or null when the extra is missing; it is appended to
     * both page URLs as couId and sent as couId with the popup request.
     */
    private String id;
    private WebView webView;
    private ImageView base_toolbar;
    private ImageView action_share;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_content_course);
        id = getIntent().getStringExtra("id");
        initViews();
    }

    public void initViews() {
        webView = findViewById(R.id.webviewj);
        MyWebSetting.setWebSetting(webView);

        UserService user = new UserService(this);
        // The loaded URL carries the phone, the user id and the token after MD5Util.tokenMD5,
        // while shareUrl keeps only couId, so links copied or shared from this screen hold none of
        // these values.
        String url = "https://www.photo-course.example/qz/pages/portraitMaster/index?phone=" + user.getPhone() + "&userId=" + user.getUserId() + "&token=" + MD5Util.tokenMD5(UserService.getToken()) + "&couId=" + id;
        String shareUrl = "https://www.photo-course.example/qz/pages/portraitMaster/index?couId=" + id;
        Log.d("TAG", "initViews() called");
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("TAG", "shouldOverrideUrlLoading: " + url);
                    if (url.contains("basicCourse?couId=")) {
                        // The text after the first "couId=" up to the next "&" becomes the id.
                        // For example, "basicCourse?couId=12&x=1" yields "12".
                        String couId = url.split("couId=", -1)[1].split("&")[0];
                        startActivity(OldCourseBookActivity.class, "id", couId);
                        return true;
                    } else if (url.contains("takePortraits?couId=")) {
                        // Same couId extraction as the branch above; all three course link kinds
                        // open OldCourseBookActivity with the extracted id.
                        String couId = url.split("couId=", -1)[1].split("&")[0];
                        startActivity(OldCourseBookActivity.class, "id", couId);
                        return true;
                    } else if (url.contains("monetizationCourse?couId=")) {
                        String couId = url.split("couId=", -1)[1].split("&")[0];
                        startActivity(OldCourseBookActivity.class, "id", couId);
                        return true;
                    } else if (url.contains("viewMore")) {
                        startActivity(CourseCategoryActivity.class, "title", "会员");
                        return true;
                    } else if (url.contains("photoCritique")) {
                        startActivity(AIMainActivity.class);
                        return true;
                    } else if (url.contains("photographyBook")) {
                        startActivity(IntroPhotoActivity.class);
                        return true;
                    } else if (url.contains("teacherFeedback")) {
                        // teacherFeedback links are consumed with no action, so the page stays
                        // where it is.
                        return true;
                    } else if (url.contains("goWechat") && !url.contains("goWechatPay")) {
                        goWXMiniProgram("关键动作");
                        return true;
                    } else if (url.contains("goWechatPay")) {
                        goWXMiniProgram("会员低价课购买成功");
                        return true;
                    } else {

                        try {
                            Log.d("action TAG", "shouldOverrideUrlLoading: " + url);
                            // Only these two payment URL schemes are handed to the system as
                            // ACTION_VIEW; if no app can handle them, startActivity throws and the
                            // exception is only logged.
                            if (url.contains("weixin://wap/pay") || url.contains("alipays://platformapi/startApp")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            Log.e("TAG", " Exception is ==== >>> " + e);
                        }

                        return !url.startsWith("http:") && !url.startsWith("https:");
                    }
            }

        });

        base_toolbar = findViewById(R.id.base_toolbar);
        action_share = findViewById(R.id.action_share);

        // The back arrow runs the page script and then finishes at once, without the popup check
        // that onBackPressed makes.
        base_toolbar.setOnClickListener(view -> {
            webView.loadUrl("javascript:viewCourseRecord()");
            finish();
        });
        action_share.setOnClickListener(view -> {
            //得到剪切板管理器
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The link is copied before the board opens, so it stays on the clipboard even if
            // sharing is cancelled.
            cmb.setPrimaryClip(ClipData.newPlainText("id", shareUrl));
            showShort("已复制链接到剪贴板");
            // The board lists five platforms. Picking one builds a fresh ShareAction for that
            // platform, with a web card for shareUrl, and reports the outcome through
            // umShareListener.
            ShareAction shareAction = new ShareAction(NoContentCourseActivity.this).setDisplayList(
                    SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE
                    , SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE
            ).setShareboardclickCallback((snsPlatform, share_media) -> {
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle("光影学院实战班");//标题
                web.setThumb(new UMImage(NoContentCourseActivity.this, "https://pic.photo-school.example/share.png"));  //缩略图
                web.setDescription("爸妈级陪跑式1V1辅导，细致到近乎“强迫症”的教学");//描述
                new ShareAction(NoContentCourseActivity.this)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .setPlatform(share_media)
                        .share();
            });
            // The board sits at the bottom with circular items and no title, cancel button or
            // indicator.
            ShareBoardConfig config = new ShareBoardConfig();
            config.setTitleVisibility(false);
            config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
            config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
            config.setCancelButtonVisibility(false);
            config.setIndicatorVisibility(false);
            shareAction.open(config);
        });

    }



    @Override
    public void onBackPressed() {
        // The record script runs before the request, and the activity finishes only inside the
        // callbacks, so back does not close the screen until the server answers.
        webView.loadUrl("javascript:viewCourseRecord()");
        GetRequest<String> getRequest = OkGo.get("https://www.photo-school.example/AppApi1.2/home/getAntCourseLearnPopup");
        getRequest.params("couId", id);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                AntCoinsMyPopup popup = new Gson().fromJson(response.body(), AntCoinsMyPopup.class);
                // Code 0 together with todayIsShow true shows the popup and leaves the activity
                // open; every other outcome finishes.
                if (popup.getCode() == 0) {
                    // todayIsShow also stores today's date, so the popup appears at most once per
                    // calendar day, on the first back press that gets code 0.
                    if (todayIsShow("CourseLearnPopup")) {
                        showAlert(popup.getData().getPic_url());
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A network or server error finishes at once so that back still closes the screen.
                finish();
            }
        });
    }

    private void showAlert(String url) {
        // The layer is centred over a dimmed background, and tapping outside or pressing back
        // dismisses it. Nothing here finishes the activity on dismissal, so the user stays on the
        // page.
        AnyLayer layer = AnyLayer
                .with(this)
                .contentView(R.layout.anylayer_img)
                .backgroundColorRes(R.color.any_dialog_bg)
                .gravity(Gravity.CENTER)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public long inAnim(View target) {
                        // Both animations slide from the bottom over 200 ms, and each returns that
                        // duration to AnyLayer.
                        long duration = 200;
                        AnimHelper.startBottomInAnim(target, duration);
                        return duration;
                    }
                    @Override
                    public long outAnim(View target) {
                        long duration = 200;
                        AnimHelper.startBottomOutAnim(target, duration);
                        return duration;
                    }
                })
                .onClick(R.id.iv_img, (anyLayer, target) -> {
                    // Tapping the image dismisses the layer, records an event through addRecord
                    // and calls goWXMiniProgram.
                    anyLayer.dismiss();
                    addRecord("自研精品课浏览N秒后弹窗");
                    goWXMiniProgram("关键动作");
                });

        // The image is loaded into the layer's content view before show, so the anylayer_img
        // layout must contain iv_img.
        ImageView iv_img = layer.getContentView().findViewById(R.id.iv_img);
        GlideApp.with(iv_img.getContext())
                .load(url)
                .into(iv_img);
        layer.show();

    }


    private boolean todayIsShow(String field) {
        // Reads the last date stored under field. The fallback "123" can never equal a
        // ten-character yyyy-MM-dd string, so the first call for a field returns true. Afterwards
        // it returns false only when the stored string equals today's formatted date in the
        // default time zone.
        String lastShownDate = kv.decodeString(field, "123");
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String nowDate = formatter.format(curDate);
        boolean isEq = lastShownDate.equals(nowDate);
        // The date is written on every call, even when the method returns false, so calling it is
        // itself what marks the day as shown.
        kv.encode(field,nowDate);
        Log.d(TAG, "todayIsShow: "+!isEq);
        return !isEq;
    }


    //分享回调
    private UMShareListener umShareListener = (new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d(TAG, "onStart: " );
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d(TAG, "onResult: " );
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.d(TAG, "onError: " + platform.getName() + "    " + t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.d(TAG, "onCancel: " );
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is passed on to UMShareAPI after the base class has handled it.
        UMShareAPI.get(NoContentCourseActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}
