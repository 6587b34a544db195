/*
 * Tests the start-up path: splash, consent, guide pager and main screen, with AppRun's backend
 * started before each test. MMKV's first_police and first_launch flags choose the route. With both
 * unset, consent comes first and then the guide; with both "1", the splash goes straight to the
 * main screen. The tests read the flags with "0" as the default to see when each is written. The
 * last test switches tabs by the bottom bar and by home-screen buttons, naming the shown tab by
 * the first visible fragment.
 */
package vip.mae.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import vip.mae.AppRun;
import vip.mae.R;
import vip.mae.ui.MainIndexActivity;
import vip.mae.ui.fragment.FirstIndexFragment;
import vip.mae.ui.fragment.MyInfoFragment;
import vip.mae.ui.zhaojiwei.fragment.CityListMapFragment;
import vip.mae.ui.zhaojiwei.fragment.LearnCourseFragment;
import vip.mae.ui.zhaojiwei.fragment.XuanQiCaiFragment;

@RunWith(RobolectricTestRunner.class)
public class AppLauncherActivityTest {
    /**
     * The first-start tests expect first_police and first_launch to be unset when they begin.
     */
    private final MMKV kv = MMKV.defaultMMKV();

    @Before
    public void backend() {
        AppRun.backend();
    }

    /**
     * idleFor moves the main looper's clock on three seconds, past the splash countdown. settle
     * then lets real-time work finish, and the intent the splash started is returned, or null if
     * none.
     */
    private Intent launch() throws InterruptedException {
        AppLauncherActivity launcher = Robolectric.buildActivity(AppLauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppRun.settle(500);
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void theSplashStaysForItsCountdownUnlessSkipped() throws Exception {
        AppLauncherActivity launcher = Robolectric.buildActivity(AppLauncherActivity.class).setup().get();
        // Two seconds in, nothing has started yet; tv_skip then starts the consent screen at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        launcher.findViewById(R.id.tv_skip).performClick();
        assertEquals(PreLauncherActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartAsksConsentThenShowsTheGuideUpToTheMainScreen() throws Exception {
        Intent next = launch();
        assertEquals(PreLauncherActivity.class.getName(), next.getComponent().getClassName());

        PreLauncherActivity consent = Robolectric.buildActivity(PreLauncherActivity.class, next).setup().get();
        ((CheckBox) consent.findViewById(R.id.cb)).setChecked(true);
        consent.findViewById(R.id.tv_jump).performClick();
        // The flag is written as soon as consent goes through.
        assertEquals("1", kv.decodeString("first_police", "0"));
        Intent guide = shadowOf(consent).getNextStartedActivity();
        assertEquals(VPLauncherActivity.class.getName(), guide.getComponent().getClassName());

        VPLauncherActivity pages = Robolectric.buildActivity(VPLauncherActivity.class, guide).setup().get();
        ViewPager pager = pages.findViewById(R.id.mu5viewpager);
        // Index 3 is the last guide page. Clicking every child of the pager covers whichever view
        // is the shown page.
        pager.setCurrentItem(3);
        AppRun.settle(1500);
        for (int i = 0; i < pager.getChildCount(); i++) pager.getChildAt(i).performClick();
        assertEquals("1", kv.decodeString("first_launch", "0"));
        assertEquals(MainIndexActivity.class.getName(),
                shadowOf(pages).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartsOpenTheMainScreenOnItsFirstTab() throws Exception {
        kv.encode("first_police", "1");
        kv.encode("first_launch", "1");
        Intent next = launch();
        assertEquals(MainIndexActivity.class.getName(), next.getComponent().getClassName());

        MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class, next).setup().get();
        AppRun.settle(1000);
        // fl_main holds the tab fragments; a later start must show the first tab's fragment, and
        // visibly.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        assertTrue(shown instanceof FirstIndexFragment && shown.isVisible());
    }

    @Test
    public void consentIsNeededToGoOnAndRefusingLeaves() throws Exception {
        PreLauncherActivity consent = Robolectric.buildActivity(PreLauncherActivity.class).setup().get();
        consent.findViewById(R.id.tv_jump).performClick();
        // Without the box checked, tv_jump only raises this dialog: no screen starts and the flag
        // stays "0" until tv_agree writes it and starts the guide.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertNull(shadowOf(consent).getNextStartedActivity());
        assertEquals("0", kv.decodeString("first_police", "0"));
        sheet.findViewById(R.id.tv_agree).performClick();
        assertEquals("1", kv.decodeString("first_police", "0"));
        assertEquals(VPLauncherActivity.class.getName(),
                shadowOf(consent).getNextStartedActivity().getComponent().getClassName());

        PreLauncherActivity refused = Robolectric.buildActivity(PreLauncherActivity.class).setup().get();
        // tv_no closes the consent screen without starting any other.
        refused.findViewById(R.id.tv_no).performClick();
        assertTrue(refused.isFinishing());
        assertNull(shadowOf(refused).getNextStartedActivity());
    }

    @Test
    public void tabsSwitchByTheBarAndByTheHomeButtons() throws Exception {
        MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        AppRun.settle(1000);
        ViewGroup bar = main.findViewById(R.id.ll_main_bottom);
        bar.getChildAt(4).performClick();
        assertTrue(shown(main) instanceof MyInfoFragment);
        // Each home button lives on the first tab, so the bar returns there before each one is
        // clicked.
        bar.getChildAt(0).performClick();
        main.findViewById(R.id.ll_top_zjw).performClick();
        assertTrue(shown(main) instanceof CityListMapFragment);
        bar.getChildAt(0).performClick();
        main.findViewById(R.id.rl_qicai).performClick();
        assertTrue(shown(main) instanceof XuanQiCaiFragment);
        bar.getChildAt(0).performClick();
        main.findViewById(R.id.rl_course).performClick();
        assertTrue(shown(main) instanceof LearnCourseFragment);
    }

    private static Fragment shown(MainIndexActivity main) {
        // Returns the first visible fragment in the manager's list, or null if none; with one tab
        // shown at a time, that is the tab's fragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f;
        return null;
    }
}
