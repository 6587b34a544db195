/* Stand-in for Umeng Share (com.umeng.socialize), not served by any registry: no share or sign-in service here; listeners hear onError or onCancel ("not available here") and nothing is sent. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
