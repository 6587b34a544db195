/*
 * Shows a course's detail screen: a collapsing header with the course poster, three pager tabs
 * (intro, directory, reviews) backed by fragments, and a bottom button whose label and action
 * depend on whether the user may watch. onCreate binds the toolbar, reads the course id from the
 * intent and asynchronously fetches name, price and video id, then builds the pager and calls
 * initBottom. initBottom fetches the watch state and poster, then refreshes the button through
 * initLearn, and it runs again on every onResume. The fields filled by the two responses are read
 * later by click handlers and by sharing, and EventBus events can toggle the review icon, grant
 * watching or switch tabs.
 */
package vip.mae.ui.act.course;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.CourseBookDetails;
import vip.mae.entity.MobileCourseDetail;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.course.download.SelectVideoActivity;
import vip.mae.ui.act.course.evaluation.EvaEditActivity;
import vip.mae.ui.act.course.fragment.CourseDirFragment;
import vip.mae.ui.act.course.fragment.CourseEvaFragment;
import vip.mae.ui.act.course.fragment.CourseIntroFragment;
import vip.mae.ui.act.course.pay.OrderConfirmActivity;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.ui.act.player.AliCoursePlayerActivity;
import vip.mae.ui.act.vip.VipCourseActivity;

public class CourseBookActivity extends BaseActivity  {
    private static final String TAG = "CourseBookAct=====";

    /**
     * Toolbar action icons bound in initToobar; it must run before initBottom attaches their click
     * listeners, or these would be null.
     */
    private ImageView action_download;
    private ImageView action_share;
    private ImageView action_eva;

    private SlidingTabLayout mTabLayout;
    /**
     * Banner shown while the course is not watchable; tapping it opens the VIP course screen or
     * login.
     */
    private LinearLayout rl_tc;
    private ImageView iv_img;
    private TextView learn_tv;
    private ViewPager viewPager;

    /**
     * id comes from the intent; name and price are filled only by the getCourseBookDetails
     * response, so until it arrives they hold null and 0.0.
     */
    private String id;
    private String name;
    private double price;

    /**
     * Course video id taken from cs_id and passed to the player as the "sid" extra; 0 until the
     * details response arrives.
     */
    private int vId;

    /**
     * Tab labels; the array length is also the pager's page count, and the order must match the
     * cases in SectionsPagerAdapter.getItem.
     */
    private String[] tabs = new String[]{"介绍", "目录", "评价"};
    private android.view.LayoutInflater inflater;

    /**
     * Starts empty and is replaced only when a detail response carries a non-empty package list.
     */
    private List<MobileCourseDetail.DataBean.TaocanBean> taocan = new ArrayList<>();

    /**
     * Each share outcome is only written to the log; nothing is shown to the user.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d(TAG, "onStart: ");

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d(TAG, "onResult: ");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.d(TAG, "onError: " + platform.getName() + "    " + t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.d(TAG, "onCancel: ");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_book);
        if (savedInstanceState != null) {
            Bundle saved = savedInstanceState.getBundle("saved");
            if (saved != null) {
                id = saved.getString("id");
                name = saved.getString("name");
                Log.d(TAG, "onViewStateRestored: " + id);

            }
        }
        initToobar();
        Intent intent = getIntent();
        id = intent.getStringExtra("id");

        // Asynchronous: initvp and initBottom run before this returns. A non-zero code leaves
        // name, price and vId unchanged.
        OkGo.<String>post("https://www.course-app.example/app1.2/appCourseUrl/getCourseBookDetails")
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CourseBookDetails details = new Gson().fromJson(response.body(), CourseBookDetails.class);
                        if (details.getCode() == 0) {
                            name = details.getData().getName();
                            price = details.getData().getPrice();
                            vId = details.getData().getCs_id();
                        }
                    }
                });

        initvp();
        initBottom();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initBottom();
    }

    /**
     * True when the user may watch; set from the server's isLook flag or by addlearn. isPay is
     * read only by the learn button to choose between addlearn and the order screen.
     */
    public boolean addLearn;
    public boolean isPay;

    /**
     * The request and the listeners are independent: the listeners are attached at once, so a tap
     * before the response arrives sees addLearn still false and takes the login or order path.
     */
    private void initBottom() {
        OkGo.<String>post("https://www.course-app.example/app1.2/appCourseUrl/mobileCourseDetail")
                .params("couId", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        MobileCourseDetail details = new Gson().fromJson(response.body(), MobileCourseDetail.class);
                        if (details.getCode() == 0) {
                            // Kept for goShare, which adds a thumbnail only when this is non-null.
                            poster_url = details.getData().getCouseMess().getPoster_url();
                            GlideApp.with(getBaseContext()).load(details.getData().getCouseMess().getPoster_url()).into(iv_img);
                            if (details.getData().getTaocan().size() > 0) {
                                taocan = details.getData().getTaocan();
                            }
                            // isLook true hides the VIP banner and makes the button play; false
                            // shows the banner and makes it a buy button.
                            if (details.getData().isIsLook() == true) {

                                addLearn = true;
                                rl_tc.setVisibility(View.GONE);
                            } else {

                                addLearn = false;
                                rl_tc.setVisibility(View.VISIBLE);
                            }
                            initLearn();

                        } else {
                            // A non-zero code shows the server's message and leaves the previous
                            // state in place.
                            showShort(details.getMsg());
                        }
                    }
                });


        learn_tv.setOnClickListener(view -> {
            // A user id below zero counts as not logged in, so every action here first requires
            // login.
            if (UserService.service(getBaseContext()).getUserId() < 0) {
                startActivity(LoginActivity.class);
            } else {
                // Watchable courses open the player with the course id and video id; otherwise
                // isPay grants watching locally through addlearn, and failing that the order
                // confirmation screen opens.
                if (addLearn) {
                    Intent intent = new Intent(this, AliCoursePlayerActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("sid", vId);
                    startActivity(intent);
                } else {
                    if (isPay) {
                        addlearn();
                    } else {
                        startActivity(OrderConfirmActivity.class, "id", id);
                    }
                }
            }

        });

        // Downloading also requires login; name may still be null if the details request has not
        // returned.
        action_download.setOnClickListener(view -> {
            if (UserService.service(getBaseContext()).getUserId() < 0) {
                startActivity(LoginActivity.class);
            } else {
                startActivity(SelectVideoActivity.class, "id", id, "name", name);
            }
        });
        action_share.setOnClickListener(view -> {
            goShare();
        });
        action_eva.setOnClickListener(view -> {
            startActivity(EvaEditActivity.class, "id", id);
        });

    }

    /**
     * Changes only local state and the button, then broadcasts event 903 for other EventBus
     * subscribers; no request is sent here.
     */
    private void addlearn() {
        addLearn = true;
        initLearn();
        EventBus.getDefault().post(BaseEvent.event(903));
    }

    String poster_url;

    /**
     * The board lists five platforms; picking one builds a link to the share page for this course,
     * titled with name. For example, a price of 99.0 gives the description "价值99.0元…", since the
     * double is concatenated as is.
     */
    private void goShare() {
        new ShareAction(CourseBookActivity.this)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback((snsPlatform, share_media) -> {
                    String url;
                    url = "https://www.course-app.example/app1.2/activity/page/shareCourse?couId=" + id;
                    UMWeb web = new UMWeb(url);
                    web.setTitle(name);
                    if (poster_url != null) {
                        web.setThumb(new UMImage(CourseBookActivity.this, poster_url));
                    }
                    web.setDescription("价值" + price + "元的手机摄影课，邀请好友助力即可免费看");
                    // A second ShareAction shares the built link to the single platform picked,
                    // reporting through umShareListener.
                    new ShareAction(CourseBookActivity.this).withMedia(web).setCallback(umShareListener).setPlatform(share_media).share();
                })
                .open(new ShareBoardConfig()
                        .setTitleVisibility(false)
                        .setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM)
                        .setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR)
                        .setCancelButtonVisibility(false)
                        .setIndicatorVisibility(false));
    }

    /**
     * Both a TabLayout and a SlidingTabLayout are bound to the same pager, so they follow the same
     * page changes.
     */
    private void initvp() {

        viewPager = findViewById(R.id.viewpager_my);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.selecttab);
        TabLayout sliding_tabs_my = findViewById(R.id.sliding_tabs_my);
        rl_tc = findViewById(R.id.rl_tc);
        iv_img = findViewById(R.id.iv_img);
        learn_tv = findViewById(R.id.learn_tv);

        // setupWithViewPager comes before setAdapter so the TabLayout builds its tabs from the
        // adapter's page titles when the adapter is set; the loop below needs those tabs to exist.
        sliding_tabs_my.setupWithViewPager(viewPager);
        sliding_tabs_my.setTabGravity(TabLayout.GRAVITY_FILL);
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        for (int i = 0; i < sliding_tabs_my.getTabCount(); i++) {
            TabLayout.Tab tab = sliding_tabs_my.getTabAt(i);
            // Replaces each default tab with a tabview layout carrying the same label.
            tab.setCustomView(getTabItemView(i));
        }

        rl_tc.setOnClickListener(view -> {

            if (service.isLogin()) {
                startActivity(VipCourseActivity.class);
            } else {
                startActivity(LoginActivity.class);
            }
        });

        // Bound after setAdapter because it takes its tabs from the pager's adapter.
        mTabLayout.setViewPager(viewPager);
    }

    /**
     * Watchable: the button reads "立即观看", the review icon shows, and the pager jumps to the
     * directory tab at index 1. Otherwise the button reads "立即购买" and the review icon hides; the
     * button's visibility is set only in the first branch.
     */
    private void initLearn() {
        if (addLearn == true) {
            learn_tv.setText("立即观看");
            learn_tv.setVisibility(View.VISIBLE);
            action_eva.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(1);
        } else {
            learn_tv.setText("立即购买");
            action_eva.setVisibility(View.GONE);
        }
    }


    /**
     * Inflates with a null parent; position must lie in 0..2 to index tabs.
     */
    private View getTabItemView(int position) {
        inflater = android.view.LayoutInflater.from(this.getBaseContext());
        View view = inflater.inflate(R.layout.tabview, null);
        TextView tabname = view.findViewById(R.id.tabname);
        tabname.setText(tabs[position]);
        return view;
    }

    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsing_toolbar;

    /**
     * Starts false; onKeyDown resets it to false once the header is shown again.
     */
    private boolean isHideHeaderLayout = false;

    /**
     * Sets the toolbar as the action bar with an up arrow and no title, binds the action icons,
     * and installs the app bar's layout transition.
     */
    private void initToobar() {
        toolbar = findViewById(R.id.my_toolbar);
        collapsing_toolbar = findViewById(R.id.collapsing_toolbar);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        action_download = findViewById(R.id.action_download);
        action_share = findViewById(R.id.action_share);
        action_eva = findViewById(R.id.action_eva);

        AppBarLayout app_bar_layout = findViewById(R.id.app_bar_layout);

        int tabHeight = getResources().getDimensionPixelOffset(R.dimen.header_height);
        // Children appearing in the app bar animate translationY from 0 to 1 instead of the
        // default appearing animation.
        LayoutTransition transition = new LayoutTransition();
        // The animator reuses that type's default duration.
        transition.setAnimator(LayoutTransition.APPEARING,
                ObjectAnimator.ofFloat(null, "translationY", 0, 1).setDuration(transition.getDuration(LayoutTransition.APPEARING)));
        app_bar_layout.setLayoutTransition(transition);

        app_bar_layout.addOnOffsetChangedListener((appBarLayout, i) -> {
            if (Math.abs(i) > 0) {

            } else {

            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isHideHeaderLayout) {
                isHideHeaderLayout = false;
                //重新展开列表的时候,需要动态的设置 ToolBar 能拖出来
                collapsing_toolbar.setVisibility(View.VISIBLE);
                //延时重新设置ToolBar为可折叠的效果
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppBarLayout.LayoutParams toolbarLayoutParams = (AppBarLayout.LayoutParams) collapsing_toolbar.getLayoutParams();
                        // SCROLL with EXIT_UNTIL_COLLAPSED lets the header scroll away until only
                        // its collapsed height remains, restoring the collapsing behaviour.
                        toolbarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                        collapsing_toolbar.setLayoutParams(toolbarLayoutParams);
                    }
                }, 300);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("name", name);
        outState.putBundle("saved", bundle);
        Log.d(TAG, "onSaveInstanceState: " + id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id is the menu item id and shadows the course id field.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        if (event.getCode() == 200) {
            action_eva.setVisibility(View.VISIBLE);
        }
        if (event.getCode() == 400) {
            action_eva.setVisibility(View.GONE);
        }
        if (event.getCode() == 100) {
            addlearn();
        }
        if (event.getCode() == 704) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * FragmentPagerAdapter keeps created fragments, so getItem runs once per page and each
     * fragment holds the id current at that moment.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            Fragment fragment = null;
            // Positions follow the tabs order; the default branch returns null, but getCount
            // limits positions to 0..2.
            switch (position) {
                case 0:
                    fragment = CourseIntroFragment.getInstance(id);
                    break;
                case 1:
                    fragment = CourseDirFragment.getInstance(id);
                    break;
                case 2:
                    fragment = CourseEvaFragment.getInstance(id);
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }

        @Override
        public int getCount() {
            // Adding a tab label also needs a matching case in getItem, or that page gets a null
            // fragment.
            return tabs.length;
        }
    }
}
