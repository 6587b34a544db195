/*
 * Builds a second row of tabs inside one top-level tab. index 0 creates one
 * XueYuanZuoPinListFragment per mTitles1 label, and any other index does the same with mTitles2;
 * each list fragment gets its label as its type. index lives both in the field and in the
 * arguments. onViewCreated rereads it from the arguments, so a fragment the system recreates
 * through the no-arg constructor still builds the right set. getPageTitle branches on the same
 * index, so titles line up with pages.
 */
package vip.mae.ui.zhaojiwei.fragment.xsy.jingangqu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

import vip.mae.R;
import vip.mae.global.ex.BaseFragment;

public class XueYuanZuoPinFragment extends BaseFragment {

    private SlidingTabLayout tabLayout;
    private ViewPager vp;
    private MyPagerAdapter mAdapter;
    private final String[] mTitles1 = {"美女", "儿童", "风景", "婚纱", "纪实", "其他"};
    private final String[] mTitles2 = {"小清新", "日系", "古风", "情绪", "港风", "其他"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private View view;
    private int index = 0;

    /**
     * index is stored in a field and in the arguments. 0 selects mTitles1 and every other value
     * selects mTitles2.
     */
    public static XueYuanZuoPinFragment getInstance(int index) {
        XueYuanZuoPinFragment sf = new XueYuanZuoPinFragment();
        sf.index = index;
        Bundle args = new Bundle();
        args.putInt("index", index);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root ignores the layout's root layout params. The view is kept in
        // a field for initViews to search.
        view = inflater.inflate(R.layout.fragment_learn_course, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // The current field value is the default, so a missing "index" key keeps what
            // getInstance set.
            index = getArguments().getInt("index", index);
        }

        initViews();
    }

    public void initViews() {
        vp = view.findViewById(R.id.vp_course);

        tabLayout = view.findViewById(R.id.tab_layout);
        // The child fragment manager ties the nested pages to this fragment rather than to the
        // activity.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        // Clearing first stops a repeated view creation from doubling the page list.
        mFragments.clear();
        if (index == 0) {
            for (String mTitle : mTitles1) {
                mFragments.add(XueYuanZuoPinListFragment.getInstance(mTitle));
            }
        } else {
            for (String mTitle : mTitles2) {
                mFragments.add(XueYuanZuoPinListFragment.getInstance(mTitle));
            }
        }
        vp.setAdapter(mAdapter);
        // The limit equals the page count, 6 for either array, so every category page stays loaded
        // once created.
        vp.setOffscreenPageLimit(mFragments.size());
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
            // This must use the same condition as initViews; otherwise titles would come from the
            // other array.
            if (index == 0) {
                return mTitles1[position];
            } else {
                return mTitles2[position];
            }
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
