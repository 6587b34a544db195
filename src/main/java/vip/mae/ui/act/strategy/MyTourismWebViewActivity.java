/*
 * Shows an article page in a WebView under a header image. onCreate runs initView to find and
 * configure the WebView, then loads an address built from the "url" extra. When a page finishes
 * loading, it scrolls to an offset cached under that address. The header image comes from the
 * "img" extra if present; otherwise a cover lookup is posted with the same "url" extra, and a
 * non-zero response code hides the app bar. Back presses step back through WebView history unless
 * the "travel" extra is present.
 */
package vip.mae.ui.act.strategy;

import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import vip.mae.R;
import vip.mae.entity.CoverById;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.utils.CacheUtils;

public class MyTourismWebViewActivity extends BaseToolBarActivity {
    private WebView webView;
    private static final String TAG = "MyWebAct=====";
    private String url;
    private ImageView iv_img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tourism_web_view);
        // Must run before loadUrl, since initView assigns the webView field and applies every
        // setting the first load relies on.
        initView();
        setToolbarText(getIntent().getStringExtra("title"));

        // The "url" extra holds only the cs_id query value, not a full address; a missing extra is
        // concatenated as the text "null".
        url = "https://app.example/api/Section/showContent?cs_id=" + getIntent().getStringExtra("url");
        Log.d(TAG, "onCreate: url " + url);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url1) {
                super.onPageFinished(view, url1);
                // 恢复上次保存的滚动位置
                int y = CacheUtils.getInt(MyTourismWebViewActivity.this, MyTourismWebViewActivity.this.url, 0);
                webView.scrollTo(0, y);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.d(TAG, "onProgressChanged: " + newProgress);
            }
        });
        iv_img = (ImageView) findViewById(R.id.headImage);
        AppBarLayout appbar_layout = (AppBarLayout) findViewById(R.id.appbar_layout);
        // hasExtra checks only that the key exists, so an "img" extra holding null still takes
        // this branch.
        if (getIntent().hasExtra("img")) {
            Glide.with(getBaseContext()).load(getIntent().getStringExtra("img")).into(iv_img);
        } else {
            // The same "url" extra that builds the page address is sent here as the cover id.
            OkGo.<String>post("https://app.example/api/astrategy/getCoverById")
                    .params("id", getIntent().getStringExtra("url"))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            CoverById coverById = new Gson().fromJson(response.body(), CoverById.class);
                            // Only code 0 loads the returned data as the header image; any other
                            // code hides the whole app bar, so no empty header is left on screen.
                            if (coverById.getCode() == 0) {
                                Glide.with(getBaseContext()).load(coverById.getData()).into(iv_img);
                            }else {
                                appbar_layout.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.webView1);

        WebSettings webSettings = webView.getSettings();
        //设置支持javascript
        webSettings.setJavaScriptEnabled(true);
        // 允许页面支持缩放
        webSettings.setSupportZoom(true);
        // 隐藏原生的缩放控件
        webSettings.setBuiltInZoomControls(false);
        // 设置此属性，可任意比例缩放
        webSettings.setUseWideViewPort(true);
        // 排版适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 根据内容的宽度自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        //其他细节操作
        webSettings.setDatabaseEnabled(true); // 开启 database storage API 功能
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持JS开启新窗口
        webSettings.setAllowFileAccess(true);  // 设置允许访问文件数据
        webSettings.setSupportMultipleWindows(true);
        webSettings.setGeolocationEnabled(true);//设置定位的权限为true
        // 按兼容模式允许http和https混合内容加载
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //设置插件加载方式
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //设置渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    @Override
    public void onBackPressed() {
        // The "travel" extra makes back always close the screen, even when the WebView has pages
        // to return to.
        if (webView.canGoBack() && !getIntent().hasExtra("travel")) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * On Lollipop and later, gives the window a one-second fade as its enter transition.
     */
    private void setupWindowAnimations() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Fade fade = new Fade();
            fade.setDuration(1000);
            getWindow().setEnterTransition(fade);
        }
    }
}
