/*
 * Builds a city's local strategy screen from one request for the city id, which returns trips,
 * routes, a survey and must-visit spots, and each goes into its own row, grid or header. The
 * survey's name is the city name used to page a feed of posts in a two-column staggered grid.
 * onCreateView runs initView before initData because the network callbacks write into the views
 * and the ComHotAdapter that initView sets up. The page counter and the mess list are shared by
 * the first feed load and every tap on the load label. initData resets page to 1, and a page-1
 * response clears mess. Taps on cells log analytics events, report clicks to the server and open
 * web, route, filter or search screens.
 */
package vip.mae.ui.act.strategy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.PageIndicatorView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.DynDataMessBean;
import vip.mae.entity.DynamicData;
import vip.mae.entity.OpenCityStrategy;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.com.adapter.ComHotAdapter;
import vip.mae.ui.act.course.MyWebViewActivity;
import vip.mae.ui.act.filter.FilterPicActivity;
import vip.mae.ui.act.index.activity.IndexSearchResultActivity;
import vip.mae.ui.act.strategy.AllRouteActivity;
import vip.mae.ui.act.strategy.RouteDetailActivity;

public class CityStrategyLocalFragment extends BaseFragment {
    private static final String TAG = "本地城市攻略";
    private String id;
    private View view;
    private RelativeLayout rlGeneral;
    private RoundedImageView ivPic;
    private RecyclerView rlvTravel;
    private RecyclerView rlvSpots;
    private TextView tvAllPlay;
    private RecyclerView rlvPlay;
    private TextView tvCity;
    private ViewPager vpMenu;
    private PageIndicatorView pageIndicatorView;
    private TextView tvPlay;
    private RecyclerView rlvRoute;
    private LinearLayout llTravel;
    /**
     * Pages for vpMenu, filled by setViewPageRouteData and read directly by MyPagerAdapter through
     * getCount and getItem.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    private TextView tvLoad;
    private StaggeredGridLayoutManager manager;
    private ComHotAdapter adapter;
    /**
     * Page number of the post feed, counted from 1. Each tap on the load label raises it before
     * the request, and initData sets it back to 1.
     */
    private int page = 1;
    /**
     * Posts gathered across all loaded pages. The same list is handed to the feed adapter after
     * every page.
     */
    private List<DynDataMessBean> mess = new ArrayList<>();
    private LinearLayout llRoute;

    /**
     * Stores id both in the field and in the arguments bundle, so onCreateView can read it back
     * from the arguments when the system recreates the fragment without this factory.
     */
    public static CityStrategyLocalFragment getInstance(String id) {
        CityStrategyLocalFragment localFragment = new CityStrategyLocalFragment();
        localFragment.id = id;
        Bundle args = new Bundle();
        args.putString("id", id);
        localFragment.setArguments(args);
        return localFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.city_strategy_local_fragment, container, false);
        // When arguments are present they overwrite the field, so a recreated fragment gets back
        // the id it was built with.
        if (getArguments() != null) {
            id = getArguments().getString("id");
        }
        // initView must run first: initData's callback uses tvLoad, llRoute, the feed adapter and
        // the other views it looks up.
        initView();
        initData();
        return view;
    }

    /**
     * Requests the strategy for id. On code 0 it fills each section in turn; on any other code it
     * shows the server message in a short toast.
     */
    private void initData() {
        page = 1;
        OkGo.<String>post("https://api.example/app/astrategy/openCityStrategy")
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The response can arrive after the fragment has left its activity.
                        // Returning here stops the Glide and layout-manager calls below from
                        // running without one.
                        if (getActivity() == null) {
                            return;
                        }
                        final OpenCityStrategy strategy = new Gson().fromJson(response.body(), OpenCityStrategy.class);
                        if (strategy.getCode() == 0) {
                            setTripData(strategy.getData().getTrip());
                            // An empty route list hides the whole route block instead of leaving
                            // an empty row.
                            if (strategy.getData().getRoute().size() != 0) {
                                setRecyclerViewRouteData(strategy.getData().getRoute());
                            } else {
                                llRoute.setVisibility(View.GONE);
                            }
                            setSurveyData(strategy.getData().getSurvey());
                            setMustlandData(strategy.getData().getMustland());
                            // The feed is queried by the survey's city name, so the first feed
                            // page is only requested once this response is in.
                            setDynamicData(strategy.getData().getSurvey().getName());
                            // Each tap raises page before the request, so the first tap asks for
                            // page 2. Each successful load sets a new listener, which replaces the
                            // earlier one.
                            tvLoad.setOnClickListener(view -> {
                                page++;
                                setDynamicData(strategy.getData().getSurvey().getName());
                            });
                        } else {
                            showShort(strategy.getMsg());
                        }
                    }
                });

    }

    /**
     * Posts the current page and cityName. If the server's pageCount is at least page, the posts
     * are appended and the feed title and load label are shown. Past the last page, for example
     * page 4 with pageCount 3, the load label is hidden and nothing is appended. Responses with a
     * nonzero code change nothing.
     */
    private void setDynamicData(String cityName) {
        OkGo.<String>post("https://api.example/app/adc/getDynamicByStrategy")
                .params("cityName", cityName)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DynamicData data = new Gson().fromJson(response.body(), DynamicData.class);
                        if (data.getCode() == 0) {
                            if (data.getData().getPageCount() >= page) {
                                tvPlay.setVisibility(View.VISIBLE);
                                tvLoad.setVisibility(View.VISIBLE);
                                // Page 1 replaces what mess held, so a reload through initData
                                // does not stack new posts on old ones.
                                if (page == 1) {
                                    mess.clear();
                                }
                                mess.addAll(data.getData().getMess());
                                // The adapter gets the same mess list every time, and
                                // notifyDataSetChanged redraws the whole grid.
                                adapter.setData(0, false, mess, "热门");
                                adapter.notifyDataSetChanged();
                            } else {
                                tvLoad.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Lays out the must-visit spots in three columns. LandAdapter opens the filter screen for the
     * tapped spot.
     */
    private void setMustlandData(List<OpenCityStrategy.DataBean.MustlandBean> mustland) {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        rlvSpots.setLayoutManager(manager);
        rlvSpots.setAdapter(new LandAdapter(mustland));
    }

    /**
     * Shows the survey cover and city title and sets two click handlers. The general block reports
     * a click for the survey's cs_id, logs an event and opens the survey's content page. The
     * all-play label opens a search with the city name as the keyword.
     */
    private void setSurveyData(OpenCityStrategy.DataBean.SurveyBean survey) {
        Glide.with(getActivity()).load(survey.getSection_cover()).into(ivPic);
        tvCity.setText("2分钟快速了解" + survey.getName());
        rlGeneral.setOnClickListener(view -> {
            // The reply to the click report is not read, and the web page opens without waiting
            // for it.
            OkGo.<String>post("https://api.example/app/astrategy/onClickSection")
                    .params("id", survey.getCs_id())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {

                        }
                    });
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("本地-城市概况"));
            startActivity(MyWebViewActivity.class, "url", "https://api.example/app/Section/showContent?cs_id=" + survey.getCs_id(),
                    "title", survey.getName());
        });
        tvAllPlay.setOnClickListener(view -> {
            startActivity(IndexSearchResultActivity.class, "keyword", survey.getName());
        });
    }

    /**
     * Splits route into pages of six for vpMenu, one RouteMenuFragment each. mFragments is cleared
     * first so that a second call does not add pages on top of the old ones.
     */
    private void setViewPageRouteData(List<OpenCityStrategy.DataBean.RouteBean> route) {
        mFragments.clear();
        final List<List<OpenCityStrategy.DataBean.RouteBean>> lists = fixedGrouping(route, 6);
        for (int i = 0; i < lists.size(); i++) {
            mFragments.add(RouteMenuFragment.getInstance(lists.get(i)));
            Log.d(TAG, "setRouteData: 200 " + lists.get(i).size());
        }
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        vpMenu.setAdapter(mAdapter);
    }

    /**
     * Shows the routes in one horizontal row. RouteAdapter caps the row at seven cells.
     */
    private void setRecyclerViewRouteData(List<OpenCityStrategy.DataBean.RouteBean> route) {
        LinearLayoutManager routeManager = new LinearLayoutManager(getActivity());
        routeManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlvRoute.setLayoutManager(routeManager);
        rlvRoute.setAdapter(new RouteAdapter(route));
    }


    // Splits the list into groups of n items; returns null for an empty list or a non-positive n.
    private <T> List<List<T>> fixedGrouping(List<T> source, int n) {

        if (null == source || source.size() == 0 || n <= 0)
            return null;
        List<List<T>> result = new ArrayList<List<T>>();
        int size = (source.size() / n);
        // Runs size + 1 times so that the partial last group is also taken. For example, 13 items
        // with n = 6 give size 2 and groups of 6, 6 and 1.
        for (int i = 0; i < size + 1; i++) {
            List<T> subset = new ArrayList<>();
            for (int j = i * n; j < i * n + n; j++) {
                // Guards the last group, where i * n + n can run past the end of source.
                if (j < source.size())
                    subset.add(source.get(j));
            }
            result.add(subset);
        }
        return result;
    }

    /**
     * Lays the trips out in a horizontal row. llTravel is made visible and the adapter set only
     * when there is at least one trip. With no trips the section keeps the visibility the layout
     * gives it.
     */
    private void setTripData(List<OpenCityStrategy.DataBean.TripBean> trip) {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlvTravel.setLayoutManager(manager);
        if (trip.size() > 0) {
            llTravel.setVisibility(View.VISIBLE);
            rlvTravel.setAdapter(new TravelAdapter(trip));
        }
    }

    /**
     * Looks up each view from the inflated layout and attaches one ComHotAdapter to the two-column
     * staggered feed. setDynamicData only passes data into this adapter, so the adapter must exist
     * before any feed response arrives.
     */
    private void initView() {
        rlGeneral = view.findViewById(R.id.rl_general);
        ivPic = view.findViewById(R.id.iv_pic);
        rlvTravel = view.findViewById(R.id.rlv_travel);
        rlvSpots = view.findViewById(R.id.rlv_spots);
        tvAllPlay = view.findViewById(R.id.tv_all_play);
        rlvPlay = view.findViewById(R.id.rlv_play);
        tvCity = view.findViewById(R.id.tv_city);
        vpMenu = view.findViewById(R.id.vp_menu);
        pageIndicatorView = view.findViewById(R.id.pageIndicatorView);
        tvPlay = view.findViewById(R.id.tv_play);
        rlvRoute = view.findViewById(R.id.rlv_route);
        llTravel = view.findViewById(R.id.ll_travel);
        tvLoad = view.findViewById(R.id.tv_load);
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rlvPlay.setLayoutManager(manager);
        adapter = new ComHotAdapter(getActivity());
        rlvPlay.setAdapter(adapter);
        llRoute = view.findViewById(R.id.ll_route);
    }

    /**
     * Shows one cover per trip. A tap logs a general event and a second event with the trip name
     * appended, reports a click for the trip's cs_id, and opens the trip page in MyWebViewActivity
     * with "travel" set to "true".
     */
    private class TravelAdapter extends RecyclerView.Adapter<TravelAdapter.ViewHolder> {
        private List<OpenCityStrategy.DataBean.TripBean> trip;

        public TravelAdapter(List<OpenCityStrategy.DataBean.TripBean> trip) {
            this.trip = trip;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_travel_com, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Glide.with(getActivity()).load(trip.get(position).getSection_cover()).into(holder.riv_cover);
            holder.riv_cover.setOnClickListener(view -> {
                MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("本地-热门行程"));
                MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("本地-热门行程-" + trip.get(position).getName()));
                OkGo.<String>post("https://api.example/app/astrategy/onClickSection")
                        .params("id", trip.get(position).getCs_id())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {

                            }
                        });
                startActivity(MyWebViewActivity.class,
                        "url", "https://api.example/app/activity/page/tocehuademo123?cs_id=" + trip.get(position).getCs_id(),
                        "title", trip.get(position).getName(),
                        "travel", "true");
            });
        }

        @Override
        public int getItemCount() {
            return trip.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private RoundedImageView riv_cover;

            public ViewHolder(View itemView) {
                super(itemView);
                riv_cover = itemView.findViewById(R.id.riv_cover);
            }
        }
    }

    /**
     * Serves pages straight from the fragment's mFragments list, so its page count follows that
     * list's size.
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
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    /**
     * Binds each spot's name and picture. A tap starts FilterPicActivity with the spot's id and
     * name as extras.
     */
    private class LandAdapter extends RecyclerView.Adapter<LandAdapter.ViewHolder> {

        private List<OpenCityStrategy.DataBean.MustlandBean> mustland;

        public LandAdapter(List<OpenCityStrategy.DataBean.MustlandBean> mustland) {
            this.mustland = mustland;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_land_menu, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.tv_name.setText(mustland.get(position).getName());
            Glide.with(getActivity()).load(mustland.get(position).getPicUrl()).into(holder.riv_cover);
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent(getActivity(), FilterPicActivity.class);
                intent.putExtra("id", mustland.get(position).getId());
                intent.putExtra("name", mustland.get(position).getName());
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return mustland.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private RoundedImageView riv_cover;
            private TextView tv_name;

            public ViewHolder(View itemView) {
                super(itemView);
                riv_cover = itemView.findViewById(R.id.riv_cover);
                tv_name = itemView.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * The view type is the layout resource id itself. This lets onCreateViewHolder inflate
     * viewType directly and pick the holder by comparing it with cell_route_item.
     */
    private class RouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<OpenCityStrategy.DataBean.RouteBean> route;

        public RouteAdapter(List<OpenCityStrategy.DataBean.RouteBean> route) {
            this.route = route;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(viewType, parent, false);
            if (viewType == R.layout.cell_route_item) {
                return new ViewHolder(view);
            } else {
                return new EndViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The end cell opens AllRouteActivity for the whole city id rather than for one route.
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).bind(position);
            } else {
                ((EndViewHolder) holder).itemView.setOnClickListener(view -> {
                    startActivity(AllRouteActivity.class, "id", id + "");
                });
            }

        }

        @Override
        public int getItemCount() {
            // The row shows at most six routes. With at least seven routes, the end cell takes
            // position 6 and the rest are reached through it.
            return Math.min(route.size(), 7);
        }

        // The seventh cell opens the full route list.
        @Override
        public int getItemViewType(int position) {
            // With 10 routes, positions 0 to 5 show routes and position 6 is the end cell. With
            // exactly seven routes, the seventh route is not shown and the end cell takes its
            // place.
            if (position == 6) {
                return R.layout.cell_route_all;
            }
            return R.layout.cell_route_item;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private RoundedImageView riv_img;
            private TextView tv_txt;

            public ViewHolder(View itemView) {
                super(itemView);
                riv_img = itemView.findViewById(R.id.riv_img);
                tv_txt = itemView.findViewById(R.id.tv_txt);
            }

            public void bind(int position) {
                Glide.with(getActivity()).load(route.get(position).getCover_url()).into(riv_img);
                // The label is the second space-separated token of remark with every '#' removed,
                // so "x #label" gives "label". A remark with no space uses its only token.
                String[] remark = route.get(position).getRemark().split(" ");
                String text = (remark.length > 1 ? remark[1] : remark[0]).replace("#", "");
                tv_txt.setText(text);
                // Opens the detail screen of this route, passing cs_id as a string.
                itemView.setOnClickListener(view -> {
                    startActivity(RouteDetailActivity.class, "cs_id", route.get(position).getCs_id() + "");
                });
            }
        }

        /**
         * Holds the end cell without binding any data; its click handler is set in
         * onBindViewHolder.
         */
        class EndViewHolder extends RecyclerView.ViewHolder {

            public EndViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
