/*
 * Tests the study calendar as user 1 against the test backend. The first test adds course 1 to
 * today through the course page's add button and the date-choosing screen, then finds it in the
 * calendar's video list. It long-presses the list's last row, confirms, and checks that the row
 * count drops by one and that the backend's calendar for today no longer names the course. The
 * second test opens the month view, taps a day at its computed grid position and checks that the
 * screen's date field holds that day.
 */
package vip.mae.ui.act.course.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CalendarView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.GregorianCalendar;

import vip.mae.AppRun;
import vip.mae.OnScreen;
import vip.mae.R;
import vip.mae.ui.act.course.OldCourseBookActivity;

@RunWith(RobolectricTestRunner.class)
public class StudyCalendarActivityTest {
    @Test
    public void aCourseAddedForTodayShowsInTheCalendarAndALongPressDeletesIt() throws Exception {
        AppRun.backend();
        AppRun.logIn(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OldCourseBookActivity.class).putExtra("id", "1");
        OldCourseBookActivity page = Robolectric.buildActivity(OldCourseBookActivity.class, intent).setup().get();
        AppRun.settle(800);
        page.findViewById(R.id.iv_add_course).performClick();

        ChooseCalendarActivity choose = Robolectric.buildActivity(ChooseCalendarActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        CalendarView days = choose.findViewById(R.id.cv_date);
        Calendar today = Calendar.getInstance();
        // Both sides are formatted with %tF, year-month-day, so only the day is compared; the
        // picker opens on today.
        assertEquals(String.format("%tF", today), String.format("%tF", days.getDate()));
        // the user taps today's cell; the framework hands the day to the screen's listener
        CalendarView.OnDateChangeListener tap = ReflectionHelpers.getField(ReflectionHelpers.getField(days, "mDelegate"), "mOnDateChangeListener");
        // The listener, read by reflection from the view's private delegate, is called with today;
        // the month is zero-based, as Calendar gives it.
        tap.onSelectedDayChange(days, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        choose.findViewById(R.id.tv_ok).performClick();
        AppRun.settle(600);
        assertEquals("已加入学习日历", ShadowToast.getTextOfLatestToast());
        // The choosing screen finishes itself after showing the toast.
        assertTrue(choose.isFinishing());

        StudyCalendarActivity calendar = Robolectric.buildActivity(StudyCalendarActivity.class).setup().get();
        AppRun.settle(1000);
        RecyclerView videos = calendar.findViewById(R.id.rlv_1);
        assertTrue(OnScreen.texts(videos).contains("手机摄影入门"));
        int rows = videos.getAdapter().getItemCount();

        // The count from before the long press is kept in rows so the drop by one can be checked.
        videos.getChildAt(rows - 1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_know).performClick();
        AppRun.settle(800);
        assertEquals(rows - 1, videos.getAdapter().getItemCount());
        // The section itself hides only when the deleted row was the only one.
        if (rows == 1) assertFalse(calendar.findViewById(R.id.ll_1).isShown());
        assertFalse(OnScreen.server("home/getStudyCanlendar", "token=seed-user-1&date="
                + String.format("%tF", today)).contains("手机摄影入门"));
    }

    @Test
    public void anyDayOfTheMonthCanBeTappedToLoadItsStudies() throws Exception {
        AppRun.backend();
        AppRun.logIn(1);
        StudyCalendarActivity calendar = Robolectric.buildActivity(StudyCalendarActivity.class).setup().get();
        AppRun.settle(800);
        calendar.findViewById(R.id.tv_month_day).performClick();
        AppRun.settle(300);
        com.haibin.calendarview.CalendarView days = calendar.findViewById(R.id.calendarView);
        // Day 1 is tapped unless today is the 1st, in which case day 3 is tapped, so the tap
        // always lands on a day other than today. getCurMonth is treated as 1-based, hence month -
        // 1 for GregorianCalendar.
        int year = days.getCurYear(), month = days.getCurMonth(), day = days.getCurDay() == 1 ? 3 : 1;
        // the month grid starts on the Sunday on or before the 1st, under one row of weekday names
        int cell = new GregorianCalendar(year, month - 1, 1).get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        // Each grid row is 44 dp tall, converted to pixels by the display density.
        float rowHeight = 44 * calendar.getResources().getDisplayMetrics().density;
        int[] at = new int[2];
        days.getLocationInWindow(at);
        // x is the centre of the cell's column, with the width split into seven; y skips 1.5 rows,
        // one for the weekday names and half to reach the row centre. For cell 3, x is 3.5
        // sevenths across and y is 1.5 row heights below the view's top.
        float x = at[0] + days.getWidth() / 7f * (cell % 7 + 0.5f), y = at[1] + rowHeight * (cell / 7 + 1.5f);
        AppRun.drag(days, x, y, 0, 0); // a finger pressed and lifted in place: a tap on that day
        AppRun.settle(300);
        // Compared as year-month-day without zero padding, the form the screen's private date
        // field takes.
        assertEquals(year + "-" + month + "-" + day, ReflectionHelpers.getField(calendar, "date"));
    }
}
