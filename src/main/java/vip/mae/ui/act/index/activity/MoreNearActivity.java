/*
 * Lists scenic spots near the device as two swipeable pages, one from a nearby-spots endpoint and
 * one from a ranking endpoint. Each page is a NearSpotFragment given its endpoint and the
 * location. The pager adapter is only attached once LocationFaceUtil delivers a location, and the
 * pos intent extra then picks the starting page. Tab taps and page swipes both go through
 * selectDistance and selectPop, and currentPosition records which tab is highlighted so that
 * repeated taps on the shown tab are ignored.
 */
package vip.mae.ui.act.index.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.jude.swipbackhelper.SwipeBackHelper;

import vip.mae.R;
import vip.mae.app.LocationFace;
import vip.mae.app.LocationFaceUtil;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.index.fragment.NearSpotFragment;

public class MoreNearActivity extends BaseToolBarActivity {
    private TextView tv_distance,tv_pop;
    private ImageView iv_distance,iv_pop;
    private LinearLayout ll_distance,ll_pop;
    private ViewPager vp_near;
    /**
     * Holds 0 for the nearby page and 1 for the ranking page. It starts at 0 to match the pager's
     * first page.
     */
    private int currentPosition = 0;
    private MyPagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_near);
        initView();
    }

    private void initView(){
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        // Shows the name extra with a fixed suffix as the toolbar title.
        setToolbarText(getIntent().getStringExtra("name")+"景点");
        tv_distance = (TextView) this.findViewById(R.id.tv_distance);
        tv_pop = (TextView) this.findViewById(R.id.tv_pop);
        ll_distance = (LinearLayout) this.findViewById(R.id.ll_distance);
        ll_pop = (LinearLayout) this.findViewById(R.id.ll_pop);
        iv_distance = (ImageView) this.findViewById(R.id.iv_distance);
        iv_pop = (ImageView) this.findViewById(R.id.iv_pop);

        vp_near = (ViewPager) this.findViewById(R.id.vp_near);
        new LocationFaceUtil(getApplicationContext(), new LocationFace() {
            @Override
            public void locationResult(BDLocation location, LocationClient mLocationClient) {
                // The adapter keeps this location so that every fragment it builds queries around
                // the same point.
                adapter = new MyPagerAdapter(getSupportFragmentManager(),location);
                vp_near.setAdapter(adapter);
                // The pos extra must be present: "0" opens the nearby page and any other value
                // opens the ranking page.
                if (getIntent().getStringExtra("pos").equals("0")){
                    vp_near.setCurrentItem(0);
                }else{
                    vp_near.setCurrentItem(1);
                }
            }
        });

        vp_near.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reselecting the current page is ignored. The stored position is what the tab
                // click handlers compare against.
                if (position != currentPosition){
                    if (position == 0){
                        selectDistance();
                    }else{
                        selectPop();
                    }
                    currentPosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ll_distance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restyles the tabs at once. The animated scroll then reports the page through
                // onPageSelected, which stores the new position.
                if (currentPosition!=0){
                    vp_near.setCurrentItem(0,true);
                    selectDistance();
                }
            }
        });

        ll_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPosition!=1){
                    vp_near.setCurrentItem(1,true);
                    selectPop();
                }
            }
        });
    }

    private void selectDistance(){
        tv_distance.setTextColor(getResources().getColor(R.color.burro_primary_ext));
        tv_pop.setTextColor(getResources().getColor(R.color.color9));
        tv_distance.getPaint().setFakeBoldText(false);
        tv_pop.getPaint().setFakeBoldText(false);
        iv_distance.setImageResource(R.drawable.near_distance_red);
        iv_pop.setImageResource(R.drawable.near_hot_grey);
    }

    /**
     * Mirror of selectDistance: the ranking tab takes the primary colour and red icon and the
     * nearby tab goes grey.
     */
    private void selectPop(){
        tv_distance.setTextColor(getResources().getColor(R.color.color9));
        tv_pop.setTextColor(getResources().getColor(R.color.burro_primary_ext));
        tv_distance.getPaint().setFakeBoldText(false);
        tv_pop.getPaint().setFakeBoldText(false);
        iv_distance.setImageResource(R.drawable.near_distance_grey);
        iv_pop.setImageResource(R.drawable.near_hot_red);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        private BDLocation location;

        public MyPagerAdapter(FragmentManager fm,BDLocation location) {
            super(fm);
            this.location = location;
        }

        /**
         * Builds a new fragment for the requested index. Index 0 uses the nearby-spots endpoint
         * and any other index uses the ranking endpoint, both with the stored location.
         */
        @Override
        public Fragment getItem(int i) {
            if (i==0){
                return NearSpotFragment.getInstance("https://api.photo-app.example/app/firstPage/getMoreNearbyScenicSpots",location);
            }else{
                return NearSpotFragment.getInstance("https://api.photo-app.example/app/firstPage/getMoreScenicSpotRanking",location);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
