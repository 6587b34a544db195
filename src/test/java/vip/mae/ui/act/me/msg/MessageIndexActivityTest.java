/*
 * Checks system notices for user 1. The message screen opened from the 我的 tab lists two notices. A
 * long press and 删除 in the dialog removes one, a fresh open still shows one, and clicking it
 * starts CityListMapActivity. withText finds the delete entry by its text, searching the dialog
 * window's decor view.
 */
package vip.mae.ui.act.me.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vip.mae.AppRun;
import vip.mae.R;
import vip.mae.ui.zhaojiwei.CityListMapActivity;

@RunWith(RobolectricTestRunner.class)
public class MessageIndexActivityTest {
    @Before
    public void logIn() {
        AppRun.backend();
        AppRun.logIn(1);
    }

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose whole text equals text, or null. A null result makes the caller's performClick throw.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static MessageIndexActivity openMessages() throws InterruptedException {
        return AppRun.fromMyTab(R.id.rl_news, MessageIndexActivity.class);
    }

    @Test
    public void systemNoticesOpenTheirScreenAndADeletedOneStaysGone() throws Exception {
        MessageIndexActivity messages = openMessages();
        RecyclerView notices = messages.findViewById(R.id.rlv_notice);
        assertEquals(2, notices.getAdapter().getItemCount());
        assertEquals("手机摄影入门课程已上线，可免费学习",
                ((TextView) notices.getChildAt(0).findViewById(R.id.tv_msg)).getText().toString());

        notices.getChildAt(0).performLongClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        AppRun.settle(500);
        assertEquals(1, notices.getAdapter().getItemCount());

        // Opening the screen again shows the deletion was kept, not just dropped from the first
        // screen's adapter.
        MessageIndexActivity reopened = openMessages();
        RecyclerView again = reopened.findViewById(R.id.rlv_notice);
        assertEquals(1, again.getAdapter().getItemCount());
        // The remaining notice opens the city map screen when clicked.
        again.getChildAt(0).performClick();
        assertEquals(CityListMapActivity.class.getName(),
                shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());
    }
}
