/*
 * Checks the course list reached from the 我的 tab for user 3. Course 1 is joined from its book
 * screen and found as the single row. It is then removed with a long press and a confirmed dialog,
 * after which the list is empty and a new open shows the empty view.
 */
package vip.mae.ui.act.me.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import vip.mae.AppRun;
import vip.mae.R;
import vip.mae.ui.act.course.OldCourseBookActivity;

@RunWith(RobolectricTestRunner.class)
public class MyStudyActivityTest {
    @Before
    public void logIn() {
        AppRun.backend();
        AppRun.logIn(3);
    }

    private static MyStudyActivity openMyCourses() throws InterruptedException {
        return AppRun.fromMyTab(R.id.ll_course, MyStudyActivity.class);
    }

    @Test
    public void aJoinedCourseIsListedUntilItIsRemoved() throws Exception {
        // The course id is passed as the string "1", not as an int.
        Intent course = new Intent(RuntimeEnvironment.getApplication(), OldCourseBookActivity.class).putExtra("id", "1");
        OldCourseBookActivity book = Robolectric.buildActivity(OldCourseBookActivity.class, course).setup().get();
        AppRun.settle(1500);
        // A free course not yet joined shows the bottom bar, whose button joins it.
        assertTrue(book.findViewById(R.id.ll_bottom).isShown());
        book.findViewById(R.id.learn_tv).performClick();
        AppRun.settle(500);
        // After joining, the button reads 已加入学习 and the bottom bar is hidden.
        assertEquals("已加入学习", ((TextView) book.findViewById(R.id.learn_tv)).getText().toString());
        assertFalse(book.findViewById(R.id.ll_bottom).isShown());

        MyStudyActivity study = openMyCourses();
        RecyclerView courses = study.findViewById(R.id.rlv_learning);
        // Only the joined course is listed, shown by its title 手机摄影入门.
        assertEquals(1, courses.getAdapter().getItemCount());
        View row = courses.getChildAt(0);
        assertEquals("手机摄影入门", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        // A long press asks for confirmation, and the positive button removes the course.
        row.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(500);
        assertEquals(0, courses.getAdapter().getItemCount());
        // A newly opened list shows its empty view, so the removal was kept and not just dropped
        // from this adapter.
        assertEquals(View.VISIBLE, openMyCourses().findViewById(R.id.ll_empty).getVisibility());
    }
}
