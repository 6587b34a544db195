/*
 * Shows nearby pictures in two swipeable pages, one sorted by distance and one by popularity, with
 * a tab header above them. Each page is a NearPicFragment built from the same location and a
 * different endpoint, so the pager gets its adapter only when the location callback fires. The
 * header style follows currentPosition, which page swipes update and header taps also drive.
 */
package vip.mae.ui.fragment.old;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.umeng.analytics.MobclickAgent;

import vip.mae.R;
import vip.mae.app.LocationFaceUtil;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.index.fragment.NearPicFragment;

public class HomeNearFragment extends BaseFragment {

    /**
     * Used as the analytics page name and the user-operation label.
     */
    private static final String TAG = "首页老版附近";

    /**
     * 布局
     */
    private TextView tv_distance,tv_pop;
    private LinearLayout ll_distance,ll_pop;
    private View view;
    private ViewPager vp_near;
    /**
     * 0 means the distance page and 1 the popularity page. The header is restyled only when the
     * new position differs from this value.
     */
    private int currentPosition = 0;
    private ImageView iv_distance,iv_pop;

    private MyPagerAdapter adapter;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        UserService.service(getActivity()).addUserOperation(TAG);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_near_fragment,container,false);
        initView();
        return view;
    }

    private void initView() {
        tv_distance = view.findViewById(R.id.tv_distance);//距离最近
        ll_distance = view.findViewById(R.id.ll_distance);//距离最近
        ll_pop = view.findViewById(R.id.ll_pop);//热度最高
        tv_pop = view.findViewById(R.id.tv_pop);//热度最高
        iv_distance = view.findViewById(R.id.iv_distance);
        iv_pop = view.findViewById(R.id.iv_pop);

        // Styles the header for page 0 before the pager exists, because the pager opens on page 0.
        selectDistance();
        vp_near = view.findViewById(R.id.vp_near);

        // The pager has no adapter, and so no pages, until the first location result arrives.
        new LocationFaceUtil(getActivity().getApplicationContext(), (bdLocation, locationClient) -> {
            adapter = new MyPagerAdapter(getChildFragmentManager(),bdLocation);
            vp_near.setAdapter(adapter);
        });

        vp_near.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only position 0 selects distance, and every other position selects popularity.
                if (position != currentPosition){
                    if (position == 0){
                        selectDistance();
                    }
                    else {
                        selectPop();
                    }
                    currentPosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ll_distance.setOnClickListener(view -> {
            // Tapping the tab that is already current does nothing. Otherwise the pager moves with
            // animation and the header is restyled.
            if (currentPosition != 0){
                vp_near.setCurrentItem(0,true);
                selectDistance();
            }
        });

        ll_pop.setOnClickListener(view -> {
            if (currentPosition != 1){
                vp_near.setCurrentItem(1,true);
                selectPop();
            }
        });
    }

    /**
     * Marks distance as active with the accent color and red icon, greys out popularity, and
     * leaves both labels non-bold. selectPop is the mirror image.
     */
    private void selectDistance() {
        tv_distance.setTextColor(getResources().getColor(R.color.burro_primary_ext));
        tv_pop.setTextColor(getResources().getColor(R.color.color9));
        tv_distance.getPaint().setFakeBoldText(false);
        tv_pop.getPaint().setFakeBoldText(false);
        iv_distance.setImageResource(R.drawable.near_distance_red);
        iv_pop.setImageResource(R.drawable.near_hot_grey);
    }

    private void selectPop() {
        tv_distance.setTextColor(getResources().getColor(R.color.color9));
        tv_pop.setTextColor(getResources().getColor(R.color.burro_primary_ext));
        tv_distance.getPaint().setFakeBoldText(false);
        tv_pop.getPaint().setFakeBoldText(false);
        iv_distance.setImageResource(R.drawable.near_distance_grey);
        iv_pop.setImageResource(R.drawable.near_hot_red);
    }

    /**
     * Keeps the location given at construction and uses it for both pages. FragmentPagerAdapter
     * calls getItem only for a position whose fragment the child manager does not already hold.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        private BDLocation location;

        public MyPagerAdapter(@NonNull FragmentManager fm, BDLocation location) {
            super(fm);
            this.location = location;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {

            // Position 0 loads pictures sorted by distance, and any other position loads pictures
            // sorted by click count.
            if (position == 0){
                return NearPicFragment.getInstance("https://api.example/v1.2/firstPage/getMoreNearbyImgByDistance",location,-1);
            }
            return NearPicFragment.getInstance("https://api.example/v1.2/firstPage/getMoreNearbyImgByClickCount",location,-1);
        }

        @Override
        public int getCount() {
            // Two pages, matching positions 0 and 1 used by the header.
            return 2;
        }
    }
}
