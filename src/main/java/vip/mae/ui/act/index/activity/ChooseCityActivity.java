/*
 * Lets the user pick a city from their located city, a saved search history, a recommended or
 * all-cities grid, or live search suggestions. Each choice goes through startInsertAndSearch,
 * which records it in the history, or straight to changeCity from a history item. changeCity
 * fetches the city's coordinates, stores the city and coordinates in UserService, posts event 801,
 * returns result 101 and finishes. The history is kept in two forms: as one "&"-joined string in
 * UserService with the oldest entry first, and as searchList in memory with the newest entry
 * first. initView can run twice, once from onCreate and again after permission is granted, so it
 * resets the state it builds.
 */
package vip.mae.ui.act.index.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import org.greenrobot.eventbus.EventBus;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.app.LocationFaceUtil;
import vip.mae.databinding.ActivityChooseCityBinding;
import vip.mae.entity.AllCity;
import vip.mae.entity.CityName;
import vip.mae.entity.QueryCity;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.zhaojiwei.ReleasePointImageActivity;
import vip.mae.ui.zhaojiwei.entity.CityPoint;

public class ChooseCityActivity extends BaseActivity {

    private ActivityChooseCityBinding binding;
    private UserService service;
    /**
     * Holds the history with the newest entry first, the reverse of the stored string;
     * HistoryAdapter reads this list directly.
     */
    private List<String> searchList = new ArrayList<>();

    /**
     * Log tag used only by the location callback.
     */
    private String TAG = "ChooseCityAct=====";

    private QueryAdapter adapter;
    /**
     * Holds the latest search suggestions; startSearchContent replaces the reference rather than
     * changing the list, and QueryAdapter reads this field on every call.
     */
    private List<QueryCity.DataBean> data = new ArrayList<>();
    /**
     * Whether the last location attempt succeeded.
     */
    private boolean located;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(ChooseCityActivity.this, R.layout.activity_choose_city);
        initView();

        // initView has already started a location attempt; the tip dialog only appears when fine
        // location is not granted, and only its confirm button asks for permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ShowAnyLayer();
        }

    }

    /**
     * Shows a centred tip layer that slides in from the bottom and can be dismissed by tapping
     * outside or pressing back. The "never" button only dismisses it; the "know" button dismisses
     * it and then requests permission.
     */
    private void ShowAnyLayer() {
        AnyLayer.with(ChooseCityActivity.this)
                .contentView(R.layout.anylayer_location_tip)
                .backgroundColorRes(R.color.any_dialog_bg)
                .gravity(Gravity.CENTER)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public long inAnim(View targetView) {
                        AnimHelper.startBottomInAnim(targetView, 200);
                        // Returns the same 200 ms used by the animation, so the layer's timing
                        // matches the slide-in.
                        return 200;
                    }

                    @Override
                    public long outAnim(View targetView) {
                        AnimHelper.startBottomOutAnim(targetView, 200);
                        return 200;
                    }
                })
                .onClick(R.id.tv_never_tip, (layer, v) -> layer.dismiss())
                .onClick(R.id.tv_know, (layer, v) -> {
                    layer.dismiss();
                    permission_check();
                })
                .show();
    }

    private void permission_check() {
        // Asks for fine and coarse location together; the single Boolean emitted is true only if
        // both are granted.
        new RxPermissions(ChooseCityActivity.this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        //判断是否授权成功
                        if (granted) {
                            //已开通权限

                            initView();

                        } else {
                            // A denial only shows a toast; the page stays usable with the default
                            // city behaviour.
                            showShort("定位权限被拒绝了，无法提供定位服务...");

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initView() {

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.f2));

        // The callback counts as a success only for a GPS fix, or a network fix whose latitude is
        // non-zero; any other type, or a zero latitude, takes the fallback branch.
        new LocationFaceUtil(getBaseContext(), (bdLocation, locationClient) -> {
            String name;
            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation || (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation && bdLocation.getLatitude() != 0)) {
                Log.d(TAG, "initData: 定位成功");
                // Every occurrence of the city suffix character is removed, so a reported name
                // "X市" is shown and searched as "X".
                name = bdLocation.getCity().replace("市", "");
                located = true;
                binding.llMyCity.setVisibility(View.VISIBLE);
            } else {
                Log.d(TAG, "initData: 定位失败");
                binding.llMyCity.setVisibility(View.GONE);
                located = false;
                // The fallback name is never selectable here, because llMyCity is hidden in this
                // branch.
                name = "北京";
            }
            CityName cityName = new CityName(name);
            binding.setCityName(cityName);
            // The listener captures the name chosen above, so a tap records it in the history and
            // then switches to it.
            binding.llMyCity.setOnClickListener(v -> {
                startInsertAndSearch(name);
            });


        });

        service = UserService.service(getBaseContext());
        String cityHistory = service.getCitySearchHistory();
        // Cleared first because initView may run again, which would otherwise add the history
        // twice.
        searchList.clear();
        if (!cityHistory.equals("")) {
            // Reverses the stored order. For example "A&B&C" becomes [C, B, A], which shows the
            // most recently added city first.
            String[] historys = cityHistory.split("&");

            // split drops trailing empty strings, so a stored value made only of separators gives
            // zero entries and adds nothing.
            if (historys.length > 0) {
                int i = historys.length;
                while (i > 0) {
                    searchList.add(historys[i - 1]);
                    i -= 1;
                }
            }
        }


        changeHistoryLayoutState();

        binding.rlvHistory.setLayoutManager(new GridLayoutManager(ChooseCityActivity.this, 4));
        // HistoryAdapter has no list of its own; any change to searchList must be followed by
        // notifyDataSetChanged.
        binding.rlvHistory.setAdapter(new HistoryAdapter());

        binding.rlvHotCity.setLayoutManager(new GridLayoutManager(ChooseCityActivity.this, 2));

        // The "isRec" extra only chooses which tab loads first; its value is never read.
        if (getIntent().hasExtra("isRec")) {
            initRecCityData();
        } else {
            initHotCityData();
        }


        // Clears the persisted string and the in-memory list together so that the two forms stay
        // in step, then hides the empty section.
        findViewById(R.id.iv_clear).setOnClickListener(v -> {
            service.saveCitySearchHistory("");
            searchList.clear();
            Objects.requireNonNull(binding.rlvHistory.getAdapter()).notifyDataSetChanged();
            changeHistoryLayoutState();
        });

        binding.etSearch.clearFocus();

        findViewById(R.id.base_back).setOnClickListener(v -> {
            finish();
        });


        binding.rlvQuery.setLayoutManager(new LinearLayoutManager(ChooseCityActivity.this));
        // The guard stops a second initView call from adding a second divider.
        if (binding.rlvQuery.getItemDecorationCount() == 0) {
            binding.rlvQuery.addItemDecoration(new DividerItemDecoration(ChooseCityActivity.this,LinearLayout.VERTICAL));
        }
        adapter = new QueryAdapter();
        binding.rlvQuery.setAdapter(adapter);

        binding.ivDelete.setOnClickListener(v -> {
            binding.etSearch.setText("");
        });

        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The delete icon appears only when the text holds at least one non-whitespace
                // character.
                if (TextUtils.isEmpty(s)) {
                    binding.ivDelete.setVisibility(View.GONE);
                } else if (TextUtils.isEmpty(s.toString().trim())) {
                    binding.ivDelete.setVisibility(View.GONE);
                } else {
                    binding.ivDelete.setVisibility(View.VISIBLE);
                }

                // Every edit sends a query. Only the exact empty string skips the request, so text
                // made only of spaces is still sent.
                startSearchContent(s.toString());

            }
        });

        binding.etSearch.setOnEditorActionListener((v, actionId, event) -> {

            // The IME search action selects nothing; it toasts a hint to tap a suggestion, and
            // returning false leaves the key's default handling in place.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                showShort("点击联想词进行搜索");
                return false;
            } else {
                return false;
            }
        });

        binding.tvRec.setOnClickListener(v -> {

            initRecCityData();

        });

        binding.tvAll.setOnClickListener(v -> {

            initHotCityData();

        });


    }

    /**
     * Loads the recommended cities into the two-column grid with a 100 ms fade-in. On code 0 it
     * also styles the recommended tab as active and restores the other sections. Any other code
     * finishes the activity and toasts the server message.
     */
    private void initRecCityData() {
        OkGo.<String>post("https://app.example/api/photo/getDestinationRecommendCity")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AllCity allCity = new Gson().fromJson(response.body(), AllCity.class);
                        if (allCity.getCode() == 0) {
                            HotCityAdapter adapter = new HotCityAdapter(allCity.getData());
                            AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(adapter);
                            alphaInAnimationAdapter.setDuration(100);
                            binding.rlvHotCity.setAdapter(alphaInAnimationAdapter);

                            // The recommended tab is highlighted, the hot section is shown, and the
                            // location and history sections follow their own state.
                            binding.tvRec.getPaint().setFakeBoldText(true);
                            binding.tvAll.getPaint().setFakeBoldText(false);

                            binding.tvRec.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color2));
                            binding.tvAll.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color6));
                            binding.tvRec.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                            binding.tvAll.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.f8));

                            binding.tvRed1.setVisibility(View.VISIBLE);//我的-热门城市
                            binding.tvRed2.setVisibility(View.GONE);//所有城市

                            // Uses the result of the latest location callback. If that callback
                            // has not arrived yet, located is still false, so the section stays
                            // hidden until the callback shows it.
                            binding.llMyCity.setVisibility(located ? View.VISIBLE : View.GONE);//当前定位
                            changeHistoryLayoutState();//搜索记录
                            binding.llHot.setVisibility(View.VISIBLE);//热门城市
                        } else {
                            finish();
                            showShort(allCity.getMsg());
                        }
                    }
                });
    }

    /**
     * Same request-and-install flow as initRecCityData against the all-cities endpoint, but it
     * marks the all tab as active. It hides the location, history and hot sections whatever their
     * own state.
     */
    private void initHotCityData() {
        OkGo.<String>post("https://app.example/api/photo/getDestinationRecommendAllCity")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AllCity allCity = new Gson().fromJson(response.body(), AllCity.class);
                        if (allCity.getCode() == 0) {
                            HotCityAdapter adapter = new HotCityAdapter(allCity.getData());
                            AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(adapter);
                            alphaInAnimationAdapter.setDuration(100);
                            binding.rlvHotCity.setAdapter(alphaInAnimationAdapter);

                            binding.tvRec.getPaint().setFakeBoldText(false);
                            binding.tvAll.getPaint().setFakeBoldText(true);

                            binding.tvRec.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color6));
                            binding.tvAll.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color2));
                            binding.tvRec.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.f8));
                            binding.tvAll.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.white));

                            binding.tvRed1.setVisibility(View.GONE);//我的-热门城市
                            binding.tvRed2.setVisibility(View.VISIBLE);//所有城市

                            binding.llMyCity.setVisibility(View.GONE);//当前定位
                            binding.llHistory.setVisibility(View.GONE);//搜索记录
                            binding.rlvHistory.setVisibility(View.GONE);//搜索记录
                            binding.llHot.setVisibility(View.GONE);//热门城市
                        } else {
                            finish();
                            showShort(allCity.getMsg());
                        }
                    }
                });
    }

    /**
     * Shows or hides the history header and grid together, based only on whether searchList is
     * empty.
     */
    private void changeHistoryLayoutState() {
        if (searchList.size() > 0) {
            binding.llHistory.setVisibility(View.VISIBLE);
            binding.rlvHistory.setVisibility(View.VISIBLE);
        } else {
            binding.llHistory.setVisibility(View.GONE);
            binding.rlvHistory.setVisibility(View.GONE);
        }


    }

    /**
     * An empty query hides both the list and the no-result text without any request. Otherwise it
     * shows the list at once and fills it when the reply arrives.
     */
    private void startSearchContent(String s) {
        if (s.equals("")) {
            binding.rlvQuery.setVisibility(View.GONE);
            binding.nullTv.setVisibility(View.GONE);
        } else {
            binding.rlvQuery.setVisibility(View.VISIBLE);
            OkGo.<String>post("https://app.example/api/firstPage/queryCity")
                    .params("message", s)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Drops stale replies. For example, typing "a" then "ab" sends two
                            // requests; if the reply for "a" arrives last, it no longer matches
                            // the field and is ignored.
                            if (!s.equals(binding.etSearch.getText().toString())) {
                                return;
                            }
                            QueryCity queryCity = new Gson().fromJson(response.body(), QueryCity.class);
                            if (queryCity.getCode() == 0) {
                                // With no matches the list is hidden, but data keeps the previous
                                // results until a non-empty reply replaces them.
                                if (queryCity.getData().size() == 0) {
                                    binding.rlvQuery.setVisibility(View.GONE);
                                    binding.nullTv.setVisibility(View.VISIBLE);
                                } else {
                                    binding.rlvQuery.setVisibility(View.VISIBLE);
                                    binding.nullTv.setVisibility(View.GONE);
                                    data = queryCity.getData();
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                showShort(queryCity.getMsg());
                                binding.rlvQuery.setVisibility(View.GONE);
                                binding.nullTv.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }

    }


    /**
     * Empty names are ignored. A new name is added at the end of the stored string and at the
     * front of searchList, so the two stay exact reverses of each other. A name that is already
     * stored is not added again but is still switched to.
     */
    private void startInsertAndSearch(String s) {
        String cityHistory = service.getCitySearchHistory();
        if (!s.equals("")) {
            if (TextUtils.isEmpty(cityHistory)) {
                service.saveCitySearchHistory(s);
                searchList.add(0, s);
            } else {
                String[] historys = cityHistory.split("&");
                boolean same = false;
                // Compares against the stored entries with an exact, case-sensitive equals; the
                // loop does not stop at the first match.
                for (String history : historys) {
                    if (history.equals(s)) {
                        same = true;
                    }
                }
                if (!same) {
                    service.saveCitySearchHistory(cityHistory + "&" + s);
                    searchList.add(0, s);
                }
            }


            // changeCity is asynchronous, so the history update below runs before the reply
            // arrives and before the activity finishes.
            changeCity(s);


            Objects.requireNonNull(binding.rlvHistory.getAdapter()).notifyDataSetChanged();
            changeHistoryLayoutState();
        }
    }

    /**
     * Only a reply with code 0 changes the stored city and coordinates, notifies listeners with
     * event 801, returns result 101 with "city" set to "has", and closes. Any other code shows the
     * message in a dialog and keeps the page open.
     */
    private void changeCity(String s) {

        OkGo.<String>post("https://app.example/api/firstPage/getCityPoint")
                .params("city", s)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CityPoint cityPoint = new Gson().fromJson(response.body(), CityPoint.class);
                        if (cityPoint.getCode() == 0) {
                            // Saves the city name and coordinates before posting the event, so
                            // subscribers reading UserService see the new values.
                            service.setCity(s);
                            service.setLat(cityPoint.getData().getLat());
                            service.setLon(cityPoint.getData().getLon());
                            EventBus.getDefault().post(BaseEvent.event(801));
                            Intent intent = new Intent();
                            intent.putExtra("city", "has");
                            setResult(101, intent);
                            finish();
                        } else {
                            alert(cityPoint.getMsg());
                        }
                    }
                });


    }

    /**
     * Backs the history grid directly from searchList. Tapping an entry calls changeCity without
     * going through startInsertAndSearch, so the history order does not change.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(ChooseCityActivity.this).inflate(R.layout.cell_hot_city, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return searchList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_city;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_city = itemView.findViewById(R.id.tv_city);
            }

            public void bind(int position) {
                tv_city.setText(searchList.get(position));
                tv_city.setOnClickListener(v -> {
                    // The position is captured at bind time, so the list must be notified after
                    // every change or a tap may pick the wrong entry.
                    changeCity(searchList.get(position));
                });
            }
        }
    }


    /**
     * Keeps the list from the latest response; a new adapter is built for each tab load rather
     * than this one being refilled.
     */
    private class HotCityAdapter extends RecyclerView.Adapter<HotCityAdapter.ViewHolder> {

        List<AllCity.DataBean> data;

        HotCityAdapter(List<AllCity.DataBean> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(ChooseCityActivity.this).inflate(R.layout.cell_hot_city_new, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_city;
            private RoundedImageView riv_img;


            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_city = itemView.findViewById(R.id.tv_city);
                riv_img = itemView.findViewById(R.id.riv_img);
            }

            /**
             * Loads the city picture with Glide and shows the name. Only a tap on the image, not
             * on the text, records and switches the city.
             */
            public void bind(int position) {

                GlideApp.with(getBaseContext())
                        .load(data.get(position).getPicUrl())
                        .into(riv_img);

                tv_city.setText(data.get(position).getName());
                riv_img.setOnClickListener(v -> {
                    startInsertAndSearch(data.get(position).getName());
                });


            }
        }
    }

    /**
     * Reads the activity's data field on every call, so a replaced list becomes visible once
     * notifyDataSetChanged is called.
     */
    private class QueryAdapter extends RecyclerView.Adapter<QueryAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_query_rlv, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_query;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_query = itemView.findViewById(R.id.tv_query);
            }

            public void bind(int position) {
                tv_query.setText(data.get(position).getName());
                itemView.setOnClickListener(v -> {

                    // A point value of 1 only selects the city. Any other value first opens
                    // ReleasePointImageActivity and then selects the city as well, which finishes
                    // this activity once the coordinates arrive.
                    if (data.get(position).getPoint() == 1) {
                        startInsertAndSearch(data.get(position).getName());
                    } else {
                        startActivity(ReleasePointImageActivity.class);
                        startInsertAndSearch(data.get(position).getName());
                    }

                });
            }
        }
    }


}
