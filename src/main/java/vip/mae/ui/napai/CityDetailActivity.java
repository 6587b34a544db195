/*
 * Shows one city's detail page. It reads a city id from the launching intent, posts it to fetch
 * the city and its landmarks, and on success fills the header, wires the follow and unfollow
 * toggles and builds four tabs. initView binds the views and then calls initData. setData runs
 * only from the network callback, so the tab pager has no adapter until a response with city data
 * arrives. The city data object from that response is shared by the header and both follow
 * handlers, which keep its follower count in step with each successful toggle.
 */
package vip.mae.ui.napai;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import vip.mae.R;
import vip.mae.entity.LandByCityId;
import vip.mae.entity.ResultData;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.napai.city.CityLandFragment;
import vip.mae.ui.napai.city.CityPicFragment;
import vip.mae.ui.napai.city.CityShowFragment;
import vip.mae.ui.napai.city.CityStrategyFragment;

public class CityDetailActivity extends BaseActivity {
    private SlidingTabLayout tl_tab;
    private ViewPager vp_city;
    /**
     * Filled once in setData, in the same order as mTitles. The adapter reads both by position, so
     * this list must not hold more entries than mTitles has titles.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles = new String[]{"景点", "照片", "攻略", "打卡秀"};
    /**
     * Taken from the intent extra "id". It is sent as the cityId parameter of every request here
     * and is passed to three of the tabs.
     */
    private String cityId;

    private RoundedImageView riv_city_img;
    private TextView tv_city_name;
    private TextView tv_focus_count;
    private LinearLayout ll_focus;
    private LinearLayout ll_has_focus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_detail);
        initView();
    }

    private void initView() {
        // Turns off the swipe-back gesture for this page.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        tl_tab = findViewById(R.id.tl_tab);
        vp_city = findViewById(R.id.vp_city);
        cityId = getIntent().getStringExtra("id");
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> finish());
        riv_city_img = findViewById(R.id.riv_city_img);
        tv_city_name = findViewById(R.id.tv_city_name);
        tv_focus_count = findViewById(R.id.tv_focus_count);
        ll_focus = findViewById(R.id.ll_focus);
        ll_has_focus = findViewById(R.id.ll_has_focus);

        initData();
    }

    private void initData() {

        OkGo.<String>post("https://api.example/app/napai/getLandByCityId")
                .params("cityId", cityId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LandByCityId landByCityId = new Gson().fromJson(response.body(), LandByCityId.class);
                        // Code 0 means success; any other code shows the server message and closes
                        // the page. A success without city data only shows a notice and leaves the
                        // page open with no tabs.
                        if (landByCityId.getCode() == 0) {
                            if (landByCityId.getData().getCityMess() == null) {
                                showShort("暂无城市信息");
                            } else {
                                setData(landByCityId);
                            }
                        } else {
                            showShort(landByCityId.getMsg());
                            finish();
                        }
                    }
                });

    }

    /**
     * Runs only after a successful lookup with non-null city data. Both click handlers capture
     * cityMess, so later follower-count changes edit that same object.
     */
    private void setData(LandByCityId landByCityId) {
        LandByCityId.DataBean.CityMessBean cityMess = landByCityId.getData().getCityMess();
        Glide.with(getBaseContext())
                .load(cityMess.getPicUrl())
                .into(riv_city_img);
        tv_city_name.setText(cityMess.getName());
        tv_focus_count.setText(cityMess.getCityFollowSum() + "人关注");
        // An isFollow of 0 shows the follow button and any other value shows the followed panel.
        // The panel not chosen keeps whatever visibility the layout gives it.
        if (cityMess.getIsFollow() == 0) {
            ll_focus.setVisibility(View.VISIBLE);
        } else {
            ll_has_focus.setVisibility(View.VISIBLE);
        }

        // On success the two panels swap and the local count goes up by one instead of being
        // fetched again, e.g. 12 becomes 13 and the label reads 13人关注. A failure only shows the
        // server message and leaves the panels unchanged.
        ll_focus.setOnClickListener(v -> {
            OkGo.<String>post("https://api.example/app/napai/addUserFollowCity")
                    .params("cityId", cityId)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ResultData rd = new Gson().fromJson(response.body(), ResultData.class);
                            if (rd.getCode() == 0) {
                                ll_focus.setVisibility(View.GONE);
                                ll_has_focus.setVisibility(View.VISIBLE);
                                cityMess.setCityFollowSum(cityMess.getCityFollowSum() + 1);
                                tv_focus_count.setText(cityMess.getCityFollowSum() + "人关注");
                            } else {
                                showShort(rd.getMsg());
                            }
                        }
                    });
        });

        // Mirrors the follow handler: a successful unfollow swaps the panels back and subtracts
        // one from the local count.
        ll_has_focus.setOnClickListener(v -> {
            OkGo.<String>post("https://api.example/app/napai/deleteFollowCity")
                    .params("cityId", cityId)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ResultData rd = new Gson().fromJson(response.body(), ResultData.class);
                            if (rd.getCode() == 0) {
                                ll_focus.setVisibility(View.VISIBLE);
                                ll_has_focus.setVisibility(View.GONE);
                                cityMess.setCityFollowSum(cityMess.getCityFollowSum() - 1);
                                tv_focus_count.setText(cityMess.getCityFollowSum() + "人关注");
                            } else {
                                showShort(rd.getMsg());
                            }
                        }
                    });
        });


        // Tab order here must match mTitles: landmarks, photos, guides, then check-in shows. The
        // first tab gets the already loaded landmark list and city data, the guide tab gets the
        // city name and id, and the other two get only the id.
        mFragments.add(new CityLandFragment(landByCityId.getData().getLandList(), landByCityId.getData().getCityMess()));
        mFragments.add(new CityPicFragment(cityId));
        mFragments.add(new CityStrategyFragment(landByCityId.getData().getCityMess().getName(), cityId));
        mFragments.add(new CityShowFragment(cityId));

        // The adapter is attached only after mFragments is filled, since getCount reads that list.
        // The tab layout is bound last so it can take its titles from the adapter.
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        vp_city.setAdapter(adapter);
        tl_tab.setViewPager(vp_city);
    }

    /**
     * Serves pages from mFragments and titles from mTitles, both by position.
     */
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
            return mFragments.get(position);
        }
    }

}
