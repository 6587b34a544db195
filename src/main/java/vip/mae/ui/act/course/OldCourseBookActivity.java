/*
 * Shows a course's detail screen: a three-page pager (intro, directory, reviews) plus a bottom bar
 * for joining, buying or redeeming the course. onCreate reads the course id from the intent, asks
 * getCourseBookDetails for the name and price, and builds the pager. Each onResume, while isPay is
 * false, initBottom asks openCourse for this user's state and sets course, isPay, wantLearn and
 * addLearn; initLearn then redraws the buttons from those fields. Click handlers call the
 * add/delete endpoints and change a flag only when the reply has code 0, and joining or redeeming
 * posts BaseEvent 903 on EventBus. initToobar and initvp must find the views before onResume,
 * because initBottom's listeners and callbacks use them.
 */
package vip.mae.ui.act.course;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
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
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.greenrobot.eventbus.EventBus;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.CourseBookDetails;
import vip.mae.entity.OpenCourse;
import vip.mae.entity.ResultData;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.course.calendar.ChooseCalendarActivity;
import vip.mae.ui.act.course.download.SelectVideoActivity;
import vip.mae.ui.act.course.evaluation.EvaEditActivity;
import vip.mae.ui.act.course.fragment.CourseDirFragment;
import vip.mae.ui.act.course.fragment.CourseEvaFragment;
import vip.mae.ui.act.course.fragment.CourseIntroOldFragment;
import vip.mae.ui.act.course.pay.OrderConfirmActivity;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.ui.act.vip.VipDetailWebActivity;

/**
 * 课程详情
 *
 */
public class OldCourseBookActivity extends BaseActivity {
    private static final String TAG = "CourseBookAct=====";

    /**
     * Banner shown only while the course is unpaid; a tap records "会员免费看" and opens
     * VipDetailWebActivity.
     */
    private LinearLayout rl_tc;
    private LayoutInflater inflater;
    /**
     * Page titles; the array length sets the adapter's page count and each index picks a tab
     * label, so a new title needs a matching case in getItem, or that page's fragment is null.
     */
    private String[] tabs = {"介绍", "目录", "评价"};
    private ViewPager viewPager;
    private SlidingTabLayout mTabLayout;
    private Toolbar toolbar;
    private ImageView action_like, action_download, action_share, action_eva;
    //课程id
    private String id;
    private ImageView iv_img;
    /**
     * Hidden at the start of every initBottom and shown again only when the reply says the course
     * is unpaid.
     */
    private LinearLayout ll_bottom;
    private TextView learn_tv;
    /**
     * Redeem-code button; initLearn shows it and opens the code dialog only when the course reply
     * has isExchange equal to 1.
     */
    private TextView learn_dh;
    private ImageView iv_add_course;
    //课程
    private OpenCourse course;

    /**
     * Stays 0 until the details reply sets it; while it is 0, the learn button joins directly
     * instead of opening order confirmation.
     */
    private double price;
    /**
     * Once a reply sets this to true, onResume stops calling initBottom, so the bottom bar is no
     * longer refreshed when the user comes back to this screen.
     */
    public boolean isPay;

    private String name;

    //是否想要学习
    public boolean wantLearn;
    //是否已加入学习
    public boolean addLearn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_book_old);

        // State saved by onSaveInstanceState under "saved" is read back here for id and name.
        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("saved");
            if (bundle != null) {
                id = bundle.getString("id");
                name = bundle.getString("name");
                Log.d(TAG, "onViewStateRestored: " + id);
            }
        }

        initToobar();
        // The id from the intent feeds every request, the share link and all three fragments.
        id = getIntent().getStringExtra("id");
        PostRequest<String> postRequest = OkGo.<String>post("https://www.course.example/AppApi1.2/appCourseUrl/getCourseBookDetails")
                .params("id", id);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CourseBookDetails courseBookDetails = new Gson().fromJson(response.body(), CourseBookDetails.class);
                // Only code 0 updates name and price; any other code leaves price at 0 and sends
                // no record.
                if (courseBookDetails.getCode() == 0) {
                    name = courseBookDetails.getData().getName();
                    price = courseBookDetails.getData().getPrice();
                    addRecord(name);
                }
            }
        });
        // Builds the views and pager after the request is queued; the details callback uses no
        // views, so this order is enough.
        initvp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries on every return to the screen, for example after order confirmation or login,
        // until a reply marks the course paid.
        if (!isPay) {
            initBottom();
        }
    }

    /**
     * Hides the bottom bar, asks openCourse for this user's state of the course and sets the click
     * listeners. Calling it again replaces each listener instead of adding another.
     */
    private void initBottom() {
        ll_bottom.setVisibility(View.GONE);
        PostRequest<String> post = OkGo.<String>post("https://www.course.example/AppApi1.2/appCourseUrl/openCourse")
                .params("userId", UserService.service(getBaseContext()).getUserId())
                .params("courseId", id);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                course = new Gson().fromJson(response.body(), OpenCourse.class);
                // Only code 0 updates the fields; otherwise the bottom bar stays hidden.
                if (course.getCode() == 0) {
                    //课程是否支付
                    isPay = course.getData().isIsPay();
                    if (isPay) {
                        rl_tc.setVisibility(View.GONE);
                    } else {
                        rl_tc.setVisibility(View.VISIBLE);
                    }
                    // The course poster goes into the header image.
                    GlideApp.with(getBaseContext())
                            .load(course.getData().getPoster_url())
                            .into(iv_img);
                    //如果=1课程没有被想要学习
                    if (course.getData().getWantLearn() == 1) {
                        wantLearn = false;
                    } else {
                        wantLearn = true;
                    }
                    //判断是否是已加入学习的课程
                    if (!isPay) {
                        //未加入学习的课程
                        addLearn = false;
                        // The review button is hidden in both branches; its visibility does not
                        // depend on isPay.
                        action_eva.setVisibility(View.GONE);
                        ll_bottom.setVisibility(View.VISIBLE);
                    } else {
                        //已加入学习的课程
                        addLearn = true;
                        action_eva.setVisibility(View.GONE);
                        Log.d(TAG, "onSuccess: GONE_COURSE");
                        // Posted only when the course is already paid.
                        EventBus.getDefault().post(BaseEvent.event(903));
                    }
                    // Runs after all four fields are set, so the icon, label and exchange/buy
                    // buttons match this reply.
                    initLearn();
                }
            }
        });
            // These listeners are set at once, before the reply comes back, so a tap in between
            // sees the earlier flag values.
            action_like.setOnClickListener(view -> {
                clickCollection();
            });
            // The order of checks decides the action: a joined course is removed from learning, a
            // paid or free one is joined, and an unpaid one goes to order confirmation.
            learn_tv.setOnClickListener(view -> {
                int userId = UserService.service(getBaseContext()).getUserId();
                if (userId < 0) { //未登录
                    startActivity(LoginActivity.class);
                } else {
                    if (addLearn) {
                        // Leaving the course: on code 0 addLearn turns false and the label goes
                        // back to the buy price. The server message is shown whatever the code.
                        PostRequest<String> post1 = OkGo.<String>post("https://www.course.example/AppApi1.2/appCourseUrl/delAddLearn")
                                .params("userId", UserService.service(getBaseContext()).getUserId())
                                .params("cou_id", id);
                        post1.execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                if (resultData.getCode() == 0) {
                                    addLearn = false;
                                    initLearn();
                                }
                                showShort(resultData.getMsg());
                            }
                        });
                    } else if (isPay || price == 0) {
                        // A paid course, or one whose price is still 0, is joined directly through
                        // addlearn.
                        addlearn();
                    } else if (UserService.service(getBaseContext()).getUserId() < 0) {
                        startActivity(LoginActivity.class);
                    } else {
                        // An unpaid course with a price opens order confirmation; the result is
                        // picked up by the next onResume.
                        startActivity(OrderConfirmActivity.class, "id", id);
                    }
                }
            });

            action_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Download needs a logged-in user; otherwise the login screen opens.
                    if (UserService.service(getBaseContext()).getUserId() < 0) {
                        startActivity(LoginActivity.class);
                    } else {
                        startActivity(SelectVideoActivity.class, "id", id, "name", name);
                    }
                }
            });
            action_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goShare();
                }
            });
            action_eva.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(EvaEditActivity.class, "id", id);
                }
            });
    }

    /**
     * Toggles "want to learn" from the cached wantLearn flag. The flag flips and the icon is
     * redrawn only on code 0, so a failed reply leaves both as they were.
     */
    private void clickCollection() {
        //如果缓存状态为想要学习，先取消再说
        if (wantLearn) {
            PostRequest<String> post1 = OkGo.<String>post("https://www.course.example/AppApi1.2/appCourseUrl/delWantToLearn")
                    .params("userId", UserService.service(getBaseContext()).getUserId())
                    .params("cou_id", id);
            post1.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                    if (resultData.getCode() == 0) {
                        wantLearn = false;
                        initLearn();
                    }
                }
            });
        } else {  //想要学习
            PostRequest<String> post = OkGo.<String>post("https://www.course.example/AppApi1.2/appCourseUrl/addWantToLearn")
                    .params("userId", UserService.service(getBaseContext()).getUserId())
                    .params("cou_id", id);
            post.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                    if (resultData.getCode() == 0) {
                        wantLearn = true;
                        //更新按钮
                        initLearn();
                    }
                }
            });
        }
    }

    /**
     * Opens a centred dialog for an exchange code, sliding in and out from the bottom. Each anim
     * callback returns 200 ms, the time the layer waits for its animation.
     */
    private void ShowAnyLayer() {
        AnyLayer.with(this)
                .contentView(R.layout.anylayer_input_code)
                .backgroundColorRes(R.color.any_dialog_bg)
                .gravity(Gravity.CENTER)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public long inAnim(View target) {
                        AnimHelper.startBottomInAnim(target, 200L);
                        return 200L;
                    }

                    @Override
                    public long outAnim(View target) {
                        AnimHelper.startBottomOutAnim(target, 200L);
                        return 200L;
                    }
                })
                .onClick(R.id.tv_never_tip, (layer, v) -> {
                    layer.dismiss();
                })
                .onClick(R.id.tv_know, (layer, v) -> {
                    EditText et_code = (EditText) layer.getView(R.id.et_code);
                    // The code is read when the confirm button is tapped and sent as typed.
                    String code = et_code.getText().toString();
                    //提交兑换码
                    PostRequest<String> postRequest1 = OkGo.<String>post("https://www.course.example/AppApi1.2/appCourseUrl/addExchangeCourse")
                            .params("couId", id)
                            .params("code", code);
                    postRequest1.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                            // On success the bar is hidden, 903 is posted and initBottom
                            // re-queries so the flags show the redeemed course. Either way the
                            // dialog closes and the server message appears in an alert.
                            if (resultData.getCode() == 0) {
                                layer.dismiss();
                                ll_bottom.setVisibility(View.GONE);
                                //发消息打开课程
                                EventBus.getDefault().post(BaseEvent.event(903));
                                initBottom();
                            } else {
                                layer.dismiss();
                            }
                            alert(resultData.getMsg());
                        }
                    });
                })
                .show();
    }

    /**
     * Joins the course. On code 0 it sets addLearn, redraws (which also switches to the directory
     * page), hides the bar and posts 903. It is also called when event 100 arrives.
     */
    private void addlearn() {
        PostRequest<String> post2 = OkGo.<String>post("https://www.course.example/AppApi1.2/appCourseUrl/addAddLearn")
                .params("userId", UserService.service(getBaseContext()).getUserId())
                .params("cou_id", id);
        post2.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                if (resultData.getCode() == 0) {
                    addLearn = true;
                    initLearn();
                    ll_bottom.setVisibility(View.GONE);
                    EventBus.getDefault().post(BaseEvent.event(903));
                }
                showShort(resultData.getMsg());
            }
        });
    }

    /**
     * Opens a share board for five platforms. Picking one builds a web link from the course id,
     * with the poster as thumbnail only once course is loaded.
     */
    private void goShare() {
        ShareAction shareAction = new ShareAction(this).
                setDisplayList(SHARE_MEDIA.SINA,
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                UMWeb web = new UMWeb("https://www.course.example/AppApi1.2/ali/playVideo?id=" + id);
                web.setTitle("示例APP教你拍");
                if (course != null) {
                    web.setThumb(new UMImage(OldCourseBookActivity.this, course.getData().getPoster_url()));  //缩略图
                }
                web.setDescription("您身边懂摄影的好朋友");
                // A second ShareAction does the real share to the chosen platform; the first one
                // only shows the board.
                new ShareAction(OldCourseBookActivity.this).withMedia(web).setCallback(umShareListener).setPlatform(share_media).share();
            }
        });
        // The board sits at the bottom with circular icons and no title, cancel button or
        // indicator.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setTitleVisibility(false);
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setCancelButtonVisibility(false);
        config.setIndicatorVisibility(false);
        shareAction.open(config);
    }

    /**
     * Finds the header, pager and bottom-bar views and binds both tab layouts to the same pager.
     */
    private void initvp() {
        rl_tc = findViewById(R.id.rl_tc);
        rl_tc.setOnClickListener(view -> {
            addRecord("会员免费看");
            startActivity(VipDetailWebActivity.class);
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager_my);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.selecttab);
        TabLayout mTabLayout1 = (TabLayout) findViewById(R.id.sliding_tabs_my);
        action_like = findViewById(R.id.action_like);
        iv_img = findViewById(R.id.iv_img);
        ll_bottom = findViewById(R.id.ll_bottom);
        learn_tv = findViewById(R.id.learn_tv);
        learn_dh = findViewById(R.id.learn_dh);
        iv_add_course = findViewById(R.id.iv_add_course);
        // Opens the calendar chooser with this course id and the type "课程".
        iv_add_course.setOnClickListener(view -> {
            startActivity(ChooseCalendarActivity.class, "id", id, "type", "课程");
        });
        //为TabLayout和ViewPager设置关联
        mTabLayout1.setupWithViewPager(viewPager);
        mTabLayout1.setTabGravity(TabLayout.GRAVITY_FILL);
        //给ViewPager设置PagerAdapter
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Tabs are built from the adapter, so this loop runs after setAdapter; before that
        // getTabCount would return 0.
        for (int i = 0; i < mTabLayout1.getTabCount(); i++) {
            mTabLayout1.getTabAt(i).setCustomView(getTabItemView(i));
        }
        // The SlidingTabLayout follows the same pager, so both tab bars show the same current
        // page.
        mTabLayout.setViewPager(viewPager);
    }

    /**
     * Redraws from the flags: the icon is yellow when wanted and grey otherwise. Joining also
     * switches to the directory page, index 1.
     */
    private void initLearn() {
        if (wantLearn) {
            action_like.setImageResource(R.drawable.icon_course_collection_yellow);
        } else {
            action_like.setImageResource(R.drawable.icon_course_collection_gray);
        }
        if (addLearn) {
            learn_tv.setText("已加入学习");
            viewPager.setCurrentItem(1);
        } else {
            // The label joins price as a double, for example a price of 10 gives "立即购买￥10.0".
            learn_tv.setText("立即购买￥"+price);
        }
        // The exchange and buy buttons are updated only once an openCourse response has set
        // course.
        if (course != null) {
            // Only a value of 1 shows the redeem button and sets its listener; any other value
            // hides it.
            if (course.getData().getIsExchange() == 1) {
                learn_dh.setVisibility(View.VISIBLE);
                learn_dh.setOnClickListener(view -> ShowAnyLayer());
            } else {
                learn_dh.setVisibility(View.GONE);
            }
            // Only a value of 1 shows the buy/join label.
            if (course.getData().getBuyButton() == 1) {
                learn_tv.setVisibility(View.VISIBLE);
            } else {
                learn_tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 自定义View
     *
     * @param i
     * @return
     */
    private View getTabItemView(int i) {
        // The inflater field is reassigned each call; tabs are inflated with no parent and then
        // given to the TabLayout.
        inflater = LayoutInflater.from(getBaseContext());
        View view = inflater.inflate(R.layout.tabview, null);
        //tab的文字
        TextView tab = (TextView) view.findViewById(R.id.tabname);
        tab.setText(tabs[i]);
        return view;
    }

    /**
     * Uses the toolbar as the action bar with an up arrow and no title, and finds the toolbar's
     * download, share and review buttons that initBottom wires up.
     */
    private void initToobar() {
        toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }
        action_download = findViewById(R.id.action_download);
        action_share = findViewById(R.id.action_share);
        action_eva = findViewById(R.id.action_eva);
        AppBarLayout abl = findViewById(R.id.app_bar_layout);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept in a nested bundle under "saved", the key onCreate reads back.
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("name", name);
        outState.putBundle("saved", bundle);
        Log.d(TAG, "onSaveInstanceState: " + id);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the screen instead of going to a parent activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Viewpager的适配器
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 map to intro, directory and reviews, each built with the course id;
            // any other position returns null.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = CourseIntroOldFragment.getInstance(id);
                    break;
                case 1:
                    fragment = CourseDirFragment.getInstance(id);
                    break;
                case 2:
                    fragment = CourseEvaFragment.getInstance(id);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The same array as the tab labels, so both tab bars show matching titles.
            return tabs[position];
        }

        @Override
        public int getCount() {
            // Show 3 total pages.
            return tabs.length;
        }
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
            action_eva.setVisibility(View.GONE);
        }
        if (event.getCode() == 400)
            action_eva.setVisibility(View.GONE);
        if (event.getCode() == 100) {
            addlearn();
        }
        if (event.getCode() == 704){
            viewPager.setCurrentItem(0);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share SDK so it gets replies from the platform apps it
        // opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Logs each share stage and does nothing else, so the user gets no message on success or
     * failure.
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
}
