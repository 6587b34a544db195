/*
 * Shows a study calendar whose marked days carry study records; picking a day loads that day's
 * videos, books, camera guides and live sessions into four lists. onCreate looks up views and
 * registers the calendar listeners once. Every onResume reloads three things: the learn-time tips,
 * the marked days, and the lists for the day held in date. Selecting a different day updates date
 * and calls initData again, which builds one StudyCalendarAdapter per nonempty list. In each
 * adapter, a tap opens a screen chosen by the row's course_type and type, and a long press deletes
 * the record after confirmation.
 */
package vip.mae.ui.act.course.calendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.CanlendarDot;
import vip.mae.entity.LearnTimes;
import vip.mae.entity.ResultData;
import vip.mae.entity.StudyCanlendar;
import vip.mae.global.JSWebViewActivity;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.book.BookSectionActivity;
import vip.mae.ui.act.book.CameraUsageActivity;
import vip.mae.ui.act.book.CourseCategoryActivity;
import vip.mae.ui.act.book.IntroPhotoActivity;
import vip.mae.ui.act.course.OldCourseBookActivity;
import vip.mae.ui.act.dyn.DynDetailActivity;
import vip.mae.ui.act.player.AliCoursePlayerActivity;

/**
 * Registered in initView as all eight calendar listeners. Selection, month and year changes drive
 * the header and the reload of the lists; the view, week and year-view callbacks only log, and the
 * remaining ones are empty.
 */
public class StudyCalendarActivity extends BaseActivity implements
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnCalendarLongClickListener,
        CalendarView.OnMonthChangeListener,
        CalendarView.OnYearChangeListener,
        CalendarView.OnWeekChangeListener,
        CalendarView.OnViewChangeListener,
        CalendarView.OnCalendarInterceptListener,
        CalendarView.OnYearViewChangeListener {

    /**
     * Header text that shows month and day, or only the year while the year picker is open (see
     * the click handler in initView and onYearChange).
     */
    private TextView mTextMonthDay;

    private TextView mTextYear;

    private TextView mTextLunar;

    private CalendarView mCalendarView;

    /**
     * Prize-exchange banner. It is hidden in initView and shown only when the learn-times response
     * has code 0 and nonempty tips.
     */
    private LinearLayout ll_duihuan;

    private CalendarLayout mCalendarLayout;

    /**
     * Adjust button for the video list. initData looks it up again and replaces its listener on
     * every successful response, so a click sends the list from the latest successful fetch.
     */
    private ImageView iv_tiaozheng1;


    /**
     * Adjust button for the book list, rebound on every successful initData just like
     * iv_tiaozheng1.
     */
    private ImageView iv_tiaozheng2;


    /**
     * Adjust button for the camera list, rebound on every successful initData just like
     * iv_tiaozheng1.
     */
    private ImageView iv_tiaozheng3;

    private ImageView iv_back;

    /**
     * Opens the bottom add-course sheet built by showPopupWindow.
     */
    private ImageView iv_add_course;

    private TextView tv_learn_time;

    /**
     * rlv_1 to rlv_4 hold, in order, the video, book, camera and live lists. Each is paired with
     * the header of the same number in ll_1 to ll_4, and initData shows or hides the two together.
     */
    private RecyclerView rlv_1;
    private RecyclerView rlv_2;
    private RecyclerView rlv_3;
    private RecyclerView rlv_4;

    private LinearLayout ll_1;
    private LinearLayout ll_2;
    private LinearLayout ll_3;
    private LinearLayout ll_4;

    /**
     * The day whose lists are shown, kept unpadded, for example 2024-3-5. initView sets it to
     * today, onCalendarSelect changes it, and formatDateString pads it just before it is sent.
     * Since onCreate runs before onResume, it is filled before the first initData.
     */
    private String date = "";
    /**
     * Dimming overlay behind the add-course sheet, switched on and off by
     * applyImageAnimationState.
     */
    private View background;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_calendar);
        // This must come before the requests made in onResume, because their callbacks write into
        // the views and the date that initView sets up.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both run on every resume, so the page is fetched again each time it returns to the
        // foreground, not only on first start.
        initCalendarData();
        initData();
    }

    /**
     * Year passed to the year picker when the header is tapped. initView sets it and onMonthChange
     * keeps it in step with the selected day.
     */
    private int mYear;


    /**
     * Posts the padded date. On code 0 it shows or hides each of the four sections depending on
     * whether its list is empty, and gives each nonempty one a fresh adapter. Any other code
     * changes nothing, so the lists from the previous day stay on screen.
     */
    private void initData() {
        OkGo.<String>post("https://app.example/app/home/getStudyCanlendar")
                .params("date", formatDateString(date))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StudyCanlendar studyCanlendar = new Gson().fromJson(response.body(), StudyCanlendar.class);
                        if (studyCanlendar.getCode() == 0) {

                            // All four blocks follow one rule. A nonempty list shows header and
                            // list with a new adapter; an empty one hides both and leaves the
                            // older adapter attached but invisible.
                            if (!studyCanlendar.getData().getVideoList().isEmpty()) {
                                ll_1.setVisibility(View.VISIBLE);
                                rlv_1.setVisibility(View.VISIBLE);
                                // Passing ll_1 lets the adapter hide this header itself once
                                // deletions empty its list.
                                rlv_1.setAdapter(new StudyCalendarAdapter(StudyCalendarActivity.this, studyCanlendar.getData().getVideoList(), ll_1));
                            } else {
                                ll_1.setVisibility(View.GONE);
                                rlv_1.setVisibility(View.GONE);
                            }

                            if (!studyCanlendar.getData().getBookList().isEmpty()) {
                                ll_2.setVisibility(View.VISIBLE);
                                rlv_2.setVisibility(View.VISIBLE);
                                rlv_2.setAdapter(new StudyCalendarAdapter(StudyCalendarActivity.this, studyCanlendar.getData().getBookList(), ll_2));
                            } else {
                                ll_2.setVisibility(View.GONE);
                                rlv_2.setVisibility(View.GONE);
                            }

                            if (!studyCanlendar.getData().getCameraList().isEmpty()) {
                                ll_3.setVisibility(View.VISIBLE);
                                rlv_3.setVisibility(View.VISIBLE);
                                rlv_3.setAdapter(new StudyCalendarAdapter(StudyCalendarActivity.this, studyCanlendar.getData().getCameraList(), ll_3));
                            } else {
                                ll_3.setVisibility(View.GONE);
                                rlv_3.setVisibility(View.GONE);
                            }

                            if (!studyCanlendar.getData().getLiveList().isEmpty()) {
                                ll_4.setVisibility(View.VISIBLE);
                                rlv_4.setVisibility(View.VISIBLE);
                                rlv_4.setAdapter(new StudyCalendarAdapter(StudyCalendarActivity.this, studyCanlendar.getData().getLiveList(), ll_4));
                            } else {
                                ll_4.setVisibility(View.GONE);
                                rlv_4.setVisibility(View.GONE);
                            }


                            // The buttons are found again here, and the lambdas capture this
                            // response. Each successful fetch therefore replaces the earlier
                            // listeners with ones bound to the new lists. Only the camera, book
                            // and video lists get an adjust button.
                            iv_tiaozheng1 = findViewById(R.id.iv_tiaozheng1);
                            iv_tiaozheng2 = findViewById(R.id.iv_tiaozheng2);
                            iv_tiaozheng3 = findViewById(R.id.iv_tiaozheng3);

                            iv_tiaozheng3.setOnClickListener(v -> {
                                ArrayList<StudyCanlendar.DataBean.StudyListBean> list = studyCanlendar.getData().getCameraList();
                                // The chosen list goes to ChangeCalendarActivity as a parcelable
                                // extra under the key "list". The three listeners differ only in
                                // which list they send.
                                Intent intent = new Intent(StudyCalendarActivity.this, ChangeCalendarActivity.class);
                                intent.putParcelableArrayListExtra("list", list);
                                startActivity(intent);
                            });

                            iv_tiaozheng2.setOnClickListener(v -> {
                                ArrayList<StudyCanlendar.DataBean.StudyListBean> list = studyCanlendar.getData().getBookList();
                                Intent intent = new Intent(StudyCalendarActivity.this, ChangeCalendarActivity.class);
                                intent.putParcelableArrayListExtra("list", list);
                                startActivity(intent);
                            });
                            iv_tiaozheng1.setOnClickListener(v -> {
                                ArrayList<StudyCanlendar.DataBean.StudyListBean> list = studyCanlendar.getData().getVideoList();
                                Intent intent = new Intent(StudyCalendarActivity.this, ChangeCalendarActivity.class);
                                intent.putParcelableArrayListExtra("list", list);
                                startActivity(intent);
                            });
                        }
                    }


                });

    }

    /**
     * Looks up views, registers the click and calendar listeners, and sets the header and date to
     * today. It makes no network calls; those are all started from onResume.
     */
    private void initView() {
        Window window = getWindow();
        // The window needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS for the status bar color set on the
        // next line to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.burro_primary_ext));

        tv_learn_time = findViewById(R.id.tv_learn_time);

        background = findViewById(R.id.recycler_full_background);


        mTextMonthDay = findViewById(R.id.tv_month_day);
        mTextYear = findViewById(R.id.tv_year);
        mTextLunar = findViewById(R.id.tv_lunar);
        mCalendarLayout = findViewById(R.id.calendarLayout);
        mCalendarView = findViewById(R.id.calendarView);
        ll_duihuan = findViewById(R.id.ll_duihuan);
        // Stays hidden until initCalendarData receives nonempty tips.
        ll_duihuan.setVisibility(View.GONE);

        ll_1 = findViewById(R.id.ll_1);
        ll_2 = findViewById(R.id.ll_2);
        ll_3 = findViewById(R.id.ll_3);
        ll_4 = findViewById(R.id.ll_4);

        rlv_1 = findViewById(R.id.rlv_1);
        rlv_2 = findViewById(R.id.rlv_2);
        rlv_3 = findViewById(R.id.rlv_3);
        rlv_4 = findViewById(R.id.rlv_4);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> finish());

        iv_add_course = findViewById(R.id.iv_add_course);
        iv_add_course.setOnClickListener(v -> showPopupWindow());

        // Each list gets its own vertical LinearLayoutManager here, once, because a RecyclerView
        // without a layout manager lays out no rows when initData attaches its adapter.
        rlv_1.setLayoutManager(new LinearLayoutManager(this));
        rlv_2.setLayoutManager(new LinearLayoutManager(this));
        rlv_3.setLayoutManager(new LinearLayoutManager(this));
        rlv_4.setLayoutManager(new LinearLayoutManager(this));


        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnCalendarLongClickListener(this, true);
        mCalendarView.setOnWeekChangeListener(this);
        mCalendarView.setOnYearViewChangeListener(this);
        mCalendarView.setOnCalendarInterceptListener(this);
        mCalendarView.setOnViewChangeListener(this);


        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mYear = mCalendarView.getCurYear();
        mTextMonthDay.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");

        // Built unpadded, for example 2024-3-5, in the same form onCalendarSelect produces, so the
        // equality check there matches when the user taps today.
        date = mYear + "-" + mCalendarView.getCurMonth() + "-" + mCalendarView.getCurDay();

        // Shows the fixed label 今日 until onMonthChange replaces it with the selected day's lunar
        // text.
        mTextLunar.setText("今日");
        // A first tap on a collapsed calendar only expands it. A tap while expanded opens the year
        // picker at mYear and puts the bare year in the header. It also hides the lunar and year
        // texts until onMonthChange shows them again.
        mTextMonthDay.setOnClickListener(v -> {
            if (!mCalendarLayout.isExpand()) {
                mCalendarLayout.expand();
                return;
            }
            mCalendarView.showYearSelectLayout(mYear);
            mTextLunar.setVisibility(View.GONE);
            mTextYear.setVisibility(View.GONE);
            mTextMonthDay.setText(String.valueOf(mYear));
        });
    }


    /**
     * Sends two independent requests: one for the tips that control the exchange banner, and one
     * for the days to mark. Their callbacks may arrive in either order.
     */
    private void initCalendarData() {
        OkGo.<String>get("https://app.example/app/home/getLearnTimes").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LearnTimes learnTimes = new Gson().fromJson(response.body(), LearnTimes.class);
                if (learnTimes.getCode() == 0) {
                    if (!learnTimes.getData().getTips().isEmpty()) {
                        ll_duihuan.setVisibility(View.VISIBLE);
                        tv_learn_time.setText(learnTimes.getData().getTips());
                        // The exchange page address includes the current user id from UserService,
                        // read when the banner is clicked, not when the tips arrive.
                        ll_duihuan.setOnClickListener(v -> {
                            MobclickAgent.onEvent(StudyCalendarActivity.this, UserService.ToPinyin("日历页-兑换奖品"));
                            startActivity(JSWebViewActivity.class, "url", "https://app.example/app/activity/page/toDuiHuan?userId=" + UserService.service(StudyCalendarActivity.this).getUserId(), "title", "兑换");
                        });
                    } else {
                        ll_duihuan.setVisibility(View.GONE);
                    }
                }
            }
        });

        // A single map is filled by the loop below. Its keys are the Calendar's toString, so two
        // records with the same key keep only the later icon.
        Map<String, Calendar> map = new HashMap<>();

        OkGo.<String>post("https://app.example/app/home/getCanlendar").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CanlendarDot canlendarDot = new Gson().fromJson(response.body(), CanlendarDot.class);
                if (canlendarDot.getCode() == 0) {
                    for (CanlendarDot.DataBean bean : canlendarDot.getData()) {
                        // Year, month and day arrive as strings and are parsed here. A value that
                        // is not a number throws NumberFormatException inside this callback.
                        int year = Integer.parseInt(bean.getYear());
                        int month = Integer.parseInt(bean.getMonth());
                        int day = Integer.parseInt(bean.getDay());
                        String icon = bean.getIcon();
                        // getSchemeCalendar is called twice with identical arguments, once to
                        // build the key and once for the value. The icon string is stored as that
                        // day's scheme.
                        map.put(getSchemeCalendar(year, month, day, 0xFFdf1356, icon).toString(),
                                getSchemeCalendar(year, month, day, 0xFFdf1356, icon));
                        // The map goes to the calendar after each put, so the last call carries
                        // every marked day in the response.
                        mCalendarView.setSchemeDate(map);
                    }
                    // Collapses the calendar 100 ms after the marks are set. This only happens
                    // when the marked-days request returns code 0.
                    mCalendarView.postDelayed(() -> mCalendarLayout.shrink(), 100);

                }
            }
        });

    }

    /**
     * Inflates the add-course sheet at the bottom of the content view and dims the page behind it.
     * Each of the three entries dismisses the sheet before opening its screen.
     */
    private void showPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_add_course, null);
        // The final true makes the sheet focusable. A background drawable is set so that touches
        // outside it can dismiss it, and keeping it transparent leaves the sheet's own layout
        // visible.
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        popupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

        ImageView iv_close = popupView.findViewById(R.id.iv_close);
        LinearLayout ll_camera_use = popupView.findViewById(R.id.ll_camera_use);
        LinearLayout ll_rumen = popupView.findViewById(R.id.ll_rumen);
        LinearLayout ll_video_course = popupView.findViewById(R.id.ll_video_course);

        ll_camera_use.setOnClickListener(v -> {
            popupWindow.dismiss();
            // Opens the camera manual with id "2", the same id that sends 图文书 courses to
            // CameraUsageActivity in the adapter.
            startActivity(CameraUsageActivity.class, "title", "相机使用说明书", "id", "2");
        });

        ll_rumen.setOnClickListener(v -> {
            popupWindow.dismiss();
            startActivity(IntroPhotoActivity.class);
        });

        ll_video_course.setOnClickListener(v -> {
            popupWindow.dismiss();
            startActivity(CourseCategoryActivity.class, "title", "新手入门");
        });

        iv_close.setOnClickListener(v -> popupWindow.dismiss());

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The overlay appears when the sheet opens. The dismiss listener hides it again, whichever
        // way the sheet closes: entry, close icon, outside touch or back.
        applyImageAnimationState(1.0f);
        popupWindow.setOnDismissListener(() -> applyImageAnimationState(0.0f));
    }

    /**
     * Only an alpha of exactly 0 hides the overlay. Any other value makes it visible with that
     * alpha, so 1.0 gives a fully opaque overlay whose look comes from the layout.
     */
    private void applyImageAnimationState(float alpha) {
        background.setVisibility(alpha == 0 ? View.INVISIBLE : View.VISIBLE);
        background.setAlpha(alpha);
    }


    /**
     * Builds a calendar entry for one marked day, storing the color and scheme string exactly as
     * given.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String scheme) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(scheme);
        return calendar;
    }


    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        String selectedDate = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
        // date and selectedDate are built the same way, without zero padding, e.g. "2024-3-5".
        // Selecting the already shown day therefore fetches nothing again.
        if (!date.equals(selectedDate)) {
            date = selectedDate;
            initData();
        }
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
    }


    @Override
    public void onCalendarLongClick(Calendar calendar) {
    }

    @Override
    public void onCalendarLongClickOutOfRange(Calendar calendar) {

    }

    /**
     * Formats one day as several lines: solar date, lunar date, Gregorian festival, traditional
     * festival, solar term and leap month. Each empty field becomes 无, a leap month of 0 gives 否,
     * and a leap month of 4 gives 闰4月.
     */
    private static String getCalendarText(Calendar calendar) {
        return String.format("新历%s \n 农历%s \n 公历节日：%s \n 农历节日：%s \n 节气：%s \n 是否闰月：%s",
                calendar.getMonth() + "月" + calendar.getDay() + "日",
                calendar.getLunarCalendar().getMonth() + "月" + calendar.getLunarCalendar().getDay() + "日",
                TextUtils.isEmpty(calendar.getGregorianFestival()) ? "无" : calendar.getGregorianFestival(),
                TextUtils.isEmpty(calendar.getTraditionFestival()) ? "无" : calendar.getTraditionFestival(),
                TextUtils.isEmpty(calendar.getSolarTerm()) ? "无" : calendar.getSolarTerm(),
                calendar.getLeapMonth() == 0 ? "否" : String.format("闰%s月", calendar.getLeapMonth())
        );
    }

    @Override
    public void onMonthChange(int year, int month) {
        Log.e("onMonthChange", "  -- " + year + "  --  " + month);
        Calendar calendar = mCalendarView.getSelectedCalendar();
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        mTextMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        mTextYear.setText(String.valueOf(calendar.getYear()));
        mTextLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();
    }

    @Override
    public void onViewChange(boolean isMonthView) {
        // Only logs whether the month or the week view is now shown.
        Log.e("onViewChange", "  ---  " + (isMonthView ? "月视图" : "周视图"));
    }

    @Override
    public void onWeekChange(List<Calendar> weekCalendars) {
        // Only logs each day of the new week.
        for (Calendar calendar : weekCalendars) {
            Log.e("onWeekChange", calendar.toString());
        }
    }

    @Override
    public void onYearViewChange(boolean isClose) {
        // Only logs whether the year view opened or closed.
        Log.e("onYearViewChange", "年视图 -- " + (isClose ? "关闭" : "打开"));
    }

    /**
     * No day is intercepted, so every day can be selected and loads its study lists.
     */
    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        Log.e("onCalendarIntercept", calendar.toString());
        return false;
    }

    @Override
    public void onYearChange(int year) {
        mTextMonthDay.setText(String.valueOf(year));
        Log.e("onYearChange", " 年份变化 " + year);
    }

    /**
     * Zero-pads the date for the server; for example, 2024-3-5 becomes 2024-03-05. Input that does
     * not parse is logged and sent as it stands.
     */
    private String formatDateString(String inputDate) {
        // 定义输入和输出日期格式
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        try {
            // 解析输入的日期字符串
            Date date = inputFormat.parse(inputDate);
            // 格式化为目标格式
            return outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return inputDate; // 发生异常时返回原始输入
        }
    }

    /*******************************  RecyclerView  ****************************************/


    private class StudyCalendarAdapter extends RecyclerView.Adapter<StudyCalendarAdapter.ViewHolder> {

        /**
         * The activity is used for inflating rows and loading images. Rows are removed from
         * studyList directly on delete, and ll is the section header that is hidden once the list
         * is empty.
         */
        private Activity activity;
        private List<StudyCanlendar.DataBean.StudyListBean> studyList;
        private LinearLayout ll;

        public StudyCalendarAdapter(Activity activity, List<StudyCanlendar.DataBean.StudyListBean> studyList, LinearLayout ll) {
            this.activity = activity;
            this.studyList = studyList;
            this.ll = ll;
        }

        @NonNull
        @Override
        public StudyCalendarAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates the row layout against the parent without attaching it, as RecyclerView
            // requires.
            return new StudyCalendarAdapter.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.cell_course_process, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull StudyCalendarAdapter.ViewHolder holder, int position) {
            // Picks the time text first. A duration of "0" hides it; otherwise the duration is
            // shown. A date containing a space then overrides either case with the part after the
            // first space, so "2024-03-05 19:30" shows 19:30 even when the duration is "0".
            StudyCanlendar.DataBean.StudyListBean studyBean = studyList.get(position);
            GlideApp.with(activity).load(studyBean.getCover_url()).into(holder.civ_img);
            holder.tv_name.setText(studyBean.getName());
            if (studyBean.getDuration().equals("0")) {
                holder.tv_time.setVisibility(View.GONE);
            } else {
                holder.tv_time.setText(studyBean.getDuration());
                holder.tv_time.setVisibility(View.VISIBLE);
            }
            if (studyBean.getDate().contains(" ")) {
                holder.tv_time.setText(studyBean.getDate().split(" ")[1]);
                holder.tv_time.setVisibility(View.VISIBLE);
            }
            holder.progressbar.setMax(100);
            // The progress string is parsed as a double and truncated, so "99.9" gives 99. At 100
            // only the complete icon shows, at 0 neither shows, and any other value, including one
            // above 100, shows the ring.
            int i = (int) Double.parseDouble(studyBean.getJindu());
            if (i == 100) {
                holder.iv_complete.setVisibility(View.VISIBLE);
                holder.progressbar.setVisibility(View.GONE);
            } else if (i == 0) {
                holder.iv_complete.setVisibility(View.GONE);
                holder.progressbar.setVisibility(View.GONE);
            } else {
                holder.iv_complete.setVisibility(View.GONE);
                holder.progressbar.setVisibility(View.VISIBLE);
            }
            // Progress is set even when the ring is hidden, so a recycled row always carries its
            // own value.
            holder.progressbar.setProgress(i);

            // The click target depends on course_type and type. A type other than "课程" or "节", or
            // an unknown course_type, leaves that row without a click listener.
            holder.itemView.setOnClickListener(null);
            if (studyBean.getCourse_type().equals("视频课")) {
                if (studyBean.getType().equals("课程")) {
                    // This handler reads the row again through the position captured at bind time,
                    // when clicked. The 图文书 branch below uses the studyBean captured at bind time
                    // instead.
                    holder.itemView.setOnClickListener(v -> startActivity(OldCourseBookActivity.class, "id", "" + studyList.get(position).getCou_id(), "name", studyList.get(position).getName()));
                } else if (studyBean.getType().equals("节")) {
                    holder.itemView.setOnClickListener(v -> {
                        Intent intent = new Intent(StudyCalendarActivity.this, AliCoursePlayerActivity.class);
                        intent.putExtra("id", "" + studyList.get(position).getCou_id());
                        // The player gets the course id as a string and the section id under
                        // "sid".
                        intent.putExtra("sid", studyList.get(position).getSec_id());
                        startActivity(intent);
                    });
                }
            } else if (studyBean.getCourse_type().equals("图文书")) {
                if (studyBean.getType().equals("课程")) {
                    // A course id of 2 opens CameraUsageActivity, the same id the popup uses for
                    // the camera manual. Other ids open BookSectionActivity. Both receive id and
                    // title extras.
                    holder.itemView.setOnClickListener(v -> startActivity(studyBean.getCou_id() == 2 ? CameraUsageActivity.class : BookSectionActivity.class,"id", "" + studyBean.getCou_id(), "title", studyBean.getName()));

                } else if (studyBean.getType().equals("节")) {
                    holder.itemView.setOnClickListener(v -> {
                        Intent intent = new Intent(activity, DynDetailActivity.class);
                        // The detail screen receives the section id together with the type 图文书.
                        intent.putExtra("id", studyBean.getSec_id());
                        intent.putExtra("type","图文书");
                        startActivity(intent);
                    });

                }
            } else if (studyBean.getCourse_type().equals("直播")) {
                // Every 直播 row opens the same live page, whatever its type. The address is built
                // at click time from the phone number and user id of service, with an empty title.
                holder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(StudyCalendarActivity.this, JSWebViewActivity.class);
                    intent.putExtra("url", "https://app.example/app/activity/page/toZhiBo_xigua?phone=" + StudyCalendarActivity.this.service.getPhone() + "&userId=" + service.getUserId());
                    intent.putExtra("title", "");
                    startActivity(intent);
                });
            }


            // Every row, whatever its type, offers deletion on long press. Returning true consumes
            // the press, so the row's click listener does not also fire.
            holder.itemView.setOnLongClickListener(v -> {
                showDeleteDialog(position);
                return true;
            });

        }


        /**
         * Shows a centered confirmation layer that animates in and out from the bottom. Back or an
         * outside touch cancels it, tv_never_tip only closes it, and tv_know deletes the row at
         * position.
         */
        private void showDeleteDialog(int position) {
            AnyLayer.with(StudyCalendarActivity.this).contentView(R.layout.anylayer_del_calendar).backgroundColorRes(R.color.any_dialog_bg).gravity(Gravity.CENTER).cancelableOnTouchOutside(true).cancelableOnClickKeyBack(true).contentAnim(new AnyLayer.IAnim() {
                @Override
                public long inAnim(View content) {
                    AnimHelper.startBottomInAnim(content, 200);
                    // The returned 200 matches the length of the animation started on the line
                    // above.
                    return 200;
                }

                @Override
                public long outAnim(View content) {
                    AnimHelper.startBottomOutAnim(content, 200);
                    return 200;
                }
            }).onClick(R.id.tv_never_tip, (anyLayer, v) -> anyLayer.dismiss()).onClick(R.id.tv_know, (anyLayer, v) -> deleteData(anyLayer, position)).show();
        }

        /**
         * Posts the record's id. On code 0 it removes the row locally, tells the adapter, closes
         * the layer, and hides the header if the list is now empty. Any other code shows the
         * server's message and leaves the layer open.
         */
        private void deleteData(AnyLayer anyLayer, int position) {
            OkGo.<String>post("https://app.example/app/home/deleteStudyCanlendar").params("id", studyList.get(position).getId().intValue()).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                    if (resultData.getCode() == 0) {
                        studyList.remove(position);
                        notifyItemRemoved(position);
                        // Rebinds the rows that slid up so that their click handlers capture the
                        // new positions. For example, removing row 1 of 4 leaves a size of 3, so
                        // rows 1 and 2 are rebound (count 3 - 1 = 2).
                        notifyItemRangeChanged(position, studyList.size() - position);
                        anyLayer.dismiss();
                        // Only the header ll is hidden; the RecyclerView itself stays visible with
                        // no rows.
                        if (studyList.size() == 0)
                            ll.setVisibility(View.GONE);
                    } else {
                        alert(resultData.getMsg());
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // Reflects deletions at once, because deleteData removes items from this same
            // studyList.
            return studyList.size();

        }

        /**
         * Looks up the row's views once per inflated cell, so onBindViewHolder can reuse them on
         * every bind.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView civ_img;
            private TextView tv_name, tv_time, tv_progress;
            private ImageView iv_complete;
            private DonutProgress progressbar;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                civ_img = itemView.findViewById(R.id.civ_img);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_progress = itemView.findViewById(R.id.tv_progress);
                iv_complete = itemView.findViewById(R.id.iv_complete);
                progressbar = itemView.findViewById(R.id.donut_progress);
            }
        }


    }
}
