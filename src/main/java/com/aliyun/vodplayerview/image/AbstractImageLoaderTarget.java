/*
 * Target for a load result of type R, where only onResourceReady must be implemented and the
 * start, failure and cleared hooks do nothing by default.
 */
package com.aliyun.vodplayerview.image;

import android.graphics.drawable.Drawable;

/**
 * 图片加载抽象目标类
 */
public abstract class AbstractImageLoaderTarget<R> {

    public void onLoadStarted() {

    }

    public abstract void onResourceReady(R resource);

    public void onLoadFailed(Drawable errorDrawable) {

    }

    public void onLoadCleared(Drawable placeholderDrawable) {

    }
}
