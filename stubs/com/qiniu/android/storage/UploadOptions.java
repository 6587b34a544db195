/* Stand-in for the Qiniu Android SDK (com.qiniu.android), whose uploads go to Qiniu's own cloud, out of reach here:
   the options argument of UploadManager.put, which the app always passes as null. */
package com.qiniu.android.storage;

public final class UploadOptions {
}
