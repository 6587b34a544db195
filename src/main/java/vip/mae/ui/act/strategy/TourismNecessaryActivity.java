/*
 * Shows a travel-guide course chosen by the "index" extra, with a header (cover, title, view
 * count) above two tabs, "热门" and "最新", each backed by a TourismNecessaryFragment for the same id.
 * initView must run before initData because it parses id and sets up the refresh layout; it also
 * posts a click-count request whose reply is ignored. initData, which is also the pull-to-refresh
 * action, fetches the header and, on code 0, rebuilds both fragments and the pager adapter.
 */
package vip.mae.ui.act.strategy;

import android.os.Build;
import android.os.Bundle;
import android.transition.Explode;
import android.transition.Fade;
import android.view.View;
import android.view.Window;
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
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.OpenLvpaibibei;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.strategy.fragment.TourismNecessaryFragment;

public class TourismNecessaryActivity extends BaseActivity {

    private RelativeLayout topRl;
    private ImageView baseToolbar;
    private SmartRefreshLayout ptrIndex;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView ivTop;
    private TextView tvVpCount;
    private TextView tvShareCount;
    private TextView tvTitle;
    private LinearLayout llTop;
    private TagFlowLayout tagFlow;
    private int id;
    private SlidingTabLayout tabLayout;
    private ViewPager viewpagerBz;
    private final String[] mTitles = {
            "热门", "最新"
    };
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this block
        // comes first.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(new Explode());
        }
        setContentView(R.layout.activity_tourism_necessary);
        initView();
        initData();
    }

    private void initView() {
        topRl = findViewById(R.id.top_rl);
        baseToolbar = findViewById(R.id.base_toolbar);
        baseToolbar.setOnClickListener(v -> finish());

        ptrIndex = findViewById(R.id.ptr_index);
        ptrIndex.setRefreshHeader(new ClassicsHeader(getBaseContext()));
        ptrIndex.setOnRefreshListener(refreshLayout -> initData());
        appBarLayout = findViewById(R.id.app_bar_layout);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        ivTop = findViewById(R.id.iv_top);
        tvVpCount = findViewById(R.id.tv_vp_count);
        tvShareCount = findViewById(R.id.tv_share_count);
        tvTitle = findViewById(R.id.tv_title);
        llTop = findViewById(R.id.ll_top);
        tagFlow = findViewById(R.id.tag_flow);
        tabLayout = findViewById(R.id.tabLayout);
        viewpagerBz = findViewById(R.id.viewpager_bz);
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        // The list is empty at this point, so llTop is hidden; a tag tap would show that tag's
        // text.
        searchList.clear();
        llTop.setVisibility(searchList.size() >0?View.VISIBLE:View.GONE);
        tagFlow.setOnTagClickListener((view, position, parent) -> {
            showShort(searchList.get(position));
            return false;
        });
        // parseInt throws NumberFormatException when the extra is missing or not a number, which
        // would end onCreate.
        id = Integer.parseInt(getIntent().getStringExtra("index"));
        PostRequest<String> onClickCourse = OkGo.<String>post("https://api.example/v1/astrategy/onClickCourse")
                .params("id", id);
        onClickCourse.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }
        });
    }

    private void initData() {
        // The header request always sends "热门" as the order type; the per-tab ordering is left to
        // the fragments.
        PostRequest<String> lvpaibibei = OkGo.<String>post("https://api.example/v1/astrategy/openLvpaibibei")
                .params("orderType", "热门")
                .params("id", id);
        lvpaibibei.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The refresh spinner is stopped on success and on error, whatever code the body
                // holds.
                ptrIndex.finishRefresh();
                OpenLvpaibibei openLvpaibibei = new Gson().fromJson(response.body(), OpenLvpaibibei.class);
                if (openLvpaibibei.getCode() == 0) {

                    // Clearing first keeps exactly two fragments after every refresh, matching the
                    // two titles; a new adapter is set each time.
                    mFragments.clear();
                    mFragments.add(TourismNecessaryFragment.getInstance("热门",id));
                    mFragments.add(TourismNecessaryFragment.getInstance("最新",id));
                        viewpagerBz.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
                        tabLayout.setViewPager(viewpagerBz);
                    Glide.with(getBaseContext()).load(openLvpaibibei.getData().getTop().getPoster_url()).into(ivTop);
                    tvTitle.setText(openLvpaibibei.getData().getTop().getName());
                    tvVpCount.setText(openLvpaibibei.getData().getTop().getClick_count()+"浏览");
                    // The share count label is emptied rather than filled.
                    tvShareCount.setText("");
                } else {
                    showShort(openLvpaibibei.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ptrIndex.finishRefresh();
            }
        });
    }

    private List<String> searchList = new ArrayList<>();

    /**
     * Sets a one-second fade as the enter transition on Lollipop and later.
     */
    private void setupWindowAnimations() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Fade fade = new Fade();
            fade.setDuration(1000);
            getWindow().setEnterTransition(fade);
        }
    }

    /**
     * Page count comes from mFragments and titles from mTitles by the same position, so both must
     * keep the same length.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }


        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

}
