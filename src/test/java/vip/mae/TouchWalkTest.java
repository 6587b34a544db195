package vip.mae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import vip.mae.ui.MainIndexActivity;
import vip.mae.ui.act.AppLauncherActivity;
import vip.mae.ui.act.PreLauncherActivity;
import vip.mae.ui.act.VPLauncherActivity;
import vip.mae.ui.act.login.LoginActivity;

/**
 * A new user's way in on a 360 by 740 dp phone, by touches sent through the window: consent (its dialog included),
 * the guide pages, each bottom tab, then sign-in from 学摄影's 摄影会员 page. On each screen every control that code
 * listens to must have a size and lie whole on the screen, unless a scrolling list holds it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class TouchWalkTest {
    @Test
    public void newUserReachesEachTabAndSignIn() throws Exception {
        AppRun.backend();
        Activity launcher = Robolectric.buildActivity(AppLauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppRun.settle(500);
        Activity consent = next(launcher, PreLauncherActivity.class);
        controlsShow(consent);
        tap(consent.findViewById(R.id.tv_jump));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree));
        Activity guide = next(consent, VPLauncherActivity.class);
        ViewPager pages = guide.findViewById(R.id.mu5viewpager);
        for (int page = 1; page <= 3; page++) {
            swipeLeft(pages);
            assertEquals("a swipe turns the guide page", page, pages.getCurrentItem());
        }
        AppRun.settle(1500);
        for (int i = 0; i < pages.getChildCount(); i++)
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) tap(pages.getChildAt(i));
        MainIndexActivity main = next(guide, MainIndexActivity.class);

        ViewGroup bottom = main.findViewById(R.id.ll_main_bottom);
        for (int tab = 0; tab < bottom.getChildCount(); tab++) {
            dismissGuide(main);
            tap(bottom.getChildAt(tab));
            AppRun.settle(1000);
            assertTrue("tab " + tab + " is not selected by its touch", bottom.getChildAt(tab).isSelected());
            controlsShow(main);
        }
        dismissGuide(main);
        tap(bottom.getChildAt(3));
        AppRun.settle(500);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0);
        tap(tabs.getChildAt(3));
        AppRun.settle(1000);
        tap(visible(main.findViewById(R.id.fl_main), R.id.tv_pay));
        controlsShow(next(main, LoginActivity.class));
    }

    /** The screen started next, which must be of the given class, set up as the system would. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen follows " + from.getClass().getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        AppRun.settle(1500);
        return opened;
    }

    /** Fails unless v shows whole on the screen; then presses and lifts a finger at its centre through its window. */
    private static void tap(View v) throws InterruptedException {
        onScreen(v);
        AppRun.touch(v);
        frames(v.getRootView());
    }

    /** Half a second of drawn frames, which carry on scrolls that a touch started (a pager settling on its page). */
    private static void frames(View root) throws InterruptedException {
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) {
            AppRun.settle(16);
            root.draw(canvas);
        }
    }

    private static void swipeLeft(View v) throws InterruptedException {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        AppRun.drag(v, at[0] + v.getWidth() * 0.9f, at[1] + v.getHeight() / 2f, -v.getWidth() * 0.8f, 0);
        frames(v.getRootView());
    }

    /** A first-run guide dims the whole screen until a touch away from its target. */
    private static void dismissGuide(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        if (decor.getChildCount() < 2) return;
        AppRun.touch(decor.getChildAt(decor.getChildCount() - 1));
    }

    private static void onScreen(View v) {
        String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.toString();
        assertTrue(name + " is not shown", v.isShown());
        assertTrue(name + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
        Rect seen = new Rect();
        View root = v.getRootView();
        assertTrue(name + " is off the screen", v.getGlobalVisibleRect(seen) && seen.width() == v.getWidth()
                && seen.height() == v.getHeight() && seen.right <= root.getWidth() && seen.bottom <= root.getHeight());
    }

    /** Every shown control that code listens to, outside scrolling lists, must show whole. */
    private static void controlsShow(Activity a) {
        check(a.getWindow().getDecorView());
    }

    private static void check(View v) {
        if (!v.isShown() || v instanceof ScrollView || v instanceof HorizontalScrollView || v instanceof NestedScrollView
                || v instanceof RecyclerView || v instanceof AbsListView || v instanceof ViewPager) return;
        if (v.hasOnClickListeners() && v.getId() > 0) onScreen(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) check(((ViewGroup) v).getChildAt(i));
    }

    /** The shown view with id under root: pages of a pager each hold one. */
    private static View visible(View root, int id) {
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = visible(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        return null;
    }
}
