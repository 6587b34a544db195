package vip.mae.ui.act.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import vip.mae.R;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.utils.MD5Util;
import vip.mae.utils.MyWebSetting;

/**
 * 体验营: the workshop page, opened from the home page and from WeChat messages carrying "workshop".
 */
public class TiYanYingWebActivity extends BaseToolBarActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_yan_ying_web);
        setToolbarText("体验营");
        webView = findViewById(R.id.web_view);
        MyWebSetting.setWebSetting(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) return false;
                // wx/alipay pay links go to the installed app, if there is one
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception ignored) {
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                setToolbarText(view.getTitle());
            }
        });
        webView.loadUrl("https://webfront.example/qz/pages/workshop/workshop?userId=" + service.getUserId() + "&token=" + MD5Util.tokenMD5(UserService.getToken())
                + "&phone=" + service.getPhone());
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }
}
