/*
 * Shows one photo spot's details, identified by the integer "pointId" intent extra (-1 when it is
 * absent). initvp runs once from onCreate and builds three things from that id: a ViewPager with
 * two fragments whose titles come from the tabs array and appear in the sliding tab strip, a
 * horizontal gallery RecyclerView of pictures, and a POST that fetches the spot's info. The
 * gallery adapter starts empty and gets images only when that response arrives with code 0. Any
 * other code shows the server message instead.
 */
package vip.mae.ui.zhaojiwei;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

import vip.mae.R;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.zhaojiwei.entity.PointInfo;
import vip.mae.ui.zhaojiwei.entity.Transformer;
import vip.mae.ui.zhaojiwei.fragment.PicAdapter;
import vip.mae.ui.zhaojiwei.fragment.PointEvaFragment;
import vip.mae.ui.zhaojiwei.fragment.PointMoreFragment;

public class PointDetailActivity extends BaseToolBarActivity {
    // 水平滑动的Recyclerview
    private PicAdapter adapter;

    private LinearLayout ll_evaluation;

    //顶部滑动标签
    private String[] tabs = {"评价", "更多"};
    private ViewPager viewPager;
    private SlidingTabLayout mTabLayout;
    /**
     * Both fragments are built once in initvp, and SectionsPagerAdapter.getItem hands these same
     * instances to the pager instead of creating new ones.
     */
    PointEvaFragment evaFragment;
    PointMoreFragment moreFragment;
    /**
     * Spot id taken from the intent. When the extra is missing it stays -1 and is still passed as
     * is to the fragments, the gallery adapter and the request.
     */
    private int id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_detail);
        setToolbarText("拍照点详情");

        initvp();

    }

    private  void initvp(){

        // 获取 拍照点 id
        id = getIntent().getIntExtra("pointId",-1);
        //初始化ViewPager
        viewPager = (ViewPager) findViewById(R.id.viewpager_my);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tablayout_my);
        // The fragments take the id as a string, so it is appended to an empty string; a missing
        // id therefore arrives as "-1".
        evaFragment = PointEvaFragment.getInstance(id + "");
        moreFragment = PointMoreFragment.getInstance(getIntent().getIntExtra("pointId",-1)+"");

        // 绑定数据，创建Adapter
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // 设置ViewPager的Adapter
        viewPager.setAdapter(sectionsPagerAdapter);
        //绑定数据
        mTabLayout.setViewPager(viewPager);


        // 获取水平滑动的RecyclerView
        RecyclerView rlv_img = findViewById(R.id.rlv_pic);
        GalleryLayoutManager galleryLayoutManager = new GalleryLayoutManager(LinearLayout.HORIZONTAL);
        galleryLayoutManager.attach(rlv_img);
        // The adapter is attached before the request, so the gallery exists at once and setData
        // fills it later when the response comes in.
        adapter = new PicAdapter(this,id+"","全部");
        rlv_img.setAdapter(adapter);
        galleryLayoutManager.setItemTransformer(new Transformer());

        OkGo.<String>post("https://www.shotspot.example/app1.2/firstPage/getPointInfo")
                .params("pointid",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        PointInfo pointInfo = new Gson().fromJson(response.body(), PointInfo.class);
                        // Code 0 marks success, and only then are the images handed to the gallery
                        // adapter.
                        if (pointInfo.getCode() == 0){
                            adapter.setData(pointInfo.getData().getImages());
                        }else {
                            showShort(pointInfo.getMsg());
                        }
                    }
                });

        ll_evaluation = findViewById(R.id.ll_evaluation);
        ll_evaluation.setOnClickListener(v -> {
        });
    }
    /**
     * FragmentPagerAdapter用于绑定Fragment与ViewPager
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter 绑定 Fragment
         * @param position current position
         * @return every position Fragment
         */
        @Override
        public Fragment getItem(int position) {
            // Position 0 is the evaluation fragment. Every other position gets the more fragment,
            // which with two tabs means only position 1.
            if (position==0){
                return evaFragment;
            }else {
                return moreFragment;
            }
        }
        //字段数组的名字，标签名的展示
        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }

        @Override
        public int getCount() {
            // The page count follows the tabs array, so adding a title adds a page, and getItem
            // must then return a fragment for it.
            return tabs.length;
        }
    }
}
