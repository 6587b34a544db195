/*
 * Builds the home tab's strategy page: a banner carousel, a horizontal city-strategy list, four
 * fixed photo tiles, and a travel-play list with two tiles pinned below it, each opening a detail
 * activity on tap. Banner entries are drawn first from a local database cache, then replaced by a
 * server response that is also written back to the cache. The other sections come from a second
 * request, which pull-to-refresh reruns. The first time city data arrives, a key-value flag starts
 * a chain of two guide overlays, the second shown when the first is dismissed. A page visit is
 * logged on resume and on unhide, and an event-bus subscription is held from start to stop.
 */
package vip.mae.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.mae.R;
import vip.mae.app.MaEApplication;
import vip.mae.db.LoopStrategyBeansDao;
import vip.mae.entity.LoopStrategyBeans;
import vip.mae.entity.LoopStrategyImg;
import vip.mae.entity.StrategyFirst;
import vip.mae.global.BaseEvent;
import vip.mae.global.MyActWebViewActivity;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.strategy.AllCityStrategyActivity;
import vip.mae.ui.act.strategy.AllPlayMethodActivity;
import vip.mae.ui.act.strategy.CityStrategyActivity;
import vip.mae.ui.act.strategy.PlayDetailActivity;
import vip.mae.ui.act.strategy.RouteDetailActivity;
import vip.mae.ui.act.strategy.TourismNecessaryActivity;
import vip.mae.utils.guideview.Component;
import vip.mae.utils.guideview.Guide;
import vip.mae.utils.guideview.GuideBuilder;

public class HomeStrategyFragment extends BaseFragment {

    /**
     * Used only as the log tag for the banner and guide log calls below.
     */
    private static final String TAG = "攻略";

    private View view;
    private SmartRefreshLayout ptrStrategy;
    private Banner bannerStrategy;
    private TextView tvAllCityStrategy;
    private RecyclerView rlvCityStrategy;
    /**
     * Image URLs built from loopStrategyBeans in the same order, so a banner position indexes both
     * lists alike.
     */
    private List<String> banner_img=new ArrayList<>();
    /**
     * Shared by the cache load, the network callback and the banner click listener, which looks up
     * the tapped entry by banner position.
     */
    private List<LoopStrategyBeans> loopStrategyBeans=new ArrayList<>();
    private LoopStrategyBeansDao loopStrategyBeansDao;
    private RoundedImageView riv1,riv2,riv3,riv4;
    private RecyclerView rlvNewPlay;
    private RoundedImageView rivLeft,rivRight;
    private TextView tvLeft,tvRight,tvAllPlay;
    private RelativeLayout rlBottomLeft,rlBottomRight;
    private LinearLayout llStr,llNecessary;

    /**
     * Holds the last value from onHiddenChanged, so onResume can skip the visit log while another
     * tab is showing this fragment hidden.
     */
    private boolean hidden=false;
    @Override
    public void onStart() {
        super.onStart();
        // Registration here is paired with unregister in onStop; EventBus throws if the same
        // subscriber is registered twice without unregistering in between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden){
            // The visit is counted only when the fragment is resumed while visible.
            UserService.service(getActivity()).addUserOperation("首页攻略");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored before the check so a later onResume sees the current visibility.
        this.hidden=hidden;
        if (!hidden){
            UserService.service(getActivity()).addUserOperation("首页攻略");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        switch (event.getCode() ){
            default:
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated before initView, which looks up every view from it.
        view=inflater.inflate(R.layout.home_strategy_fragment, container, false);
        initView();
        // initData runs after initView because its callback calls ptrStrategy and the list and
        // tile views assigned there.
        initData();
        return view;
    }

    private void initView() {
        ptrStrategy = (SmartRefreshLayout) view.findViewById(R.id.ptr_strategy);
        ClassicsHeader mClassicsHeader = new ClassicsHeader(getActivity());
        ptrStrategy.setRefreshHeader(mClassicsHeader);
        // A pull reruns only initData; the banner request is not repeated on refresh.
        ptrStrategy.setOnRefreshListener(layout -> initData());

        bannerStrategy=(Banner)view.findViewById(R.id.banner_strategy);
        // Called after bannerStrategy is assigned because cached entries can make initBanner run
        // right away, before this method returns.
        initBannerData();
        //城市攻略
        tvAllCityStrategy = (TextView) view.findViewById(R.id.tv_all_city_strategy);
        tvAllCityStrategy.setOnClickListener(v -> {
            startActivity(AllCityStrategyActivity.class);
        });
        rlvCityStrategy = (RecyclerView) view.findViewById(R.id.rlv_city_strategy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The city cards scroll sideways, not down.
        rlvCityStrategy.setLayoutManager(linearLayoutManager);
            //人像拍摄
        riv1 = (RoundedImageView) view.findViewById(R.id.riv_1);
        riv2 = (RoundedImageView) view.findViewById(R.id.riv_2);
        riv3 = (RoundedImageView) view.findViewById(R.id.riv_3);
        riv4 = (RoundedImageView) view.findViewById(R.id.riv_4);
        //漫旅新玩法
        rlvNewPlay = (RecyclerView) view.findViewById(R.id.rlv_new_play);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlvNewPlay.setLayoutManager(linearLayoutManager1);

        rivLeft = (RoundedImageView) view.findViewById(R.id.riv_left);
        tvLeft = (TextView) view.findViewById(R.id.tv_left);
        rivRight = (RoundedImageView) view.findViewById(R.id.riv_right);
        tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvAllPlay = (TextView) view.findViewById(R.id.tv_all_play);
        tvAllPlay.setOnClickListener(v -> {
            startActivity(AllPlayMethodActivity.class);
        });
        rlBottomLeft = (RelativeLayout) view.findViewById(R.id.rl_bottom_left);
        rlBottomRight = (RelativeLayout) view.findViewById(R.id.rl_bottom_right);


        llStr=view.findViewById(R.id.ll_str);
        llNecessary=view.findViewById(R.id.ll_necessary);
    }

    private void initBannerData() {
        // The DAO is kept in a field so the network callback can rewrite the same table later.
        loopStrategyBeansDao= MaEApplication.instance().getDbManager().getDaoSession().getLoopStrategyBeansDao();
        // The list is seeded from the local cache, and drawn if not empty, before the request is
        // sent.
        loopStrategyBeans.addAll(loopStrategyBeansDao.loadAll());
        if (loopStrategyBeans.size() > 0) initBanner();
        // On code 0, the list and table are replaced and the banner redrawn; any other code only
        // shows the server message, leaving the cached banner as it was. There is no onError
        // override, so a failed request also leaves the cached entries showing.
        OkGo.<String>post("https://www.mae.vip/MaYiAPP1.2/astrategy/getLoopImg")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LoopStrategyImg loopStrategyImg=new Gson().fromJson(response.body(), LoopStrategyImg.class);
                        if (loopStrategyImg.getCode()==0){
                            loopStrategyBeans.clear();
                            loopStrategyBeans.addAll(loopStrategyImg.getData());
                            // The table is emptied before the insert so rows missing from the new
                            // response do not survive in the cache.
                            loopStrategyBeansDao.deleteAll();
                            // All rows are written in one transaction, so the cache holds the full
                            // new set, not part of it.
                            loopStrategyBeansDao.insertOrReplaceInTx(loopStrategyBeans);
                            initBanner();
                        }else{
                            showShort(loopStrategyImg.getMsg());
                        }
                    }
                });
    }
    /**
     * Can run twice per load, once from the cache and once from the response, so it rebuilds
     * everything from loopStrategyBeans each time.
     */
    private void initBanner() {
        // Cleared first so a second call does not append a duplicate set of URLs.
        banner_img.clear();
        for (int i=0;i<loopStrategyBeans.size();i++) {
            banner_img.add(loopStrategyBeans.get(i).getImg_url());
        }
        //设置BannerIndicator
        bannerStrategy.setIndicatorGravity(6)
                // 设置banner样式
                .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                //设置banner动画效果
                .setBannerAnimation(Transformer.ZoomOut)
                .isAutoPlay(true)
                .setDelayTime(3000)
                .setImageLoader(new GlideImageLoader());
        // This later call sets the animation again, and the banner keeps the one set last.
        bannerStrategy.setBannerAnimation(Transformer.Default);
        // An empty list hides the banner instead of starting it with no images.
        if (banner_img.size()>0){
            bannerStrategy.setImages(banner_img).start();
        }else{
            bannerStrategy.setVisibility(View.GONE);
        }
        // jump_type picks the target screen, and html_url carries either a web address (type "0")
        // or an id string for the other types. For example, an entry of type "8" with html_url
        // "12" opens CityStrategyActivity with id "12". Types not listed do nothing on tap.
        bannerStrategy.setOnBannerListener(position -> {
            Log.d(TAG, "initBanner: "+loopStrategyBeans.get(position).getJump_type());
            switch (loopStrategyBeans.get(position).getJump_type()){
                case "0":
                    //外链
                    startActivity(MyActWebViewActivity.class,"url",loopStrategyBeans.get(position).getHtml_url()+"&userId="+UserService.service(getActivity()).getUserId(),"title","");
                    break;
                case "7":
                    Log.d(TAG, "initBanner: "+loopStrategyBeans.get(position).getHtml_url());
                    startActivity(RouteDetailActivity.class,"cs_id",loopStrategyBeans.get(position).getHtml_url());
                    break;
                case "8":
                    //城市攻略
                    startActivity(CityStrategyActivity.class,"id",loopStrategyBeans.get(position).getHtml_url());
                    break;
                case "9":
                    //漫旅新玩法
                    startActivity(PlayDetailActivity.class,"id",loopStrategyBeans.get(position).getHtml_url());
                    break;
                case "11":
                    startActivity(TourismNecessaryActivity.class,"index",loopStrategyBeans.get(position).getHtml_url());
                    break;
            }
        });
    }

    /**
     * The banner hands each image to this loader, which loads the path into the given view with
     * Glide, bound to the fragment's activity.
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(getActivity())
                    .load(path)
                    .into(imageView);
        }
    }

    /**
     * Fills the city list, the four photo tiles and the travel-play section from one response;
     * every outcome, success, error code or network failure, ends the refresh spinner.
     */
    private void initData() {
        OkGo.<String>post("https://www.mae.vip/MaYiAPP1.2/astrategy/getStrategyFirst")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Stops when the fragment is no longer attached, since the steps below
                        // call getActivity() for Glide and for starting activities.
                        if (getActivity() == null) return;
                        StrategyFirst strategyFirst=new Gson().fromJson(response.body(), StrategyFirst.class);
                        if (strategyFirst.getCode()==0){
                            ptrStrategy.finishRefresh();
                            setCityStrategyData(strategyFirst.getData().getCityStrategy());
                            setLvpaibibeiData(strategyFirst.getData().getLvpaibibei());
                            // setLvxingData pins the last two items as tiles and lists the rest,
                            // so it runs only for four or more. For example, four items give two
                            // list cards plus the two tiles; with three or fewer, the section
                            // keeps its earlier content.
                            if (strategyFirst.getData().getLvxing().size()>3){
                                setLvxingData(strategyFirst.getData().getLvxing());
                            }
                        }else{
                            ptrStrategy.finishRefresh();
                            showShort(strategyFirst.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request only stops the spinner; views keep what they showed
                        // before.
                        ptrStrategy.finishRefresh();
                    }
                });
    }

    /**
     * For five items, the list shows items 0 to 2, the left tile item 3 and the right tile item 4.
     */
    private void setLvxingData(List<StrategyFirst.DataBean.LvxingBean> lvxingBeans) {
        rlvNewPlay.setAdapter(new NewPlayAdapter(lvxingBeans));
        StrategyFirst.DataBean.LvxingBean rightBean=lvxingBeans.get(lvxingBeans.size()-1);
        StrategyFirst.DataBean.LvxingBean leftBean=lvxingBeans.get(lvxingBeans.size()-2);
        Glide.with(getActivity())
                .load(leftBean.getCover_url())
                .into(rivLeft);
        Glide.with(getActivity())
                .load(rightBean.getCover_url())
                .into(rivRight);
        tvLeft.setText(leftBean.getName());
        tvRight.setText(rightBean.getName());
        rlBottomLeft.setOnClickListener(v -> {
            // The analytics event name is the label passed through UserService.ToPinyin.
            MobclickAgent.onEvent(getActivity(),UserService.ToPinyin("旅行新玩法3详情页"));
            startActivity(PlayDetailActivity.class,"id",leftBean.getId()+"");
        });
        rlBottomRight.setOnClickListener(v -> {
            MobclickAgent.onEvent(getActivity(),UserService.ToPinyin("旅行新玩法4详情页"));
            startActivity(PlayDetailActivity.class,"id",rightBean.getId()+"");
        });

    }

    /**
     * Expects at least four items, one per tile. With fewer, get throws IndexOutOfBoundsException,
     * which the catch shows as a toast. For example, two items load riv1 and riv2, then fail at
     * riv3 before any click listener is set, so no tile responds to taps.
     */
    private void setLvpaibibeiData(List<StrategyFirst.DataBean.LvpaibibeiBean> lvpaibibeiBeans) {
        try {
            Glide.with(getActivity())
                    .load(lvpaibibeiBeans.get(0).getCover_url())
                    .into(riv1);
            Glide.with(getActivity())
                    .load(lvpaibibeiBeans.get(1).getCover_url())
                    .into(riv2);
            Glide.with(getActivity())
                    .load(lvpaibibeiBeans.get(2).getCover_url())
                    .into(riv3);
            Glide.with(getActivity())
                    .load(lvpaibibeiBeans.get(3).getCover_url())
                    .into(riv4);
            riv1.setOnClickListener(v -> {
                MobclickAgent.onEvent(getActivity(),UserService.ToPinyin("人像拍摄详情页"));
                // The item id is sent as a string under the "index" key, the same key the banner
                // uses for type "11".
                startActivity(TourismNecessaryActivity.class,"index",lvpaibibeiBeans.get(0).getId()+"");
            });
            riv2.setOnClickListener(v -> {
                MobclickAgent.onEvent(getActivity(),UserService.ToPinyin("穿搭指南详情页"));
                startActivity(TourismNecessaryActivity.class,"index",lvpaibibeiBeans.get(1).getId()+"");
            });
            riv3.setOnClickListener(v -> {
                MobclickAgent.onEvent(getActivity(),UserService.ToPinyin("创意技巧页"));
                startActivity(TourismNecessaryActivity.class,"index",lvpaibibeiBeans.get(2).getId()+"");
            });
            riv4.setOnClickListener(v -> {
                MobclickAgent.onEvent(getActivity(),UserService.ToPinyin("风光摄影详情页"));
                startActivity(TourismNecessaryActivity.class,"index",lvpaibibeiBeans.get(3).getId()+"");
            });
        }catch (Exception e){
            showShort(e.toString());
        }

    }

    private void setCityStrategyData(List<StrategyFirst.DataBean.CityStrategyBean> cityStrategyBeans) {
        rlvCityStrategy.setAdapter(new CityStrategyAdapter(cityStrategyBeans));

        // The flag defaults to "0" and is set to "1" right after the guide is shown, so later
        // refreshes and launches skip the guides even if the user closes them at once.
        if (kv.decodeString("guild_city_strategy","0").equals("0")){
            showGuideViewCity(llStr);
            kv.encode("guild_city_strategy","1");
        }

    }
    /**
     * Keeps the response list as given and binds one cover image per item; taps open the city
     * screen with that item's id.
     */
    class CityStrategyAdapter extends RecyclerView.Adapter<CityStrategyAdapter.ViewHolder> {
        private List<StrategyFirst.DataBean.CityStrategyBean> cityStrategy;
        public CityStrategyAdapter(List<StrategyFirst.DataBean.CityStrategyBean> cityStrategy){
            this.cityStrategy=cityStrategy;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int inType) {
            ViewHolder holder = new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_city_strategy, parent,false));
            return holder;
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Glide.with(getActivity())
                    .load(cityStrategy.get(position).getCover_url())
                    .into(holder.riv_city);
            // The listener captures the bound position; nothing here changes the list after the
            // adapter is built, so the position keeps pointing at the same item.
            holder.riv_city.setOnClickListener(v -> {
                MobclickAgent.onEvent(getActivity(),UserService.ToPinyin("城市攻略"));
                startActivity(CityStrategyActivity.class,"id",cityStrategy.get(position).getId()+"");
            });
        }

        @Override
        public int getItemCount() {
            return cityStrategy.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView riv_city;
            public ViewHolder(View view){
                super(view);
                riv_city = (RoundedImageView) view.findViewById(R.id.riv_city);
            }
        }
    }
    /**
     * Shows every travel-play item except the last two, which setLvxingData places in the fixed
     * tiles below.
     */
    class NewPlayAdapter extends RecyclerView.Adapter<NewPlayAdapter.ViewHolder> {
        private List<StrategyFirst.DataBean.LvxingBean> lvxingBeans;
        public NewPlayAdapter(List<StrategyFirst.DataBean.LvxingBean> lvxingBeans){
            this.lvxingBeans=lvxingBeans;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int inType) {
            ViewHolder holder = new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_new_play_method, parent,false));
            return holder;
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Glide.with(getActivity())
                    .load(lvxingBeans.get(position).getCover_url())
                    .into(holder.iv_play);
            holder.card_play.setOnClickListener(v -> {
                // The position is built into the analytics label, so each card index is counted as
                // its own event, for example position 0 gives a label containing "0".
                MobclickAgent.onEvent(getActivity(),UserService.ToPinyin("旅行新玩法"+position+"详情页"));
                startActivity(PlayDetailActivity.class,"id",lvxingBeans.get(position).getId()+"");
            });
            holder.tv_title.setText(lvxingBeans.get(position).getName());
            // The view count is shown as a number followed by a fixed text suffix.
            holder.tv_pv.setText(lvxingBeans.get(position).getCount()+"人正在浏览");
        }

        // the last two items are shown separately below the list
        @Override
        public int getItemCount() {
            // Callers pass only lists of four or more, so the count here is at least two.
            return lvxingBeans.size()-2;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private CardView card_play;
            private ImageView iv_play;
            private TextView tv_pv,tv_title;
            public ViewHolder(View view){
                super(view);
                card_play=view.findViewById(R.id.card_play);
                iv_play=view.findViewById(R.id.iv_play);
                tv_pv=view.findViewById(R.id.tv_pv);
                tv_title=view.findViewById(R.id.tv_title);
            }
        }
    }
    /**
     * Holds the guide on screen; the second guide overwrites it, so each component's close view
     * dismisses whichever guide is current.
     */
    Guide guide;
    /**
     * The target is highlighted under a dimming layer of alpha 150 with a corner radius of 15dp
     * turned into pixels and rounded by adding 0.5 before truncation; at density 3 that is 45.5,
     * giving 45. Outside touches are disabled, so only the close view in the component ends the
     * guide.
     */
    private void showGuideViewCity(View view) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view)
                .setAlpha(150)
                .setHighTargetCorner((int) (getActivity().getResources().getDisplayMetrics().density * 15 + 0.5f))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out).setOutsideTouchable(false);  // 禁用点击外部消失
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                Log.d(TAG, "城市攻略 onShown: ");
            }

            @Override
            public void onDismiss() {
                Log.d(TAG, "城市攻略 onDismiss: ");
                // Dismissing the city guide starts the second guide on the necessary section,
                // giving the fixed order city then necessary.
                showGuideViewNecessary(llNecessary);
            }
        });
        builder.addComponent(new MutiComponentCity());
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(getActivity());
    }

    /**
     * Built like the city guide but aimed at the necessary section; its onDismiss only logs, so
     * the chain ends here.
     */
    private void showGuideViewNecessary(View view) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view)
                .setAlpha(150)
                .setHighTargetCorner((int) (getActivity().getResources().getDisplayMetrics().density * 15 + 0.5f))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out).setOutsideTouchable(false);  // 禁用点击外部消失
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                Log.d(TAG, "旅拍必备 onShown: ");
            }

            @Override
            public void onDismiss() {
                Log.d(TAG, "旅拍必备 onDismiss: ");
            }
        });
        builder.addComponent(new MutiComponentNecessary());
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(getActivity());
    }

    /**
     * Supplies the bubble shown beside the highlighted city section. Its close view dismisses the
     * shared guide, which fires onDismiss and so opens the next guide.
     */
    private class MutiComponentCity implements Component {
        @Override
        public View getView(LayoutInflater inflater) {
            View view = inflater.inflate(R.layout.cell_guild_city_strategy, null, false);
            view.findViewById(R.id.guild_near).setOnClickListener(v -> {
                guide.dismiss();
            });
            return view;
        }
        @Override
        public int getAnchor() {
            return 2;
        }

        @Override
        public int getFitPosition() {
            return 32;
        }

        @Override
        public int getXOffset() {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            final float scale = dm.density;
            // The offset is a fixed -20 whatever the screen metrics read above.
            return -20;
        }

        @Override
        public int getYOffset() {
            return 0;
        }
    }

    /**
     * Supplies the bubble for the necessary section, with the same placement values as the city
     * bubble. Its close view ends the last guide in the chain.
     */
    private class MutiComponentNecessary implements Component {
        @Override
        public View getView(LayoutInflater inflater) {
            View view = inflater.inflate(R.layout.cell_guild_necessary, null, false);
            view.findViewById(R.id.guild_near).setOnClickListener(v -> {
                guide.dismiss();
            });
            return view;
        }
        @Override
        public int getAnchor() {
            return 2;
        }

        @Override
        public int getFitPosition() {
            return 32;
        }

        @Override
        public int getXOffset() {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            final float scale = dm.density;
            // Returns the same fixed offset as the city bubble, so both bubbles sit the same way
            // relative to their targets.
            return -20;
        }

        @Override
        public int getYOffset() {
            return 0;
        }
    }
}
