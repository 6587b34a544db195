/* Stand-in for Umeng Share (com.umeng.socialize), not served by any registry: no share or sign-in service here; listeners hear onError or onCancel ("not available here") and nothing is sent. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE;

    public String getName() {
        return name().toLowerCase();
    }
}
