/*
 * Builds the home screen: a row of shortcut entries, a sliding tab strip over a ViewPager of label
 * pages, and a pull-to-refresh wrapper, then runs step-by-step highlight guides over the shortcut
 * icons. initView wires the clicks: shortcut clicks call addRecord with a label, most also log an
 * analytics event, and then they open an activity or post an EventBus code. initTopTabData renders
 * the label tabs from JSON cached in kv before refreshing them from the server. currentId carries
 * the selected label's id from the page listener into refresh event 135, and onEvent closes the
 * refresh when code 136 arrives. onResume reads a one-shot kv flag to start a guide chain and
 * fetches the unread count.
 */
package vip.mae.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.header.StoreHouseHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.mae.R;
import vip.mae.entity.GetMyHome;
import vip.mae.entity.HomePageLabel;
import vip.mae.entity.HomePageTopTab;
import vip.mae.global.BaseEvent;
import vip.mae.global.JSWebViewActivity;
import vip.mae.global.UserService;
import vip.mae.global.WebViewFileActivity;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.ai.AIMainActivity;
import vip.mae.ui.act.book.CameraUsageActivity;
import vip.mae.ui.act.book.CourseCategoryActivity;
import vip.mae.ui.act.index.activity.IndexSearchActivity;
import vip.mae.ui.act.vip.VipDetailWebActivity;
import vip.mae.ui.act.web.TiYanYingWebActivity;
import vip.mae.ui.video.FreeListActivity;
import vip.mae.utils.guideview.Guide;
import vip.mae.utils.guideview.GuideBuilder;
import vip.mae.utils.guideview.muticomponent.MutiComponentSPKC;
import vip.mae.utils.guideview.muticomponent.MutiComponentSPKC2;
import vip.mae.utils.guideview.muticomponent.MutiComponentSYRM;
import vip.mae.utils.guideview.muticomponent.MutiComponentXJSY;
import vip.mae.utils.guideview.muticomponent.MutiComponentXJSY2;
import vip.mae.utils.guideview.muticomponent.MutiComponentZJW;
import vip.mae.utils.guideview.muticomponent.MutiComponentZJW2;
import vip.mae.utils.guideview.muticomponent.MutiComponentZPDP;
import vip.mae.utils.guideview.muticomponent.MutiComponentZPDP2;

/**
 * 首页
 */
public class FirstIndexFragment extends BaseFragment {
    private static final String TAG = "首页模块";

    /**
     * Root inflated in onCreateView; initView looks every child up through it, so it must be set
     * before initView runs.
     */
    private View view;
    private ViewPager vp;
    private SlidingTabLayout tl_sliding;
    private MyPagerAdapter mAdapter;
    /**
     * Pages for the ViewPager, rebuilt in place by setPageLabelData; MyPagerAdapter reads it
     * through this field, so its order must match mTitles and homePageLabelData.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab titles, one per label, index-aligned with mFragments.
     */
    private String[] mTitles;
    private RelativeLayout rl_index_search, rl_course, rl_qicai;
    private TextView tv_unread;
    private LinearLayout ll_top_chd, ll_top_szb, ll_top_syrm, ll_top_czhy, ll_top_zjw, ll_top_xjsy, ll_top_zpdp,ll_top_kzb;
    private SmartRefreshLayout ptrFrameLayout;
    /**
     * Label id of the selected page; sent as the payload of event 135 when the user pulls to
     * refresh.
     */
    private int currentId;
    private ImageView iv_msg, icon_zhaojiwei, icon_sheyingrumen, icon_xiangjishiyong, icon_zhaopiandianping, icon_spkc,iv_ai,iv_close;

    /**
     * Labels last applied by setPageLabelData; getItemId and onPageSelected index into it by page
     * position.
     */
    private List<HomePageLabel.DataBean> homePageLabelData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.first_index_fragment, container, false);
        initView();
        return view;
    }

    /**
     * Looks up views and wires clicks in layout order, then loads the tabs and configures refresh.
     * Only for logged-in users does it go on to set the top image and ask the server for the
     * examine flag.
     */
    private void initView() {
        vp = (ViewPager) view.findViewById(R.id.vp);
        tl_sliding = view.findViewById(R.id.tl_sliding);
        rl_course = view.findViewById(R.id.rl_course);
        rl_qicai = view.findViewById(R.id.rl_qicai);
        rl_index_search = view.findViewById(R.id.rl_index_search);
        // Search box; like the shortcuts below, it records the tap before acting.
        rl_index_search.setOnClickListener(view -> {
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("首页-搜索框"));
            addRecord("首页-搜索");

            startActivity(IndexSearchActivity.class);

        });
        ll_top_zjw = view.findViewById(R.id.ll_top_zjw);
        ll_top_zjw.setOnClickListener(view -> {
            // Opens nothing here; the tap only posts event 7021 and is recorded.
            EventBus.getDefault().post(BaseEvent.event(7021));
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("顶部tab-找机位"));
            addRecord("首页-找机位");

        });
        ll_top_syrm = view.findViewById(R.id.ll_top_syrm);
        ll_top_syrm.setOnClickListener(view -> {
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("顶部tab-免费专区"));
            addRecord("首页-免费专区");
            startActivity(FreeListActivity.class);
        });
        ll_top_xjsy = view.findViewById(R.id.ll_top_xjsy);
        ll_top_xjsy.setOnClickListener(view -> {
            addRecord("首页-相机使用");
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("顶部tab-相机使用"));
            startActivity(CameraUsageActivity.class, new String[]{"title", "相机使用说明书", "id", "2"});
        });
        ll_top_zpdp = view.findViewById(R.id.ll_top_zpdp);
        ll_top_zpdp.setOnClickListener(view -> {
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("顶部tab-照片点评"));
            addRecord("首页-照片点评");
            startActivity(AIMainActivity.class);
        });
        ll_top_czhy = view.findViewById(R.id.ll_top_czhy);
        ll_top_czhy.setOnClickListener(view -> {
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("顶部tab-超值会员"));
            addRecord("首页-超值会员");
            startActivity(VipDetailWebActivity.class);

        });
        ll_top_szb = view.findViewById(R.id.ll_top_szb);
        ll_top_szb.setOnClickListener(view -> {
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("顶部tab-实战班"));
            addRecord("首页-实战班");
            startActivity(CourseCategoryActivity.class, new String[]{"title", "实战班"});
        });
        ll_top_kzb = view.findViewById(R.id.ll_top_kzb);
        ll_top_kzb.setOnClickListener(view ->{
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("顶部tab-直播"));
            addRecord("首页-直播");
            // Uses a plain Intent with url and title extras; the url's query string appends the
            // user's phone and userId, read from UserService at click time.
            Intent intent = new Intent(getActivity(),JSWebViewActivity.class);
            intent.putExtra("url","https://www.app-host.example/app/activity/page/toZhiBo_xigua?phone="+ UserService.service(getActivity()).getPhone()+"&userId="+UserService.service(getActivity()).getUserId());
            intent.putExtra("title","");
            startActivity(intent);
        });
        ll_top_chd = view.findViewById(R.id.ll_top_chd);
        // Unlike the other top shortcuts, this one calls only addRecord and logs no analytics
        // event.
        ll_top_chd.setOnClickListener(view -> {
            addRecord("首页-体验营");
            startActivity(TiYanYingWebActivity.class);
        });
        tv_unread = view.findViewById(R.id.tv_unread);
        icon_zhaojiwei = view.findViewById(R.id.icon_zhaojiwei);
        icon_sheyingrumen = view.findViewById(R.id.icon_sheyingrumen);
        icon_xiangjishiyong = view.findViewById(R.id.icon_xiangjishiyong);
        icon_zhaopiandianping = view.findViewById(R.id.icon_zhaopiandianping);
        icon_spkc = view.findViewById(R.id.icon_spkc);
        iv_ai = view.findViewById(R.id.iv_ai);
        iv_close = view.findViewById(R.id.iv_close);
        // Both start hidden, and each branch of the examine callback below sets them GONE again,
        // so in this file they stay hidden unless something else shows them.
        iv_ai.setVisibility(View.GONE);
        iv_close.setVisibility(View.GONE);
        iv_msg = view.findViewById(R.id.iv_msg);

        // Runs after vp and tl_sliding are found because setPageLabelData can run at once from
        // cached JSON and uses both.
        initTopTabData();
        rl_course.setOnClickListener(view -> {
            // Posts event 702 and records the tap; no activity is started from here.
            EventBus.getDefault().post(BaseEvent.event(702));
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("首页-视频课程"));
            addRecord("首页-视频课程");

        });
        rl_qicai.setOnClickListener(view -> {
            // Same pattern with event 7022: post, log, record, no navigation.
            EventBus.getDefault().post(BaseEvent.event(7022));
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("首页-器材选择"));
            addRecord("首页-器材选择");

        });
        ptrFrameLayout = view.findViewById(R.id.ptr_index);
        // 下拉刷新头的线段坐标
        RefreshHeader header = ptrFrameLayout.getRefreshHeader();
        // The custom outline only applies if the layout configured a StoreHouseHeader; any other
        // header keeps its own look.
        if (header instanceof StoreHouseHeader) {
            // Each array is one line segment {x1, y1, x2, y2}. The first eight segments chain end
            // to start and close back at (0,38), and the last four close a separate loop at
            // (12,30).
            List<float[]> points = new ArrayList<>();
            points.add(new float[]{0, 38, 36, 38});
            points.add(new float[]{36, 38, 36, 14});
            points.add(new float[]{36, 14, 28, 14});
            points.add(new float[]{28, 14, 24, 9});
            points.add(new float[]{24, 9, 12, 9});
            points.add(new float[]{12, 9, 8, 14});
            points.add(new float[]{8, 14, 0, 14});
            points.add(new float[]{0, 14, 0, 38});

            points.add(new float[]{12, 30, 24, 30});
            points.add(new float[]{24, 30, 24, 20});
            points.add(new float[]{24, 20, 12, 20});
            points.add(new float[]{12, 20, 12, 30});
            ((StoreHouseHeader) header).initWithPointList(points);
        }
        ptrFrameLayout.setOnRefreshListener(refreshLayout -> {
            // currentId is boxed to Integer as the event payload; onEvent ends the refresh when
            // code 136 comes back.
            EventBus.getDefault().post(BaseEvent.event(135, Integer.valueOf(currentId)));
            // Fallback so the spinner still stops 4000 ms after the pull when no 136 event
            // arrives.
            ptrFrameLayout.postDelayed(() -> {
                ptrFrameLayout.finishRefresh();
                ptrFrameLayout.finishLoadMore();
            }, 4000);

        });

        ptrFrameLayout.setEnableScrollContentWhenLoaded(false);
        // Guests stop here, so the iv_msg image, its click and the examine request are set up only
        // for logged-in users.
        if (!UserService.service(getActivity()).isLogin()) {
            return;
        }
        // requireActivity() throws when detached; this runs from onCreateView, while an activity
        // is attached.
        Glide.with(requireActivity()).load(R.drawable.zaixianma).into(iv_msg);
        iv_msg.setOnClickListener(view -> {

            addRecord("首页-蚂蚁AI-顶部");
            // userId is read at click time, so it reflects the session current when tapped.
            startActivity(WebViewFileActivity.class, new String[]{"url","https://www.app-host.example/app/activity/page/toAI?userId="+UserService.service(getActivity()).getUserId()});
        });
        //判断过审
        OkGo.get("https://www.app-host.example/app/amyc/getAndroidExamine").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                // The body is parsed into the inner Examine class; only code 0 is acted on, and
                // any other code changes nothing.
                Examine examine = gson.fromJson(response.body(), Examine.class);
                if (examine.getCode() == 0) {
                    // Flag 1 stores is_guo "0"; any other flag value stores "1" and also hides
                    // tv_unread and wires the side image. Example: flag 0 gives is_guo "1".
                    if (examine.getData().getFlag() == 1){
                        iv_ai.setVisibility(View.GONE);
                        iv_close.setVisibility(View.GONE);
                        kv.encode("is_guo","0");

                    }else {
                        kv.encode("is_guo","1");
                        iv_ai.setVisibility(View.GONE);
                        iv_close.setVisibility(View.GONE);
                        tv_unread.setVisibility(View.GONE);
                        // The response can arrive after the fragment detaches; this return keeps
                        // requireActivity() below from throwing, while kv.encode and the
                        // visibility changes above have already run.
                        if (getActivity() == null) return;

                        Glide.with(requireActivity())
                                .load(R.drawable.zaixianma)
                                .into(iv_ai);
                        iv_ai.setOnClickListener(view -> {
                            addRecord("首页-蚂蚁AI-侧边栏");
                            startActivity(WebViewFileActivity.class, new String[]{"url","https://www.app-host.example/app/activity/page/toAI?userId="+UserService.service(getActivity()).getUserId()});

                        });
                        // Tapping close hides both the image and itself.
                        iv_close.setOnClickListener(view -> {
                            iv_ai.setVisibility(View.GONE);
                            iv_close.setVisibility(View.GONE);
                        });
                    }
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // addLoginAfterQuestionnaire is a one-shot trigger. "1" and "3" start the chain at
        // showGuideViewZJW and "2" starts showGuideViewSPKC2; each of these resets it to "0", so
        // the next resume does nothing. Any other value is left as it is.
        if (kv.decodeString("addLoginAfterQuestionnaire","0").equals("1")){
            // Posted with a 1000 ms delay on the view's queue, so the guide starts after this
            // resume has returned.
            rl_course.postDelayed(()->{
                showGuideViewZJW();
            },1000);
            kv.encode("addLoginAfterQuestionnaire","0");
        }else if (kv.decodeString("addLoginAfterQuestionnaire","0").equals("2")){
            icon_spkc.postDelayed(()->{
                showGuideViewSPKC2();
            },1000);
            kv.encode("addLoginAfterQuestionnaire","0");
        }  else if (kv.decodeString("addLoginAfterQuestionnaire","0").equals("3")){
            rl_course.postDelayed(()->{
                showGuideViewZJW();
            },1000);
            kv.encode("addLoginAfterQuestionnaire","0");
        }
        // Only a positive user id fetches the unread count; otherwise tv_unread keeps its current
        // state.
        if (UserService.service(getActivity()).getUserId() > 0){
            OkGo.post("https://www.app-host.example/app/amyc/getMyHome").execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        GetMyHome myHome = gson.fromJson(response.body(),GetMyHome.class);
                        if (myHome.getCode() == 0){
                            if (myHome.getData().getUnread() == 0){
                                tv_unread.setVisibility(View.GONE);
                            }else{
                                tv_unread.setVisibility(View.VISIBLE);
                                //先隐藏消息
                                tv_unread.setVisibility(View.GONE);
                                // Example: unread 150 sets the text "99+" and unread 42 sets "42";
                                // either way the badge was already set GONE above.
                                if (myHome.getData().getUnread() > 99){
                                    tv_unread.setText("99+");
                                }else{
                                    // Concatenating with "" turns the int count into text.
                                    tv_unread.setText(""+myHome.getData().getUnread());
                                }
                            }
                        }else{
                            // A non-zero code passes the server's msg to showShort.
                            showShort(myHome.getMsg());
                        }
                }
            });
        }
    }


    /**
     * Renders from the last cached JSON first, then requests both lists. Each response is stored
     * and applied only when its code is 0 and its text differs from what was cached at the start.
     * Example: on a first launch both cache strings are empty, so nothing renders until the
     * responses arrive, and each successful body is then stored and applied.
     */
    private void initTopTabData() {

        // These keys match the ones written in the callbacks below; the empty default means
        // nothing was cached.
        String TopTab = kv.decodeString("getHomePageTopTab", "");
        String Label = kv.decodeString("getHomePageLabel", "");

        if (!TopTab.isEmpty()){
            HomePageTopTab homePageTopTab = new Gson().fromJson(TopTab, HomePageTopTab.class);
            setTopTabData(homePageTopTab.getData());
        }
        if (!Label.isEmpty()){
            HomePageLabel homePageLabel = new Gson().fromJson(Label, HomePageLabel.class);
            setPageLabelData(homePageLabel.getData());
        }

        OkGo.get("https://www.app-host.example/app/home/getHomePageTopTab").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body();
                HomePageTopTab homePageTopTab = new Gson().fromJson(s, HomePageTopTab.class);

                // Compared with the string read before the request, so an unchanged response skips
                // both the write and a second apply.
                if (homePageTopTab.getCode() == 0 && !s.equals(TopTab)){
                    kv.encode("getHomePageTopTab",s);
                    setTopTabData(homePageTopTab.getData());

                }
            }
        });


        // The label list is fetched from getHomePageLabel2 but cached under getHomePageLabel, the
        // key read at the top.
        OkGo.get("https://www.app-host.example/app/home/getHomePageLabel2").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body();
                HomePageLabel homePageLabel = new Gson().fromJson(s, HomePageLabel.class);

                // Pages are rebuilt only here, so identical JSON keeps the pages already built
                // from cache.
                if (homePageLabel.getCode() == 0 && !s.equals(Label)){
                    kv.encode("getHomePageLabel",s);
                    setPageLabelData(homePageLabel.getData());

                }
            }
        });


    }

    /**
     * Replaced wholesale by setTopTabData with whatever list the cache or server last supplied.
     */
    List<HomePageTopTab.DataBean> topTabData  = new ArrayList<>();

    private void setTopTabData(List<HomePageTopTab.DataBean> data) {
        topTabData = data;
    }

    /**
     * Rebuilds titles, pages and adapter from scratch for the given labels. data must hold at
     * least one label, because index 0 supplies the starting currentId.
     */
    private void setPageLabelData(List<HomePageLabel.DataBean> data) {
        mTitles = new String[data.size()];
        // Cleared in place; the new adapter below reads it through the field.
        mFragments.clear();


        homePageLabelData = data;
        // Matches setCurrentItem(0) below, so a refresh before any swipe sends the first label's
        // id.
        currentId = homePageLabelData.get(0).getId();
        for (int i = 0; i < data.size(); i++) {
            mTitles[i] = data.get(i).getName();
            // A label named exactly "活动" gets an IndexActiveFragment built from its id alone; all
            // others get IndexPagesFragment with title and id.
            if (data.get(i).getName().equals("活动")) {
                mFragments.add(IndexActiveFragment.getInstance(data.get(i).getId()));
            } else {
                mFragments.add(IndexPagesFragment.getInstance(mTitles[i], data.get(i).getId()));
            }
        }

        // Child manager, since these pages live inside this fragment.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        vp.setAdapter(mAdapter);
        tl_sliding.setViewPager(vp, mTitles);
        vp.setCurrentItem(0);
        // Keeps every page alive: with 5 labels the limit is 5, more than the 4 neighbours any
        // page can have, so no page is destroyed while swiping.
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

                // A position past the label list sets 111 instead of reading out of range; in
                // range, the page's label id is used. Example: with label ids [3, 8], position 1
                // gives 8.
                if (position >= homePageLabelData.size()) {
                    currentId = 111;
                }
                else{
                    currentId = homePageLabelData.get(position).getId();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Gson target for the examine response: msg, code and a data object holding flag.
     */
    class Examine {

        private String msg;
        private Integer code;
        private DataBean data;

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setCode(Integer code) {
            this.code = code;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public String getMsg() {
            return msg;
        }

        public Integer getCode() {
            return code;
        }

        public DataBean getData() {
            return data;
        }

        /**
         * equals calls this on the other object, so both sides must accept each other before any
         * field is compared.
         */
        protected boolean canEqual(Object other) {
            return other instanceof Examine;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Examine)) {
                return false;
            }
            Examine other = (Examine) o;
            if (!other.canEqual(this)) {
                return false;
            }
            String thisMsg = getMsg();
            String otherMsg = other.getMsg();
            // Null-safe comparison: two nulls match, while null against a value does not.
            if (thisMsg == null ? otherMsg != null : !thisMsg.equals(otherMsg)) {
                return false;
            }
            Integer thisCode = getCode();
            Integer otherCode = other.getCode();
            if (thisCode == null ? otherCode != null : !thisCode.equals(otherCode)) {
                return false;
            }
            DataBean thisData = getData();
            DataBean otherData = other.getData();
            if (thisData == null ? otherData != null : !thisData.equals(otherData)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Folds each field with multiplier 59 and uses 43 for null. Example: all three null
            // gives ((1*59+43)*59+43)*59+43 = 357642.
            int result = 1;
            String thisMsg = getMsg();
            result = result * 59 + (thisMsg == null ? 43 : thisMsg.hashCode());
            Integer thisCode = getCode();
            result = result * 59 + (thisCode == null ? 43 : thisCode.hashCode());
            DataBean thisData = getData();
            result = result * 59 + (thisData == null ? 43 : thisData.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "FirstIndexFragment.Examine(msg=" + getMsg() + ", code=" + getCode() + ", data=" + getData() + ")";
        }

        /**
         * Payload of Examine; its flag chooses the is_guo branch in initView.
         */
        public class DataBean {

            private Integer flag;

            public void setFlag(Integer flag) {
                this.flag = flag;
            }

            public Integer getFlag() {
                return flag;
            }

            protected boolean canEqual(Object other) {
                return other instanceof DataBean;
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (!(o instanceof DataBean)) {
                    return false;
                }
                DataBean other = (DataBean) o;
                if (!other.canEqual(this)) {
                    return false;
                }
                Integer thisFlag = getFlag();
                Integer otherFlag = other.getFlag();
                // Null-safe, so two missing flags count as equal.
                if (thisFlag == null ? otherFlag != null : !thisFlag.equals(otherFlag)) {
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                Integer thisFlag = getFlag();
                // Example: a null flag gives 59 + 43 = 102, and flag 1 gives 60.
                return 59 + (thisFlag == null ? 43 : thisFlag.hashCode());
            }

            @Override
            public String toString() {
                return "FirstIndexFragment.Examine.DataBean(flag=" + getFlag() + ")";
            }
        }
    }

    /**
     * Reads mFragments and mTitles through the outer fields, so setPageLabelData fills both before
     * this adapter is set on the pager.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows mFragments, so it changes only when setPageLabelData rebuilds
            // the list.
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

        // Pages are found again by their label's id, not their position, so a rebuilt label list
        // gets new pages wherever a label changed.
        @Override
        public long getItemId(int position) {
            // Reads homePageLabelData by position, so that list must stay index-aligned with
            // mFragments.
            return homePageLabelData.get(position).getId();
        }
    }

    @Override
    public void onEvent(BaseEvent event) {
        // Code 136 ends the pull-to-refresh started with event 135; code 148 starts the second
        // guide chain at showGuideViewXJSY2.
        if (event.getCode() == 136) {

            ptrFrameLayout.finishRefresh();
            ptrFrameLayout.finishLoadMore();
        }else if (event.getCode() == 148) {
            showGuideViewXJSY2();
        }

    }

    /**
     * Most recently created guide; each showGuideView method overwrites it.
     */
    Guide guide;

    /**
     * First step of the chain ZJW, SYRM, SPKC, XJSY, ZPDP; each step shows one overlay and starts
     * the next from onDismiss, and ZPDP ends the chain.
     */
    private void showGuideViewZJW() {
        // Steps run from delayed or dismiss callbacks, so a detached fragment skips this step and,
        // with it, the rest of the chain.
        if (getActivity() == null) return;
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(icon_zhaojiwei)
                .setAlpha(150)
                .setHighTargetCorner((int) (getActivity().getResources().getDisplayMetrics().density * 20 + 0.5f))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                showGuideViewSYRM();
            }
        });


        builder.addComponent(new MutiComponentZJW(getActivity(), guide));
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(getActivity());
    }

    /**
     * Last step of the chain started by event 148 (XJSY2, ZPDP2, ZJW2); its onDismiss is empty, so
     * the chain stops here.
     */
    private void showGuideViewZJW2() {
        if (getActivity() == null) return;
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(icon_zhaojiwei)
                .setAlpha(150)
                .setHighTargetCorner((int) (getActivity().getResources().getDisplayMetrics().density * 20 + 0.5f))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {

            }
        });


        builder.addComponent(new MutiComponentZJW2(getActivity(), guide));
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(getActivity());
    }

    /**
     * Second step after ZJW; it highlights icon_sheyingrumen and hands on to SPKC.
     */
    private void showGuideViewSYRM() {
        if (getActivity() == null) return;
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(icon_sheyingrumen)
                .setAlpha(150)
                .setHighTargetCorner((int) (getActivity().getResources().getDisplayMetrics().density * 20 + 0.5f))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                showGuideViewSPKC();
            }
        });


        builder.addComponent(new MutiComponentSYRM(getActivity(), guide));
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(getActivity());
    }

    /**
     * Third step; it highlights icon_spkc and hands on to XJSY.
     */
    private void showGuideViewSPKC() {
        if (getActivity() == null) return;
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(icon_spkc)
                .setAlpha(150)
                .setHighTargetCorner((int) (getActivity().getResources().getDisplayMetrics().density * 20 + 0.5f))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                showGuideViewXJSY();
            }
        });


        builder.addComponent(new MutiComponentSPKC(getActivity(), guide));
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(getActivity());
    }
    /**
     * Standalone step for flag "2": on dismiss it posts event 147 instead of showing another guide
     * here.
     */
    private void showGuideViewSPKC2() {
        if (getActivity() == null) return;
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(icon_spkc)
                .setAlpha(150)
                .setHighTargetCorner((int) (getActivity().getResources().getDisplayMetrics().density * 20 + 0.5f))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                EventBus.getDefault().post(new BaseEvent(147));

            }
        });


        builder.addComponent(new MutiComponentSPKC2(getActivity(), guide));
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(getActivity());
    }
    /**
     * Fourth step of the first chain; it hands on to ZPDP.
     */
    private void showGuideViewXJSY() {
        if (getActivity() == null) return;
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(icon_xiangjishiyong)
                .setAlpha(150)
                .setHighTargetCorner((int) (getActivity().getResources().getDisplayMetrics().density * 20 + 0.5f))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                showGuideViewZPDP();
            }
        });


        builder.addComponent(new MutiComponentXJSY(getActivity(), guide));
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(getActivity());

    }
    /**
     * Entry point for event 148; it starts the second chain on the same icons through the
     * components ending in 2.
     */
    private void showGuideViewXJSY2() {
        if (getActivity() == null) return;
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(icon_xiangjishiyong)
                .setAlpha(150)
                .setHighTargetCorner((int) (getActivity().getResources().getDisplayMetrics().density * 20 + 0.5f))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                showGuideViewZPDP2();
            }
        });


        builder.addComponent(new MutiComponentXJSY2(getActivity(), guide));
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(getActivity());

    }

    /**
     * End of the first chain; its onDismiss is empty.
     */
    private void showGuideViewZPDP() {
        if (getActivity() == null) return;
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(icon_zhaopiandianping)
                .setAlpha(150)
                .setHighTargetCorner((int) (getActivity().getResources().getDisplayMetrics().density * 20 + 0.5f))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {

            }
        });


        builder.addComponent(new MutiComponentZPDP(getActivity(), guide));
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(getActivity());
    }
    /**
     * Middle of the second chain; it hands on to ZJW2.
     */
    private void showGuideViewZPDP2() {
        if (getActivity() == null) return;
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(icon_zhaopiandianping)
                .setAlpha(150)
                .setHighTargetCorner((int) (getActivity().getResources().getDisplayMetrics().density * 20 + 0.5f))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                showGuideViewZJW2();
            }
        });


        builder.addComponent(new MutiComponentZPDP2(getActivity(), guide));
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(getActivity());
    }
}
