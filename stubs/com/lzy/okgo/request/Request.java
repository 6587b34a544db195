/* Stand-in for OkGo (com.lzy.okgo), not served by any registry: the common part of GET and POST requests.
   With the system property mae.backend set, absolute http(s) URLs keep path and query and go to that base. */
package com.lzy.okgo.request;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    private final String url;
    private final HttpParams params = new HttpParams();
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;

    Request(String url) {
        this.url = url;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, float value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, char value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, boolean value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    abstract okhttp3.Request.Builder build(HttpUrl url, Map<String, List<String>> params);

    public okhttp3.Request build() {
        HttpUrl target = HttpUrl.get(url.trim());
        String backend = System.getProperty("mae.backend");
        if (backend != null) {
            HttpUrl base = HttpUrl.get(backend);
            target = target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        }
        Map<String, List<String>> all = new LinkedHashMap<>(OkGo.getInstance().getCommonParams().urlParamsMap);
        all.putAll(params.urlParamsMap);
        return build(target, all).headers(headers.build()).tag(tag).build();
    }

    public <C> void execute(AbsCallback<C> callback) {
        Handler main = OkGo.getInstance().getDelivery();
        main.post(callback::onStart);
        okhttp3.Request request;
        try {
            request = build();
        } catch (RuntimeException e) {
            deliver(main, callback, null, e, null);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(main, callback, null, e, call);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                C body = null;
                Throwable error = null;
                try (response) {
                    if (response.code() >= 400) error = new IOException("HTTP " + response.code());
                    else body = callback.convertResponse(response);
                } catch (Throwable t) {
                    error = t;
                }
                deliver(main, callback, body, error, call);
            }
        });
    }

    private static <T> void deliver(Handler main, AbsCallback<T> callback, T body, Throwable error, Call call) {
        main.post(() -> {
            if (call != null && call.isCanceled()) return;
            if (error == null) callback.onSuccess(new Response<>(body));
            else callback.onError(new Response<>(null));
            callback.onFinish();
        });
    }
}
