/*
 * Checks a user's home page opened by someone else. User 1 views user 2's page, and the page must
 * show user 2's name and posts while hiding the settings icon and each post row's `tv_alert` view.
 */
package vip.mae.ui.napai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vip.mae.AppRun;
import vip.mae.R;

@RunWith(RobolectricTestRunner.class)
public class MyPageActivityTest {
    @Test
    public void anotherUsersPageShowsTheirPostsWithoutEditOrDelete() throws Exception {
        AppRun.backend();
        AppRun.logIn(1);
        // The owner id goes in as the String "2", which differs from the logged-in user 1, so the
        // page is seen as someone else's.
        Intent other = new Intent(RuntimeEnvironment.getApplication(), MyPageActivity.class).putExtra("userId", "2");
        MyPageActivity page = Robolectric.buildActivity(MyPageActivity.class, other).setup().get();
        AppRun.settle(1000);
        assertEquals("小雨", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.iv_set).getVisibility());
        RecyclerView posts = page.findViewById(R.id.rlv_show);
        assertTrue(posts.getChildCount() > 0);
        // Only rows attached to the list are checked, and the earlier assertion ensures there is
        // at least one.
        for (int i = 0; i < posts.getChildCount(); i++)
            assertEquals(View.GONE, posts.getChildAt(i).findViewById(R.id.tv_alert).getVisibility());
    }
}
