/*
 * Lets the web page ask for files. The chrome client opens the system picker from the page's
 * parameters and keeps the page's callback until the picker's result comes back in
 * onActivityResult. Titles still follow the parent's rule.
 */
package vip.mae.global;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** A page of the app's site ("url") that may ask for a file, e.g. a photo to upload for review. */
public class WebViewFileActivity extends JSWebViewActivity {
    private static final int REQUEST_FILE = 11;
    private ValueCallback<Uri[]> fileCallback;

    @Override
    protected WebChromeClient chromeClient() {
        // The parent's client is kept and called for titles, so the "title"-or-page rule still
        // holds.
        WebChromeClient titles = super.chromeClient();
        return new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titles.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // A callback still waiting from an earlier request is answered with null before it
                // is replaced, so that page is not left waiting.
                if (fileCallback != null) fileCallback.onReceiveValue(null);
                fileCallback = callback;
                startActivityForResult(params.createIntent(), REQUEST_FILE);
                return true;
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE && fileCallback != null) {
            // parseResult gives null when the picker was cancelled, and the page then sees no
            // file.
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Cleared so that a later result with the same request code is not delivered twice.
            fileCallback = null;
        }
    }
}
