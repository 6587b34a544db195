package vip.mae.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

/** The settings every page of the app needs: scripts, DOM storage, pages fitted to the screen. */
public class MyWebSetting {
    public static void setWebSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
}
