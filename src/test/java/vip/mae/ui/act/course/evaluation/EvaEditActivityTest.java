/*
 * Checks that user 3 can write an evaluation of free course 1 only after joining it. Joining
 * happens through learn_tv. The editor then refuses an empty text with a dialog, and after a
 * successful submit the text is on the server and the write entry is hidden. openReviews builds a
 * new course activity each time, so the write entry's visibility reflects what a fresh load
 * reports rather than a screen updated in place.
 */
package vip.mae.ui.act.course.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vip.mae.AppRun;
import vip.mae.OnScreen;
import vip.mae.R;
import vip.mae.ui.act.course.OldCourseBookActivity;

@RunWith(RobolectricTestRunner.class)
public class EvaEditActivityTest {
    /** Opens the free course 手机摄影入门 on its 评价 tab. */
    private static OldCourseBookActivity openReviews() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OldCourseBookActivity.class).putExtra("id", "1");
        OldCourseBookActivity course = Robolectric.buildActivity(OldCourseBookActivity.class, intent).setup().get();
        AppRun.settle(1000);
        ((ViewPager) course.findViewById(R.id.viewpager_my)).setCurrentItem(2);
        AppRun.settle(300);
        return course;
    }

    private static View writeEntry(OldCourseBookActivity course) {
        RecyclerView reviews = course.findViewById(R.id.eva_rlv);
        // The write entry lives in the item view at adapter position 0.
        // findViewHolderForAdapterPosition returns null when that row is not laid out, which would
        // throw here.
        return reviews.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_go_eva);
    }

    @Test
    public void aJoinedUserWhoHasNotReviewedWritesAReviewThatMustHaveText() throws Exception {
        AppRun.backend();
        AppRun.logIn(3);
        OldCourseBookActivity course = openReviews();
        assertFalse(writeEntry(course).isShown());
        // The first check shows the entry is hidden before joining. The page is reopened after the
        // click, so the entry is judged on fresh data.
        course.findViewById(R.id.learn_tv).performClick();
        AppRun.settle(500);

        course = openReviews();
        assertTrue(writeEntry(course).isShown());
        writeEntry(course).performClick();
        EvaEditActivity edit = Robolectric.buildActivity(EvaEditActivity.class, shadowOf(course).getNextStartedActivity()).setup().get();

        edit.findViewById(R.id.toolbar_submit).performClick();
        AppRun.settle(600);
        assertEquals("请输入评价内容", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The empty-text dialog leaves the editor open, so the same activity takes the text in the
        // next step.
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.et_eva)).setText("三分法那一节讲得很清楚");
        edit.findViewById(R.id.toolbar_submit).performClick();
        AppRun.settle(800);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        // The server's evaluation list for course 1 is read directly, so this check does not
        // depend on any screen refreshing.
        assertTrue(OnScreen.server("appCourseUrl/getEvaluateByCouId", "id=1").contains("三分法那一节讲得很清楚"));
        assertFalse(writeEntry(openReviews()).isShown());
    }
}
