/*
 * Drives the course download flow end to end: user 1 opens course 6, follows its download action
 * to the section picker, uses select-all, and confirms into the download manager, which must list
 * only the free section's video. The manager is then closed, user 2 downloads a guide book from a
 * featured banner, and the same picker is confirmed again to check the course video is still
 * listed. Every step reuses the one picker activity and consumes the intents it started, so the
 * steps must run in this order.
 */
package vip.mae.ui.act.course.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vip.mae.AppRun;
import vip.mae.OnScreen;
import vip.mae.R;
import vip.mae.global.BaseEvent;
import vip.mae.ui.act.course.OldCourseBookActivity;
import vip.mae.ui.act.course.PDFBookActivity;

@RunWith(RobolectricTestRunner.class)
public class SelectVideoActivityTest {
    /**
     * Reads which drawable resource the row's selection icon was last set from, through the shadow
     * of its drawable. The asserts compare it with R.drawable.check for a chosen row and
     * R.drawable.point_grey for a row that cannot be chosen.
     */
    private static int mark(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_select)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void selectAllPicksTheFreeSectionsAndLeavesThePaidAndTimeLimitedOnesOut() throws Exception {
        AppRun.backend();
        AppRun.logIn(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OldCourseBookActivity.class).putExtra("id", "6");
        OldCourseBookActivity course = Robolectric.buildActivity(OldCourseBookActivity.class, intent).setup().get();
        AppRun.settle(1000);
        course.findViewById(R.id.action_download).performClick();
        // The click does not start the picker in the test, so the started intent is taken from the
        // shadow and used to build SelectVideoActivity. That way its extras, such as the course
        // name, arrive as they would in the app.
        Intent next = shadowOf(course).getNextStartedActivity();
        assertEquals("人像摄影进阶", next.getStringExtra("name"));
        SelectVideoActivity pick = Robolectric.buildActivity(SelectVideoActivity.class, next).setup().get();
        AppRun.settle(800);
        RecyclerView rows = pick.findViewById(R.id.dir_rlv);
        String seen = OnScreen.texts(rows);
        assertTrue(seen, seen.contains("第一章 自然光") && seen.contains("找光") && seen.contains("反光板补光"));

        pick.findViewById(R.id.all_select).performClick();
        AppRun.settle(200);
        // Child 0 is not checked. Select-all must tick only the free section (child 1) and leave
        // the paid one (child 2) grey.
        assertEquals(R.drawable.check, mark(rows.getChildAt(1)));
        assertEquals(R.drawable.point_grey, mark(rows.getChildAt(2)));
        assertEquals(R.drawable.point_grey, mark(rows.getChildAt(3))); // 逆光剪影, free for a time, is not for download

        // confirming hands the chosen (free) section to the download manager, which downloads its video
        pick.findViewById(R.id.confirm_download).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so the second confirm
        // below yields a fresh one.
        next = shadowOf(pick).getNextStartedActivity();
        ActivityController<DownloadManagerActivity> downloads = Robolectric.buildActivity(DownloadManagerActivity.class, next).setup();
        AppRun.settle(3000);
        // Both the loading list and the finished list are read, because within the wait the video
        // may sit in either.
        seen = OnScreen.texts(downloads.get().findViewById(R.id.rlv_loading)) + OnScreen.texts(downloads.get().findViewById(R.id.rlv_finish));
        assertTrue(seen, seen.contains("找光") && !seen.contains("反光板补光") && !seen.contains("逆光剪影"));

        // closed, the download manager hears nothing of a guide book downloaded afterwards (by the VIP)
        downloads.pause().stop().destroy();
        ShadowToast.reset();
        // Download_PATH is static, so this folder under Robolectric's external storage stays in
        // force for the book download and for the rest of the test.
        BaseEvent.Download_PATH = Environment.getExternalStorageDirectory() + "/MaE/download/";
        AppRun.logIn(2);
        PDFBookActivity book = AppRun.featuredBanner(3, PDFBookActivity.class);
        AppRun.settle(1000);
        book.findViewById(R.id.tv_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_download).performClick();
        AppRun.settle(2000);
        // Toasts are counted from the reset above. So the book's completion toast must be new, and
        // the all-tasks-ended toast must not have appeared at all.
        assertTrue(ShadowToast.showedToast("完成下载！！！") && !ShadowToast.showedToast("所有下载任务已结束"));

        // opened again with the guide book among the downloads, it still lists the course video
        pick.findViewById(R.id.confirm_download).performClick();
        // The intent comes from the second confirm click on the same picker, since the one from
        // the first click was already consumed.
        DownloadManagerActivity again = Robolectric.buildActivity(DownloadManagerActivity.class, shadowOf(pick).getNextStartedActivity()).setup().get();
        AppRun.settle(1000);
        seen = OnScreen.texts(again.findViewById(R.id.rlv_loading)) + OnScreen.texts(again.findViewById(R.id.rlv_finish));
        assertTrue(seen, seen.contains("找光"));
    }
}
