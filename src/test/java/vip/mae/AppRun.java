package vip.mae;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import androidx.core.content.FileProvider;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.tencent.mmkv.MMKV;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Backend;
import vip.mae.app.MaEApplication;
import vip.mae.global.UserService;
import vip.mae.ui.MainIndexActivity;
import vip.mae.ui.zhaojiwei.fragment.LearnCourseFragment;

/** Runs the app against the stand-in backend: one server per test, and waits that let its answers arrive. */
public final class AppRun {
    private static Backend backend;
    private static Object startedFor;

    private AppRun() {
    }

    /**
     * Starts the backend on a free loopback port, afresh for each test (each has its own application), so that no
     * test sees what another recorded (downloads included), and points the app's requests at it. Also lets ButterKnife's
     * clicks through again: its debounce flag is static and is set back by a message that an earlier test's main
     * looper may have dropped; and FileProvider finds this test's folders.
     */
    public static synchronized Backend backend() {
        if (startedFor != RuntimeEnvironment.getApplication()) {
            if (backend != null) backend.stop();
            backend = Backend.start(0);
            startedFor = RuntimeEnvironment.getApplication();
            // the OkServer stand-in keeps downloads for the process, where the app's own records start empty
            for (Progress p : DownloadManager.getInstance().getAll()) DownloadManager.getInstance().delete(p.tag);
            OkDownload.getInstance().getTaskMap().clear();
        }
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // FileProvider keeps each authority's roots, the folders of the test that first asked
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("mae.backend", backend.url());
        return backend;
    }

    /** Stores seed user n (1-3 in stubs/server/data/users.json; 2 is VIP) as CheckCodeActivity stores a login. */
    public static void logIn(int n) {
        UserService service = UserService.service(RuntimeEnvironment.getApplication());
        UserService.setToken("seed-user-" + n);
        service.setUserId(n);
        MMKV.defaultMMKV().encode("login", "1");
        MaEApplication.initOkGo(MaEApplication.instance());
    }

    /** Opens the app's 我的 tab, taps the view with viewId and opens the screen it starts. */
    public static <T extends Activity> T fromMyTab(int viewId, Class<T> screen) throws InterruptedException {
        MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        ((LinearLayout) main.findViewById(R.id.ll_main_bottom)).getChildAt(4).performClick();
        settle(500);
        main.findViewById(viewId).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, next).setup().get();
        settle(1000);
        return opened;
    }

    /** Opens the app's 学摄影 tab, then its 精选 page, taps the banner at position and opens the screen it starts. */
    public static <T extends Activity> T featuredBanner(int position, Class<T> screen) throws InterruptedException {
        MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        ((LinearLayout) main.findViewById(R.id.ll_main_bottom)).getChildAt(3).performClick();
        settle(1500);
        View learn = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LearnCourseFragment).findFirst().get().getView();
        ((ViewGroup) ((ViewGroup) learn.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(1).performClick();
        RecyclerView banner = ((ViewPager) learn.findViewById(R.id.vp)).getChildAt(1).findViewById(R.id.banner);
        banner.scrollToPosition(position);
        settle(100);
        banner.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Presses and lifts a finger at the centre of v, sent through its window as the system sends a touch. */
    public static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves a finger from (x, y) in v's window by (dx, dy) in eight steps over 90 ms, then lifts it. */
    public static void drag(View v, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 8; step++)
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x + dx * step / 8, y + dy * step / 8, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Lets real time pass while the main looper runs what arrives (server answers, timers), for about millis. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
