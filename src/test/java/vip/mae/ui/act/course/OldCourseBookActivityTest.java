/*
 * Covers the course page for course 6 for three kinds of user, against the backend set up before
 * each test. open builds a screen with only an id extra and settles, and the tests then read texts
 * and visibility. An unbought user sees the price, the purchase bar and locks on paid catalogue
 * rows, records want-to-learn with the like button, and is sent to the order. A VIP user gets no
 * buy bar, starts on the catalogue tab and goes to the player from the newer course page, where
 * user 1 is sent to the order instead. A guest is sent to log in before buying or downloading.
 */
package vip.mae.ui.act.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vip.mae.AppRun;
import vip.mae.OnScreen;
import vip.mae.R;
import vip.mae.app.MaEApplication;
import vip.mae.global.Constant;
import vip.mae.global.UserService;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.ui.act.course.pay.OrderConfirmActivity;
import vip.mae.ui.act.player.AliCoursePlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class OldCourseBookActivityTest {
    @Before
    public void backend() {
        AppRun.backend();
    }

    /**
     * Generic over the screen class, so both course page classes are opened the same way, with
     * only the id extra.
     */
    private <T extends android.app.Activity> T open(Class<T> screen, String id) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppRun.settle(1500);
        return activity;
    }

    @Test
    public void unboughtCourseShowsItsPageAndCatalogueRecordsWantToLearnAndOffersTheOrder() throws Exception {
        AppRun.logIn(1);
        OldCourseBookActivity page = open(OldCourseBookActivity.class, "6");
        String seen = OnScreen.texts(page.getWindow().getDecorView());
        // The buy button text carries the price the order charges, 99.0.
        assertTrue(seen, seen.contains("人像摄影进阶") && seen.contains("共300分钟") && seen.contains("立即购买￥99.0")); // what the order charges
        assertTrue(page.findViewById(R.id.rl_tc).isShown());

        ((ViewPager) page.findViewById(R.id.viewpager_my)).setCurrentItem(1);
        // Moving the pager to index 1 brings up the catalogue, whose rows are read after the
        // settle.
        AppRun.settle(500);
        RecyclerView catalogue = page.findViewById(R.id.dir_rlv);
        seen = OnScreen.texts(catalogue);
        assertTrue(seen, seen.contains("第一章 自然光") && seen.contains("找光") && seen.contains("反光板补光"));
        // Row 1 is free and has no lock; row 2 is locked.
        assertFalse(catalogue.getChildAt(1).findViewById(R.id.iv_lock).isShown());
        assertTrue(catalogue.getChildAt(2).findViewById(R.id.iv_lock).isShown());

        page.findViewById(R.id.action_like).performClick();
        AppRun.settle(500);
        // Checked on the backend, not the screen, so the like tap must have reached it.
        assertTrue(OnScreen.server("appCourseUrl/openCourse", "courseId=6&token=seed-user-1").contains("\"wantLearn\":0"));

        page.findViewById(R.id.learn_tv).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("id"));
    }

    @Test
    public void aVipWatchesThePaidCourseWithoutBuyingAndAnUnpaidUserIsSentToTheOrder() throws Exception {
        AppRun.logIn(2);
        OldCourseBookActivity old = open(OldCourseBookActivity.class, "6");
        assertFalse(old.findViewById(R.id.ll_bottom).isShown());
        // For a VIP the pager opens on index 1, the catalogue, instead of the first page.
        assertEquals(1, ((ViewPager) old.findViewById(R.id.viewpager_my)).getCurrentItem());

        CourseBookActivity page = open(CourseBookActivity.class, "6");
        page.findViewById(R.id.learn_tv).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AliCoursePlayerActivity.class.getName(), next.getComponent().getClassName());

        // After switching to user 1, the same screen reopened shows the purchase bar and sends the
        // button to the order instead of the player.
        AppRun.logIn(1);
        page = open(CourseBookActivity.class, "6");
        assertTrue(page.findViewById(R.id.rl_tc).isShown());
        page.findViewById(R.id.learn_tv).performClick();
        assertEquals(OrderConfirmActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestIsSentToLogInBeforeBuyingOrDownloading() throws Exception {
        // logged out as the settings screen's logout leaves it
        UserService.setToken("-1");
        // Token and user id are reset before initOkGo runs again, and all three happen before the
        // page opens.
        UserService.service(RuntimeEnvironment.getApplication()).setUserId(Constant.userId);
        MaEApplication.initOkGo(MaEApplication.instance());
        OldCourseBookActivity page = open(OldCourseBookActivity.class, "6");
        page.findViewById(R.id.learn_tv).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Downloading is guarded as well as buying: both taps start the login screen.
        page.findViewById(R.id.action_download).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
