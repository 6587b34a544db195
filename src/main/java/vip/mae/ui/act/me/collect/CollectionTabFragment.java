/*
 * Hosts six collection lists as swipeable pages under a sliding tab bar. The child fragments are
 * built in a fixed order that must match mTitles, because getPageTitle reads the title array at
 * the same position where getItem reads the fragment list.
 */
package vip.mae.ui.act.me.collect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

import vip.mae.R;
import vip.mae.global.ex.BaseFragment;

public class CollectionTabFragment extends BaseFragment {
    private static final String TAG = "收藏总tab";
    /**
     * The title at position i labels the fragment at position i in mFragments; both hold six
     * entries.
     */
    private final String[] mTitles = {"找机位", "电子书", "视频课", "相机使用", "照片点评", "景点"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private SlidingTabLayout tabLayout;
    private ViewPager vp;
    private View view;
    private MyPagerAdapter mAdapter;

    public static CollectionTabFragment getInstance() {
        return new CollectionTabFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_collection_tab, null);
        initView();
        initData();
        return view;
    }

    private void initView() {
        vp = view.findViewById(R.id.vp);
        tabLayout = view.findViewById(R.id.tablayout);
        // Uses the child fragment manager, so the pages belong to this fragment; the adapter is
        // attached only in initData, after the list is filled, because getCount reads mFragments.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
    }

    private void initData() {
        // Clearing first keeps a repeated onCreateView from adding another six pages.
        mFragments.clear();
        mFragments.add(CollectionPicFragment.getInstance());
        mFragments.add(CollectionBookFragment.getInstance());
        mFragments.add(CollectionVideoFragment.getInstance());
        mFragments.add(CollectionCameraFragment.getInstance());
        mFragments.add(CollectionPhotoYelpFragment.getInstance());
        mFragments.add(CollectionLandFragment.getInstance());
        vp.setAdapter(mAdapter);
        // A limit equal to the page count keeps all six pages created and alive, so each page's
        // view is built up front instead of on the first swipe.
        vp.setOffscreenPageLimit(mFragments.size());
        // Called after the adapter is set so the tab bar can read the page count and the titles.
        tabLayout.setViewPager(vp);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(@NonNull FragmentManager fm) {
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

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance; FragmentPagerAdapter asks for it only when no
            // fragment for that position is already in the manager.
            return mFragments.get(position);
        }

    }
}
