/* Stand-in for OkServer (com.lzy.okserver), not served by any registry: the pool downloads run on. */
package com.lzy.okserver.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class XExecutor extends ThreadPoolExecutor {
    public XExecutor() {
        super(3, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        allowCoreThreadTimeOut(true);
    }

    public interface OnAllTaskEndListener {
        void onAllTaskEnd();
    }
}
