/*
 * Loads the first page of course data for a type passed in the intent, fills a header with cover,
 * title and description, and lists the entries in a single-tab pager. onCreate calls initView,
 * which reads the type and calls initData; its async callback either hands the parsed data to
 * setData or shows the server message and closes. setData wires the collect toggle and the share
 * button, then fills mTitles and mFragments, which setViewPager hands to MyPagerAdapter. Sharing
 * goes through a share board whose click starts a second share for the chosen platform, and the
 * outcome is logged by umShareListener.
 */
package vip.mae.ui.video.list;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.ArrayList;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.DailyDataByType;
import vip.mae.global.ex.BaseToolBarActivity;

public class VideoListActivity extends BaseToolBarActivity  {

    private final String TAG = "VideoListAct=====";
    private RoundedImageView riv_img;
    private TextView tv_title;
    private TextView tv_desc;
    private TextView tv_collection;
    private ImageView iv_collection;
    private LinearLayout ll_collection;
    private LinearLayout ll_share;

    private ArrayList<Fragment> mFragments = new ArrayList<>();//用于存放fragment
    private ViewPager vp;//viewPager视图
    private MyPagerAdapter mAdapter;//viewPager适配器
    private SlidingTabLayout tl_sliding;
    private String[] mTitles;//viewPager的标题列表
    private String type = "相机摄影教程";
    private boolean isCollection = false;
    private String coverUrl;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        initView();
    }

    private void initView() {
        riv_img = findViewById(R.id.riv_img);
        tv_title = findViewById(R.id.tv_title);
        tv_desc = findViewById(R.id.tv_desc);
        tv_collection = findViewById(R.id.tv_collection);
        iv_collection = findViewById(R.id.iv_collection);
        ll_collection = findViewById(R.id.ll_collection);
        ll_share = findViewById(R.id.ll_share);
        vp = findViewById(R.id.vp);
        tl_sliding = findViewById(R.id.tl_sliding);


        // Overwrites the default label before any request is made; if the extra is absent,
        // getStringExtra returns null and that value is what initData sends.
        type = getIntent().getStringExtra("type");
        initData();
    }


    private void initData() {
        // Only page 1 is requested; the body is parsed with Gson into DailyDataByType inside the
        // success callback.
        OkGo.<String>get("https://app.example/api/appCourseUrl/getDailyDataByType")
                .params("type", type)
                .params("page", 1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DailyDataByType byType = new Gson().fromJson(response.body(), DailyDataByType.class);
                        // A code of 0 marks success; any other code shows the server's message and
                        // closes the screen, so no empty header stays on screen.
                        if (byType.getCode() == 0) {
                            setData(byType.getData());
                        } else {
                            showShort(byType.getMsg());
                            finish();
                        }

                    }
                });
    }

    /**
     * The share button gets its listener only here, so coverUrl is always set by the time goShare
     * can run.
     */
    private void setData(DailyDataByType.DataBean data) {
        GlideApp.with(this).load(data.getCover()).into(riv_img);
        coverUrl = data.getCover();
        tv_title.setText(data.getTitle());
        tv_desc.setText(data.getMessage());
        tv_collection.setText("收藏");
        ll_collection.setOnClickListener(v -> {
            // The collected state lives only in this field and flips the icon and label; no
            // request is made, so it is back to false whenever the activity is created again.
            isCollection = !isCollection;
            iv_collection.setImageResource(isCollection ? R.drawable.icon_course_collection_yellow : R.drawable.icon_course_collection_gray);
            tv_collection.setText(isCollection ? "已收藏" : "收藏");
        });
        ll_share.setOnClickListener(v -> {
            goShare();
        });
        mTitles = new String[1];
        // Clearing first keeps exactly one fragment if setData runs again, matching the
        // one-element mTitles that the pager adapter indexes by the same position.
        mFragments.clear();
            mTitles[0] = "所有视频";
            mFragments.add(VideoItemFragment.getInstance(0,data.getData()));
        setViewPager();

    }


    private void setViewPager() {

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());


        vp.setAdapter(mAdapter);
        tl_sliding.setViewPager(vp, mTitles);
        vp.setCurrentItem(0);
        // The limit follows the tab count, here 1, so every tab's fragment stays alive while
        // switching; with a single tab it has no visible effect.
        vp.setOffscreenPageLimit(mTitles.length);
        tl_sliding.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }
    //分享
    private void goShare() {
        // The board lists five platforms; its click callback builds link content and starts a new
        // ShareAction for only the chosen platform, which reports to umShareListener.
        ShareAction shareAction = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback((snsPlatform, shareMedia) -> {
                    UMWeb web = new UMWeb("https://app.example/api/ali/playVideo?id=" +
                            "id");
                    web.setTitle("蚂蚁摄影APP教你拍");//标题
                    // coverUrl comes from setData, the only place the share button gets its click
                    // listener.
                    web.setThumb(new UMImage(VideoListActivity.this, coverUrl));  //缩略图
                    web.setDescription("您身边懂摄影的好朋友");//描述
                    new ShareAction(VideoListActivity.this).withMedia(web)
                            .setCallback(umShareListener)
                            .setPlatform(shareMedia)
                            .share();
                });
        // Shows the board at the bottom with circular icons and with no title, cancel button or
        // page indicator.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setTitleVisibility(false);
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setCancelButtonVisibility(false);
        config.setIndicatorVisibility(false);

        shareAction.open(config);
    }

    // 第三方分享回调
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.d(TAG, "onStart: ");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.d(TAG, "onResult: ");

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Log.d(TAG, "onError: " + share_media.getName() + "    " + throwable.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Log.d(TAG, "onCancel: ");
        }
    };


    /**
     * Gives out pages straight from mFragments and titles from mTitles; setData fills both
     * together, and they must stay the same length because getPageTitle indexes mTitles with
     * positions counted from mFragments.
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
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

}
