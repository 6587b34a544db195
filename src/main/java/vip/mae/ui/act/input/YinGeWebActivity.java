/*
 * Hosts a web page in a WebView and lets its scripts ask the app to pick images from the gallery.
 * The page calls nativeCall on the object exposed as "App". That call stores a callback name and
 * opens a Matisse picker whose limit comes from the request JSON. When the picker returns,
 * onActivityResult keeps the chosen paths, and startCallJS runs the stored callback in the page
 * with one local id per picture. openPhotoMethod is state shared between these steps, so the
 * result always goes to whichever callback name nativeCall stored last.
 */
package vip.mae.ui.act.input;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.global.ex.BaseActivity;
import vip.mae.utils.Glide4Engine;
import vip.mae.utils.MD5Util;

public class YinGeWebActivity extends BaseActivity {
    private WebView bridge_web;

    /**
     * Paths from the latest picker result; only their count reaches the page.
     */
    private List<String> list = new ArrayList<>();
    private static final String TAG = "=====YinGeWebAct";

    /**
     * Name of the page's JavaScript callback, set by nativeCall and empty until the page first
     * calls it.
     */
    private String openPhotoMethod = "";


    /**
     * Links the picker started in nativeCall to its result in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 666;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yin_ge_web);

        bridge_web = findViewById(R.id.bridge_web);
        WebSettings webSettings = bridge_web.getSettings();
        String userAgentString = webSettings.getUserAgentString();
        // The suffix is appended directly, with no separating space.
        webSettings.setUserAgentString(userAgentString + "app/zapai");
        // 设置webview属性
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);//支持缩放，默认为true。
        webSettings.setBuiltInZoomControls(false);
        /*** 以下选项用于适配网页宽度，排版不乱 */
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        /*** 以下开启数据库访问权 */
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setGeolocationEnabled(true);
        /*** 以下开启支持插件的调用 */
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        MD5Util.md5Password("SIGN_SALT_PLACEHOLDER:" + service.getUserId());

        String url = "https://photos.example/?channel=zpzp";

        bridge_web.loadUrl(url);
        Log.d(TAG, "onCreate: url: " + url);

        bridge_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1200);
            }
        });

        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                Log.d(TAG, "onJsAlert: ");
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that this client takes over the page's
                // file-input request.
                return true;
            }
        };
        bridge_web.setWebChromeClient(webChromeClient);
        // Exposes JsInterface to page scripts as window.App; only its @JavascriptInterface methods
        // can be called from there.
        bridge_web.addJavascriptInterface(new JsInterface(bridge_web, this), "App");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with the matching request code is handled; a cancelled picker
        // leaves list and the page untouched.
        if (resultCode == RESULT_OK) {
            if (data != null && requestCode == REQUEST_CODE_CHOOSE) {
                list.clear();
                // The result replaces the list object, so the clear above empties the previous
                // one.
                list = Matisse.obtainPathResult(data);
                startCallJS(list.size());
                Log.d(TAG, "onActivityResult: " + Matisse.obtainPathResult(data).get(0));
            }

        }
    }

    // Calls the page's callback with one local image id per selected picture.
    private void startCallJS(int size) {

        String imgId = "";
        // With size 2 this builds "'zaipaiimg-localid-1','zaipaiimg-localid-2',"; numbering starts
        // at 1.
        for (int i = 0; i < size; i++) {
            imgId += "'zaipaiimg-localid-" + (i + 1) + "',";
        }
        // Drops the trailing comma left by the loop.
        imgId = imgId.substring(0, imgId.lastIndexOf(","));
        // With callback name cb and two picks, the script becomes
        // javascript:cb({data:['zaipaiimg-localid-1','zaipaiimg-localid-2']}).
        String jsUrl = "javascript:" + openPhotoMethod + "({data:[" + imgId + "]})";
        Log.d(TAG, "startCallJS: " + jsUrl);
        // A javascript: URL runs the script in the page already loaded rather than navigating
        // away.
        bridge_web.loadUrl(jsUrl);


    }


    /**
     * An inner, non-static class, so its methods can reach openPhotoMethod and the activity's own
     * methods.
     */
    private class JsInterface {
        /**
         * The activity that Matisse starts from, so the pick result arrives in onActivityResult.
         */
        private Activity mContext;

        public JsInterface(WebView webView, Activity activity) {
            mContext = activity;
        }

        @JavascriptInterface
        public void nativeCall(String method, String originDatas, String callbackMethodName) {
            // Stored before the method check, so a call with any method name replaces the callback
            // name.
            openPhotoMethod = callbackMethodName;
            showShort(callbackMethodName);
            if (method.equals("zapaiOpenPhotoLibrary")) {
                Log.d(TAG, "nativeCall: " + method + "  " + originDatas + "  " + callbackMethodName);
                Matisse.from(mContext)
                        .choose(MimeType.ofImage())
                        .countable(false)
                        .maxSelectable(new Gson().fromJson(originDatas, PhotoNumEntry.class).getPhotoNum())
                        .theme(R.style.Matisse_Dracula)
                        .spanCount(3)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(1.0f)
                        .imageEngine(new Glide4Engine())
                        .forResult(REQUEST_CODE_CHOOSE);

            } else if (method.equals("zapaiGetImageBase64")) {


            }


        }

        @JavascriptInterface
        public String zapaiOpenPhotoLibrary(String method, String originDatas, String callbackMethodName) {

            showShort("调起" + method + "  " + originDatas + "  " + callbackMethodName);
            return "111";


        }

        @JavascriptInterface
        public void nativeCall() {
            showShort("调起");
        }

        @JavascriptInterface
        public void justclosed() {
            finish();
        }


    }


}
