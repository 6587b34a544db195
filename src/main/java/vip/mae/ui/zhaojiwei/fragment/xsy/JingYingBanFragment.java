/*
 * Shows a course page with a collapsing poster header and two tabs (intro and outline) for the
 * course id passed to getInstance. initViews sets up the status bar, the consult button and the
 * pager adapter, then initData posts the id to the course-detail endpoint. Only on a success code
 * does it load the poster, build the two child fragments and attach the pager and tab strip.
 * onResume and onPause bracket the page in analytics under TAG, and the status bar text turns dark
 * once the header has fully collapsed.
 */
package vip.mae.ui.zhaojiwei.fragment.xsy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.CourseTypeDetail;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;

/**
 * 学摄影  -- 精英班
 */
public class JingYingBanFragment extends BaseFragment {

    /**
     * Course id, stored both in this field and in the arguments; onViewCreated reads it back from
     * the arguments so a system-recreated fragment still has it.
     */
    private String id;

    private View view;
    private ViewPager vp;
    private SlidingTabLayout tabLayout;
    private MyPagerAdapter mAdapter;
    private ImageView iv_head;
    /**
     * Tab labels: index 0 labels the intro page and index 1 the outline page, matching the order
     * of mFragments.
     */
    private final String[] mTitles = {"简介", "大纲"};
    /**
     * Empty until initData succeeds; the adapter reads pages from this list, so it must hold both
     * pages before the adapter is attached.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Static, so every instance reports the page name set by the most recent getInstance call.
     */
    private static String TAG = "学摄影-精英班";

    /**
     * id must be non-null because equals is called on it; it also picks the analytics page name.
     */
    public static JingYingBanFragment getInstance(String id) {
        JingYingBanFragment fragment = new JingYingBanFragment();
        fragment.id = id;
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        // Any other id leaves TAG at whatever value it already holds.
        if (id.equals("10070")) {
            TAG = "学摄影-精英班";
        } else if (id.equals("10071")) {
            TAG = "学摄影-实战班";
        }
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        // Ends the analytics page started in onResume under the same TAG.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        // Records a user operation named by TAG on every resume, not just the first.
        UserService.service(getActivity()).addUserOperation(TAG);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_jingyingban, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getString("id", id);
        }
        initViews();
    }

    public void initViews() {


        // First status bar setup; the collapse listener below re-inits it with a different
        // dark-font setting as the header scrolls.
        ImmersionBar
                .with(this)
                .statusBarView(R.id.view)
                .navigationBarColor(android.R.color.white)
                .autoDarkModeEnable(true, 0.2f)
                .init();

        AppBarLayout appBarLayout = view.findViewById(R.id.app_bar_layout);
        CollapsingToolbarLayout collapsingToolbarLayout = view.findViewById(R.id.collapsing_toolbar);


        // Posted so the height is read after layout; variableHeight is the header height minus the
        // status bar, e.g. 600 − 60 = 540 px, so the font turns dark once the offset reaches −540.
        collapsingToolbarLayout.post(() -> {
            //CollapsingToolbarLayout高度减去状态栏高度，即内容区域高度
            final int variableHeight = collapsingToolbarLayout.getHeight() - ImmersionBar.getStatusBarHeight(JingYingBanFragment.this);

            appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {
                //当verticalOffset等于内容区域高度的负值时，即标题栏完全上滑看不见，文字状态栏颜色变黑色
                ImmersionBar.with(JingYingBanFragment.this)
                        .statusBarDarkFont(Math.abs(verticalOffset) >= variableHeight, 0.2f)
                        .init();
            });
        });

        vp = view.findViewById(R.id.vp);
        tabLayout = view.findViewById(R.id.stl_title);
        iv_head = view.findViewById(R.id.iv_head);

        // Records a consult event only for the three listed ids, then calls goWXMiniProgram with
        // the same key for every id.
        view.findViewById(R.id.tv_wechat).setOnClickListener(v -> {
            if (id.equals("10090")) {
                addRecord("人像实战班-咨询老师");
            } else if (id.equals("10091")) {
                addRecord("风光实战班-咨询老师");
            } else if (id.equals("10092")) {
                addRecord("视频实战班-咨询老师");
            }
            goWXMiniProgram("关键动作");
        });


        // Created here but attached only in onSuccess, after both pages exist.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());


        initData();

    }

    private void initData() {
        OkGo.<String>post("https://www.photoapp.example/api1.2/appCourseUrl/getCourseTypeDetail")
                .params("couId", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Stops if the fragment is detached by the time the response arrives,
                        // since the code below needs the activity.
                        if (getActivity() == null) return;
                        CourseTypeDetail courseTypeDetail = new Gson().fromJson(response.body(), CourseTypeDetail.class);
                        // A code of 0 means success; any other code shows the server message
                        // instead of building the pages.
                        if (courseTypeDetail.getCode() == 0) {

                            GlideApp.with(requireActivity())
                                    .load(courseTypeDetail.getData().getPoster())
                                    .into(iv_head);

                            mFragments.add(JingYingBanXiangQingFragment.getInstance(courseTypeDetail.getData()));
                            mFragments.add(JingYingBanDaGangFragment.getInstance(courseTypeDetail.getData().getDagang()));
                            // Attached only after both fragments are added, because getCount
                            // always reports 2 and getItem indexes mFragments directly.
                            vp.setAdapter(mAdapter);
                            tabLayout.setViewPager(vp);
                            vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    // Only switching to the outline page (position 1) records an
                                    // event, and only for the three listed ids.
                                    if (position == 1) {
                                        if (id.equals("10090")) {
                                            addRecord("人像实战班-大纲");
                                        } else if (id.equals("10091")) {
                                            addRecord("风光实战班-大纲");
                                        } else if (id.equals("10092")) {
                                            addRecord("视频实战班-大纲");
                                        }
                                    }
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });

                        } else {
                            showShort(courseTypeDetail.getMsg());
                        }

                    }
                });
    }

    /**
     * Serves the two pages from mFragments with titles from mTitles.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }


        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Even positions get the intro title and odd ones the outline title; with two pages, 0
            // is intro and 1 is outline.
            if (position % 2 == 0) {
                return mTitles[0];
            }
            return mTitles[1];
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at 2, so mFragments must hold at least two pages before the adapter is used.
            return 2;
        }
    }
}
