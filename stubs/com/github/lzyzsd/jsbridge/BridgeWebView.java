/* Stand-in for JsBridge (com.github.lzyzsd.jsbridge), not served by any registry: a WebView whose
   page calls a registered handler by name through a JavaScript interface,
   WebViewJavascriptBridge.callHandler(name, data, callbackName); the handler runs on the main
   thread and each onCallBack(response) calls the page's global function callbackName(response)
   when one was named. */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void callHandler(String name, String data, String callback) {
                post(() -> {
                    BridgeHandler h = handlers.get(name);
                    if (h != null) h.handler(data, response -> {
                        if (callback != null && !callback.isEmpty())
                            evaluateJavascript(callback + "(" + JSONObject.quote(response) + ")", null);
                    });
                });
            }
        }, "WebViewJavascriptBridge");
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }
}
