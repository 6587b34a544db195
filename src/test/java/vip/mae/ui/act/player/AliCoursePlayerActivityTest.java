/*
 * Checks the course player for a logged-in user. Opened at course 6, section 201, it must play
 * that free section with the buy bar hidden. Selecting the second section row must stop playback
 * and show the buy bar, and the buy bar's button leads to order confirmation for the same course.
 */
package vip.mae.ui.act.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vip.mae.AppRun;
import vip.mae.OnScreen;
import vip.mae.R;
import vip.mae.ui.act.course.pay.OrderConfirmActivity;

@RunWith(RobolectricTestRunner.class)
public class AliCoursePlayerActivityTest {
    @Test
    public void aFreeSectionPlaysAndAPaidUnboughtOneShowsTheBuyBarInstead() throws Exception {
        AppRun.backend();
        AppRun.logIn(1);
        // as the course catalogue's rows open it: the course id as a String, the section id as an int
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AliCoursePlayerActivity.class)
                .putExtra("id", "6").putExtra("sid", 201);
        AliCoursePlayerActivity player = Robolectric.buildActivity(AliCoursePlayerActivity.class, intent).setup().get();
        // Settle lets the course details and the section list load before the title and playback
        // state are read.
        AppRun.settle(1000);
        StandardGSYVideoPlayer video = player.findViewById(R.id.detail_player);
        assertTrue(OnScreen.texts(player.getWindow().getDecorView()).contains("人像摄影进阶"));
        assertTrue(video.isPlaying());
        assertFalse(player.findViewById(R.id.ll_buy).isShown());

        RecyclerView sections = player.findViewById(R.id.rlv_video);
        // The second attached row is the paid section this user has not bought. The row view
        // itself is clicked, not one of its children.
        sections.getChildAt(1).performClick();
        assertFalse(video.isPlaying());
        // `isShown` is true only when the bar and every ancestor are visible, so a bar inside a
        // hidden parent would fail here.
        assertTrue(player.findViewById(R.id.ll_buy).isShown());
        player.findViewById(R.id.buy_course).performClick();
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        // The course id reaches order confirmation as the same String "6" the player was given.
        assertEquals("6", next.getStringExtra("id"));
    }
}
