package vip.mae.ui.act.course.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
import vip.mae.ui.act.course.CourseBookActivity;

@RunWith(RobolectricTestRunner.class)
public class EvaEditActivityTest {
    @Test
    public void aReviewWithoutTextIsRefusedAndAWrittenOneIsRecorded() throws Exception {
        AppRun.backend();
        AppRun.logIn(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseBookActivity.class).putExtra("id", "2");
        CourseBookActivity course = Robolectric.buildActivity(CourseBookActivity.class, intent).setup().get();
        AppRun.settle(1000);
        course.findViewById(R.id.action_eva).performClick();
        EvaEditActivity edit = Robolectric.buildActivity(EvaEditActivity.class, shadowOf(course).getNextStartedActivity()).setup().get();

        edit.findViewById(R.id.toolbar_submit).performClick();
        AppRun.settle(600);
        assertEquals("请输入评价内容", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.et_eva)).setText("反光板那一节讲得很清楚");
        edit.findViewById(R.id.toolbar_submit).performClick();
        AppRun.settle(800);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        assertTrue(OnScreen.server("appCourseUrl/getEvaluateByCouId", "id=2").contains("反光板那一节讲得很清楚"));
    }
}
