/* Stand-in for the Qiniu Android SDK (com.qiniu.android), whose uploads go to Qiniu's own cloud, out of reach here:
   hears one finished upload on the main thread. */
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
