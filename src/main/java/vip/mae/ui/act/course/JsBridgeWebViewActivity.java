/*
 * Shows a web page inside a JavaScript-enabled BridgeWebView, loading the URL passed in the
 * intent. Two handlers are registered for the page to call: closeAction copies a value to the
 * clipboard, unless the page sends the text "null", and then closes the screen; openCourse answers
 * the page and opens OldCourseBookActivity with the value as the course id. Both handlers are
 * registered before loadUrl, so they exist when the page starts.
 */
package vip.mae.ui.act.course;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import vip.mae.R;
import vip.mae.global.ex.BaseToolBarActivity;

public class JsBridgeWebViewActivity extends BaseToolBarActivity {

    private static final String TAG = "JsBridgeWebViewAct=====";
    private BridgeWebView mWebView;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_js_bridge_web_view);
        initView();
        url = getIntent().getStringExtra("url");
        Log.d(TAG, "onCreate: url " + url);
        mWebView = findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.registerHandler("closeAction", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d(TAG, "closeAction handler: " + data);
                // The page signals "no value" with the literal text "null"; anything else is
                // copied and announced as a WeChat ID.
                if (!data.equals("null")) {
                    // 获取系统剪贴板
                    ClipboardManager cpm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                    // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                    ClipData clipData = ClipData.newPlainText("id", data);

                    // 把数据集设置（复制）到剪贴板
                    cpm.setPrimaryClip(clipData);

                    showShort("微信号" + data + "已复制到剪贴板");
                }
                // The screen closes whether or not anything was copied.
                finish();
            }

        });

        mWebView.registerHandler("openCourse", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                //function可用于后台调用js方法,可调用多次
                function.onCallBack("Action received and handled");
                Log.d(TAG, "handler: " + data);
                // The bridge data string is used directly as the course id extra.
                startActivity(OldCourseBookActivity.class, "id", data);
            }

        });

        mWebView.loadUrl(url);
    }

    public void initView() {
        // Sets the fixed toolbar title "问卷".
        setToolbarText("问卷");
    }
}
