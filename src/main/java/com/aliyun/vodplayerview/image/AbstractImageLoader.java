/*
 * Abstract image loader where each loadImage overload (a URL or resource id, with or without
 * ImageLoaderOptions) and listener return a loader, so calls can be chained. Each into returns
 * void and so ends a chain by delivering the result to an ImageView or to a view through a target.
 */
package com.aliyun.vodplayerview.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片加载抽象类
 */

public abstract class AbstractImageLoader {

    public abstract AbstractImageLoader loadImage(Context context, String imageUrl);

    public abstract AbstractImageLoader loadImage(Context context, String imageUrl, ImageLoaderOptions options);

    public abstract AbstractImageLoader loadImage(Context context, int resId);

    public abstract <R> AbstractImageLoader listener(ImageLoaderRequestListener<R> listener);

    public abstract void into(ImageView imageView);

    public abstract <T> void into(View view, AbstractImageLoaderTarget<T> imageLoaderTarget);

    public abstract AbstractImageLoader loadImage(Context context, int resId, ImageLoaderOptions options);

    public abstract void clear(Context context, ImageView imageView);
}
