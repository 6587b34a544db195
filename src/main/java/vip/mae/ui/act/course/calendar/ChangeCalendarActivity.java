/*
 * Sends one update request per study entry, each with the entry's id and the single date chosen on
 * the calendar, and closes once every request has ended without a network error. The date starts
 * as today and changes with each calendar pick. The pending and failed fields track one batch of
 * requests, so a second tap cannot start another batch while the first is still running.
 */
package vip.mae.ui.act.course.calendar;

import android.os.Bundle;
import android.widget.CalendarView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import vip.mae.R;
import vip.mae.entity.ResultData;
import vip.mae.entity.StudyCanlendar;
import vip.mae.global.ex.BaseToolBarActivity;

/**
 * 调整日期: moves the study entries passed as "list" (one section of StudyCalendarActivity's day) to
 * the day picked here.
 */
public class ChangeCalendarActivity extends BaseToolBarActivity {
    /**
     * Today in yyyy-MM-dd form, sent unchanged if the user confirms without touching the calendar.
     * The calendar's month is zero-based, hence month + 1 in its listener: month 0 and day 5 give
     * "-01-05".
     */
    private String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    private int pending;
    private boolean failed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_calendar);
        setToolbarText("调整日期");
        // A missing extra becomes an empty list, so the screen still opens and the OK tap does
        // nothing.
        ArrayList<StudyCanlendar.DataBean.StudyListBean> list = getIntent().getParcelableArrayListExtra("list");
        if (list == null) list = new ArrayList<>();
        StringBuilder names = new StringBuilder();
        // One name per line; the trim below drops the last newline.
        for (StudyCanlendar.DataBean.StudyListBean bean : list) names.append(bean.getName()).append('\n');
        ((TextView) findViewById(R.id.tv_names)).setText(names.toString().trim());
        ((CalendarView) findViewById(R.id.cv_date)).setOnDateChangeListener((view, year, month, day) ->
                date = String.format(Locale.US, "%d-%02d-%02d", year, month + 1, day));
        // list is reassigned above, so the click lambda needs this effectively final copy.
        ArrayList<StudyCanlendar.DataBean.StudyListBean> beans = list;
        findViewById(R.id.tv_ok).setOnClickListener(v -> change(beans));
    }

    private void change(ArrayList<StudyCanlendar.DataBean.StudyListBean> list) {
        // An empty list sends nothing, and pending > 0 means a batch is still out, so repeated
        // taps are ignored.
        if (list.isEmpty() || pending > 0) return;
        // Counts the requests still to end; each onFinish takes one off.
        pending = list.size();
        failed = false;
        for (StudyCanlendar.DataBean.StudyListBean bean : list)
            OkGo.<String>post("https://app.example/app/home/updateStudyCanlendar")
                    .params("id", bean.getId())
                    .params("date", date)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // A non-zero code only shows the server's message; failed stays false
                            // for it.
                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                            if (resultData.getCode() != 0) showShort(resultData.getMsg());
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // Any one failed request keeps the screen open after the batch ends,
                            // so the user can try again.
                            failed = true;
                            showShort("调整失败，请检查网络");
                        }

                        // OkGo calls onFinish after onSuccess or onError, so the count reaches
                        // zero only when all requests are done: with three entries, the third
                        // onFinish closes the screen if none of them failed.
                        @Override
                        public void onFinish() {
                            // StudyCalendarActivity reloads the day when it resumes
                            if (--pending == 0 && !failed) finish();
                        }
                    });
    }
}
