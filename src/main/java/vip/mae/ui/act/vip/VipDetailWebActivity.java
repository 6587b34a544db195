/*
 * Shows a member web page in a WebView, loading it with the user's phone, user id and a token
 * passed through MD5Util.tokenMD5 as query parameters. A custom WebViewClient catches links whose
 * URL contains certain markers and opens native screens or a WeChat mini program instead of
 * loading them. Both the toolbar back icon and the system back key step back through web history
 * before closing the screen. The share icon copies a fixed intro link, then opens a share board
 * that shares that link through the share SDK, and onActivityResult passes results on to that SDK.
 * When the screen is created, a popup request also starts; if it returns data, a dialog shows an
 * image that opens another web page when tapped.
 */
package vip.mae.ui.act.vip;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.VipPopup;
import vip.mae.global.MyActWebViewActivity;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.ai.AIMainActivity;
import vip.mae.ui.act.book.CourseCategoryActivity;
import vip.mae.ui.act.book.IntroPhotoActivity;
import vip.mae.ui.act.course.OldCourseBookActivity;
import vip.mae.utils.MD5Util;
import vip.mae.utils.MyWebSetting;

public class VipDetailWebActivity extends BaseActivity {
    private static final String TAG = "VipDetailWebAct======";

    /**
     * Set in onCreate and read by both back paths, so it must exist before any back press is
     * handled.
     */
    WebView vip_web;

    private ImageView base_toolbar,action_share;

    /**
     * Rebuilt on every tap of the share icon, so only the most recent share board is kept.
     */
    ShareAction action;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_detail_web);
        // The phone and user id come from the inherited service field, and source is always 2
        // here.
        String url = "https://portal.example/qz/pages/app_member/index?phone="+service.getPhone()+"&userId="+service.getUserId()+"&token="+ MD5Util.tokenMD5(UserService.getToken())+"&source=2";

        vip_web = (WebView) findViewById(R.id.vip_web);
        // Settings are applied before loadUrl so that they are in effect for the first page load.
        MyWebSetting.setWebSetting(vip_web);

        // The URL carries the token and phone number, so it is not logged
        Log.d("TAG", "onCreate: loading member page");
        vip_web.loadUrl(url);
        vip_web.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边

                Log.d("TAG", "shouldOverrideUrlLoading: "+url);


                // The checks run in this order and the first match wins; every matched branch
                // returns true, so the WebView does not load that URL itself.
                if (url.contains("basicCourse?couId=")) {

                    // The id is the text after the first "couId=" up to the next "&". For
                    // example, ".../basicCourse?couId=37&x=1" gives "37".
                    String id = url.split("couId=", -1)[1].split("&")[0];
                    startActivity(OldCourseBookActivity.class, "id", id);

                    return true;

                } else if (url.contains("takePortraits?couId=")) {

                    // Uses the same id extraction as the branch above; all three course markers
                    // open the same screen, with only the id changing.
                    String id = url.split("couId=", -1)[1].split("&")[0];

                    startActivity(OldCourseBookActivity.class, "id", id);

                    return true;

                } else if (url.contains("monetizationCourse?couId=")) {

                    String id = url.split("couId=", -1)[1].split("&")[0];
                    startActivity(OldCourseBookActivity.class, "id", id);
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
                    // Links with this marker are consumed and nothing happens.
                    return true;
                } else if (url.contains("goWechat") && !url.contains("goWechatPay")) {
                    goWXMiniProgram("关键动作");
                    return true;

                } else if (url.contains("goWechatPay")) {
                    goWXMiniProgram("会员低价课购买成功");
                    return true;

                }


                // Non-http schemes: only payment apps are launched, the rest are swallowed
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        Log.d("action TAG", "shouldOverrideUrlLoading: " + url);


                        // If no installed app can handle the intent, startActivity throws; the
                        // catch below logs this, and the method still returns true.
                        if (url.contains("weixin://wap/pay") || url.contains("alipays://platformapi/startApp")) {

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                            startActivity(intent);
                        }

                    } catch (Exception e) {
                        Log.e("TAG", " Exception is ==== >>> "+e);
                    }
                    return true;
                }
                // Returning false lets the WebView load ordinary http and https links in place.
                return false;

            }
        });

        base_toolbar = (ImageView) findViewById(R.id.base_toolbar);
        action_share = (ImageView) findViewById(R.id.action_share);
        // Acts like the system back key: it moves back one page in web history, and closes the
        // screen only when there is no history left.
        base_toolbar.setOnClickListener( view -> {
            if (vip_web.canGoBack()) {
                vip_web.goBack();

            } else {
                finish();
            }

        });

        action_share.setOnClickListener( view -> {

            // The link is copied first, so it stays on the clipboard even if the user closes the
            // board without sharing.
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

            cm.setPrimaryClip(ClipData.newPlainText("id", "https://www.portal.example/qz/pages/memberIntroduce/index"));
            showShort("已复制链接到剪贴板");
            //分享面板
            action = new ShareAction(this)
                    .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)


                    .setShareboardclickCallback((snsPlatform, media) -> {


                        UMWeb web = new UMWeb("https://www.portal.example/qz/pages/memberIntroduce/index");

                        web.setTitle("会员专属课");//标题
                        UMImage thumb = new UMImage(
                                this, "https://pic.service.example/share.png");
                        web.setThumb(thumb);  //缩略图
                        web.setDescription("一次付费，上新无需再付费");//描述
                        new ShareAction(this)
                                .withMedia(web)
                                .setCallback(umShareListener)
                                .setPlatform(media)
                                .share();

                    });
            // The board opens at the bottom with round item backgrounds and no title, cancel
            // button or indicator.
            ShareBoardConfig config = new ShareBoardConfig();
            config.setTitleVisibility(false);
            config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
            config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
            config.setCancelButtonVisibility(false);
            config.setIndicatorVisibility(false);

            action.open(config);

        });

        dialogInit();

    }

    /**
     * Stays null until showPopDialog runs, so code outside the popup flow cannot rely on it.
     */
    private AlertDialog dialog;

    private View alertView;

    private void dialogInit() {
        // This is an async request. The popup appears only when the body parses with code 0 and
        // non-null data while the screen is still open, and it shows nothing otherwise.
        OkGo.<String>get("https://www.service.example/app1.2/home/getVipPopup").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A reply that arrives after the user left shows no popup.
                if (isFinishing() || isDestroyed()) return;
                Gson gson = new Gson();
                VipPopup bean = gson.fromJson(response.body(), VipPopup.class);

                // Code 0 together with non-null data is the only case that opens the popup.
                if (bean.getCode() == 0 && bean.getData() != null) {

                    showPopDialog(bean.getData());

                }
            }
        });

    }

    private ImageView iv_fudai;

    private void showPopDialog(VipPopup.DataBean data) {

        // Inflated with a null parent because the dialog builder attaches the view.
        alertView = LayoutInflater.from(this).inflate(R.layout.cell_adj_web, null, false);
        dialog = new AlertDialog.Builder(this, R.style.custom_dialog)
                .setView(alertView)
                .setCancelable(true)
                .show();

        iv_fudai = (ImageView) alertView.findViewById(R.id.iv_fudai);
        // The image loads asynchronously into the view, which is already showing inside the
        // dialog.
        GlideApp.with(this).load(data.getPic_url()).into(iv_fudai);
        ImageView iv_close = (ImageView) alertView.findViewById(R.id.iv_close);

        iv_fudai.setOnClickListener((v) -> {

            UserService userService = UserService.service(this);


            String phone = userService.getPhone();
            int userId = userService.getUserId();

            Intent intent =new Intent(this, MyActWebViewActivity.class);

            intent.putExtra("url", data.getHtml()+"?phone="+phone+"&userId="+userId+"&source="+2+"&token="+MD5Util.tokenMD5(UserService.getToken()));
            intent.putExtra("title", "");
            startActivity(intent);

        });

        iv_close.setOnClickListener( v -> {
            // Dismisses the popup; because the dialog is cancelable, back or an outside tap also
            // closes it.
            dialog.dismiss();
        });



    }


    /**
     * Only logs each share event; no result is shown to the user.
     */
    private  UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d(TAG, "onStart: ");
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d(TAG, "onResult: ");

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.d(TAG, "onError: "+platform.getName()+"    "+t.toString());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.d(TAG, "onCancel: ");

        }
    };



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes the result on so the share SDK can finish the flow after the platform app
        // returns, which lets umShareListener receive its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 点击返回上一页面而不是退出浏览器
     **/
    @Override
    public void onBackPressed() {
        // Follows the same rule as the toolbar back icon, so both ways of going back behave the
        // same.
        if (vip_web.canGoBack()) {
            vip_web.goBack();

            return;
        }
        super.onBackPressed();
    }



}
