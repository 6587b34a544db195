/*
 * Hosts a web page in a WebView and turns certain in-page links into native screens. onCreate
 * reads the "url" extra, normalizes it and loads it. It then installs a chrome client that drives
 * the progress bar and a view client that restores a cached scroll offset and intercepts
 * navigation. Course, category, critique, book and mini-program links start other activities or
 * call goWXMiniProgram instead of loading. Payment-app schemes go to the system, and plain http
 * and https pages load in place. The toolbar back icon and the system back key both walk WebView
 * history before closing the activity.
 */
package vip.mae.global;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import vip.mae.R;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.ai.AIMainActivity;
import vip.mae.ui.act.book.CourseCategoryActivity;
import vip.mae.ui.act.book.IntroPhotoActivity;
import vip.mae.ui.act.course.OldCourseBookActivity;
import vip.mae.utils.CacheUtils;
import vip.mae.utils.MyWebSetting;

public class MyActWebViewActivity extends BaseActivity {

    private static final String TAG = "MyWebAct=====";
    private WebView webView;
    /**
     * Normalized page address. It is loaded, and onPageFinished also uses it as the key for the
     * saved scroll offset.
     */
    private String url;
    private ImageView iv_back;
    private TextView tv_title;
    private ProgressBar loading_progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_act_web_view);
        initView();
        url = getIntent().getStringExtra("url");
        // A second '?' becomes '&' so the extra parameters stay in the query. For "p?a=1?b=2" the
        // split gives three parts and the result is "p?a=1&b=2"; a fourth part would be dropped.
        String[] split = url.split("\\?");
        if(split.length>2){
            url = split[0] + "?" + split[1]+"&"+split[2];
        }
        Log.d(TAG, "onCreate: url " + url);
        // When a "code" extra is present, an analytics event is sent whose name is the fixed
        // prefix plus the code, made ASCII by ToPinyin.
        if (getIntent().hasExtra("code")){
            MobclickAgent.onEvent(getBaseContext(), UserService.ToPinyin("轮播活动" + getIntent().getStringExtra("code")));
        }
        webView.loadUrl(url);
        // Methods of this activity marked for JavaScript become reachable from the page under the
        // global name App.
        webView.addJavascriptInterface(this, "App");
        webView.setWebChromeClient(new WebChromeClient() {//WebChromeClient 主要是辅助WebView处理Javascript的对话框、使说明文字、加载界面等等
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.d(TAG, "onProgressChanged: " + newProgress);
                // Progress below 100 shows and advances the bar; reaching 100 hides it completely.
                if (newProgress < 100) {
                    loading_progress.setVisibility(View.VISIBLE);
                    loading_progress.setProgress(newProgress);
                } else {
                    loading_progress.setVisibility(View.GONE);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            //网页加载完毕时回调，恢复上次的滚动位置
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This reads the outer field url, not the callback parameter, so the offset stays
                // keyed by the page first opened even after in-page navigation. The default 0
                // leaves the page at its top.
                int scrollY = CacheUtils.getInt(MyActWebViewActivity.this, MyActWebViewActivity.this.url, 0);
                webView.scrollTo(0, scrollY);
            }

            /**
             * @param view
             * @param url
             * @return false loadUrl   true 自己处理
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("TAG", "shouldOverrideUrlLoading: " + url);
                // Checks run in order and test the whole URL with contains, so the first pattern
                // found anywhere wins. Each handled case returns true, so the WebView does not
                // load it. The course id is the text after "couId=" up to the next '&':
                // ".../basicCourse?couId=12&t=3" yields "12".
                if (url.contains("basicCourse?couId=")) {
                    String id = url.split("couId=", -1)[1].split("&")[0];
                    startActivity(OldCourseBookActivity.class, "id", id);
                    return true;
                } else if (url.contains("takePortraits?couId=")) {
                    String id = url.split("couId=", -1)[1].split("&")[0];
                    startActivity(OldCourseBookActivity.class, "id", id);
                    return true;
                } else if (url.contains("monetizationCourse?couId=")) {
                    String id = url.split("couId=", -1)[1].split("&")[0];
                    startActivity(OldCourseBookActivity.class, "id", id);
                    return true;
                } else if (url.contains("viewMore")) {
                    // Opens the category screen with a fixed title extra instead of loading the
                    // link.
                    startActivity(CourseCategoryActivity.class, "title", "会员");
                    return true;
                }else if (url.contains("photoCritique")) {
                    startActivity(AIMainActivity.class);
                    return true;
                } else if (url.contains("photographyBook")) {
                    startActivity(IntroPhotoActivity.class);
                    return true;
                }  else if (url.contains("teacherFeedback")) {
                    //老师针点评
                    return true;
                } else if (url.contains("goWechat") && !url.contains("goWechatPay")) {
                    //微信小程序跳转
                    String[] typeParts = url.split("\\?type=", -1);
                    // The mini-program type is everything after "?type=", so
                    // "goWechat?type=vip&x=1" passes "vip&x=1". Without that marker an empty
                    // string is passed.
                    String type = typeParts.length > 1 ? typeParts[1] : "";
                    if (type.isEmpty()) {
                        goWXMiniProgram("");
                    } else {
                        goWXMiniProgram(type);
                    }
                    return true;
                } else if (url.contains("goWechatPay")) {
                    //微信小程序跳转
                    goWXMiniProgram("会员低价课购买成功");
                    return true;
                }

                try {
                    Log.d("action TAG", "shouldOverrideUrlLoading: " + url);
                    // Payment-app deep links are handed through ACTION_VIEW to whatever app
                    // handles the scheme. A failure, such as no handler being installed, is logged
                    // and ignored.
                    if (url.contains("weixin://wap/pay") || url.contains("alipays://platformapi/startApp")) {   //支持微信支付跳转
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    Log.e("TAG"," Exception is ==== >>> " + e);
                }
                // http and https return false, so the WebView loads them itself. Any other scheme,
                // including the payment links just launched, returns true and is not loaded in the
                // page.
                return !url.startsWith("http:") && !url.startsWith("https:");//希望自己处理
            }
        });
    }

    /**
     * Binds the views and applies MyWebSetting to the WebView. It runs before onCreate loads the
     * url, so these settings are in place for the first request.
     */
    private void initView() {
        webView = findViewById(R.id.webView1);
        iv_back = findViewById(R.id.iv_back);
        LinearLayout ll_wx = findViewById(R.id.ll_wx);
        //底部联系小助手
        ll_wx.setVisibility(View.GONE);
        ll_wx.setOnClickListener(view -> goMiniType("客服"));
        iv_back.setOnClickListener(view ->
        {
            // Steps back through page history and finishes the activity only when no earlier page
            // remains.
            if (webView.canGoBack()) webView.goBack();
            else finish();
        });
        tv_title = findViewById(R.id.tv_title);
        loading_progress = findViewById(R.id.loading_progress);
        tv_title.setText(getIntent().getStringExtra("title"));
        MyWebSetting.setWebSetting(webView);

    }


    @Override
    public void onBackPressed() {
        // Mirrors the back icon; super closes the activity only once the WebView history is used
        // up.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }


}
