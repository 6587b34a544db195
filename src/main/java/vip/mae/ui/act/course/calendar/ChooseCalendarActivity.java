/*
 * Collects a set of picked days and sends them in one request with the id and type extras, closing
 * the screen when the server answers with code 0. Each tap toggles a day in the sorted set and
 * redraws the list shown under the calendar.
 */
package vip.mae.ui.act.course.calendar;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CalendarView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Locale;
import java.util.TreeSet;

import vip.mae.R;
import vip.mae.entity.ResultData;
import vip.mae.global.ex.BaseToolBarActivity;

/**
 * 添加到学习日历: the user taps the days to study the course ("课程") or section ("节") given by id;
 * a second tap on a day takes it out again.
 */
public class ChooseCalendarActivity extends BaseToolBarActivity {
    /**
     * Sorted and free of duplicates; zero-padded yyyy-MM-dd strings sort in date order, so both
     * the shown list and the request run from earliest to latest.
     */
    private final TreeSet<String> dates = new TreeSet<>();
    private TextView tvDates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_calendar);
        setToolbarText("选择学习日期");
        tvDates = findViewById(R.id.tv_dates);
        ((CalendarView) findViewById(R.id.cv_date)).setDate(System.currentTimeMillis());
        ((CalendarView) findViewById(R.id.cv_date)).setOnDateChangeListener((view, year, month, day) -> {
            String d = String.format(Locale.US, "%d-%02d-%02d", year, month + 1, day);
            // remove returns false when the day was not yet picked, so the first tap adds it and
            // the second takes it out.
            if (!dates.remove(d)) dates.add(d);
            tvDates.setText(TextUtils.join("\n", dates));
        });
        findViewById(R.id.tv_ok).setOnClickListener(v -> add());
    }

    private void add() {
        // With nothing picked, only a hint is shown and no request is sent.
        if (dates.isEmpty()) {
            showShort("请选择学习日期");
            return;
        }
        // The days go as one comma-separated string, so two picks become "yyyy-MM-dd,yyyy-MM-dd".
        OkGo.<String>post("https://app.example/app/home/addCourseLearnPlan")
                .params("id", getIntent().getStringExtra("id"))
                .params("type", getIntent().getStringExtra("type"))
                .params("dates", TextUtils.join(",", dates))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                        // The server's message is shown whatever the code; only code 0 closes the
                        // screen.
                        showShort(resultData.getMsg());
                        if (resultData.getCode() == 0) finish();
                    }
                });
    }
}
