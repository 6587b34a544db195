/*
 * Hosts four child pages in a ViewPager with a sliding tab strip, and matches each title in
 * mTitles to the fragment at the same index in mFragments. On resume and pause it reports page
 * start and end to the analytics SDK and records TAG as a user operation. initViews, run from
 * onViewCreated, builds the pages and registers with EventBus, and onDestroy unregisters. Incoming
 * events with certain codes switch the visible page.
 */
package vip.mae.ui.zhaojiwei.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.mae.R;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.zhaojiwei.fragment.xsy.HuiYuanFragment;
import vip.mae.ui.zhaojiwei.fragment.xsy.JiChuKeFragment;
import vip.mae.ui.zhaojiwei.fragment.xsy.JingXuanFragment;
import vip.mae.ui.zhaojiwei.fragment.xsy.JingYingBanFragment;

//学摄影
public class LearnCourseFragment extends BaseFragment {
    private static final String TAG="学摄影模块";

    private SlidingTabLayout tabLayout ;
    private ViewPager vp ;
    private View view;//这个是View对象，方便获取里面的控件

    /**
     * The order must match the order pages are added in initViews, because getPageTitle indexes
     * this array by the pager position.
     */
    private final String[] mTitles = {"基础课", "精选","实战班","摄影会员"};
    private MyPagerAdapter mAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>() ;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        // The TAG string is the label sent both as the user operation and as the analytics page
        // name.
        UserService.service(getActivity()).addUserOperation(TAG);
        MobclickAgent.onPageStart(TAG); //统计页面

    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(TAG);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_learn_course, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews() ;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Runs after onCreateView, so view is already inflated when findViewById is called here.
     */
    public void initViews(){
        vp = view.findViewById(R.id.vp) ;
        tabLayout = view.findViewById(R.id.tabLayout) ;
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        // The matching unregister is in onDestroy, not onDestroyView, so the subscription lasts
        // for the fragment's whole life.
        EventBus.getDefault().register(this);
        // Clearing first keeps the list at exactly four pages if this runs again after the view is
        // rebuilt.
        mFragments.clear();
        mFragments.add(JiChuKeFragment.getInstance()) ;
        mFragments.add(JingXuanFragment.getInstance()) ;
        // The third page, titled "实战班", is built for the fixed id "10071".
        mFragments.add(JingYingBanFragment.getInstance("10071")) ;
        mFragments.add(HuiYuanFragment.getInstance()) ;
        vp.setAdapter(mAdapter);
        // The limit equals the page count of 4, so every page stays created while swiping instead
        // of being rebuilt.
        vp.setOffscreenPageLimit(mFragments.size());
        tabLayout.setViewPager(vp);

    }
    /**
     * Delivered on the main thread, so the pager can be changed directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent mBaseEvent){
        // Code 702 selects page 1 and code 130 selects page 2; codes 129 and 131 leave the current
        // page unchanged.
        if(mBaseEvent.getCode() == 702){
            vp.setCurrentItem(1);
        }else if(mBaseEvent.getCode() == 129){


        }else if(mBaseEvent.getCode() == 130){
            vp.setCurrentItem(2);

        }else if(mBaseEvent.getCode() == 131){
        }else if(mBaseEvent.getCode() == 131){
            vp.setCurrentItem(0);
        }else if(mBaseEvent.getCode() == 131){
            vp.setCurrentItem(1);
        }
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            // The count comes from mFragments, so mTitles needs at least as many entries or
            // getPageTitle goes out of bounds.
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
