/*
 * Builds the learning tab: it inflates the layout, wires fixed entry buttons to course screens
 * with analytics events, and fills course images and a horizontal daily list from four independent
 * HTTP requests. onCreateView runs initView before initData because every response callback writes
 * into views that initView has already looked up. Pull-to-refresh reruns initData, so each refresh
 * sends all four requests again, rebinds click listeners and builds a new daily adapter. Taps on
 * course images go through JumpWithType, while daily items are routed inside DailyAdapter by their
 * jump type. A calendar guide is scheduled from initView when the SHOW_CALENDAR flag reads "0".
 */
package vip.mae.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.header.StoreHouseHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.CourseTypeList;
import vip.mae.entity.DailyData;
import vip.mae.entity.LearnTimes;
import vip.mae.global.JSWebViewActivity;
import vip.mae.global.UserService;
import vip.mae.global.WebViewFileActivity;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.book.CameraUsageActivity;
import vip.mae.ui.act.book.CourseCategoryActivity;
import vip.mae.ui.act.book.NoContentCourseActivity;
import vip.mae.ui.act.course.OldCourseBookActivity;
import vip.mae.ui.act.course.calendar.StudyCalendarActivity;
import vip.mae.ui.act.dyn.DynDetailActivity;
import vip.mae.ui.act.web.AnLiWebActivity;
import vip.mae.ui.video.FreeListActivity;
import vip.mae.ui.video.free.DailyActivity;
import vip.mae.ui.video.free.FreeLookActivity;
import vip.mae.utils.guideview.Guide;
import vip.mae.utils.guideview.GuideBuilder;
import vip.mae.utils.guideview.muticomponent.MutiComponentCalendar;

public class LearnCameraFragment extends BaseFragment {

    private static final String TAG = "课程模块";
    private View view;
    private SmartRefreshLayout ptrFrameLayout;
    private LinearLayout ll_all_1;
    private LinearLayout ll_all_2;
    private LinearLayout ll_all_3;
    private LinearLayout ll_all_4;
    private LinearLayout ll_all_5;
    private LinearLayout ll_all_6;
    private ImageView iv_ai,iv_close;
    private RelativeLayout rl_course, rl_camera;
    /**
     * iv_1 to iv_11 are filled only by setCourseTypeData, in groups tied to course types; riv_logo
     * shows the user's head image.
     */
    private RoundedImageView iv_1, iv_2, iv_3, iv_4, iv_5, iv_6, iv_7, iv_8, iv_9, iv_10, iv_11, riv_logo;
    private LinearLayout ll_duihuan, ll_top;
    private NestedScrollView scroll_view;
    private TextView tv_duihuan;
    private RecyclerView rlv_daily;
    private DailyAdapter adapter;
    /**
     * Starts empty so the adapter reports zero items before the first daily response; on success
     * the field is replaced by the response list, not merged into it.
     */
    private List<DailyData.DataBean> dData = new ArrayList<>();
    private LinearLayout ll_top_hyzq, ll_top_szb, ll_top_bxb, ll_top_xxb, ll_top_anli;
    private ImageView iv_calendar;
    /**
     * Assigned only in showGuideViewCalendar, after the guide is built.
     */
    Guide mGuide;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept in a field because initView, setDailyData and the response
        // callbacks all look up children from it.
        view = inflater.inflate(R.layout.learn_camera_fragment, container, false);
        // Must run before initData: the callbacks started there use iv_ai, ll_duihuan,
        // ptrFrameLayout and the iv_ images, which are assigned here.
        initView();
        initData();
        return view;
    }

    private void initView() {
        ptrFrameLayout = view.findViewById(R.id.ptr_index);
        RefreshHeader header = ptrFrameLayout.getRefreshHeader();
        // The custom line drawing is applied only when the configured header is a
        // StoreHouseHeader; any other header keeps its own look.
        if (header instanceof StoreHouseHeader) {
            StoreHouseHeader sHeader = (StoreHouseHeader) header;
            // Each float[] is one line segment {x1, y1, x2, y2}, and the products are just
            // coordinates, e.g. 2 * 14 = 28, 14 - 5 = 9, 2 * 15 = 30.
            List<float[]> point = new ArrayList<>();
            // The first eight segments form a closed outline: bottom edge at y=38 from x=0 to 36,
            // sides up to y=14, and a raised top section from x=8 to x=28 that peaks at y=9
            // between x=12 and x=24.
            point.add(new float[]{0, 38 * 1f, 36 * 1f, 38 * 1f});
            point.add(new float[]{36 * 1f, 38 * 1f, 36 * 1f, 14 * 1f});
            point.add(new float[]{36 * 1f, 14 * 1f, 2 * 14 * 1f, 14 * 1f});
            point.add(new float[]{2 * 14 * 1f, 14 * 1f, 24 * 1f, 14 * 1f - 5});
            point.add(new float[]{24 * 1f, 14 * 1f - 5, 12 * 1f, 14 * 1f - 5});
            point.add(new float[]{12 * 1f, 14 * 1f - 5, 8 * 1f, 14 * 1f});
            point.add(new float[]{8 * 1f, 14 * 1f, 0, 14 * 1f});
            point.add(new float[]{0, 14 * 1f, 0, 38 * 1f});

            // The last four segments draw a separate rectangle inside the outline, from (12,20) to
            // (24,30).
            point.add(new float[]{12 * 1f, 2 * 15 * 1f, 24 * 1f, 2 * 15 * 1f});
            point.add(new float[]{24 * 1f, 2 * 15 * 1f, 24 * 1f, 2 * 10 * 1f});
            point.add(new float[]{24 * 1f, 2 * 10 * 1f, 12 * 1f, 2 * 10 * 1f});
            point.add(new float[]{12 * 1f, 2 * 10 * 1f, 12 * 1f, 2 * 15 * 1f});

            sHeader.initWithPointList(point);
        }
        // A pull reruns the whole of initData; the spinner is stopped only by the course-type
        // request's onFinish.
        ptrFrameLayout.setOnRefreshListener(refreshLayout -> initData());
        ptrFrameLayout.setEnableScrollContentWhenLoaded(false);

        ll_top = view.findViewById(R.id.ll_top);
        scroll_view = view.findViewById(R.id.scroll_view);
        // The top bar works as a scroll-to-top button for the NestedScrollView.
        ll_top.setOnClickListener(v -> {
            // Scroll to the top of the NestedScrollView
            scroll_view.smoothScrollTo(0, 0);
        });

        ll_all_1 = view.findViewById(R.id.ll_all_1);
        ll_all_2 = view.findViewById(R.id.ll_all_2);
        ll_all_3 = view.findViewById(R.id.ll_all_3);
        ll_all_4 = view.findViewById(R.id.ll_all_4);
        ll_all_5 = view.findViewById(R.id.ll_all_5);
        ll_all_6 = view.findViewById(R.id.ll_all_6);
        rl_course = view.findViewById(R.id.rl_course);
        rl_camera = view.findViewById(R.id.rl_camera);

        // These six entries open fixed screens; ll_all_2 to ll_all_6 pass a category title as the
        // "title" extra, and ll_all_6 passes the same title as ll_all_2.
        ll_all_1.setOnClickListener(v -> {
            startActivity(DailyActivity.class);

        });
        ll_all_2.setOnClickListener(v -> {
            startActivity(CourseCategoryActivity.class, "title", "人像");
        });
        ll_all_3.setOnClickListener(v -> {
            startActivity(CourseCategoryActivity.class, "title", "自媒体");
        });
        ll_all_4.setOnClickListener(v -> {
            startActivity(CourseCategoryActivity.class, "title", "风光");

        });
        ll_all_5.setOnClickListener(v -> {
            startActivity(CourseCategoryActivity.class, "title", "视频");

        });
        ll_all_6.setOnClickListener(v -> {
            startActivity(CourseCategoryActivity.class, "title", "人像");

        });

        rl_course.setOnClickListener(v -> {
            startActivity(FreeLookActivity.class);

        });

        rl_camera.setOnClickListener(v -> {
            startActivity(FreeListActivity.class);

        });

        iv_1 = view.findViewById(R.id.iv_1);
        iv_2 = view.findViewById(R.id.iv_2);
        iv_3 = view.findViewById(R.id.iv_3);
        iv_4 = view.findViewById(R.id.iv_4);
        iv_5 = view.findViewById(R.id.iv_5);
        iv_6 = view.findViewById(R.id.iv_6);
        iv_7 = view.findViewById(R.id.iv_7);
        iv_8 = view.findViewById(R.id.iv_8);
        iv_9 = view.findViewById(R.id.iv_9);
        iv_10 = view.findViewById(R.id.iv_10);
        iv_11 = view.findViewById(R.id.iv_11);
        riv_logo = view.findViewById(R.id.riv_logo);

        // The head image is loaded once when the view is built; a pull-to-refresh does not reload
        // it.
        GlideApp.with(this).load(UserService.service(getActivity()).getHeadURL()).into(riv_logo);

        ll_duihuan = view.findViewById(R.id.ll_duihuan);
        ll_top_hyzq = view.findViewById(R.id.ll_top_hyzq);
        // Each top entry records the tap twice, through addRecord and through a MobclickAgent
        // event whose id is passed through UserService.ToPinyin, then opens its screen.
        ll_top_hyzq.setOnClickListener(v -> {
            addRecord("学摄影-会员专区");
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("学习模块-会员专区"));
            startActivity(CourseCategoryActivity.class, "title", "会员");
        });

        ll_top_szb = view.findViewById(R.id.ll_top_szb);
        ll_top_szb.setOnClickListener(v -> {
            addRecord("学摄影-实战班");
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("学习模块-实战班"));
            startActivity(CourseCategoryActivity.class, "title", "蚂蚁自研精品课");
        });

        ll_top_bxb = view.findViewById(R.id.ll_top_bxb);
        ll_top_bxb.setOnClickListener(v -> {
            addRecord("学摄影-变现班");
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("学习模块-变现班"));
            // The two NoContentCourseActivity entries pass a fixed course id as a String extra
            // under "id".
            startActivity(NoContentCourseActivity.class, "id", "10101");

        });

        ll_top_xxb = view.findViewById(R.id.ll_top_xxb);
        ll_top_xxb.setOnClickListener(v -> {
            addRecord("学摄影-线下班");
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("学习模块-线下班"));
            startActivity(NoContentCourseActivity.class, "id", "10089");
        });

        ll_top_anli = view.findViewById(R.id.ll_top_anli);
        ll_top_anli.setOnClickListener(v -> {
            addRecord("学摄影-用户案例");
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("学习模块-用户案例"));
            startActivity(AnLiWebActivity.class);

        });

        tv_duihuan = view.findViewById(R.id.tv_duihuan);
        iv_ai = view.findViewById(R.id.iv_ai);
        iv_close = view.findViewById(R.id.iv_close);

        // Hidden at start; the examine response leaves it hidden as well.
        iv_close.setVisibility(View.GONE);

        iv_calendar = view.findViewById(R.id.iv_calendar);
        iv_calendar.setOnClickListener(v -> {
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("学习日历"));
            addRecord("学摄影-学习日历");
            startActivity(StudyCalendarActivity.class);
        });


        // Called last, once iv_calendar has been assigned, because the guide targets that view.
        showGuild();
    }

    private void showGuild() {
        // The guide runs only when the stored value is "0", which is also the default passed in;
        // the flag is written as "1" right away, before the delayed guide is shown.
        if (kv.decodeString("SHOW_CALENDAR", "0").equals("0")) {
            // The 1000 ms delay posted on iv_calendar lets the view be laid out before the guide
            // measures and highlights it.
            iv_calendar.postDelayed(() -> showGuideViewCalendar(), 1000);
            kv.encode("SHOW_CALENDAR", "1");
        }
    }

    /**
     * Builds a guide overlay that highlights iv_calendar with one MutiComponentCalendar component,
     * fades in and out, and ignores touches outside it.
     */
    private void showGuideViewCalendar() {
        GuideBuilder builder = new GuideBuilder();

        // Set the view to be highlighted
        builder.setTargetView(iv_calendar)
                .setAlpha(150)
                .setHighTargetCorner((int) (20 * (getActivity().getResources().getDisplayMetrics().density) + 0.5f))
                .setHighTargetPadding(10)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);

        // Set the visibility change listener
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                Log.d("TAG", "找机位 onShown: ");
            }

            @Override
            public void onDismiss() {
                Log.d("TAG", "找机位 onDismiss: ");
            }
        });

        // Add guide components to the guide
        builder.addComponent(new MutiComponentCalendar(getActivity(), mGuide));

        // Create and show the guide
        mGuide = builder.createGuide();
        mGuide.setShouldCheckLocInWindow(true);

        mGuide.show(getActivity());
    }

    /**
     * Sends four requests whose callbacks run independently, so their order of arrival is not
     * fixed; each parses the body with Gson and acts only when the code is 0.
     */
    private void initData() {
        OkGo.<String>get("https://api.example/App1.2/amyc/getAndroidExamine")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        FirstIndexFragment.Examine model = new Gson().fromJson(response.body(),
                                FirstIndexFragment.Examine.class);
                        // Only code 0 is handled; any other code leaves iv_ai and iv_close as they
                        // were, without a message.
                        if (0 == model.getCode()) {
                            // With flag 1 both views are hidden; otherwise the image is loaded and
                            // the clicks are wired, but both views still end up GONE.
                            if (model.getData().getFlag() == 1){
                                iv_ai.setVisibility(View.GONE);
                                iv_close.setVisibility(View.GONE);
                            } else {
                                iv_ai.setVisibility(View.GONE);
                                iv_close.setVisibility(View.GONE);

                                Glide.with(requireActivity()).load(R.drawable.zaixianma).into(iv_ai);
                                iv_ai.setOnClickListener(v -> {
                                    // The web page receives the current user id as a query
                                    // parameter.
                                    startActivity(WebViewFileActivity.class, "url", "https://api.example/App1.2/activity/page/toAI?userId=" + UserService.service(getActivity()).getUserId());
                                });
                                // The close button hides both the banner and itself.
                                iv_close.setOnClickListener(v -> {
                                    iv_ai.setVisibility(View.GONE);
                                    iv_close.setVisibility(View.GONE);
                                });
                            }
                        }
                    }
                });

        OkGo.<String>get("https://api.example/App1.2/home/getLearnTimes")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LearnTimes model = new Gson().fromJson(response.body(),
                                LearnTimes.class);
                        if (0 == model.getCode()) {
                            // A non-empty tips text shows the exchange banner with that text; an
                            // empty one hides it, so a refresh can remove a banner that was shown
                            // before.
                            if (!model.getData().getTips().isEmpty()) {
                                ll_duihuan.setVisibility(View.VISIBLE);
                                tv_duihuan.setText(model.getData().getTips());

                                // The listener is set again on every successful refresh; the new
                                // one replaces the old.
                                ll_duihuan.setOnClickListener(v -> {
                                    MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("学摄影-顶部兑换奖品"));
                                    addRecord("学摄影-学习报告");
                                    // Opens the page with the user id in the URL and "兑换" as the
                                    // title extra.
                                    startActivity(JSWebViewActivity.class, "url", "https://api.example/App1.2/activity/page/toChengZhang?userId=" + UserService.service(getActivity()).getUserId(), "title", "兑换");
                                });
                            } else {
                                ll_duihuan.setVisibility(View.GONE);
                            }
                        }
                    }
                });

        OkGo.<String>get("https://api.example/App1.2/appCourseUrl/getCourseTypeList")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CourseTypeList model = new Gson().fromJson(response.body(),
                                CourseTypeList.class);
                        if (0 == model.getCode()) {
                            setCourseTypeData(model.getData());
                        } else {
                            // A non-zero code shows the server message as a toast and leaves the
                            // course images unchanged.
                            showShort(model.getMsg());
                        }
                    }

                    // Stopping the refresh here ties the spinner to this request only; onFinish
                    // runs after the request ends, whether or not it succeeded.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        ptrFrameLayout.finishRefresh();
                    }
                });

        OkGo.<String>get("https://api.example/App1.2/appCourseUrl/getDailyData")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DailyData model = new Gson().fromJson(response.body(), DailyData.class);
                        if (model.getCode() == 0) {
                            // The field is replaced before setDailyData builds the adapter,
                            // because the adapter reads dData directly at bind time.
                            dData = model.getData();
                            setDailyData();
                        } else {
                            showShort(model.getMsg());
                        }
                    }
                });

    }

    /**
     * Builds a new horizontal adapter on each successful daily response instead of notifying an
     * existing one; the adapter shows whatever list dData holds.
     */
    private void setDailyData() {
        rlv_daily = view.findViewById(R.id.rlv_daily);
        adapter = new DailyAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(requireActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlv_daily.setLayoutManager(manager);
        rlv_daily.setAdapter(adapter);
    }

    /**
     * Maps each course type to a fixed group of image views; types not named in the switch are
     * skipped, and a repeated type overwrites the images and listeners set by the earlier entry.
     */
    private void setCourseTypeData(List<CourseTypeList.DataBean> data) {
        for (int i = 0; i < data.size(); i++) {
            List<CourseTypeList.DataBean.CourseListBean> courseList = data.get(i).getCourseList();
            switch (data.get(i).getType()) {
                // Single-image types need at least one course and use only the first, with its
                // getHeng image.
                case "摄影变现":
                    if (!courseList.isEmpty()) {
                        CourseTypeList.DataBean.CourseListBean bean = courseList.get(0);
                        GlideApp.with(requireActivity()).load(bean.getHeng()).into(iv_4);
                        // Each listener captures its own bean, so a later refresh that rebinds the
                        // view replaces the target course.
                        iv_4.setOnClickListener(v -> {
                            JumpWithType(bean);
                        });
                    }
                    break;
                case "后期修图":
                    // Three-image types need at least three courses, or the group is left
                    // untouched. The first two use getHeng images and the third uses getShu, e.g.
                    // iv_9 and iv_10 get getHeng while iv_11 gets getShu.
                    if (courseList.size() >= 3) {
                        CourseTypeList.DataBean.CourseListBean bean = courseList.get(0);
                        GlideApp.with(requireActivity()).load(bean.getHeng()).into(iv_9);
                        iv_9.setOnClickListener(v -> {
                            JumpWithType(bean);
                        });

                        CourseTypeList.DataBean.CourseListBean bean_2 = courseList.get(1);
                        GlideApp.with(requireActivity()).load(bean_2.getHeng()).into(iv_10);
                        iv_10.setOnClickListener(v -> {
                            JumpWithType(bean_2);
                        });

                        CourseTypeList.DataBean.CourseListBean bean_3 = courseList.get(2);
                        GlideApp.with(requireActivity()).load(bean_3.getShu()).into(iv_11);
                        iv_11.setOnClickListener(v -> {
                            JumpWithType(bean_3);
                        });

                    }
                    break;
                case "视频拍剪":
                    if (!courseList.isEmpty()) {
                        CourseTypeList.DataBean.CourseListBean bean = courseList.get(0);
                        GlideApp.with(requireActivity()).load(bean.getHeng()).into(iv_8);
                        iv_8.setOnClickListener(v -> {
                            JumpWithType(bean);
                        });
                    }
                    break;
                case "人像摄影":
                    if (courseList.size() >= 3) {
                        CourseTypeList.DataBean.CourseListBean bean = courseList.get(0);
                        GlideApp.with(requireActivity()).load(bean.getHeng()).into(iv_1);
                        iv_1.setOnClickListener(v -> {
                            JumpWithType(bean);

                        });

                        CourseTypeList.DataBean.CourseListBean bean_2 = courseList.get(1);
                        GlideApp.with(requireActivity()).load(bean_2.getHeng()).into(iv_2);
                        iv_2.setOnClickListener(v -> {
                            JumpWithType(bean_2);

                        });

                        CourseTypeList.DataBean.CourseListBean bean_3 = courseList.get(2);
                        GlideApp.with(requireActivity()).load(bean_3.getShu()).into(iv_3);
                        iv_3.setOnClickListener(v -> {
                            JumpWithType(bean_3);

                        });

                    }
                    break;


                case "风光摄影":
                    if (courseList.size() >= 3) {
                        CourseTypeList.DataBean.CourseListBean bean = courseList.get(0);
                        GlideApp.with(requireActivity()).load(bean.getHeng()).into(iv_5);
                        iv_5.setOnClickListener(v -> {

                            JumpWithType(bean);
                        });

                        CourseTypeList.DataBean.CourseListBean bean_2 = courseList.get(1);
                        GlideApp.with(requireActivity()).load(bean_2.getHeng()).into(iv_6);
                        iv_6.setOnClickListener(v -> {

                            JumpWithType(bean_2);
                        });

                        CourseTypeList.DataBean.CourseListBean bean_3 = courseList.get(2);
                        GlideApp.with(requireActivity()).load(bean_3.getShu()).into(iv_7);
                        iv_7.setOnClickListener(v -> {
                            JumpWithType(bean_3);

                        });

                    }
                    break;
            }

        }
    }

    /**
     * Routes a course tap by its type; types other than the two handled here do nothing.
     */
    private void JumpWithType(CourseTypeList.DataBean.CourseListBean bean) {
        switch (bean.getType()) {
            case "视频课":{
                Intent intent;
                // Course id "2" opens CameraUsageActivity and any other id opens
                // OldCourseBookActivity; both receive the id as a String and the course name as
                // "title".
                if (bean.getCou_id().equals("2")){
                    intent = new Intent(requireActivity(), CameraUsageActivity.class);
                }else {
                    intent = new Intent(requireActivity(), OldCourseBookActivity.class);
                }
                intent.putExtra("id",""+bean.getCou_id());
                intent.putExtra("title",bean.getName());
                startActivity(intent);
                break;}
            // Opens the course screen for any id, but records an analytics entry only for the four
            // ids listed; other ids launch with no record.
            case "无内容课":
                Intent intent = new Intent(requireActivity(), NoContentCourseActivity.class);
                intent.putExtra("id",bean.getCou_id());
                switch (bean.getCou_id()) {
                    case "10090":
                        addRecord("学摄影-人像实战班");
                        break;
                    case "10091":
                        addRecord("学摄影-风光实战班");
                        break;
                    case "10092":
                        addRecord("学摄影-视频实战班");
                        break;
                    case "10101":
                        addRecord("学摄影-摄影师小红书变现实战班");
                        break;
                }
                startActivity(intent);
                break;

        }
    }

    /**
     * Inner class, so it reads the fragment's current dData on every bind and count instead of
     * holding its own copy.
     */
    class DailyAdapter extends RecyclerView.Adapter<DailyAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_jiqiao, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Each item shows its cover, title and message; the click target is decided when the
            // item is tapped.
            GlideApp.with(requireActivity()).load(dData.get(position).getCover()).into(holder.iv_cover);
            holder.tv_title.setText(dData.get(position).getTitle());
            holder.tv_message.setText(dData.get(position).getMessage());
            holder.itemView.setOnClickListener(v -> {
                // Jump types not listed here leave the tap with no effect.
                switch (dData.get(position).getJump_type()) {
                    // Both dynamic types open the same detail screen with type "动态"; the jump id
                    // must parse as an int, or Integer.parseInt throws NumberFormatException.
                    case "动态-文章":
                    case "动态-视频":
                        Intent intent_dyn = new Intent(getActivity(), DynDetailActivity.class);
                        intent_dyn.putExtra("id", Integer.parseInt(dData.get(position).getJump_id()));
                        intent_dyn.putExtra("type", "动态");
                        // The shared-element transition animates the cover into the detail screen,
                        // which must use the same transition name "shared_element_tui_dyn" for the
                        // animation to match.
                        ActivityOptions options = ActivityOptions
                                .makeSceneTransitionAnimation(getActivity(), holder.iv_cover, "shared_element_tui_dyn");
                        // start the new activity
                        startActivity(intent_dyn, options.toBundle());
                        break;

                    case "图文书-节":
                        // Same detail screen and transition as the dynamic case, but with type
                        // "图文书" so the target knows which kind of id it got.
                        Intent intent_book = new Intent(getActivity(), DynDetailActivity.class);
                        intent_book.putExtra("id", Integer.parseInt(dData.get(position).getJump_id()));
                        intent_book.putExtra("type", "图文书");
                        ActivityOptions options_book = ActivityOptions
                                .makeSceneTransitionAnimation(getActivity(), holder.iv_cover, "shared_element_tui_dyn");
                        // start the new activity
                        startActivity(intent_book, options_book.toBundle());
                        break;
                    case "无内容课":
                        // Unlike the other two cases, the id is passed as a String and opened
                        // without a transition.
                        Intent intent = new Intent(requireActivity(), NoContentCourseActivity.class);
                        intent.putExtra("id", dData.get(position).getJump_id() + "");
                        startActivity(intent);
                        break;
                }
            });
        }

        @Override
        public int getItemCount() {
            return dData.size();
        }

        /**
         * Holds the three child views of one item_jiqiao row, looked up once when the holder is
         * created.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_cover;
            private TextView tv_title;
            private TextView tv_message;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_cover = itemView.findViewById(R.id.iv_cover);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_message = itemView.findViewById(R.id.tv_message);
            }
        }
    }


}
