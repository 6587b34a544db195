/* Stand-in for OkGo (com.lzy.okgo), not served by any registry: the state of one download. */
package com.lzy.okgo.model;

import com.lzy.okgo.request.Request;

/**
 * Unlike OkGo's Progress, it has no url, priority or date field.
 */
public class Progress {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String folder;
    public String filePath;
    public String fileName;
    public float fraction;
    public long totalSize = -1;
    public long currentSize;
    public long speed;
    public volatile int status;
    public Object extra1;
    public Object extra2;
    public Throwable exception;
    public Request<?, ?> request;
}
