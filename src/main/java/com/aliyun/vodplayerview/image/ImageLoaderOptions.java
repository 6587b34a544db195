package com.aliyun.vodplayerview.image;

/**
 * Options a loader may take with an image request; none are defined yet.
 */
public class ImageLoaderOptions {
}
