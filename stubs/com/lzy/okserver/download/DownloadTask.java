/* Stand-in for OkServer (com.lzy.okserver), not served by any registry: downloads one request's URL into its folder
   over OkGo's OkHttp client, resuming a paused file with a Range request. */
package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.Request;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import okhttp3.ResponseBody;

public class DownloadTask implements Runnable {
    public Progress progress;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();

    public DownloadTask(String tag, Request<File, ?> request) {
        progress = new Progress();
        progress.tag = tag;
        progress.folder = OkDownload.getInstance().getFolder();
        progress.request = request;
    }

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask extra1(Object extra1) {
        progress.extra1 = extra1;
        return this;
    }

    public DownloadTask extra2(Object extra2) {
        progress.extra2 = extra2;
        return this;
    }

    /**
     * Progress reaches DownloadManager only through this call, unlike OkServer, whose task writes
     * each change to its database while it runs.
     */
    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.put(listener.tag, listener);
        return this;
    }

    public void unRegister(String tag) {
        listeners.remove(tag);
    }

    public synchronized void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) return;
        if (progress.status == Progress.FINISH && progress.filePath != null && new File(progress.filePath).exists()) {
            File file = new File(progress.filePath);
            post(false, l -> l.onFinish(file, progress));
            return;
        }
        progress.status = Progress.WAITING;
        progress.exception = null;
        OkDownload.getInstance().getThreadPool().execute(this);
    }

    public synchronized void pause() {
        if (progress.status != Progress.WAITING && progress.status != Progress.LOADING) return;
        progress.status = Progress.PAUSE;
        progress.speed = 0;
        post(true, l -> l.onProgress(progress));
    }

    public void remove(boolean isDeleteFile) {
        synchronized (this) {
            progress.status = Progress.NONE;
        }
        OkDownload.getInstance().getTaskMap().remove(progress.tag);
        DownloadManager.getInstance().delete(progress.tag);
        if (isDeleteFile && progress.filePath != null) new File(progress.filePath).delete();
        progress.currentSize = 0;
        progress.fraction = 0;
        progress.speed = 0;
        post(false, l -> l.onRemove(progress));
    }

    @Override
    public void run() {
        synchronized (this) {
            if (progress.status != Progress.WAITING) return;
            progress.status = Progress.LOADING;
        }
        post(false, l -> l.onStart(progress));
        try {
            // The name comes only from the last URL path segment, unlike OkServer, which first
            // looks at the response's Content-Disposition header.
            if (progress.fileName == null) {
                String path = progress.request.build().url().encodedPath();
                progress.fileName = path.substring(path.lastIndexOf('/') + 1);
            }
            File file = new File(progress.folder, progress.fileName);
            file.getParentFile().mkdirs();
            progress.filePath = file.getPath();
            long offset = file.exists() && file.length() == progress.currentSize ? progress.currentSize : 0;
            okhttp3.Request.Builder request = progress.request.build().newBuilder();
            if (offset > 0) request.header("Range", "bytes=" + offset + "-");
            try (okhttp3.Response response = OkGo.getInstance().getOkHttpClient().newCall(request.build()).execute()) {
                if (response.code() >= 400) throw new IOException("HTTP " + response.code());
                if (response.code() != 206) offset = 0;
                ResponseBody body = response.body();
                progress.currentSize = offset;
                progress.totalSize = body.contentLength() < 0 ? -1 : offset + body.contentLength();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, offset > 0)) {
                    byte[] buffer = new byte[8192];
                    long last = System.nanoTime(), lastSize = offset;
                    int n;
                    while (progress.status == Progress.LOADING && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        progress.currentSize += n;
                        long now = System.nanoTime();
                        if (now - last >= 300_000_000L) {
                            progress.speed = (progress.currentSize - lastSize) * 1_000_000_000L / (now - last);
                            progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0;
                            last = now;
                            lastSize = progress.currentSize;
                            post(false, l -> l.onProgress(progress));
                        }
                    }
                }
            }
            synchronized (this) {
                if (progress.status != Progress.LOADING) return;
                progress.status = Progress.FINISH;
            }
            progress.totalSize = progress.currentSize;
            progress.fraction = 1;
            progress.speed = 0;
            post(true, l -> {
                l.onProgress(progress);
                l.onFinish(file, progress);
            });
        } catch (IOException | RuntimeException e) {
            synchronized (this) {
                if (progress.status != Progress.LOADING) return;
                progress.status = Progress.ERROR;
            }
            progress.exception = e;
            progress.speed = 0;
            post(true, l -> {
                l.onProgress(progress);
                l.onError(progress);
            });
        }
    }

    private void post(boolean ended, Consumer<DownloadListener> event) {
        OkGo.getInstance().getDelivery().post(() -> {
            for (DownloadListener l : new ArrayList<>(listeners.values())) event.accept(l);
            if (ended) OkDownload.getInstance().onTaskEnd();
        });
    }
}
