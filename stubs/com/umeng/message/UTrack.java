/* Stand-in for Umeng Push (com.umeng.message), not served by any registry: no push service here; alias calls answer their callback with false. */
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
