/*
 * Shows one photo spot. The numeric id from the launching intent drives a point-info request that
 * fills the header, the follow toggle and the map button. Separately, a location fix builds the
 * two pager tabs. The two paths run independently, so either part of the screen can fill first.
 * The follow and unfollow requests swap the visibility of two mutually exclusive layouts. The
 * pager adapter reads the shared fragment list whenever the pager asks for pages, so that list
 * must be filled before the adapter is attached.
 */
package vip.mae.ui.zhaojiwei;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.app.LocationFaceUtil;
import vip.mae.entity.ResultData;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.index.fragment.NearPicFragment;
import vip.mae.ui.zhaojiwei.entity.PicByPoint;
import vip.mae.ui.zhaojiwei.fragment.LandGongFragment;
import vip.mae.utils.MapHelper;
import vip.mae.utils.MapPopup;

public class LandDetailActivity extends BaseActivity {

    private RelativeLayout rl_back;
    private TextView tv_name;
    private TextView tv_address;
    private LinearLayout ll_focus;
    private LinearLayout ll_has_focus;
    private ImageView iv_land;
    private ImageView iv_map;
    /**
     * Holds only the part of the intent extra before the first comma. It is sent as both pointid
     * and landId, and is parsed as an int for the nearby-photos tab.
     */
    private String pointId;
    private TextView tv_count;
    /**
     * Null until the point-info request succeeds; setData and the map button read it only after
     * that.
     */
    private PicByPoint.DataBean.PointBean point;
    private MapPopup mapPopup;
    private ViewPager vp;
    private SlidingTabLayout tabLayout;
    /**
     * Titles are indexed in the same order that initData adds fragments to mFragments, so each
     * position pairs a title with its page.
     */
    private final String[] mTitles = {"附近美图", "拍摄建议"};
    /**
     * Shared with MyPagerAdapter, which reads its size and items directly rather than holding a
     * copy of its own.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initData runs, because its callbacks write into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_land_detail);
        initViews();
        initData();
    }

    private void initViews() {
        ImmersionBar.with(this).statusBarView(R.id.view)
                .navigationBarColor(android.R.color.white)
                .autoDarkModeEnable(true, 0.2f)
                .init();
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        // Posted so the height is read after layout; read before the first measure, getHeight
        // returns 0.
        collapsingToolbarLayout.post(() -> {
            int collapsingToolbarLayoutHeight = collapsingToolbarLayout.getHeight();
            int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
            // This is the scroll distance at which the collapsing area reaches the status bar. A
            // 600 px layout under a 60 px status bar gives 540, so an offset of -540 or beyond
            // switches the status bar to dark text.
            int topLimit = collapsingToolbarLayoutHeight - statusBarHeight;
            //折叠到状态栏以下时切换状态栏字体颜色
            appBarLayout.addOnOffsetChangedListener((squareAppBarLayout, offset) -> ImmersionBar.with(LandDetailActivity.this)
                    .statusBarDarkFont(Math.abs(offset) >= topLimit, 0.2f).init());
        });
        tv_name = findViewById(R.id.tv_name);
        tv_address = findViewById(R.id.tv_address);
        ll_focus = findViewById(R.id.ll_focus);
        ll_has_focus = findViewById(R.id.ll_has_focus);
        rl_back = findViewById(R.id.rl_back);
        iv_land = findViewById(R.id.iv_land);
        rl_back.setOnClickListener(v -> finish());
        tv_count = findViewById(R.id.tv_count);
        pointId = getIntent().getStringExtra("pointId");
        // The pointId extra is required, since split is called on it directly; an extra of "12,34"
        // becomes "12".
        pointId = pointId.split(",")[0];
        iv_map = findViewById(R.id.iv_map);
        vp = findViewById(R.id.vp);
        tabLayout = findViewById(R.id.tabLayout);
        // Created before any fragments exist; it is attached to the pager only after the location
        // callback fills mFragments.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
    }

    private void initData() {
        // The tabs wait for a location fix because the nearby-photos fragment needs it. If this
        // callback runs again, clearing the list first stops a second pair of pages from being
        // appended.
        new LocationFaceUtil(getApplicationContext(), (location, mLocClient) -> {
            mFragments.clear();
            // parseInt requires the id to be numeric; the fragment receives an endpoint, the
            // location fix and the id.
            mFragments.add(NearPicFragment.getInstance("https://api.example/v1.2/firstPage/openScenicSpotByIdDina", location, Integer.parseInt(pointId)));
            mFragments.add(LandGongFragment.getInstance(pointId));
            vp.setAdapter(mAdapter);
            tabLayout.setViewPager(vp);
        });

        // Fetches the point record and its image list for this id, with a fixed value for type.
        OkGo.<String>post("https://api.example/v1.2/firstPage/getPicByPoint")
                .params("pointid", pointId)
                .params("type", "全部")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        PicByPoint picByPoint = new Gson().fromJson(response.body(), PicByPoint.class);
                        // Code 0 means success. Any other code shows the server message and leaves
                        // the header unfilled.
                        if (picByPoint.getCode() == 0) {
                            point = picByPoint.getData().getPoint();
                            setData();
                            // The map button is wired only when at least one image exists. It
                            // reads the first image's coordinates at click time and uses the
                            // point's name as the destination.
                            if (picByPoint.getData().getImages().size() > 0) {
                                iv_map.setOnClickListener(v -> {
                                    double lat = picByPoint.getData().getImages().get(0).getLat();
                                    double lon = picByPoint.getData().getImages().get(0).getLon();
                                    checkMap(lat, lon, point.getName());
                                });
                            }
                        } else {
                            showShort(picByPoint.getMsg());
                        }
                    }
                });
    }

    /**
     * 弹出地图选择框，使用所选地图导航到指定位置
     *
     * @param lat   纬度
     * @param lon   经度
     * @param title 目的地名称
     * @return 始终为false
     */
    public boolean checkMap(double lat, double lon, String title) {
        // Longitude and latitude go in under the gd_ keys together with the destination name. The
        // same map is handed to whichever map-app helper the user picks.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("gd_lng", lon);
        map.put("gd_lat", lat);
        map.put("destination", title);
        // Stored in a field so each button lambda can dismiss the popup that created it.
        mapPopup = MapPopup.create(LandDetailActivity.this)
                .setOnBDClickListener(v -> {
                    MapHelper.invokeBaiDuMap(this, map);
                    mapPopup.dismiss();
                })
                .setOnGDClickListener(v -> {
                    MapHelper.invokeAuToNaveMap(this, map);
                    mapPopup.dismiss();
                })
                .setOnTXClickListener(v -> {
                    MapHelper.invokeQQMap(this, map);
                    mapPopup.dismiss();
                })
                .setOnCancelClickListener(v -> mapPopup.dismiss());
        // Shown at the bottom of the screen, anchored to the map button; the three choice views
        // are made visible only after it is shown.
        mapPopup.showAtLocation(iv_map, Gravity.BOTTOM, 0, 0);

        //百度
        mapPopup.tv_bd.setVisibility(View.VISIBLE);
        //高德
        mapPopup.ll_gd.setVisibility(View.VISIBLE);
        //腾讯
        mapPopup.ll_tx.setVisibility(View.VISIBLE);
        return false;
    }

    private void setData() {
        // Header text and image come straight from the point record; for example, a piccount of 8
        // is shown as 8 followed by the photo-count suffix.
        tv_count.setText(point.getPiccount() + "张美照");
        tv_name.setText(point.getName());
        tv_address.setText(point.getIntroduce());
        GlideApp.with(this).load(point.getPicUrl()).into(iv_land);
        // An iscollect of 1 means the spot is already followed and shows the followed layout; any
        // other value shows the follow button.
        if (point.getIscollect() == 1) {
            ll_focus.setVisibility(View.GONE);
            ll_has_focus.setVisibility(View.VISIBLE);
        } else {
            ll_focus.setVisibility(View.VISIBLE);
            ll_has_focus.setVisibility(View.GONE);
        }
        // Each click posts to the server and swaps the two layouts only after code 0, so the
        // visible state follows the server's answer.
        ll_focus.setOnClickListener(v -> {
            OkGo.<String>post("https://api.example/v1.2/napai/addUserFollowLand")
                    .params("landId", pointId)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ResultData data = new Gson().fromJson(response.body(), ResultData.class);
                            if (data.getCode() == 0) {
                                ll_focus.setVisibility(View.GONE);
                                ll_has_focus.setVisibility(View.VISIBLE);
                            } else {
                                showShort(data.getMsg());
                            }
                        }
                    });
        });
        // Works like the follow handler in reverse: a successful unfollow brings back the follow
        // button.
        ll_has_focus.setOnClickListener(v -> {
            OkGo.<String>post("https://api.example/v1.2/napai/deleteFollowLand")
                    .params("landId", pointId)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ResultData data = new Gson().fromJson(response.body(), ResultData.class);
                            if (data.getCode() == 0) {
                                ll_focus.setVisibility(View.VISIBLE);
                                ll_has_focus.setVisibility(View.GONE);
                            } else {
                                showShort(data.getMsg());
                            }
                        }
                    });
        });
    }

    /**
     * 滑动tab pager
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Returns 0 until the location callback fills the list, so the pager shows no pages
            // before then.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions index the two-item title array, so it must stay in step with the fragments
            // added in initData.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
