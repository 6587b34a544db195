/*
 * Builds a mall home screen whose tabs come from a shop list fetched over the network: each entry
 * adds a title and a child page, a course page for type "课程" and an index page otherwise, with a
 * flag set only for type "热门". Once the list arrives, initVP wires a pager to a sliding tab strip,
 * selects the course tab and enlarges its title. The fields currentTab and newTime hold which tab
 * is showing and since when; addRecord turns that span into an analytics event and a
 * user-operation entry on page change, hide and pause. An EventBus subscription lets other code
 * send the pager back to the course tab.
 */
package vip.mae.ui.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.mae.R;
import vip.mae.entity.ShopList;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.mall.MallIndexFragment;
import vip.mae.ui.act.mall.SearchTaobaoActivity;

public class HomeMallFragment extends BaseFragment {

    private View view;
    private FragmentPagerAdapter mAdapter;
    private RelativeLayout rl_index_search;
    private ViewPager vp;
    private List<String> mTitles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String TAG = "CommunityFrag=====";
    /**
     * Position of the tab whose title is currently enlarged, read on the next selection so that
     * title can be shrunk.
     */
    private int currentItem = 0;
    /**
     * Position of the last "课程" entry in the list; stays 0 when there is none, so the first tab
     * opens instead.
     */
    private int indexCourse = 0;
    /**
     * Millisecond timestamp at which viewing of the current tab began.
     */
    private long newTime = 0;
    /**
     * Stays empty until the first page selection, and addRecord does nothing while it is empty.
     */
    private String currentTab = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mall_home_fragment, container, false);
        // Registration here is what lets onMessageEvent receive posted events.
        EventBus.getDefault().register(this);
        initView();
        return view;
    }

    private void initView() {
        rl_index_search = view.findViewById(R.id.rl_index_search);
        rl_index_search.setOnClickListener(v -> {
            startActivity(SearchTaobaoActivity.class);
        });

        OkGo.<String>post("https://api.example/MaYiAPP1.2/ashop/getShopList").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The response can arrive after the fragment has left its activity, in which case
                // nothing is built.
                if (getActivity() == null) return;
                Gson gson = new Gson();
                ShopList sl = gson.fromJson(response.body(), ShopList.class);
                if (sl.getCode() == 0) {
                    // Both lists are cleared together because the adapter reads them by the same
                    // position.
                    mFragments.clear();
                    mTitles.clear();
                    for (int i = 0; i < sl.getData().size(); i++) {
                        mTitles.add(sl.getData().get(i).getName());
                        // For entries [热门, 课程, other], this gives pages [index with flag true,
                        // course, index with flag false] and indexCourse 1.
                        if (sl.getData().get(i).getType().equals("课程"))
                        {
                            indexCourse = i;
                            mFragments.add(MallCourseFragment.getInstance());
                        } else if (sl.getData().get(i).getType().equals("热门"))
                            mFragments.add(MallIndexFragment.getInstance(sl.getData().get(i).getFavorites_id(),sl.getData().get(i).getAdzone_id(), true));
                        else
                            mFragments.add(MallIndexFragment.getInstance(sl.getData().get(i).getFavorites_id(), sl.getData().get(i).getAdzone_id(),false));
                    }
                    // The pager is built only after both lists are filled.
                    initVP();
                } else {
                    // Any non-zero code shows the server's message and leaves the pager unbuilt.
                    showShort(sl.getMsg());
                }
            }
        });
    }

    private void initVP() {
        vp = view.findViewById(R.id.id_vp);
        mAdapter = new MallPagerAdapter(getChildFragmentManager());
        vp.setAdapter(mAdapter);
        SlidingTabLayout tabLayout = view.findViewById(R.id.st_top);
        tabLayout.setViewPager(vp);

        // Selection enlarges the new title and shrinks the one at currentItem, then updates
        // currentItem; addRecord runs before currentTab and newTime change, so the span it logs
        // belongs to the tab being left.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onPageSelected(int position) {
                scaleBig(tabLayout.getTitleView(position));

                scaleSmall(tabLayout.getTitleView(currentItem));
                currentItem = vp.getCurrentItem();
                addRecord("PageChange");
                // The tab key is the title passed through UserService.ToPinyin with a fixed
                // prefix.
                currentTab = "shangcheng-" + UserService.ToPinyin(tabLayout.getTitleView(position).getText().toString());
                newTime = (new Date()).getTime();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Opens on the course tab; currentItem must match it so the next selection shrinks the
        // right title.
        vp.setCurrentItem(indexCourse);
        currentItem = vp.getCurrentItem();
        TextView tv = tabLayout.getTitleView(currentItem);
        scaleBig(tv);
        // A limit equal to the page count keeps every page alive once created.
        vp.setOffscreenPageLimit(mFragments.size());
    }

    /**
     * Seconds since newTime; for example 10500 ms elapsed gives 10, and only spans strictly
     * between 0 and 3600 seconds are reported.
     */
    public void addRecord(String type) {
        if (!currentTab.equals("")) {
            int time = (int) ((new Date()).getTime() - newTime) / 1000;
            Map<String, String> m = new HashMap<>();
            m.put("type", type);
            if (time < 3600 && time > 0) {
                MobclickAgent.onEventValue(getActivity(), currentTab, m, time);
                UserService.service(getActivity()).addUserOperation("shouye" + currentTab);
                Log.d(TAG + "===", type + " " + currentTab + " " + time);
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Showing restarts the timer; hiding reports the span so far under "TabChange".
        if (!hidden)
            newTime = (new Date()).getTime();
        else
            addRecord("TabChange");
        Log.d(TAG, "onHiddenChanged: " + hidden);
    }

    @Override
    public void onPause() {
        // Pausing reports the span under "Detail"; onResume restarts the timer.
        super.onPause();
        addRecord("Detail");
    }

    public void onResume() {
        super.onResume();
        newTime = (new Date()).getTime();
    }

    /**
     * Returns a title to the unselected look: black, not bold, text animated from 16 to 14 dip
     * over 200 ms.
     */
    private void scaleSmall(TextView tv) {
        tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_black));
        tv.getPaint().setFakeBoldText(false);
        ValueAnimator animator = ValueAnimator.ofFloat(16.0F, 14.0F);
        animator.setDuration(200);
        animator.addUpdateListener((ValueAnimator animation) -> {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ((float) animator.getAnimatedValue()));
        });
        animator.start();
    }

    /**
     * Mirror of scaleSmall for the selected tab: bold, primary colour, 14 to 16 dip over 200 ms.
     */
    private void scaleBig(TextView tv) {
        tv.getPaint().setFakeBoldText(true);
        tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.burro_primary_ext));
        ValueAnimator animator = ValueAnimator.ofFloat(14.0F, 16.0F);
        animator.setDuration(200);
        animator.addUpdateListener((ValueAnimator animation) -> {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ((float) animator.getAnimatedValue()));
        });
        animator.start();
    }

    /**
     * Reads the shared lists directly, so page count, titles and pages follow whatever the shop
     * list last put in them.
     */
    private class MallPagerAdapter extends FragmentPagerAdapter {
        public MallPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent be) {
        // Only event code 714 is handled, and it returns the pager to the course tab once the
        // shop list has built it.
        if (be.getCode() == 714 && vp != null) {
            vp.setCurrentItem(indexCourse);
        }
    }
}
