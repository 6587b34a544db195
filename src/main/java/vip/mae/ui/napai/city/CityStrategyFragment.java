/*
 * Shows a city's guide as two horizontal lists, trips and routes, filled from one request sent
 * with the city name. onCreateView restores name and id from the arguments and calls initView,
 * which finds the sections and posts the request. Its success callback hands the trip list to
 * setTripData and the route list to setRecyclerViewRouteData, or hides the route section when that
 * list is empty. Tapping a trip records analytics events, notifies the server and opens a web
 * page. Tapping a route opens its detail, and a seventh cell opens the city's full route list.
 */
package vip.mae.ui.napai.city;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import vip.mae.R;
import vip.mae.entity.OpenCityStrategy2;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.course.MyWebViewActivity;
import vip.mae.ui.act.strategy.AllRouteActivity;
import vip.mae.ui.act.strategy.RouteDetailActivity;

public class CityStrategyFragment extends BaseFragment {

    private View view;
    private RecyclerView rlvTravel;
    private RecyclerView rlvRoute;
    private LinearLayout llTravel;
    private String name;
    private String id;
    private LinearLayout llRoute;

    /** For the system, which recreates the fragment from its arguments. */
    public CityStrategyFragment() {
    }

    /**
     * Stores name and id in the arguments bundle too, since only the bundle is restored when the
     * system rebuilds the fragment.
     */
    public CityStrategyFragment(String name, String id) {
        this.name = name;
        this.id = id;
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("id", id);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.city_strategy_fragment,container,false);
        if (getArguments() != null) {
            name = getArguments().getString("name");
            id = getArguments().getString("id");
        }
        initView();
        return view;
    }

    private void initView() {
        llTravel = view.findViewById(R.id.ll_travel);
        rlvTravel = view.findViewById(R.id.rlv_travel);
        rlvRoute = view.findViewById(R.id.rlv_route);
        llRoute = view.findViewById(R.id.ll_route);
        // The city name, not the id, is the only parameter; both sections are filled from this
        // single response.
        OkGo.<String>post("https://app.example/MaYiAPP1.2/napai/getGonelue")
                .params("cityName", name)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        OpenCityStrategy2 gonelue = new Gson().fromJson(response.body(), OpenCityStrategy2.class);
                        // A non-zero code shows the server message and leaves both lists without
                        // adapters.
                        if (gonelue.getCode() == 0) {
                            setTripData(gonelue.getData().getTrip());
                            // An empty route list hides the whole route section instead of showing
                            // an empty strip.
                            if (gonelue.getData().getRoute().size() != 0)
                                setRecyclerViewRouteData(gonelue.getData().getRoute());
                            else
                                llRoute.setVisibility(View.GONE);
                        } else {
                            showShort(gonelue.getMsg());
                        }
                    }
                });
    }

    /**
     * Trip cells scroll sideways. The section is made visible only when trips exist; with none,
     * the layout manager is still attached but no adapter is set and the section's visibility is
     * left unchanged.
     */
    private void setTripData(List<OpenCityStrategy2.DataBean.TripBean> trip) {
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlvTravel.setLayoutManager(linearLayoutManager1);
        if (trip.size() > 0) {
            llTravel.setVisibility(View.VISIBLE);
            TravelAdapter travelAdapter = new TravelAdapter(trip);
            rlvTravel.setAdapter(travelAdapter);
        }
    }

    /**
     * Called from the success callback only with a non-empty list.
     */
    private void setRecyclerViewRouteData(List<OpenCityStrategy2.DataBean.RouteBean> data) {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlvRoute.setLayoutManager(manager);
        RouteAdapter routeAdapter = new RouteAdapter(data);
        rlvRoute.setAdapter(routeAdapter);
    }

    private class TravelAdapter extends RecyclerView.Adapter<TravelAdapter.ViewHolder> {

        /**
         * The list taken from the response; nothing changes it after the adapter is built.
         */
        private List<OpenCityStrategy2.DataBean.TripBean> trip;

        public TravelAdapter(List<OpenCityStrategy2.DataBean.TripBean> tripBeans) {
            this.trip = tripBeans;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.cell_travel_com,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Glide.with(getActivity()).load(trip.get(position).getSection_cover()).into(holder.riv_cover);
            // Each tap logs a general trip event and one carrying the trip's name, both run
            // through UserService.ToPinyin. It then reports the click and opens the trip page at
            // once, without waiting for the report's reply.
            holder.riv_cover.setOnClickListener((View v) -> {
                MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("本地-热门行程"));
                MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("本地-热门行程-" + trip.get(position).getName()));
                OkGo.<String>post("https://app.example/MaYiAPP1.2/astrategy/onClickSection")
                        .params("id", trip.get(position).getCs_id())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {

                            }
                        });
                // The web page is addressed by the trip's cs_id and titled with its name; travel
                // is passed as the string true.
                startActivity(MyWebViewActivity.class,
                        "url","https://app.example/MaYiAPP1.2/activity/page/tocehuademo123?cs_id=" + trip.get(position).getCs_id(),
                        "title",trip.get(position).getName(),
                        "travel","true");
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

    private class RouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private List<OpenCityStrategy2.DataBean.RouteBean> route;
        public RouteAdapter(List<OpenCityStrategy2.DataBean.RouteBean> route) {
            this.route = route;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is a layout resource id from getItemViewType, so it is inflated directly
            // and then picks the holder: the route cell layout gets ViewHolder, any other gets the
            // end cell.
            View view = LayoutInflater.from(getActivity()).inflate(viewType,parent,false);
            if (viewType == R.layout.cell_route_item)
                return new ViewHolder(view);
            else
                return new EndViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).bind(position);
            } else {
                ((EndViewHolder) holder).itemView.setOnClickListener((View v) -> {
                    // Opens the full route list for this city, passing its name.
                    startActivity(AllRouteActivity.class, "name", name);
                });
            }
        }

        @Override
        public int getItemCount() {
            // Caps the list at seven cells: 3 routes give 3 route cells, while 10 routes give 7
            // cells, positions 0 to 5 as routes and 6 as the all-routes cell, so routes from the
            // seventh on are reached only through that cell.
            return Math.min(route.size(), 7);
        }

        // the item at position 6 is the "all routes" cell
        @Override
        public int getItemViewType(int position) {
            // At most six routes are shown before the "all routes" cell at position 6. Lists
            // shorter than seven entries get no "all routes" cell.
            if (position == 6) {
                return R.layout.cell_route_all;
            }
            return R.layout.cell_route_item;
        }

        /**
         * Plain holder for the all-routes cell; its click is set in onBindViewHolder.
         */
        class EndViewHolder extends RecyclerView.ViewHolder {
            public EndViewHolder(View itemView) {
                super(itemView);
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            private RoundedImageView riv_img;
            private TextView tv_txt;
            public ViewHolder(View itemView) {
                super(itemView);
                riv_img = itemView.findViewById(R.id.riv_img);
                tv_txt = itemView.findViewById(R.id.tv_txt);
            }

            public void bind(int position) {
                Glide.with(getActivity()).load(route.get(position).getCover_url()).into(riv_img);
                // The second token, minus any '#', is shown, so "#tag1 #tag2" displays "tag2". A
                // remark with no space uses its only token.
                String[] tags = route.get(position).getRemark().split(" ");
                tv_txt.setText((tags.length > 1 ? tags[1] : tags[0]).replace("#",""));
                itemView.setOnClickListener((View view) -> {
                    // Opens the route's detail with its cs_id passed as a string.
                    startActivity(RouteDetailActivity.class, "cs_id", route.get(position).getCs_id() + "");
                });
            }
        }
    }
}
