/* Stand-in for OkGo (com.lzy.okgo), not served by any registry: the saved download records, kept in memory. */
package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    /**
     * Records last only for this process, unlike OkGo's DownloadManager, which stores them in an
     * SQLite database.
     */
    private final Map<String, Progress> records = new LinkedHashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void replace(Progress progress) {
        records.put(progress.tag, progress);
    }

    public synchronized void delete(String tag) {
        records.remove(tag);
    }

    public List<Progress> getAll() {
        return select(null);
    }

    public List<Progress> getFinished() {
        return select(true);
    }

    public List<Progress> getDownloading() {
        return select(false);
    }

    private synchronized List<Progress> select(Boolean finished) {
        List<Progress> list = new ArrayList<>();
        for (Progress p : records.values())
            if (finished == null || finished == (p.status == Progress.FINISH)) list.add(p);
        return list;
    }
}
