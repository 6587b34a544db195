package vip.mae.global;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Collections;

/** Counts a marketing action under the pinyin of its label. */
public class AddDataStatistics {
    public static void addData(Context context, String label) {
        MobclickAgent.onEvent(context, UserService.ToPinyin(label));
    }

    /** Counts an action on one item (e.g. a course), with the item's id and a value. */
    public static void addData(Context context, String label, String id, int value) {
        MobclickAgent.onEventValue(context, UserService.ToPinyin(label), Collections.singletonMap("id", id), value);
    }
}
