/* Stand-in for the Qiniu Android SDK (com.qiniu.android), whose uploads go to Qiniu's own cloud, out of reach here:
   put() POSTs the file over OkHttp to <mae.backend>/_standin/qiniu?key=&token=, which keeps it and serves it back as
   /<key>; the handler hears the answer on the main thread. Without mae.backend the upload fails. */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class UploadManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        put(new File(filePath), key, token, handler, options);
    }

    public void put(File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        Handler main = new Handler(Looper.getMainLooper());
        String backend = System.getProperty("mae.backend");
        if (backend == null) {
            main.post(() -> handler.complete(key, new ResponseInfo(-1), null));
            return;
        }
        HttpUrl url = HttpUrl.get(backend).newBuilder().addPathSegments("_standin/qiniu")
                .addQueryParameter("key", key).addQueryParameter("token", token).build();
        RequestBody body = RequestBody.create(file, MediaType.get("application/octet-stream"));
        CLIENT.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> handler.complete(key, new ResponseInfo(-1), null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject res = null;
                try (response) {
                    res = new JSONObject(response.body().string());
                } catch (IOException | JSONException ignored) {
                }
                JSONObject out = res;
                main.post(() -> handler.complete(key, new ResponseInfo(response.code()), out));
            }
        });
    }
}
