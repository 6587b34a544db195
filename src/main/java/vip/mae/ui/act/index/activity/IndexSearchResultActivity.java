/*
 * Shows search results for the keyword passed in the intent as two pages of a ViewPager. One page
 * uses a distance-ordered endpoint and the other a popularity-ordered endpoint. Once
 * LocationFaceUtil reports a location, the activity posts the keyword and coordinates to the
 * distance query. The flag in the reply decides whether the shared fragments array gets city
 * fragments or picture fragments, and picture results also fetch a cover for the first result.
 * MyPagerAdapter is only created after the array is filled, since its getItem reads straight from
 * it. Tab taps and page swipes both go through selectDistance and selectPop, with currentPosition
 * recording the tab shown.
 */
package vip.mae.ui.act.index.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import vip.mae.R;
import vip.mae.app.LocationFaceUtil;
import vip.mae.entity.LandCoverByPicId;
import vip.mae.entity.QueryLan;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.index.fragment.SearchCityFragment;
import vip.mae.ui.act.index.fragment.SearchPicFragment;

public class IndexSearchResultActivity extends BaseActivity {

    private TextView tv_cancel,tv_search,tv_name,tv_distance,tv_pop;
    private ImageView iv_cover,iv_distance,iv_pop;
    private RelativeLayout rl_cover;
    private LinearLayout ll_distance,ll_pop,tv_has;
    private ViewPager vp_near;
    /**
     * Index of the page whose tab is highlighted: 0 is distance and 1 is popularity. The handlers
     * compare against it so that tapping the current tab again does nothing.
     */
    private int currentPosition = 0;
    private MyPagerAdapter adapter;
    /**
     * Pages for the pager, with slot 0 ordered by distance and slot 1 by popularity. Both stay
     * null until the first query's reply arrives, and the adapter returns them as they are.
     */
    private Fragment[] fragments = new Fragment[2];
    private String keyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_search_result);
        initView();
        initClick();
    }

    private void initView(){
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        tv_cancel = (TextView) this.findViewById(R.id.tv_cancel);
        tv_search = (TextView) this.findViewById(R.id.tv_search);
        tv_name = (TextView) this.findViewById(R.id.tv_name);
        rl_cover = (RelativeLayout) this.findViewById(R.id.rl_cover);
        tv_has = (LinearLayout) this.findViewById(R.id.tv_has);

        // The keyword extra feeds the search box, the caption and every query. The caption is
        // later replaced with the matched spot's name if a cover loads.
        keyword = getIntent().getStringExtra("keyword");
        tv_search.setText(keyword);
        tv_name.setText(keyword+"有以下示例图可拍");

        tv_distance = (TextView) this.findViewById(R.id.tv_distance);
        ll_distance = (LinearLayout) this.findViewById(R.id.ll_distance);
        ll_pop = (LinearLayout) this.findViewById(R.id.ll_pop);
        iv_distance = (ImageView) this.findViewById(R.id.iv_distance);
        iv_pop = (ImageView) this.findViewById(R.id.iv_pop);
        tv_pop = (TextView) this.findViewById(R.id.tv_pop);

        iv_cover = (ImageView) this.findViewById(R.id.iv_cover);
        vp_near = (ViewPager) this.findViewById(R.id.vp_near);
        // Everything after this depends on the device location, so the query, the fragment
        // creation and the adapter setup all run inside the location callback rather than directly
        // in onCreate.
        new LocationFaceUtil(getApplicationContext(), (location, mLocationClient) -> {
            // Asks for the first page of 20 results near the given coordinates. The flag in the
            // reply decides which fragment type the pager uses.
            OkGo.<String>post("https://api.photo-app.example/app/firstPage/queryLanByDistance")
                    .params("message",keyword)
                    .params("lon",location.getLongitude())
                    .params("count",20)
                    .params("lat",location.getLatitude())
                    .params("page",1).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            QueryLan bean = new Gson().fromJson(response.body(),QueryLan.class);
                            // A non-zero code shows the server message and closes the screen, and
                            // the pager never gets an adapter.
                            if (bean.getCode()==0){
                                // For the city flag value, the cover block and caption stay hidden
                                // and city fragments list the results instead of picture
                                // fragments.
                                if (bean.getData().getFlag().equals("城市")){
                                    rl_cover.setVisibility(View.GONE);
                                    tv_has.setVisibility(View.GONE);
                                    MobclickAgent.onEvent(getBaseContext(), UserService.ToPinyin("城市景点列表页"));
                                    fragments[0] = SearchCityFragment.getInstance("https://api.photo-app.example/app/firstPage/queryLanByDistance",location,keyword);
                                    fragments[1] = SearchCityFragment.getInstance("https://api.photo-app.example/app/firstPage/queryLanByPopularity",location,keyword);
                                }else{
                                    // The cover block and caption start hidden and only reappear
                                    // if the cover request below returns code 0.
                                    rl_cover.setVisibility(View.GONE);
                                    tv_has.setVisibility(View.GONE);
                                    // An empty result list skips the cover request and only shows
                                    // a hint. The picture fragments are still created, so the
                                    // pager has pages either way.
                                    if (bean.getData().getMessage().size()>0){
                                        // The cover is looked up by the id of the first result
                                        // only. This request runs on its own, so the pager below
                                        // is set up without waiting for it.
                                        OkGo.<String>post("https://api.photo-app.example/app/firstPage/getLandCoverByPicId")
                                                .params("picId",bean.getData().getMessage().get(0).getId())
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        LandCoverByPicId bean1 = new Gson().fromJson(response.body(), LandCoverByPicId.class);
                                                        if (bean1.getCode()==0){
                                                            Glide.with(getBaseContext()).load(bean1.getData().getPicUrl()).into(iv_cover);
                                                            rl_cover.setVisibility(View.VISIBLE);
                                                            tv_has.setVisibility(View.VISIBLE);
                                                            // a URL that is only the frame suffix means there is no cover image
                                                            if ("?vframe/jpg/offset/00/w420/h300".equals(bean1.getData().getPicUrl())){
                                                                rl_cover.setVisibility(View.GONE);
                                                                tv_has.setVisibility(View.GONE);
                                                            }
                                                            // The caption switches from the typed keyword to the
                                                            // name given in the cover reply.
                                                            tv_name.setText(bean1.getData().getName()+"有以下示例图可拍");
                                                            rl_cover.setOnClickListener(v -> {
                                                            });
                                                        }else{
                                                            // On a non-zero cover reply only the message is
                                                            // shown, and the cover block stays hidden from the
                                                            // step above.
                                                            showShort(bean1.getMsg());
                                                        }
                                                    }
                                                });
                                    }else{
                                        showShort("该景点暂无数据，尝试下搜索其他内容？");
                                    }
                                    fragments[0] = SearchPicFragment.getInstance("https://api.photo-app.example/app/firstPage/queryLanByDistance",location,keyword);
                                    fragments[1] = SearchPicFragment.getInstance("https://api.photo-app.example/app/firstPage/queryLanByPopularity",location,keyword);
                                }
                                // Created only here, after both array slots are set, because
                                // getItem returns whatever the array holds when the pager asks.
                                adapter = new MyPagerAdapter(getSupportFragmentManager());
                                vp_near.setAdapter(adapter);
                                // Highlights the distance tab to match page 0, the page a freshly
                                // attached adapter opens on.
                                selectDistance();
                            }else{
                                showShort(bean.getMsg());
                                finish();
                            }
                        }
                    });
        });

        vp_near.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updating currentPosition here keeps the tab handlers in step with swipes as well
                // as taps.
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
    }

    private void initClick(){
        tv_cancel.setOnClickListener(view -> {
            finish();
        });

        // Tapping the search text closes this screen, the same as cancel.
        tv_search.setOnClickListener(view -> {
            finish();
        });

        ll_distance.setOnClickListener(view -> {
            // The tap restyles the tabs at once. The animated page change then reaches
            // onPageSelected, which stores the new position.
            if (currentPosition!=0){
                vp_near.setCurrentItem(0,true);
                selectDistance();
            }
        });

        ll_pop.setOnClickListener(view -> {
           if (currentPosition!=1){
               vp_near.setCurrentItem(1,true);
               selectPop();
           }
        });
    }

    /**
     * Gives the distance tab the primary colour and red icon and turns the popularity tab grey.
     * selectPop is the mirror image.
     */
    private void selectDistance(){
        tv_distance.setTextColor(getResources().getColor(R.color.burro_primary_ext));
        tv_pop.setTextColor(getResources().getColor(R.color.color9));
        tv_distance.getPaint().setFakeBoldText(false);
        tv_pop.getPaint().setFakeBoldText(false);
        iv_distance.setImageResource(R.drawable.near_distance_red);
        iv_pop.setImageResource(R.drawable.near_hot_grey);
    }

    private void selectPop(){
        tv_distance.setTextColor(getResources().getColor(R.color.color9));
        tv_pop.setTextColor(getResources().getColor(R.color.burro_primary_ext));
        tv_distance.getPaint().setFakeBoldText(false);
        tv_pop.getPaint().setFakeBoldText(false);
        iv_distance.setImageResource(R.drawable.near_distance_grey);
        iv_pop.setImageResource(R.drawable.near_hot_red);
    }

    /**
     * Always reports two pages, and any index other than 0 maps to the popularity fragment in slot
     * 1.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter{

        public MyPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            if (i==0){
                return fragments[0];
            }else{
                return fragments[1];
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
