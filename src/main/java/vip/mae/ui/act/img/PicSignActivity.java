/*
 * Hosts two tabs in a ViewPager bound to a SlidingTabLayout: an examples fragment and
 * MyPicSignFragment. The tabs are created at start only when the network is reported connected;
 * otherwise they are created when the retry button on the no-network panel is tapped. Back presses
 * finish the activity unless the second tab is showing, in which case they go to
 * MyPicSignFragment.backPress.
 */
package vip.mae.ui.act.img;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.jude.swipbackhelper.SwipeBackHelper;

import java.util.ArrayList;

import vip.mae.R;
import vip.mae.global.ex.MobClickToolBarActivity;
import vip.mae.utils.CommonUtil;

public class PicSignActivity extends MobClickToolBarActivity {
    private ViewPager vp;
    /**
     * Titles are looked up by tab index, so they must stay in the same order as the fragments
     * added in initData.
     */
    private final String[] mTitles = {"示例图", "我已打卡"};
    private SlidingTabLayout tabLayout;
    private MyPagerAdapter mAdapter;
    ExamplesPicFragment exampleFragment;
    MyPicSignFragment signFragment;
    private LinearLayout ll_null;
    private ArrayList<Fragment> mFragments = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_sign);
        initView();
    }

    private void initView() {
        setToolbarText(getTitle().toString());
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        vp = findViewById(R.id.vp);
        tabLayout = findViewById(R.id.tab_lyt);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        TextView tv_btn = findViewById(R.id.tv_null_btn);
        ll_null = findViewById(R.id.ll_null);
        if (CommonUtil.isNetworkConnected(getBaseContext())) {
            ll_null.setVisibility(View.GONE);
            initData();
        } else {
            ll_null.setVisibility(View.VISIBLE);
            // The retry button calls initData whether or not the network is now connected; only
            // the panel's visibility depends on the check.
            tv_btn.setOnClickListener((v) -> {
                if (CommonUtil.isNetworkConnected(getBaseContext())) {
                    ll_null.setVisibility(View.GONE);

                } else {
                    ll_null.setVisibility(View.VISIBLE);

                }
                initData();
            });
        }

    }

    private void initData() {
        // Clearing first means each retry replaces the fragment pair instead of appending to it,
        // so there are still two tabs.
        mFragments.clear();
        exampleFragment = ExamplesPicFragment.getInstance();
        signFragment = MyPicSignFragment.getInstance();
        mFragments.add(exampleFragment);
        mFragments.add(signFragment);
        vp.setAdapter(mAdapter);
        tabLayout.setViewPager(vp);

    }

    /**
     * Pages and titles come from mFragments and mTitles at the same index.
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

    @Override
    public void onBackPressed() {
        // fragments are only created once initData() has run
        if (exampleFragment == null || exampleFragment.getUserVisibleHint()) {
            finish();
        } else {
            signFragment.backPress();
        }
    }
}
