/*
 * Builds the photography learning screen: header shortcuts, three featured course covers, a tab
 * pager with one course page per label, pull-to-refresh, a one-time calendar guide and a server
 * switch for an AI entry. Label and featured-course data are first drawn from JSON cached in kv,
 * then fetched again; a code-0 reply replaces both cache and view only when its body differs from
 * the cached one. currentId holds the label id of the selected page and travels with refresh event
 * 137, while event 138 or a 4-second timer ends the refresh. onCreateView must inflate the layout
 * before anything else, because every lookup and loader reads views through the view field.
 */
package vip.mae.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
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

import org.greenrobot.eventbus.EventBus;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.CourseByLabel;
import vip.mae.entity.LearnTimes;
import vip.mae.entity.StudyPageLabel;
import vip.mae.global.BaseEvent;
import vip.mae.global.JSWebViewActivity;
import vip.mae.global.UserService;
import vip.mae.global.WebViewFileActivity;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.book.CourseCategoryActivity;
import vip.mae.ui.act.book.NoContentCourseActivity;
import vip.mae.ui.act.course.calendar.StudyCalendarActivity;
import vip.mae.utils.guideview.Guide;
import vip.mae.utils.guideview.GuideBuilder;
import vip.mae.utils.guideview.muticomponent.MutiComponentCalendar;

//课程模块
public class LearnCourseFragment extends BaseFragment {
    private static final String TAG = "课程模块";
    private View view;
    private ViewPager vp;
    private SlidingTabLayout tl_sliding;
    /**
     * Tab titles, index-aligned with mFragments and beans; rebuilt by setPageLabelData and read by
     * the adapter's getPageTitle.
     */
    private String[] mTitles;
    private MyPagerAdapter mAdapter;
    /**
     * One CoursePagesFragment per label, served by MyPagerAdapter in the same order as beans.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private RoundedImageView riv_logo;
    private SmartRefreshLayout ptrFrameLayout;
    private RoundedImageView riv_course_1,riv_course_2,riv_course_3;
    private RelativeLayout rl_xsrmxx,rl_zxjj,rl_xxgj;
    private LinearLayout ll_top_hyzq,ll_top_szb,ll_top_bxb,ll_top_xxb,ll_zyjpk,ll_duihuan;
    private TextView tv_duihuan;
    private ImageView iv_ai,iv_close,iv_calendar;
    /**
     * Labels from the cache or the server; a pager position is an index into this list, read by
     * onPageSelected and getItemId.
     */
    private List<StudyPageLabel.DataBean> beans=new ArrayList<>();
    Guide guide;
    /**
     * Label id of the selected page, sent with the refresh event; until labels load it keeps the
     * int default 0.
     */
    private int currentId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must come first: initView and the two loaders find views through this field, and cached
        // data is applied synchronously inside them.
        view = inflater.inflate(R.layout.learn_course_fragment, container, false);
        initView();
        initCalendarData();   //获取学习日历
        initCourseByLabelMAE(); //初始化自研课
        return view;
    }

    private void initView() {
        vp = (ViewPager) view.findViewById(R.id.vp);
        riv_logo = (RoundedImageView) view.findViewById(R.id.riv_logo);
        // Shows the current user's head image URL in the round logo.
        GlideApp.with(this).load(UserService.service(getActivity()).getHeadURL()).into(riv_logo);
        ll_duihuan = (LinearLayout) view.findViewById(R.id.ll_duihuan);
        ll_top_hyzq = (LinearLayout) view.findViewById(R.id.ll_top_hyzq);
        // Each header shortcut does the same three steps in order: add a usage record, send an
        // analytics event, then open the target screen with its extra.
        ll_top_hyzq.setOnClickListener(view -> {
            addRecord("学摄影-会员专区");
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("学习模块-会员专区"));
            startActivity(CourseCategoryActivity.class,"title","会员");
        });
        ll_top_szb = (LinearLayout) view.findViewById(R.id.ll_top_szb);
        ll_top_szb.setOnClickListener(view -> {
            addRecord("学摄影-实战班");
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("学习模块-实战班"));
            startActivity(CourseCategoryActivity.class,"title","蚂蚁自研精品课");
        });
        ll_top_bxb = (LinearLayout) view.findViewById(R.id.ll_top_bxb);
        ll_top_bxb.setOnClickListener(view -> {
            addRecord("学摄影-变现班");
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("学习模块-变现班"));
            // Unlike the two entries above, this opens one course page by a fixed id string rather
            // than a category by title.
            startActivity(NoContentCourseActivity.class,"id","10101");
        });
        ll_top_xxb = (LinearLayout) view.findViewById(R.id.ll_top_xxb);
        ll_top_xxb.setOnClickListener(view -> {
            addRecord("学摄影-线下班");
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("学习模块-线下班"));
            startActivity(NoContentCourseActivity.class,"id","10089");
        });
        tv_duihuan = (TextView) view.findViewById(R.id.tv_duihuan);
        iv_ai=view.findViewById(R.id.iv_ai);
        iv_close=view.findViewById(R.id.iv_close);
        // The switch check below leaves iv_ai and iv_close hidden in both of its branches, so
        // neither appears after this point.
        iv_close.setVisibility(View.GONE);
        iv_calendar=(ImageView) view.findViewById(R.id.iv_calendar);
        iv_calendar.setOnClickListener(v -> {
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("学习日历"));
            addRecord("学摄影-学习日历");
            startActivity(StudyCalendarActivity.class);
        });
        rl_xsrmxx = (RelativeLayout) view.findViewById(R.id.rl_xsrmxx);
        rl_xsrmxx.setOnClickListener(view -> {
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("学摄影-新手入门"));
            addRecord("学摄影-新手入门");
            startActivity(CourseCategoryActivity.class, "title", "新手入门");
        });
        rl_zxjj = (RelativeLayout) view.findViewById(R.id.rl_zxjj);
        rl_zxjj.setOnClickListener(view -> {
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("学摄影-专项进阶"));
            addRecord("学摄影-专项进阶");
            startActivity(CourseCategoryActivity.class, "title", "专项进阶");
        });
        rl_xxgj = (RelativeLayout) view.findViewById(R.id.rl_xxgj);
        rl_xxgj.setOnClickListener(view -> {
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("学摄影-线下高阶"));
            addRecord("学摄影-线下高阶");
            startActivity(CourseCategoryActivity.class, "title", "线下高阶");
        });
        riv_course_1 = (RoundedImageView) view.findViewById(R.id.riv_course_1);
        riv_course_2 = (RoundedImageView) view.findViewById(R.id.riv_course_2);
        riv_course_3 = (RoundedImageView) view.findViewById(R.id.riv_course_3);
        ll_zyjpk = (LinearLayout) view.findViewById(R.id.ll_zyjpk);
        // Opens the same category as ll_top_szb, but adds no record and sends no analytics event.
        ll_zyjpk.setOnClickListener(view -> {
            startActivity(CourseCategoryActivity.class, "title", "蚂蚁自研精品课");
        });
        tl_sliding = (SlidingTabLayout) view.findViewById(R.id.tl_sliding);
        //下拉刷新
        ptrFrameLayout = view.findViewById(R.id.ptr_index);
        // Only a StoreHouseHeader gets a custom shape; each float[] is one line segment as x1, y1,
        // x2, y2. The first eight segments join end to end into one closed outline from (0,38)
        // back to (0,38), and the last four close a rectangle from (12,20) to (24,30).
        RefreshHeader header = ptrFrameLayout.getRefreshHeader();
      if (header instanceof StoreHouseHeader) {
            List<float[]> pointList = new ArrayList<>();
            pointList.add(new float[]{0, 38, 36, 38});
            pointList.add(new float[]{36, 38, 36, 14});
            pointList.add(new float[]{36, 14, 28, 14});
            pointList.add(new float[]{28, 14, 24, 9});
            pointList.add(new float[]{24, 9, 12, 9});
            pointList.add(new float[]{12, 9, 8, 14});
            pointList.add(new float[]{8, 14, 0, 14});
            pointList.add(new float[]{0, 14, 0, 38});

            pointList.add(new float[]{12, 30, 24, 30});
            pointList.add(new float[]{24, 30, 24, 20});
            pointList.add(new float[]{24, 20, 12, 20});
            pointList.add(new float[]{12, 20, 12, 30});
            ((StoreHouseHeader) header).initWithPointList(pointList);
        }
        // Pull-to-refresh posts code 137 with the selected label id on EventBus; the indicator
        // stops when code 138 comes back to onEvent, or after 4000 ms by the delayed finishRefresh
        // if it does not.
        ptrFrameLayout.setOnRefreshListener(refreshLayout -> {
            EventBus.getDefault().post(BaseEvent.event(137,currentId));
            ptrFrameLayout.postDelayed(() -> ptrFrameLayout.finishRefresh(), 4000);
        });
        //加载完成后不滚动内容
        ptrFrameLayout.setEnableScrollContentWhenLoaded(false);

        // Labels load after the pager and tab views are assigned, because cached labels rebuild
        // the pager at once.
        initPageLabelData();  //初始化学摄影标签
        showGuild(); //新手引导
        //开关判断
        OkGo.<String>get("https://app.example/AppAPI1.2/amyc/getAndroidExamine")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The reply can arrive after the fragment has left its activity; returning
                        // here keeps requireActivity below from throwing.
                        if (getActivity() == null) return;
                        // Parses the reply with the Examine type declared in FirstIndexFragment.
                        FirstIndexFragment.Examine examine = new Gson().fromJson(response.body(), FirstIndexFragment.Examine.class);
                        // Any non-zero code changes nothing; with code 0, flag 1 only hides the
                        // views, and any other flag also loads the drawable and wires both click
                        // listeners.
                        if (examine.getCode() == 0){
                            if (examine.getData().getFlag()==1){
                                iv_ai.setVisibility(View.GONE);
                                iv_close.setVisibility(View.GONE);
                            }else{
                                iv_ai.setVisibility(View.GONE);
                                iv_close.setVisibility(View.GONE);
                                Glide.with(requireActivity()).load(R.drawable.zaixianma).into(iv_ai);
                                iv_ai.setOnClickListener(v -> {
                                    // Appends the user id as a query parameter, so the AI page
                                    // gets it with no extra request.
                                    startActivity(WebViewFileActivity.class,"url","https://app.example/AppAPI1.2/activity/page/toAI?userId=" + UserService.service(getActivity()).getUserId());
                                });
                                iv_close.setOnClickListener(v -> {
                                    // Closing hides the AI entry and its close button together.
                                    iv_ai.setVisibility(View.GONE);iv_close.setVisibility(View.GONE);
                                });

                            }
                        }
                    }
                });
    }

    /**
     * Reads SHOW_CALENDAR with default "0"; on the first run it schedules the guide 1000 ms later
     * and writes "1" at once, so the guide is tried only once even if the delayed call then finds
     * no activity.
     */
    private void showGuild() {
        String fistRegister = kv.decodeString("SHOW_CALENDAR","0");
        if (fistRegister.equals("0")){
            iv_calendar.postDelayed(() -> {
                showGuideViewCalendar();
            }, 1000);
            kv.encode("SHOW_CALENDAR","1");
        }
    }
    private void showGuideViewCalendar() {
        // Runs from a delayed post and may fire after the fragment is detached.
        if (getActivity() == null) return;
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(iv_calendar)
                .setAlpha(150)
                .setHighTargetCorner((int)(20 * getActivity().getResources().getDisplayMetrics().density+ 0.5f))
                .setHighTargetPadding(10)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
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

        // The component is given the guide field's current value, which is read before createGuide
        // assigns the new guide on the next line.
        builder.addComponent(new MutiComponentCalendar(getActivity(),guide));
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(getActivity());
    }


    private void initCalendarData() {
        OkGo.<String>get("https://app.example/AppAPI1.2/home/getLearnTimes")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LearnTimes learnTimes = new Gson().fromJson(response.body(), LearnTimes.class);
                        if (learnTimes.getCode() == 0) {
                            // A non-empty tip shows the strip with that text and wires its click;
                            // an empty tip hides it, so no listener is set.
                            if (!learnTimes.getData().getTips().isEmpty()) {
                                ll_duihuan.setVisibility(View.VISIBLE);
                                tv_duihuan.setText(learnTimes.getData().getTips());
                                ll_duihuan.setOnClickListener(view -> {
                                    MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("学摄影-顶部兑换奖品"));
                                    addRecord("学摄影-学习报告");
                                    // Opens the growth page with the user id in the URL and "兑换"
                                    // as the title.
                                    startActivity(JSWebViewActivity.class, "url", "https://app.example/AppAPI1.2/activity/page/toChengZhang?userId=" + UserService.service(getActivity()).getUserId(), "title", "兑换");
                                });
                            } else {
                                ll_duihuan.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    private void initPageLabelData() {
        // Cached labels are shown at once, before the network reply, so the tabs appear without
        // waiting.
        String stringPageLabels = kv.decodeString("getStudyPageLabel", "");
        if (!stringPageLabels.isEmpty()) {
            beans= new Gson().fromJson(stringPageLabels,StudyPageLabel.class).getData();
            setPageLabelData();
        }

        OkGo.<String>get("https://app.example/AppAPI1.2/home/getStudyPageLabel")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        StudyPageLabel result = new Gson().fromJson(body, StudyPageLabel.class);
                        // Comparing the raw body with the cached string skips a pager rebuild when
                        // nothing changed; with no cache, any code-0 body is stored and shown.
                        if (result.getCode() ==0 && !body.equals(stringPageLabels)) {
                            // The cache is written before the rebuild, so the next launch starts
                            // from this reply.
                            kv.encode("getStudyPageLabel",body);
                            beans=result.getData();
                            setPageLabelData();
                        }
                    }
                });
    }

    private void initCourseByLabelMAE() {
        // Same cache-then-network pattern as initPageLabelData, under its own key.
        String stringCatByLabel = kv.decodeString("getCourseByLabelMAE", "");
        if (!stringCatByLabel.isEmpty()) {
            List<CourseByLabel.DataBean> listByLabel = new Gson().fromJson(stringCatByLabel, CourseByLabel.class).getData();
            setCourseByLabelMAE(listByLabel);
        }

        // Asks for page 1 of the courses under this label; only the first three are used.
        OkGo.<String>get("https://app.example/AppAPI1.2/home/getCourseByLabel")
                .params("page", 1) //第几页
                .params("label", "蚂蚁自研精品课") //放的位置
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        CourseByLabel result = new Gson().fromJson(body, CourseByLabel.class);
                        // As with labels, an unchanged body neither rewrites the cache nor reloads
                        // the covers.
                        if (result.getCode() ==0 && !body.equals(stringCatByLabel)) {
                            kv.encode("getCourseByLabelMAE", body);
                            setCourseByLabelMAE(result.getData());
                        }
                    }
                });
    }

    /**
     * Only indices 0 to 2 map to covers; extra items are ignored, and with fewer than three the
     * remaining covers keep their earlier image and listener.
     */
    private void setCourseByLabelMAE(List<CourseByLabel.DataBean> dataBeanList) {
        for (int i = 0; i < dataBeanList.size(); i++) {
            if (i == 0) {
                GlideApp.with(this).load(dataBeanList.get(i).getShu()).into(riv_course_1);
                riv_course_1.setOnClickListener(view -> {
                    MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("学摄影-自研课"));
                    addRecord("学摄影-" + dataBeanList.get(0).getName());
                    // Each listener reads the list passed to this call, so after a fresh reply
                    // clicks use the new course ids.
                    startActivity(NoContentCourseActivity.class, "id", "" + String.valueOf(dataBeanList.get(0).getCou_id()));
                });
            } else if (i == 1) {
                GlideApp.with(this).load(dataBeanList.get(i).getShu()).into(riv_course_2);
                riv_course_2.setOnClickListener(view -> {
                    MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("学摄影-自研课"));
                    addRecord("学摄影-" + dataBeanList.get(1).getName());
                    startActivity(NoContentCourseActivity.class, "id", "" + String.valueOf(dataBeanList.get(1).getCou_id()));
                });
            } else if (i == 2) {
                GlideApp.with(this).load(dataBeanList.get(i).getShu()).into(riv_course_3);
                riv_course_3.setOnClickListener(view -> {
                    MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("学摄影-自研课"));
                    addRecord("学摄影-" + dataBeanList.get(2).getName());
                    startActivity(NoContentCourseActivity.class, "id", "" + String.valueOf(dataBeanList.get(2).getCou_id()));
                });
            }

        }
    }

    private void setPageLabelData() {
        //设置导航栏数据
        mTitles=new String[beans.size()];
        mFragments.clear();
        for (int i = 0; i < beans.size(); i++) {
            mTitles[i]=beans.get(i).getName();
            mFragments.add(CoursePagesFragment.getInstance(mTitles[i],beans.get(i).getId()));
        }
        // Matches setCurrentItem(0) below, so a refresh before any swipe reloads the first label.
        if (!beans.isEmpty()) currentId = beans.get(0).getId();

        // A new adapter per rebuild; the child fragment manager is used because the pages live
        // inside this fragment.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        vp.setAdapter(mAdapter);
        tl_sliding.setViewPager(vp, mTitles);
        tl_sliding.setCurrentTab(0);
        vp.setCurrentItem(0);
        // Keeps every page alive once created; with two labels the limit is 2, and ViewPager
        // raises any value below 1 to its default of 1.
        vp.setOffscreenPageLimit(mTitles.length);  //预加载全部页面
        tl_sliding.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
            }
            @Override
            public void onTabReselect(int position) {

            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Positions index beans directly, since beans, mTitles and mFragments share one
                // order.
                currentId=beans.get(position).getId();
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Reads mFragments, mTitles and beans from the enclosing fragment when called, so it reflects
     * whatever setPageLabelData last stored.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count comes from mFragments, which setPageLabelData fills to the same
            // length as beans and mTitles.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its fragment manager has no page stored
            // under the item id from getItemId.
            return mFragments.get(position);
        }

        // Pages are found again by their label's id, not their position, so a rebuilt label list
        // gets new pages wherever a label changed.
        @Override
        public long getItemId(int position) {
            // For example, if a label with id 7 is still present after a rebuild, the page made
            // earlier for id 7 is reused and getItem is not called for it.
            return beans.get(position).getId();
        }
    }

    @Override
    public void onEvent(BaseEvent event) {
        // Code 138 is the reply to the refresh event posted with 137; any other code is ignored
        // here.
        switch (event.getCode()) {
            case 138:
                ptrFrameLayout.finishRefresh();
                break;
        }
    }
}
