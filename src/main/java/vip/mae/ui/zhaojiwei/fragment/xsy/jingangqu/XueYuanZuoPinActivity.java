/*
 * Shows two top-level tabs in a ViewPager driven by a SlidingTabLayout. Each tab is a
 * XueYuanZuoPinFragment: index 0 is the first tab and index 1 the second. The mTitles array
 * supplies the labels in the same order, so mTitles and mFragments must stay the same length.
 */
package vip.mae.ui.zhaojiwei.fragment.xsy.jingangqu;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

import vip.mae.R;
import vip.mae.global.ex.BaseToolBarActivity;

public class XueYuanZuoPinActivity extends BaseToolBarActivity {

    private SlidingTabLayout tabLayout;
    private ViewPager vp;
    private MyPagerAdapter mAdapter;
    private final String[] mTitles = {"拍摄题材", "拍摄风格"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared with XueYuanZuoPinFragment, which looks up the same vp_course and
        // tab_layout ids.
        setContentView(R.layout.fragment_learn_course);

        initViews();
        setToolbarText("学员作品");
    }

    public void initViews() {
        vp = findViewById(R.id.vp_course);
        tabLayout = findViewById(R.id.tab_layout);

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // Clearing first stops a repeat call from appending a second pair of pages.
        mFragments.clear();

        mFragments.add(XueYuanZuoPinFragment.getInstance(0));
        mFragments.add(XueYuanZuoPinFragment.getInstance(1));
        // The fragments are added before setAdapter, so getCount already returns 2 when the pager
        // first asks.
        vp.setAdapter(mAdapter);
        // A limit equal to the page count, here 2, keeps both tabs' fragments alive while
        // switching.
        vp.setOffscreenPageLimit(mFragments.size());
        // setViewPager reads the titles from the adapter, so it runs after the adapter is set.
        tabLayout.setViewPager(vp);
    }

    /**
     * 分类名称的adapter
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
            // position ranges over 0 and 1, matching the two entries in mTitles.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
