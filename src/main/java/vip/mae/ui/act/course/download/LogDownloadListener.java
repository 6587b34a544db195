/*
 * Logs each download event at debug level with the task's tag. Progress events add the byte
 * counts, finish adds the saved file, and error adds the exception's stack trace.
 */
package vip.mae.ui.act.course.download;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;

/**
 * Writes each event of a download task to the log; registered beside a screen's own listener.
 */
public class LogDownloadListener extends DownloadListener {
    private static final String TAG = "LogDownloadListener";

    public LogDownloadListener() {
        // Every instance passes the same tag to DownloadListener.
        super(TAG);
    }

    @Override
    public void onStart(Progress progress) {
        Log.d(TAG, "onStart: " + progress.tag);
    }

    @Override
    public void onProgress(Progress progress) {
        // Shows bytes done over bytes in total for the task.
        Log.d(TAG, "onProgress: " + progress.tag + " " + progress.currentSize + "/" + progress.totalSize);
    }

    @Override
    public void onError(Progress progress) {
        // The exception goes as the throwable argument, so Log prints its stack trace.
        Log.d(TAG, "onError: " + progress.tag, progress.exception);
    }

    @Override
    public void onFinish(File file, Progress progress) {
        Log.d(TAG, "onFinish: " + progress.tag + " " + file);
    }

    @Override
    public void onRemove(Progress progress) {
        Log.d(TAG, "onRemove: " + progress.tag);
    }
}
