/* Stand-in for OkGo (com.lzy.okgo), not served by any registry: a POST with its params in a UTF-8 form body. */
package com.lzy.okgo.request;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    okhttp3.Request.Builder build(HttpUrl url, Map<String, List<String>> params) {
        FormBody.Builder body = new FormBody.Builder(StandardCharsets.UTF_8);
        params.forEach((k, values) -> values.forEach(v -> body.add(k, v == null ? "" : v)));
        return new okhttp3.Request.Builder().url(url).post(body.build());
    }
}
