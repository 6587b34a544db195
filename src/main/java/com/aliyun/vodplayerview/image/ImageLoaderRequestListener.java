/*
 * Success and failure callbacks for a load, each returning a boolean whose effect is up to the
 * loader that calls it.
 */
package com.aliyun.vodplayerview.image;

public interface ImageLoaderRequestListener<R> {
    /**
     * 图片加载成功回调
     */
    boolean onResourceReady(R resource, boolean isFirstResource);

    /**
     * 图片加载失败回调
     */
    boolean onLoadFailed(String errorMessage, boolean isFirstResource);
}
