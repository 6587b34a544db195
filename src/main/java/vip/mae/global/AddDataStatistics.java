package vip.mae.global;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Counts a marketing action under the pinyin of its label. */
public class AddDataStatistics {
    public static void addData(Context context, String label) {
        MobclickAgent.onEvent(context, UserService.ToPinyin(label));
    }
}
