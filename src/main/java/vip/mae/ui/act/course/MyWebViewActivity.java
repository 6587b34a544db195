/*
 * Shows a course page in a JavaScript-bridged web view, restores and saves the reader's scroll
 * position per URL, and reports that position as study progress. onCreate builds the views through
 * initView, loads the URL passed in the intent, then installs a client that filters navigation and
 * a chrome client that drives the progress bar. When a section id extra is present and a user is
 * logged in, initLike asks the server whether the section is collected and wires the heart icon to
 * add or remove it, querying again after each success. onPause writes the scroll offset to the
 * cache under the same URL key that onPageFinished reads back.
 */
package vip.mae.ui.act.course;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import vip.mae.R;
import vip.mae.entity.IsCollection;
import vip.mae.entity.ResultData;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseActivity;
import vip.mae.utils.CacheUtils;

public class MyWebViewActivity extends BaseActivity {

    /**
     * Bridge-enabled web view; its "openCourse" handler lets page script open a native course
     * screen.
     */
    private BridgeWebView webView;
    private static final String TAG = "MyWebAct=====";

    private ImageView iv_back;
    private ImageView action_like;
    private TextView tv_title;
    private ProgressBar loading_progress;

    /**
     * Taken from the "url" extra; it is both the page loaded and the cache key for the saved
     * scroll offset, so onPause and onPageFinished must use this same value.
     */
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_web_view);

        initView();

        url = getIntent().getStringExtra("url");
        Log.d(TAG, "onCreate: url " + url);
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            //只有在页面加载完成后，设置该WebView的x,y方向的滚动条移动距离，否则无效
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reads with the activity's url field, not the url parameter, so a page reached by
                // in-page navigation still scrolls to the offset stored for the starting page; 0
                // when nothing was saved.
                int i = CacheUtils.getInt(MyWebViewActivity.this, MyWebViewActivity.this.url, 0);
                webView.scrollTo(0, i);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true stops the web view from loading the URL itself, and returning
                // false lets it load normally.
                Log.d(TAG, "shouldOverrideUrlLoading: "+url);

                //链接包含 csid= 时不加载
                if (url.contains("csid=")) {
                    return true;
                }

                // Plain web links stay inside this web view; every other scheme falls through and
                // is never loaded here.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                //加载的url 是指向支付宝的支付链接 微信的支付 url 是 ： weixin://wap/pay?
                try {
                    // Only these two payment schemes are handed to the system as an ACTION_VIEW
                    // intent; the catch covers startActivity throwing when no installed app
                    // handles the scheme.
                    if (url.contains("weixin://wap/pay")
                            || url.contains("alipays://platformapi/startApp")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    Log.e(TAG, " Exception is ==== >>> " + e);
                }
                // Every non-http scheme returns true, whether an app was opened or not, so the web
                // view never tries to render it.
                return true;
            }
        });

        //定制WebViewChromeClient
        webView.setWebChromeClient(new WebChromeClient() {
            // 点击Js 出现弹窗 方法回调
            @Override
            public boolean onJsAlert(WebView view, String pageUrl, String message, JsResult result) {
                //这种方法 拦截到alert事件 这种情况 必须出现js的 alert事件 客户才收到通知 否则不会回调
                Log.d(TAG, "onJsAlert() called with  s = [" + pageUrl + "], s1 = [" + message + "]");
                // Cancelling the result dismisses the alert without a dialog, and returning true
                // marks it handled, so page script continues with nothing shown to the user.
                result.cancel();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //newProgress webView 当前加载的进度
                super.onProgressChanged(view, newProgress);
                Log.d(TAG, "onProgressChanged: " + newProgress);
                // Below 100 the bar is shown at the current value, e.g. 40 shows the bar at 40; at
                // 100 it is hidden.
                if (newProgress < 100) {//表示没有加载完毕
                    loading_progress.setVisibility(View.VISIBLE);
                    loading_progress.setProgress(newProgress);
                } else {
                    loading_progress.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Runs before onCreate reads the url, so webView exists and is configured before loadUrl is
     * called.
     */
    private void initView() {
        webView = (BridgeWebView) findViewById(R.id.webView1);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        action_like = (ImageView) findViewById(R.id.action_like);
        tv_title = (TextView) findViewById(R.id.tv_title);
        loading_progress = (ProgressBar) findViewById(R.id.loading_progress);

        if (getIntent().hasExtra("title")) {
            tv_title.setText(getIntent().getStringExtra("title"));
        }

        //常规设置
        WebSettings settings = webView.getSettings();
        // The bridge handler registered below relies on JavaScript running in the page.
        settings.setJavaScriptEnabled(true);// 设置支持JS
        // 设置支持缩放
        settings.setSupportZoom(true);
        // 设置内置的缩放控件,若为false,则该WebView不可缩放
        settings.setBuiltInZoomControls(false);
        // 支持viewport
        settings.setUseWideViewPort(true);
        //自适应屏幕大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLoadWithOverviewMode(true);
        //开启数据库
        settings.setDatabaseEnabled(true);
        // 启用webkit的Local Storage存储DOMStorage
        settings.setDomStorageEnabled(true);
        //允许JS代码自动打开Windows
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //允许访问文件
        settings.setAllowFileAccess(true);
        //支持多窗口
        settings.setSupportMultipleWindows(true);
        settings.setGeolocationEnabled(true);

        //HTTPS网页中的HTTP混合内容按兼容模式处理
        //MIXED_CONTENT_COMPATIBILITY_MODE：不安全来源的脚本等不加载，图片等媒体仍可加载；
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // 启用插件
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //设置渲染的优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // The like icon starts hidden and becomes visible only in initLike after the server
        // answers with code 0; it is queried only with a "sid" extra and a positive user id.
        action_like.setVisibility(View.GONE);
        if (getIntent().hasExtra("sid") && UserService.service(getBaseContext()).getUserId() > 0)
            initLike();
        initClick();

        //提供与前端方法
        webView.registerHandler("openCourse", new BridgeHandler() {
            //data 是获取了前端发过来的数据
            @Override
            public void handler(String data, CallBackFunction function) {
                //响应前端后提供的方法
                function.onCallBack("Action received and handled");
                Log.d(TAG, "handler: " + data);

                // The raw data string from the page is passed under the key "id" when opening
                // OldCourseBookActivity.
                startActivity(OldCourseBookActivity.class, "id", data);
            }
        });
    }

    /**
     * Queries the collection state for the section in "sid" (-1 if absent) and sets the icon and
     * click action to match; after a successful add or delete it calls itself again, so the icon
     * follows the server's state instead of being flipped locally.
     */
    private void initLike() {
        OkGo.<String>post("https://api.example/MaYiAPP1.2/appCourseUrl/getIsCollection")
                .params("sectionId", getIntent().getIntExtra("sid", -1))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        IsCollection isCollection = new Gson().fromJson(response.body(), IsCollection.class);
                        // Code 0 means the query succeeded; any other code shows the server's
                        // message and leaves the icon hidden.
                        if (isCollection.getCode() == 0) {
                            // 0 没收藏 1 收藏了
                            action_like.setVisibility(View.VISIBLE);
                            // "1" means already collected, giving a red icon whose click deletes;
                            // any other value gives a grey icon whose click adds.
                            if (isCollection.getData().getIsCollection().equals("1")) {
                                action_like.setImageResource(R.drawable.icon_like_red);
                                // The add and delete requests send the section id under
                                // "chapterId", while the query sends it as "sectionId".
                                action_like.setOnClickListener(v -> OkGo.<String>post("https://api.example/MaYiAPP1.2/appCourseUrl/deleteChapterCollection")
                                        .params("chapterId", getIntent().getIntExtra("sid", -1))
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                                // The server's message is shown for success and
                                                // failure alike.
                                                showShort(resultData.getMsg());
                                                if (resultData.getCode() == 0) {
                                                    initLike();
                                                }
                                            }
                                        }));
                            } else {
                                action_like.setImageResource(R.drawable.icon_like_grey);
                                action_like.setOnClickListener(v -> OkGo.<String>post("https://api.example/MaYiAPP1.2/appCourseUrl/addChapterCollection")
                                        .params("chapterId", getIntent().getIntExtra("sid", -1))
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                                showShort(resultData.getMsg());
                                                if (resultData.getCode() == 0) {
                                                    initLike();
                                                }
                                            }
                                        }));
                            }
                        } else
                            showShort(isCollection.getMsg());
                    }
                });
    }

    private void initClick() {
        // The back arrow walks back through in-page history first and closes the activity only
        // when the web view has none.
        iv_back.setOnClickListener(v -> {
            if (webView.canGoBack())
                webView.goBack();
            else finish();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Vertical offset in pixels, both cached and sent as "jindu"; a reader 1200 px down
            // the page resumes at 1200 and reports 1200.
            int y = webView.getScrollY();
            CacheUtils.putInt(this, url, y);
            // 上传学习记录
            if (getIntent().hasExtra("sid")) {
                // A study record is uploaded only for section pages; the course id comes from the
                // string extra "id" and the section id from the int extra "sid".
                OkGo.<String>post("https://api.example/MaYiAPP1.2/appCourseUrl/addSectionRecord")
                        .params("couId", getIntent().getStringExtra("id"))
                        .params("sectionId", getIntent().getIntExtra("sid", -1))
                        .params("jindu", y)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                // Only a failure message is shown, so pausing shows nothing on
                                // success.
                                if (resultData.getCode() != 0)
                                    showShort(resultData.getMsg());
                            }
                        });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With the "travel" extra, system Back leaves the screen even when page history exists,
        // unlike the back arrow, which always walks history first.
        if (webView.canGoBack() && !getIntent().hasExtra("travel"))
            webView.goBack();
        else
            super.onBackPressed();
    }
}
