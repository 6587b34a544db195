/*
 * Hosts a web page of user case studies in a JsBridge-enabled WebView and turns the page's
 * navigation into native actions. shouldOverrideUrlLoading matches markers in each requested URL
 * to open course, category, AI critique, book or mini-program screens, or to record the page key
 * and share link for sharing. The same pair can also arrive through the "goShare" bridge handler.
 * Tapping the share icon fetches the title, text and image for that page key, then goShare copies
 * the link and opens the Umeng share board. Image picks started by the chrome client come back
 * through onActivityResult and are handed to whichever upload callback is pending.
 */
package vip.mae.ui.act.web;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeWebView;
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

import lombok.Data;
import vip.mae.R;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.ai.AIMainActivity;
import vip.mae.ui.act.book.CourseCategoryActivity;
import vip.mae.ui.act.book.IntroPhotoActivity;
import vip.mae.ui.act.course.OldCourseBookActivity;
import vip.mae.utils.MD5Util;
import vip.mae.utils.MyWebSetting;

public class AnLiWebActivity extends BaseActivity {

    private static String TAG = "======AnLiWebAct";
    private BridgeWebView webView;
    private TextView toolbar_title;
    private ImageView base_toolbar;
    /**
     * Page key sent to the share-content request; it stays empty until the page reports one
     * through a goShare URL or the bridge handler.
     */
    private String currentPage = "";
    /**
     * Link that is copied and shared. It is set only alongside currentPage.
     */
    private String share_url;
    private ImageView action_share;

    /**
     * Only logs each share outcome; nothing in the activity reacts to success or failure.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {
            Log.d(TAG, "onStart: ");
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            Log.d(TAG, "onResult: ");
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable t) {
            Log.d(TAG, "onError: " + media.getName() + "    " + t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
            Log.d(TAG, "onCancel: ");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_an_li_web);
        initViews();
    }

    /**
     * Must run after setContentView because every view is looked up by id here.
     */
    public void initViews(){
        webView = findViewById(R.id.webviewb);
        MyWebSetting.setWebSetting(webView);
        UserService userService = new UserService(this);
        // The query string carries the user id, the phone number and an MD5 hash of the stored
        // token, not the raw token.
        String tokenHash = MD5Util.tokenMD5(UserService.getToken());
        String loadUrl = "https://www.photo-course.example/qz/pages/usercase/index?userId=" + userService.getUserId() + "&token=" + tokenHash + "&phone=" + userService.getPhone();

        // the query carries token and phone, so only the part before it is logged
        Log.d(TAG, "initViews: url " + loadUrl.substring(0, loadUrl.indexOf('?')));
        webView.loadUrl(loadUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //获取标题
                toolbar_title.setText(view.getTitle());
                Log.d("TAG", "shouldOverrideUrlLoading: " + url);

                if (url.contains("basicCourse?couId=")) { // 基础课程详情：
                    // Takes the value after couId= up to the next parameter:
                    // "basicCourse?couId=12&x=1" gives "12". With nothing after couId=, the id is
                    // empty.
                    String id = url.split("couId=", -1)[1].split("&")[0];
                    startActivity(OldCourseBookActivity.class, "id", id);
                    return true;

                } else if (url.contains("takePortraits?couId=")) { // 外拍课程详情：
                    // Same couId extraction as for basic courses, and it opens the same detail
                    // screen.
                    String id = url.split("couId=", -1)[1].split("&")[0];
                    startActivity(OldCourseBookActivity.class, "id", id);
                    return true;

                } else if (url.contains("monetizationCourse?couId=")) { // 营销课程详情：
                    String id = url.split("couId=", -1)[1].split("&")[0];
                    startActivity(OldCourseBookActivity.class, "id", id);
                    return true;

                } else if (url.contains("viewMore")) { // 课程更多点击事件：
                    startActivity(CourseCategoryActivity.class, "title", "会员");
                    return true;

                } else if (url.contains("photoCritique")) { // AI照片点评
                    startActivity(AIMainActivity.class);
                    return true;

                } else if (url.contains("photographyBook")) { // 摄影书籍
                    startActivity(IntroPhotoActivity.class);
                    return true;

                } else if (url.contains("teacherFeedback")) { // 老师点评
                    return true;

                } else if (url.contains("goWechat") && !url.contains("goWechatPay")) { // 跳转小程序：
                    goWXMiniProgram("关键动作");
                    return true;

                } else if (url.contains("goWechatPay")) { // 微信支付
                    goWXMiniProgram("会员低价课购买成功");
                    return true;

                } else if (url.contains("goShare&page=")) {
                    String[] split = url.split("page=", -1)[1].split("&shareurl=");

                    currentPage = split[0];
                    share_url = split.length > 1 ? split[1] : "";
                    return true;
                }
                // WeChat and Alipay payment schemes are handed to the system. If no app handles
                // them, startActivity throws, and the exception is only logged.
                try {

                    Log.d("action TAG", "shouldOverrideUrlLoading: " + url);
                    if (url.contains("weixin://wap/pay") || url.contains("alipays://platformapi/startApp")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    Log.e("TAG", " Exception is ==== >>> " + e);
                }
                // Returns false only for http and https, so the WebView loads those itself. Any
                // other scheme, such as a payment link after its intent is started, is consumed
                // here and never loaded.
                return !url.startsWith("http:") && !url.startsWith("https:");

            }

        });


        // 选择图片
        webView.setWebChromeClient(new WebChromeClient() {

            // Older WebViews call these three overloads, which take a single-Uri callback. All
            // three store it in mUploadMessage and open the same single-image picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                Log.d(TAG, "openFileChoose(ValueCallback<Uri> uploadMsg)");
                mUploadMessage = uploadMsg;
                Intent i = new Intent(
                        Intent.ACTION_PICK);
                i.setType("image/*");
                AnLiWebActivity.this.startActivityForResult(
                        Intent.createChooser(i, "File Chooser"),
                        FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback uploadMsg,
                                        String acceptType) {
                Log.d(TAG, "openFileChoose( ValueCallback uploadMsg, String acceptType )");
                mUploadMessage = uploadMsg;
                Intent i = new Intent(
                        Intent.ACTION_PICK);
                i.setType("image/*");
                AnLiWebActivity.this.startActivityForResult(
                        Intent.createChooser(i, "File Browser"),
                        FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType,
                                        String capture) {
                Log.d(TAG, "openFileChoose(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
                mUploadMessage = uploadMsg;
                Intent i = new Intent(
                        Intent.ACTION_PICK);
                i.setType("image/*");
                AnLiWebActivity.this.startActivityForResult(
                        Intent.createChooser(i, "File Browser"),
                        FILECHOOSER_RESULTCODE);
            }

            // 选择图片上传
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // Uses the Uri[] callback instead. The picker asks for multiple images, and
                // onActivityResultAboveL rejects more than nine.
                mUploadCallbackAboveL = filePathCallback;
                Intent i = new Intent(
                        Intent.ACTION_PICK);
                i.setType("image/*");
                //多选模式
                i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                AnLiWebActivity.this.startActivityForResult(
                        Intent.createChooser(
                                i,
                                "\u9009\u62e9\u56fe\u7247"),
                        FILECHOOSER_RESULTCODE);
                // True tells the WebView that the app owns this request and will answer
                // filePathCallback later.
                return true;
            }

        });

        // These views are found after the WebView callbacks are set. The callbacks run later on
        // the same main thread, so toolbar_title is already assigned when shouldOverrideUrlLoading
        // uses it.
        toolbar_title = findViewById(R.id.toolbar_title);
        base_toolbar = findViewById(R.id.base_toolbar);
        action_share = findViewById(R.id.action_share);

        // The toolbar back icon steps back through the WebView history first and closes the
        // activity only when there is none.
        base_toolbar.setOnClickListener((v) -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });

        action_share.setOnClickListener(view -> {
            Log.d(TAG, "currentPage: " + currentPage);

            // Sends the current page key. On success the JSON is parsed, and a code of 0 shares
            // share_url with the returned title, text and image. Any other code shows the server's
            // msg.
            OkGo.<String>get("https://www.photo-api.example/App1.2/activity/page/getStudentProductShareContent")
                    .params("page", currentPage)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            StudentProductShareContent shareContent = new Gson().fromJson(response.body(), StudentProductShareContent.class);
                            if (shareContent.getCode() == 0) {
                                goShare(share_url, shareContent.getData().getShare_title(), shareContent.getData().getShare_message(), shareContent.getData().getShare_img());
                            } else {
                                showShort(shareContent.getMsg());
                            }
                        }
                    });
        });

        // The page can also report the share target by calling this handler with JSON holding
        // "page" and "shareurl".
        webView.registerHandler("goShare", (data, function) -> {
            Log.d(TAG, "handler: goShare " + data);
            // The literal text "null" means the page sent nothing, so the previous page key and
            // link are kept.
            if (!data.equals("null")) {
                ShareParam shareParam = new Gson().fromJson(data, ShareParam.class);
                currentPage = shareParam.getPage();
                share_url = shareParam.getShareurl();
            }
        });

    }

    /**
     * Copies the link to the clipboard before the board opens, so it is there even if the user
     * picks no platform.
     */
    private void goShare(String shareUrl, String title, String message, String img) {
        Log.d(TAG, "goShare: " + shareUrl);
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("id", shareUrl);
        clipboardManager.setPrimaryClip(clipData);
        showShort("已复制链接到剪贴板");

        // The board only offers the listed platforms. Picking one builds a fresh ShareAction
        // carrying the link, title, thumbnail and description, and shares to that platform.
        ShareAction shareAction = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback((s, share_media) -> {
                    UMWeb umWeb = new UMWeb(shareUrl);
                    umWeb.setTitle(title);
                    umWeb.setThumb(new UMImage(this, img));
                    umWeb.setDescription(message);
                    new ShareAction(this).withMedia(umWeb).setCallback(umShareListener).setPlatform(share_media).share();
                });
        // Shows the board at the bottom with round icons and no title, cancel button or page
        // indicator.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setTitleVisibility(false);
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setCancelButtonVisibility(false);
        config.setIndicatorVisibility(false);
        shareAction.open(config);
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rule as the toolbar back icon.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only one of these two callbacks is expected to be pending, depending on which chooser path
     * the WebView used. Each is cleared after it is answered.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    public final static int FILECHOOSER_RESULTCODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Returns early if this request code arrives when no upload is pending.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage && null == mUploadCallbackAboveL) return;
            // A cancelled pick or a missing intent gives null, which the single-Uri callback
            // receives as "no file".
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);

            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
        // Every result is also passed to the Umeng share SDK so it can finish its own
        // activity-based flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Answers the Uri[] callback exactly once: with null on cancel or when over nine images are
     * picked, otherwise with the chosen URIs.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE
                || mUploadCallbackAboveL == null) {
            return;
        }

        Uri[] results = null;
        if (resultCode == RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            // Picking ten or more images shows a toast and answers with null, so nothing is
            // uploaded.
            if (clipData != null && clipData.getItemCount() > 9) {
                Toast.makeText(this, "最多选择9张图片", Toast.LENGTH_LONG).show();
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
                return;
            }
            // A multi-select pick arrives as ClipData, and each item's URI is copied in order.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            // A single pick arrives as the intent's data string. When it is present, it replaces
            // any list built from ClipData.
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    @Data
    static class StudentProductShareContent {

        private String msg;
        private Integer code;
        private DataBean data;

        @Data
        public static class DataBean {
            private String share_title;
            private String share_message;
            private String share_img;
            private Integer id;
            private String page;

        }
    }

    /**
     * Gson fills this from the bridge handler's JSON. The field names must match the keys "page"
     * and "shareurl".
     */
    @Data
    class ShareParam {

        private String page;
        private String shareurl;

    }


}
