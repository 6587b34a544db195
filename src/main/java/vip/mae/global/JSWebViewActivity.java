/*
 * Shows a web page from the "url" extra in a toolbar screen. The title comes from the "title"
 * extra when it is non-empty, and otherwise from the page's own title once the chrome client
 * reports it. Web links load inside the view, and any other scheme is handed to an app that can
 * open it. Back walks the page history before leaving. Subclasses swap in their own chrome client
 * through chromeClient(), which onCreate installs.
 */
package vip.mae.global;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import vip.mae.R;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.utils.MyWebSetting;

/** A page of the app's site ("url"), titled by "title" or else by the page. */
public class JSWebViewActivity extends BaseToolBarActivity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_js_web_view);
        String title = getIntent().getStringExtra("title");
        // A missing title shows an empty bar until the page reports its own title.
        setToolbarText(title == null ? "" : title);
        webView = findViewById(R.id.web_view);
        MyWebSetting.setWebSetting(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load web links itself; returning true below
                // means the link was dealt with outside it.
                if (url.startsWith("http:") || url.startsWith("https:")) return false;
                // weixin://, alipays:// and other app links go to the app that handles them
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    // The toast appears when no installed app accepts the scheme.
                    showShort("未安装对应的应用");
                }
                return true;
            }
        });
        webView.setWebChromeClient(chromeClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    protected WebChromeClient chromeClient() {
        return new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The extra is read again on each page, so a screen opened with a title never
                // shows page titles.
                if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) setToolbarText(pageTitle);
            }
        };
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }
}
