/*
 * As user 3, opens the web reader with the extras the manual's picture-and-text rows pass and taps
 * its like button, then checks that the backend reports section 702 as collected. It then pauses
 * the screen and checks that today's study calendar from the backend lists the section title.
 */
package vip.mae.ui.act.course;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

import vip.mae.AppRun;
import vip.mae.OnScreen;
import vip.mae.R;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewActivityTest {
    @Test
    public void readingASectionCollectsItAndSendsTheStudyRecord() throws Exception {
        AppRun.backend();
        AppRun.logIn(3);
        // the extras the camera manual's picture-and-text rows pass
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class)
                .putExtra("url", "https://www.course.example/app1.2/Section/showContent?cs_id=702")
                .putExtra("title", "模式转盘").putExtra("id", "2").putExtra("sid", 702);
        // The controller is kept so the screen can be paused later; the study record is checked
        // only after that pause.
        ActivityController<MyWebViewActivity> controller = Robolectric.buildActivity(MyWebViewActivity.class, intent).setup();
        AppRun.settle(800);
        MyWebViewActivity page = controller.get();
        assertTrue(OnScreen.texts(page.getWindow().getDecorView()).contains("模式转盘"));
        assertTrue(page.findViewById(R.id.action_like).isShown());

        page.findViewById(R.id.action_like).performClick();
        AppRun.settle(800);
        assertTrue(OnScreen.server("appCourseUrl/getIsCollection", "sectionId=702&token=seed-user-3").contains("\"isCollection\":\"1\""));

        controller.pause();
        AppRun.settle(800);
        // Today's date in the same yyyy-MM-dd form the calendar query takes, so the check matches
        // on whatever day the test runs.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(OnScreen.server("home/getStudyCanlendar", "date=" + today + "&token=seed-user-3").contains("模式转盘"));
    }
}
