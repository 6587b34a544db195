/* Stand-in for the Qiniu Android SDK (com.qiniu.android), whose uploads go to Qiniu's own cloud, out of reach here:
   the outcome of one upload, from the HTTP status of the stand-in backend's answer. */
package com.qiniu.android.http;

public final class ResponseInfo {
    private final int statusCode;

    public ResponseInfo(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isOK() {
        return statusCode == 200;
    }
}
