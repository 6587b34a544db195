/* Stand-in for Umeng Push (com.umeng.message), not served by any registry: no push service here; alias calls answer their callback with false. */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    public static PushAgent getInstance(Context context) {
        return new PushAgent();
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        callback.onMessage(false, "push is not available here");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        callback.onMessage(false, "push is not available here");
    }
}
