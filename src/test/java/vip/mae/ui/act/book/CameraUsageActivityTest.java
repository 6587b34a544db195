/*
 * Opens the camera manual screen as user 1 with the extras the home entry passes, a title and id
 * "2", and checks that the chapter, video and PDF labels show. Of the two section rows, the first
 * starts the course player with the manual's id and section 701, and the second starts the web
 * reader with its title and section 702. After recreate(), as on rotation, tapping the second
 * chapter in the brand list refills the section list, whose first row then carries section 703.
 */
package vip.mae.ui.act.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import vip.mae.AppRun;
import vip.mae.OnScreen;
import vip.mae.R;
import vip.mae.ui.act.course.MyWebViewActivity;
import vip.mae.ui.act.player.AliCoursePlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class CameraUsageActivityTest {
    @Test
    public void theManualListsItsChaptersAndItsSectionsOpenThePlayerOrTheReader() throws Exception {
        AppRun.backend();
        AppRun.logIn(1);
        // the home page's 相机使用 entry
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraUsageActivity.class)
                .putExtra("title", "相机使用说明书").putExtra("id", "2");
        ActivityController<CameraUsageActivity> controller = Robolectric.buildActivity(CameraUsageActivity.class, intent).setup();
        CameraUsageActivity manual = controller.get();
        AppRun.settle(1000);
        String seen = OnScreen.texts(manual.getWindow().getDecorView());
        assertTrue(seen, seen.contains("相机使用说明书") && seen.contains("第一章\n认识相机") && seen.contains("视频") && seen.contains("PDF"));

        RecyclerView sections = manual.findViewById(R.id.rlv_section);
        assertEquals(2, sections.getAdapter().getItemCount());
        sections.getChildAt(0).performClick();
        Intent next = shadowOf(manual).getNextStartedActivity();
        assertEquals(AliCoursePlayerActivity.class.getName(), next.getComponent().getClassName());
        // Id and section id are joined into one string so one assert checks both: "2" and 701.
        assertEquals("2 701", next.getStringExtra("id") + " " + next.getIntExtra("sid", 0));
        sections.getChildAt(1).performClick();
        next = shadowOf(manual).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("模式转盘 702", next.getStringExtra("title") + " " + next.getIntExtra("sid", 0));

        // turned, the screen keeps its pages, and a chapter still fills them
        controller.recreate();
        AppRun.settle(1000);
        // recreate() replaced the activity, so the earlier reference points at a destroyed screen;
        // the new one is taken from the controller here.
        manual = controller.get();
        ((RecyclerView) manual.findViewById(R.id.rlv_brand)).getChildAt(1).performClick();
        AppRun.settle(200);
        // The section list is looked up again on the recreated screen instead of reusing the old
        // reference.
        sections = manual.findViewById(R.id.rlv_section);
        sections.getChildAt(0).performClick();
        // Section 703 belongs to the second chapter; 701 and 702 are in the first.
        assertEquals(703, shadowOf(manual).getNextStartedActivity().getIntExtra("sid", 0));
    }
}
