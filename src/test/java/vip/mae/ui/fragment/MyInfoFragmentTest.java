/*
 * Tests the me tab. Before each test the backend starts and user 3 logs in, and the fifth bottom
 * button of the main screen shows that user's profile. The first test follows the avatar to the
 * user's home page and then the settings icon to the profile editor. It saves a new name, checks
 * that the tab shows it after a pause and resume, and then saves the old name back. The second
 * test logs in as user 2, who is a member, and reads the expiry date and member entry from the
 * fragment's own view.
 */
package vip.mae.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import vip.mae.AppRun;
import vip.mae.R;
import vip.mae.ui.MainIndexActivity;
import vip.mae.ui.act.me.PersonDataActivity;
import vip.mae.ui.napai.MyPageActivity;

@RunWith(RobolectricTestRunner.class)
public class MyInfoFragmentTest {
    @Before
    public void logIn() {
        AppRun.backend();
        AppRun.logIn(3);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Asserts the started screen's class, then builds that screen from the same intent so it
     * receives the caller's extras. `getNextStartedActivity` removes the intent it returns, so
     * each call needs a fresh tap before it.
     */
    private <T extends Activity> T open(Activity from, Class<T> screen) throws InterruptedException {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, next).setup().get();
        AppRun.settle(1000);
        return opened;
    }

    @Test
    public void meTabShowsTheUserWhoseHomePageListsTheirPostsAndEditsTheProfile() throws Exception {
        ActivityController<MainIndexActivity> controller = Robolectric.buildActivity(MainIndexActivity.class).setup();
        MainIndexActivity main = controller.get();
        ((ViewGroup) main.findViewById(R.id.ll_main_bottom)).getChildAt(4).performClick();
        AppRun.settle(1500);
        assertEquals("老陈", text(main, R.id.tv_user_name));
        assertEquals("暂未开通会员", text(main, R.id.tv_vip_status));

        main.findViewById(R.id.civ_me).performClick();
        MyPageActivity page = open(main, MyPageActivity.class);
        assertEquals("风光摄影十年", text(page, R.id.tv_remark));
        RecyclerView posts = page.findViewById(R.id.rlv_show);
        assertTrue(posts.getAdapter().getItemCount() >= 3);

        page.findViewById(R.id.iv_set).performClick();
        PersonDataActivity edit = open(page, PersonDataActivity.class);
        ((EditText) edit.findViewById(R.id.et_name)).setText("陈老师");
        edit.findViewById(R.id.tv_save).performClick();
        AppRun.settle(1000);
        // `isFinishing` shows that a successful save closed the editor.
        assertTrue(edit.isFinishing());

        // The new name appears only after the main screen is paused and resumed, so the tab's
        // refresh depends on that resume.
        controller.pause().resume();
        AppRun.settle(1000);
        assertEquals("陈老师", text(main, R.id.tv_user_name));
        ((EditText) edit.findViewById(R.id.et_name)).setText("老陈");
        edit.findViewById(R.id.tv_save).performClick();
        AppRun.settle(500);
    }

    @Test
    public void aVipSeesTheExpiryDateAndTheMemberEntry() throws Exception {
        // Runs after `@Before` has logged in user 3. This later login decides whose profile the
        // screen shows.
        AppRun.logIn(2);
        MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.ll_main_bottom)).getChildAt(4).performClick();
        AppRun.settle(1500);
        // Reads through the fragment hosted in `fl_main` rather than through the activity.
        // `requireView` throws if that fragment has no view.
        View me = main.getSupportFragmentManager().findFragmentById(R.id.fl_main).requireView();
        assertEquals("小雨", ((TextView) me.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("2027-06-30", ((TextView) me.findViewById(R.id.tv_vip_status)).getText().toString());
        assertEquals("我的会员", ((TextView) me.findViewById(R.id.tv_status)).getText().toString());
    }
}
