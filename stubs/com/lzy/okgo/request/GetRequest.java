/* Stand-in for OkGo (com.lzy.okgo), not served by any registry: a GET with its params in the query. */
package com.lzy.okgo.request;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    okhttp3.Request.Builder build(HttpUrl url, Map<String, List<String>> params) {
        HttpUrl.Builder builder = url.newBuilder();
        params.forEach((k, values) -> values.forEach(v -> builder.addQueryParameter(k, v)));
        return new okhttp3.Request.Builder().url(builder.build()).get();
    }
}
