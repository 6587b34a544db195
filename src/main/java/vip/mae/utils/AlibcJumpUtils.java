/*
 * Holds one static method taking an activity, link, seller id and ad zone id.
 */
package vip.mae.utils;

import android.app.Activity;

public class AlibcJumpUtils {

    public static void jumpTaoKeTaobao(Activity activity, String url, String sellerId, String adzoneId) {
    }

}
