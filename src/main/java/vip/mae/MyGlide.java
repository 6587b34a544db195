/*
 * A Glide app module that sets defaults for all image loading in the app. applyOptions installs
 * default request options: cache everything on disk, use placeholder and error drawables, and
 * apply no transformation. It also sets a 50 MB memory cache and a 250 MB disk cache in the app's
 * cache directory. registerComponents sends GlideUrl loads through an OkHttp client whose
 * interceptor adds a Referer header and can point requests at another server.
 */
package vip.mae;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@GlideModule
public final class MyGlide extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.first_img) // 预加载图片
                .error(R.drawable.img_load_fail) // 错误图片
                .dontTransform();
        // 自定义内存缓存大小（50MB）
        builder.setMemoryCache(new LruResourceCache(50 * 1024 * 1024));
        // 自定义磁盘缓存（250MB）
        builder.setDiskCache(new DiskLruCacheFactory(context.getCacheDir().getAbsolutePath(), 250 * 1024 * 1024));
        // These become the defaults that each request starts from, unless the request overrides
        // them.
        builder.setDefaultRequestOptions(options);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Using OkHttp instead of the default HttpURLConnection.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RefererInterceptor()) // 添加Referer拦截器
                .build();
        // replace, rather than append, makes GlideUrl-to-InputStream loads go through this client
        // instead of Glide's default loader.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

    // 防盗链，用Interceptor统一添加Referer
    private static class RefererInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // header() sets the value and drops any Referer already present, so only one is sent.
            Request.Builder builder = chain.request().newBuilder()
                    .header("Referer", "https://www.app.example");
            // The setting mae.backend (as for every other request) sends pictures to that server.
            String backend = System.getProperty("mae.backend");
            if (backend != null) {
                // HttpUrl.get throws on a malformed value, and the exception leaves intercept, so
                // the image load fails.
                HttpUrl base = HttpUrl.get(backend);
                // Only the scheme, host and port are replaced; the path and query stay the same.
                // If the property has no port, base.port() gives the scheme's default (80 or 443),
                // not the original port.
                builder.url(chain.request().url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build());
            }
            Request request = builder.build();
            return chain.proceed(request);
        }
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from scanning the manifest for modules, so only this
        // annotated module is used.
        return false;
    }


}
