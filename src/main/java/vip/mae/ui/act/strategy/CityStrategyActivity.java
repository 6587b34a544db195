/*
 * Shows one city's strategy page, identified by the "id" intent extra. The page has a collapsing
 * header with poster, view count and title, a tag cloud of "everybody is looking" links, and two
 * tabs whose fragments are both built from that id. initView must run first, because it reads id
 * and builds the pager, and initData then uses the same id. initData sends a click report and
 * loads the header data. A non-zero code shows the message and closes the screen. Tag taps log an
 * analytics event and open either a route detail or a web page, depending on the tag's type.
 */
package vip.mae.ui.act.strategy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.CityStrategyTop;
import vip.mae.global.MyActWebViewActivity;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.strategy.fragment.CityStrategyLocalFragment;
import vip.mae.ui.act.strategy.fragment.CityStrategySurroundFragment;

public class CityStrategyActivity extends BaseActivity {
    private RelativeLayout topRl;
    private ImageView baseToolbar;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView ivTop;
    private TextView tvVpCount;
    private TextView tvShareCount;
    private TextView tvTitle;
    private LinearLayout llTop;
    private TagFlowLayout tagFlow;
    private SlidingTabLayout tabLayout;
    private ViewPager viewpagerBz;

    /**
     * Read from the intent in initView. The same id goes to both fragments and to both requests in
     * initData.
     */
    private String id;

    /**
     * The tab titles are indexed by pager position, so their order must match the fragments added
     * to mFragments.
     */
    private final String[] mTitles = {
            "本地", "周边"
    };


    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_strategy);
        initView();
        initData();
    }

    private void initView() {
        topRl = findViewById(R.id.top_rl);
        baseToolbar = findViewById(R.id.base_toolbar);
        baseToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        appBarLayout = findViewById(R.id.app_bar_layout);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        ivTop = findViewById(R.id.iv_top);
        tvVpCount = findViewById(R.id.tv_vp_count);
        tvShareCount = findViewById(R.id.tv_share_count);
        tvTitle = findViewById(R.id.tv_title);
        llTop = findViewById(R.id.ll_top);
        tagFlow = findViewById(R.id.tag_flow);
        tabLayout = findViewById(R.id.tab_layout);
        viewpagerBz = findViewById(R.id.viewpager_bz);
        // Swipe-back is turned off for this page only.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        id = getIntent().getStringExtra("id");
        // The list is cleared before the two adds so it holds exactly two fragments, one for each
        // entry in mTitles. getPageTitle would index past mTitles if there were more.
        mFragments.clear();
        mFragments.add(CityStrategyLocalFragment.getInstance(id));
        mFragments.add(CityStrategySurroundFragment.getInstance(id));
        viewpagerBz.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // The pager already has its adapter when it is handed to the tab layout, so the tabs can
        // take their titles and count from it.
        tabLayout.setViewPager(viewpagerBz);
    }

    private void initData() {
        // reports the click; the response is ignored
        OkGo.<String>post("https://www.app-host.example/MaYiAPP1.2/astrategy/onClickCourse")
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                    }
                });
        OkGo.<String>post("https://www.app-host.example/MaYiAPP1.2/astrategy/openCityStrategyTop")
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CityStrategyTop data = new Gson().fromJson(response.body(), CityStrategyTop.class);
                        if (data.getCode() == 0) {
                            // A null top block leaves the header as the layout defines it. The
                            // everybody-look list is passed on without a null check.
                            if (data.getData().getTop() != null) {
                                setTopData(data.getData().getTop());
                            }
                            setLookData(data.getData().getEverybodyLook());
                        } else {
                            showShort(data.getMsg());
                            finish();
                        }
                    }
                });
    }

    private void setLookData(List<CityStrategyTop.DataBean.EverybodyLookBean> data) {
        // An empty list hides the ll_top container, so no empty tag area is shown.
        llTop.setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
        tagFlow.setAdapter(new TagAdapter<CityStrategyTop.DataBean.EverybodyLookBean>(data) {
            @Override
            public View getView(FlowLayout parent, int position, CityStrategyTop.DataBean.EverybodyLookBean everybodyLookBean) {
                // Inflating with a null parent means the inflater applies none of the root view's
                // layout parameters from flow_tv_strategy.
                TextView view = (TextView) LayoutInflater.from(CityStrategyActivity.this).inflate(R.layout.flow_tv_strategy, null, false);
                view.setText(everybodyLookBean.getName());
                return view;
            }
        });

        tagFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Every tap logs the same analytics event, whose name is the pinyin form of the
                // label. This happens before the type is checked, so it is logged even for types
                // with no action.
                MobclickAgent.onEvent(getBaseContext(), UserService.ToPinyin("本地-大家都在看"));
                // For "游玩路线" the tag's url field holds the route's cs_id. For "网页" the url and
                // name open the web view. Any other type does nothing.
                switch (data.get(position).getType()) {
                    case "游玩路线":
                        startActivity(RouteDetailActivity.class, "cs_id", data.get(position).getUrl() + "");
                        break;
                    case "网页":
                        startActivity(MyActWebViewActivity.class, "url", data.get(position).getUrl(), "title", data.get(position).getName());
                        break;
                }
                // Returning false reports that the tap was not consumed by this listener.
                return false;
            }
        });

    }

    private void setTopData(CityStrategyTop.DataBean.TopBean top) {
        // An empty poster URL skips the load, so ivTop keeps whatever the layout shows.
        if (!top.getPoster_url().equals("")) {
            Glide.with(getBaseContext()).load(top.getPoster_url()).into(ivTop);
        }
        // The count is joined directly to "浏览", so a count of 300 shows as "300浏览".
        tvVpCount.setText(top.getClick_count() + "浏览");
        tvTitle.setText(top.getName());
    }


    /**
     * Pages come from the shared mFragments list, with titles from mTitles at the same index.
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
