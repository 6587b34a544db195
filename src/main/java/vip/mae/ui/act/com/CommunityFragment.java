/*
 * Builds the community home tab: a collapsing app bar with shortcut entries and a search bar, a
 * publish button, and a ViewPager of feed fragments whose tab list is completed by a network call.
 * initData binds views and listeners, seeds two fixed pages and requests the extra categories;
 * initView attaches the pager adapter only when that request succeeds, so the tabs stay empty
 * until then. onOffsetChanged cross-fades two toolbars as the bar collapses. Page changes and
 * hide, pause and resume callbacks share newTime and currentTab to report how long a tab was
 * viewed, and EventBus codes 711 and 712 slide the publish button in and out.
 */
package vip.mae.ui.act.com;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import vip.mae.R;
import vip.mae.entity.DynamicAllType;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.com.frag.ComHotFragment;
import vip.mae.ui.act.com.frag.ComListFragment;
import vip.mae.ui.act.index.activity.IndexSearchActivity;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.ui.act.me.msg.MessageIndexActivity;
import vip.mae.ui.act.strategy.AllPlayMethodActivity;
import vip.mae.ui.act.strategy.TourismNecessaryActivity;
import vip.mae.utils.guideview.Component;
import vip.mae.utils.guideview.Guide;
import vip.mae.utils.guideview.GuideBuilder;

public class CommunityFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener {
    private View view;
    private ImageView iv_msg;
    private ImageView iv_pub;
    private View bgContent;
    private View toolbarOpen, bgToolbarOpen;
    private View toolbarClose, bgToolbarClose;
    private RelativeLayout rl_search;
    private AppBarLayout appBar;
    /**
     * Tab titles. Index i must match index i of mFragments, because the adapter reads both lists
     * by the same position.
     */
    private final ArrayList<String> mTitles = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    /**
     * Pager pages in tab order. Two fixed pages come first, then one page per category from the
     * server response.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ImageView iv_strategy, iv_skills, iv_play, iv_pic;
    private ImageView iv_necessary;
    private LinearLayout ll_strategy, ll_skills;
    private LinearLayout ll_pic, ll_play, ll_necessary;
    private String TAG = "社区";
    /**
     * Index of the tab whose title is currently enlarged. onPageSelected reads it to shrink the
     * old title before overwriting it.
     */
    private int currentItem = 1;
    /**
     * Epoch milliseconds at which timing of the current tab started; addRecord measures elapsed
     * time from here.
     */
    private long newTime = 0;
    /**
     * Analytics event id of the tab being timed. It stays empty until the first page selection,
     * and addRecord reports nothing while it is empty.
     */
    private String currentTab = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_com_fragment, container, false);
        // The check avoids a second registration if onCreateView runs again for this instance,
        // because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        initData();
        return view;
    }

    private void initData() {
        appBar = view.findViewById(R.id.app_bar);
        bgContent = view.findViewById(R.id.bg_content);
        toolbarOpen = view.findViewById(R.id.include_toolbar_open);
        bgToolbarOpen = view.findViewById(R.id.bg_toolbar_open);
        toolbarClose = view.findViewById(R.id.include_toolbar_close);
        bgToolbarClose = view.findViewById(R.id.bg_toolbar_close);
        rl_search = view.findViewById(R.id.rl_search);
        ll_strategy = view.findViewById(R.id.ll_strategy);
        iv_strategy = view.findViewById(R.id.iv_strategy);
        ll_skills = view.findViewById(R.id.ll_skills);
        iv_skills = view.findViewById(R.id.iv_skills);
        ll_pic = view.findViewById(R.id.ll_pic);
        iv_pic = view.findViewById(R.id.iv_pic);
        ll_play = view.findViewById(R.id.ll_play);
        iv_play = view.findViewById(R.id.iv_play);
        iv_msg = view.findViewById(R.id.iv_msg);
        ll_necessary = view.findViewById(R.id.ll_necessary);
        iv_necessary = view.findViewById(R.id.iv_necessary);
        // Each shortcut binds both its container and its icon to the same action, so a tap on
        // either one behaves the same.
        rl_search.setOnClickListener(view -> startActivity(IndexSearchActivity.class));
        iv_msg.setOnClickListener(view -> startActivity(MessageIndexActivity.class));
        // The strategy and picture shortcuts post BaseEvent codes instead of starting an activity.
        // This fragment's own onMessageEvent ignores those codes.
        ll_strategy.setOnClickListener(view -> EventBus.getDefault().post(BaseEvent.event(102)));
        iv_strategy.setOnClickListener(view -> EventBus.getDefault().post(BaseEvent.event(102)));
        ll_skills.setOnClickListener(view -> {
            // The skills and necessary shortcuts open the same TourismNecessaryActivity and differ
            // only in the second string of the array passed along.
            String[] arr = {"index", "124"};
            startActivity(TourismNecessaryActivity.class, arr);
        });
        iv_skills.setOnClickListener(view -> {
            String[] arr = {"index", "124"};
            startActivity(TourismNecessaryActivity.class, arr);
        });
        ll_pic.setOnClickListener(view -> EventBus.getDefault().post(BaseEvent.event(103)));
        iv_pic.setOnClickListener(view -> EventBus.getDefault().post(BaseEvent.event(103)));
        ll_play.setOnClickListener(view -> startActivity(AllPlayMethodActivity.class));
        iv_play.setOnClickListener(view -> startActivity(AllPlayMethodActivity.class));
        ll_necessary.setOnClickListener(view -> {
            String[] arr = {"index", "126"};
            startActivity(TourismNecessaryActivity.class, arr);
        });
        iv_necessary.setOnClickListener(view -> {
            String[] arr = {"index", "126"};
            startActivity(TourismNecessaryActivity.class, arr);
        });
        // The matching removal happens in onDestroy.
        appBar.addOnOffsetChangedListener(this);
        // The fixed pages are added first so they keep positions 0 and 1, and server categories
        // start at position 2.
        mFragments.add(ComListFragment.getInstance(null,0,1, 0, false,""));
        mFragments.add(ComHotFragment.getInstance("热门"));
        mTitles.clear();
        mTitles.add("关注");
        mTitles.add("热门");
        OkGo.<String>post("https://app.example/api/adc/getDynamicAllType")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The response can arrive after the fragment has detached; initView needs
                        // the activity and the child fragment manager, so the update is dropped in
                        // that case.
                        if (getActivity() == null) return;
                        DynamicAllType dynamicAllType = new Gson().fromJson(response.body(), DynamicAllType.class);
                        // On code 0, each category string becomes both a ComHotFragment and its
                        // tab title, keeping the two lists aligned. initView runs only on this
                        // path, so a non-zero code leaves the pager unset and only shows the
                        // server message.
                        if (dynamicAllType.getCode() == 0) {
                            for (int a = 0; a < dynamicAllType.getData().size(); a++) {
                                mFragments.add(ComHotFragment.getInstance(dynamicAllType.getData().get(a)));
                                mTitles.add(dynamicAllType.getData().get(a));
                            }
                            initView();
                        } else {
                            showShort(dynamicAllType.getMsg());
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on appBar having been set in initData during onCreateView.
        appBar.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the bar is expanded and -range when it is fully collapsed. For
        // example, with range 400 and rate 200, abs 100 shows the open toolbar with background
        // alpha 100/200*255 = 127. At abs 300 the closed toolbar shows with alpha
        // (400-300)/200*255 = 127, and that alpha falls to 0 at abs 400. The open background thus
        // fades in over the first half of the range, and the closed one fades out over the second
        // half.
        int abs = Math.abs(verticalOffset);
        int range = appBarLayout.getTotalScrollRange();
        int rate = range / 2;
        if (abs <= rate) {
            toolbarOpen.setVisibility(View.VISIBLE);
            toolbarClose.setVisibility(View.GONE);
            bgToolbarOpen.setBackgroundColor(Color.argb((int) (abs / (float) rate * 255), 255, 255, 255));
        } else {
            toolbarClose.setVisibility(View.VISIBLE);
            toolbarOpen.setVisibility(View.GONE);
            bgToolbarClose.setBackgroundColor(Color.argb((int) ((range - abs) / (float) rate * 255), 255, 255, 255));
        }
        // The content background turns opaque linearly over the whole range; abs 300 of 400 gives
        // alpha 191.
        int alpha = (int) (abs / (float) range * 255);
        bgContent.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
    }

    private void initView() {
        // Runs once, after the category response, when mFragments and mTitles hold every page.
        ViewPager vp = view.findViewById(R.id.vp);
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        vp.setAdapter(mAdapter);
        final SlidingTabLayout tabLayout = view.findViewById(R.id.tb);
        tabLayout.setTabPadding(11);
        tabLayout.setViewPager(vp);
        iv_pub = view.findViewById(R.id.iv_pub);
        iv_pub.setOnClickListener(view -> {
            // A negative user id sends the user to login. Otherwise the bottom tip dialog is shown
            // while getPublishShow is true. Its "never" button clears that flag so later taps skip
            // straight to publishSelect, and both buttons dismiss the dialog before continuing.
            if (UserService.service(getActivity()).getUserId() < 0) {
                startActivity(LoginActivity.class);
            } else {
                if (UserService.getPublishShow()) {
                    AnyLayer.with(getActivity())
                            .contentView(R.layout.anylayer_select_pic)
                            .backgroundColorRes(R.color.any_dialog_bg)
                            .gravity(Gravity.BOTTOM)
                            .cancelableOnTouchOutside(true)
                            .cancelableOnClickKeyBack(true)
                            .contentAnim(new AnyLayer.IAnim() {
                                @Override
                                public long inAnim(View target) {
                                    AnimHelper.startBottomInAnim(target, 200);
                                    // Returns the same 200 ms given to the helper as the animation
                                    // length; outAnim does the same.
                                    return 200;
                                }

                                @Override
                                public long outAnim(View target) {
                                    AnimHelper.startBottomOutAnim(target, 200);
                                    return 200;
                                }
                            })
                            .onClick(R.id.tv_never_tip, (layer, v) -> {
                                layer.dismiss();
                                UserService.setPublishShow(false);
                                publishSelect();
                            })
                            .onClick(R.id.tv_know, (layer, v) -> {
                                layer.dismiss();
                                publishSelect();
                            }).show();
                } else {
                    publishSelect();
                }
            }
        });
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // The new title is enlarged and the previous one shrunk before currentItem is
                // overwritten, since currentItem still holds the old index at this point.
                scaleBig(tabLayout.getTitleView(i));
                scaleSmall(tabLayout.getTitleView(currentItem));
                currentItem = vp.getCurrentItem();
                // The publish guide shows only once: the stored flag reads "0" when missing and is
                // set to "1" after the first display.
                if (kv.decodeString("sq_pub_guide1", "0").equals("0")) {
                    showGuideView(iv_pub);
                    kv.encode("sq_pub_guide1", "1");
                }
                // Time spent on the tab being left is reported before currentTab and newTime
                // switch to the new tab.
                addRecord("PageChange");
                // The event id is the tab title converted by UserService.ToPinyin, with a "shequ-"
                // prefix.
                currentTab = "shequ-" + UserService.ToPinyin(tabLayout.getTitleView(i).getText().toString());
                newTime = new Date().getTime();
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The pager starts on position 1, the second fixed page. currentItem is then synced and
        // that title enlarged directly.
        vp.setCurrentItem(1);
        currentItem = vp.getCurrentItem();
        scaleBig(tabLayout.getTitleView(currentItem));
        // A limit equal to the page count keeps every page alive, so switching tabs never
        // recreates them.
        vp.setOffscreenPageLimit(mFragments.size());

    }

    public void addRecord(String type) {
        if (!currentTab.equals("")) {
            // Elapsed whole seconds since newTime. Only values from 1 to 3599 are reported: a tab
            // left 10 000 ms after timing started gives 10 and is sent, while under a second or an
            // hour or more is dropped.
            int time = (int) (new Date().getTime() - newTime) / 1000;
            Map<String, String> map = new HashMap<>();
            map.put("type", type);
            if (time < 3600 && time > 0) {
                MobclickAgent.onEventValue(getActivity(), currentTab, map, time);
                UserService.service(getActivity()).addUserOperation("shouye" + currentTab);
                Log.d(TAG + "===", type + " " + currentTab + " " + time);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment restarts timing without changing currentTab. Hiding it reports the
        // ongoing tab as "TabChange".
        if (!hidden) {
            newTime = new Date().getTime();
        } else {
            addRecord("TabChange");
        }
        Log.d(TAG, "onHiddenChanged: " + hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen reports the current tab as "Detail"; onResume restarts the clock for
        // the same tab.
        addRecord("Detail");
    }

    @Override
    public void onResume() {
        super.onResume();
        newTime = new Date().getTime();
    }

    /**
     * Colour and bold change at once, while the text size animates from 18 to 14 dp over 200 ms.
     * scaleBig does the reverse.
     */
    private void scaleSmall(TextView tv) {
        tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_black));
        tv.getPaint().setFakeBoldText(false);
        final ValueAnimator anim = ValueAnimator.ofFloat(18, 14);
        anim.setDuration(200);
        anim.addUpdateListener(valueAnimator -> tv
                .setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) anim.getAnimatedValue()));
        anim.start();
    }

    private void scaleBig(TextView tv) {
        tv.getPaint().setFakeBoldText(true);
        tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.burro_primary_ext));
        final ValueAnimator anim = ValueAnimator.ofFloat(14, 18);
        anim.setDuration(200);
        anim.addUpdateListener(valueAnimator -> tv
                .setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) anim.getAnimatedValue()));
        anim.start();
    }

    /**
     * Whether the publish button is in its resting position. The guards below turn a repeated
     * identical event into a no-op, so the slide animation does not restart.
     */
    boolean isUp = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // Code 711 slides the button up from 200 px below to its place, and code 712 slides it 200
        // px down. setFillAfter keeps the button at the end position after each slide.
        if (event.getCode() == 711) {
            if (!isUp) {
                isUp = true;
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                        Animation.ABSOLUTE, 200f, Animation.ABSOLUTE, 0f);
                animation.setFillAfter(true);
                animation.setDuration(100);
                iv_pub.startAnimation(animation);
            }
        }
        if (event.getCode() == 712) {
            if (isUp) {
                isUp = false;
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                        Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 200f);
                animation.setFillAfter(true);
                animation.setDuration(100);
                iv_pub.startAnimation(animation);
            }
        }

    }

    private void publishSelect() {
    }

    /**
     * Held in a field so the close view inside MutiComponent can dismiss the guide.
     */
    Guide guide;

    private void showGuideView(View view) {
        final GuideBuilder builder = new GuideBuilder();
        // The highlight corner radius is 30 dp converted to pixels with +0.5 rounding; for
        // example, density 3 gives 90 px.
        builder.setTargetView(view)
                .setAlpha(150)
                .setHighTargetCorner((int) (30 * getActivity().getResources().getDisplayMetrics().density + 0.5f))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                Log.d(TAG, "发布按钮 onShown: ");
            }

            @Override
            public void onDismiss() {
                Log.d(TAG, "发布按钮 onDismiss: ");
            }
        });

        builder.addComponent(new MutiComponent());
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);

        guide.show(getActivity());
    }

    /**
     * Supplies the overlay view drawn next to the highlighted publish button; tapping its
     * guild_near view dismisses the guide through the guide field.
     */
    private class MutiComponent implements Component {
        @Override
        public View getView(LayoutInflater inflater) {
            View view = inflater.inflate(R.layout.cell_guild_pub, null, false);
            view.findViewById(R.id.guild_near).setOnClickListener(v -> {
                guide.dismiss();
            });
            return view;
        }

        @Override
        public int getXOffset() {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            float density = dm.density;
            return -100;
        }

        @Override
        public int getYOffset() {
            return 0;
        }

        @Override
        public int getAnchor() {
            return 2;
        }

        @Override
        public int getFitPosition() {
            return 32;
        }
    }

    /**
     * Reads mFragments and mTitles live by position, so the two lists must stay the same length
     * and order.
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
            return mTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

}
