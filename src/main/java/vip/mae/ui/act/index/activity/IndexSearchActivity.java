/*
 * Runs a search screen. Each edit in the search box is posted to a suggestion endpoint, and the
 * results appear in a list; history tags, hot searches, hot cities and hot landmarks give
 * shortcuts. Every chosen entry goes through startInsertAndSearch, which adds the name to the
 * '&'-joined history kept by UserService and then opens a screen picked from the entry's type
 * string. For cities and landmarks it first asks queryLanByDistance which screen applies.
 * searchList mirrors the stored history newest first, landList feeds the landmark tags, and data
 * holds the current suggestions that QueryAdapter reads. Replies come through OkGo callbacks, are
 * parsed with Gson, and only a code of 0 is handled as success.
 */
package vip.mae.ui.act.index.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import vip.mae.R;
import vip.mae.entity.HotSearch;
import vip.mae.entity.QueryAssociation;
import vip.mae.entity.QueryLan;
import vip.mae.global.HotCityAndLand;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.book.BookSectionActivity;
import vip.mae.ui.act.book.CameraUsageActivity;
import vip.mae.ui.act.book.NoContentCourseActivity;
import vip.mae.ui.act.course.OldCourseBookActivity;
import vip.mae.ui.act.dyn.DynDetailActivity;
import vip.mae.ui.act.player.AliCoursePlayerActivity;
import vip.mae.ui.zhaojiwei.AllUserPicActivity;
import vip.mae.ui.zhaojiwei.CityListMapActivity;
import vip.mae.ui.zhaojiwei.LandDetailActivity;
import vip.mae.ui.zhaojiwei.ReleasePointImageActivity;

public class IndexSearchActivity extends BaseActivity {
    private ImageView iv_clear;
    private TextView tv_cancel;
    private RecyclerView rlv_hot_search, rlv_hot_city, rlv_query;
    private TextView null_tv;
    private TagFlowLayout flow_lately, flow_land;
    private EditText et_search;
    private ImageView iv_delete;
    private UserService service;
    private QueryAdapter adapter;
    /**
     * Stored history in reverse order, so index 0 is the newest entry. The history TagAdapter
     * holds this same list, so it is cleared and refilled in place, never replaced, and
     * notifyDataChanged then redraws the tags.
     */
    private List<String> searchList = new ArrayList<>();
    /**
     * Names of the hot landmarks in server order. A landmark tag's click position indexes this
     * list directly.
     */
    private List<String> landList = new ArrayList<>();
    private List<HotCityAndLand.DataBean.HostLandBean> host_land = new ArrayList<>();
    /**
     * Current suggestion results. Each successful non-empty query reply replaces this reference,
     * and QueryAdapter reads the outer field on every bind, so reassigning it and calling
     * notifyDataSetChanged is enough to refresh the list.
     */
    private List<QueryAssociation.DataBean> data = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_search);
        // initView must run first, because initClick attaches listeners to the views that initView
        // looks up.
        initView();
        initClick();
    }

    private void initView() {
        tv_cancel = findViewById(R.id.tv_cancel);
        iv_clear = findViewById(R.id.iv_clear);
        null_tv = findViewById(R.id.null_tv);
        rlv_hot_search = findViewById(R.id.rlv_hot_search);
        rlv_hot_city = findViewById(R.id.rlv_hot_city);
        rlv_query = findViewById(R.id.rlv_query);
        et_search = findViewById(R.id.et_search);
        et_search.setHint("搜城市/景点");
        iv_delete = findViewById(R.id.iv_delete);
        flow_lately = findViewById(R.id.flow_lately);
        flow_land = findViewById(R.id.flow_land);
        service = UserService.service(getBaseContext());
        // Suggestions use a single column, hot searches a two-column grid and hot cities a
        // five-column grid.
        rlv_query.setLayoutManager(new LinearLayoutManager(this));
        rlv_hot_search.setLayoutManager(new GridLayoutManager(this, 2));
        rlv_hot_city.setLayoutManager(new GridLayoutManager(this, 5));
        rlv_query.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        adapter = new QueryAdapter();
        rlv_query.setAdapter(adapter);
        // searchList has to be filled before the TagAdapter below is built around it, so the first
        // layout already shows the stored history.
        initSearchHistory();
        flow_lately.setAdapter(new TagAdapter<String>(searchList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(IndexSearchActivity.this).inflate(R.layout.flow_tv, null, false);
                tv.setText(s);
                return tv;
            }
        });
        // The hot-search grid gets no adapter until this reply arrives. A non-zero code only shows
        // the server's message and leaves the grid empty.
        OkGo.<String>post("https://www.app-server.example/MaYiAPP1.2/photo/getHotSearch")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HotSearch hotSearch = new Gson().fromJson(response.body(), HotSearch.class);
                        if (hotSearch.getCode() == 0) {
                            rlv_hot_search.setAdapter(new HotSearchAdapter(hotSearch.getData()));
                        } else
                            showShort(hotSearch.getMsg());
                    }
                });
        initCityLandData();
    }

    /**
     * Rebuilds searchList from the stored string, whose last element is the newest because new
     * names are appended at the end. Histories longer than 10 are trimmed in storage first. An
     * empty stored string leaves searchList empty.
     */
    private void initSearchHistory() {
        String str = service.getIndexSearchHistory();
        searchList.clear();
        // Without this check, splitting an empty string gives one empty element, which would show
        // up as a blank tag.
        if (!str.equals("")) {
            String[] temp = str.split("&");
            if (temp.length > 0) {
                // keep only the latest 10 entries in the stored history
                if (temp.length > 10) {
                    String s = "";
                    // Keeps the last 10 names. With 12 stored names e1..e12, i runs from 2 to 11,
                    // so e3..e12 are rejoined with '&' and written back.
                    for (int i = temp.length - 10; i < temp.length; i++) {
                        if (s.equals("")) {
                            s = s + temp[i];
                        } else {
                            s = s + "&" + temp[i];
                        }
                    }
                    service.saveIndexSearchHistory(s);
                    // Re-reading the saved value leaves temp holding exactly the 10 kept names.
                    temp = service.getIndexSearchHistory().split("&");
                }
                // Walks temp backwards so the newest name lands at index 0. For example, "a&b&c"
                // gives c, b, a.
                for (int i = temp.length; i > 0; i--) {
                    searchList.add(temp[i - 1]);
                }
            }
        }
    }

    /**
     * Loads hot cities and hot landmarks in one request. On success it fills landList and the
     * landmark tags and sets the animated city grid.
     */
    private void initCityLandData() {
        OkGo.<String>post("https://www.app-server.example/MaYiAPP1.2/napai/getHotCityAndLand")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HotCityAndLand bean = new Gson().fromJson(response.body(), HotCityAndLand.class);
                        if (bean.getCode() == 0) {
                            HotCityAdapter cityAdapter = new HotCityAdapter(bean.getData().getHost_city());
                            host_land = bean.getData().getHost_land();
                            landList.clear();
                            for (int i = 0; i < host_land.size(); i++) {
                                landList.add(host_land.get(i).getName());
                            }
                            flow_land.setAdapter(new TagAdapter<String>(landList) {
                                @Override
                                public View getView(FlowLayout parent, int position, String s) {
                                    TextView tv = (TextView) LayoutInflater.from(IndexSearchActivity.this).inflate(R.layout.flow_tv_land, null, false);
                                    tv.setText(s);
                                    return tv;
                                }
                            });
                            // The city adapter is wrapped so its cells fade in over 100 ms.
                            AlphaInAnimationAdapter alphaCityAdapter = new AlphaInAnimationAdapter(cityAdapter);
                            alphaCityAdapter.setDuration(100);
                            rlv_hot_city.setAdapter(alphaCityAdapter);
                        } else {
                            // A non-zero code closes the whole search screen, not just this
                            // section. The server message is still shown as a toast.
                            finish();
                            showShort(bean.getMsg());
                        }
                    }
                });
    }

    private void initClick() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon only shows when the text has non-blank content. A box holding
                // just "  " keeps it hidden.
                if (TextUtils.isEmpty(s)) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        iv_delete.setVisibility(View.GONE);
                    } else {
                        iv_delete.setVisibility(View.VISIBLE);
                    }
                }
                // Every edit, clearing included, reaches startSearchContent. Empty text there
                // hides the result views instead of querying.
                startSearchContent(s.toString());
            }
        });
        // The keyboard's search action only shows a hint and runs no search. Returning false lets
        // the default editor action handling go on.
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                showShort("点击联想词进行搜索");
            }
            return false;
        });
        iv_delete.setOnClickListener(v -> et_search.setText(""));
        tv_cancel.setOnClickListener(v -> finish());
        // A history tag does not navigate by itself. Putting its text into the box fires the
        // TextWatcher, which requests suggestions for it.
        flow_lately.setOnTagClickListener((view, position, parent) -> {
            et_search.setText(searchList.get(position));
            service.addUserOperation("非搜索跳转");
            return false;
        });
        // A landmark tag skips the suggestion step. It is recorded in history and resolved through
        // the "景点" branch of startInsertAndSearch.
        flow_land.setOnTagClickListener((view, position, parent) -> {
            startInsertAndSearch(landList.get(position), "景点", 0, "", 0);
            service.addUserOperation("非搜索跳转");
            return false;
        });
        // Clears both the stored history and searchList, then redraws the tags from the now empty
        // list.
        iv_clear.setOnClickListener(v -> {
            service.saveIndexSearchHistory("");
            searchList.clear();
            flow_lately.getAdapter().notifyDataChanged();
        });
    }

    /**
     * Empty text hides both the list and null_tv. Any other text makes the list visible and posts
     * the text as "mess" to get suggestions.
     */
    private void startSearchContent(String s) {
        if (s.equals("")) {
            rlv_query.setVisibility(View.GONE);
            null_tv.setVisibility(View.GONE);
        } else {
            rlv_query.setVisibility(View.VISIBLE);
            service.addUserOperation("点击搜索按钮");
            OkGo.<String>post("https://www.app-server.example/MaYiAPP1.2/firstPage/queryAssociation")
                    .params("mess", s)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Replies can arrive out of order, so a reply is dropped unless the
                            // text it was requested for still matches the box. Typing "ab" quickly
                            // means a late reply for "a" is ignored.
                            if (!s.equals(et_search.getText().toString()))
                                return;
                            QueryAssociation queryAssociation = new Gson().fromJson(response.body(), QueryAssociation.class);
                            if (queryAssociation.getCode() == 0) {
                                // An empty result list shows null_tv in place of the list, and
                                // data keeps its previous contents.
                                if (queryAssociation.getData().size() == 0) {
                                    rlv_query.setVisibility(View.GONE);
                                    null_tv.setVisibility(View.VISIBLE);
                                } else {
                                    rlv_query.setVisibility(View.VISIBLE);
                                    null_tv.setVisibility(View.GONE);
                                    data = queryAssociation.getData();
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // A non-zero code shows the server message and switches to
                                // null_tv, the same as an empty result.
                                showShort(queryAssociation.getMsg());
                                rlv_query.setVisibility(View.GONE);
                                null_tv.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    /**
     * Records searchName in history, then navigates according to flag. way "节" selects
     * section-level screens, bean_id is the item id and course_id the parent course id. An empty
     * searchName does nothing at all, not even navigation.
     */
    private void startInsertAndSearch(String searchName, String flag, int bean_id, String way, int course_id) {
        String str = service.getIndexSearchHistory();
        if (!searchName.equals("")) {
            // With no stored history, the name is saved as the only entry and put straight at the
            // front of searchList, with no reload.
            if (TextUtils.isEmpty(str)) {
                service.saveIndexSearchHistory(searchName);
                searchList.add(0, searchName);
            } else {
                String[] temp = str.split("&");
                boolean isSave = false;
                for (int i = 0; i < temp.length; i++) {
                    if (temp[i].equals(searchName)) {
                        isSave = true;
                    }
                }
                // A name already in history is not saved again and keeps its old position. A new
                // name is appended as newest, and initSearchHistory reloads the list and trims it
                // to 10.
                if (!isSave) {
                    service.saveIndexSearchHistory(str + "&" + searchName);
                    initSearchHistory();
                }
            }
            // Flags that match no case, such as the empty flag passed by hot searches, open
            // nothing. For those the call only updates history.
            switch (flag) {
                case "视频课":
                    if (way.equals("节")) {
                        Intent intent = new Intent(IndexSearchActivity.this, AliCoursePlayerActivity.class);
                        // The section player gets the course id as a string under "id" and the
                        // section id as an int under "sid".
                        intent.putExtra("id", "" + course_id);
                        intent.putExtra("sid", bean_id);
                        startActivity(intent);
                    } else {
                        Intent intent;
                        // For both "视频课" and "图文书", a non-section entry with bean_id 2 opens
                        // CameraUsageActivity instead of the usual book screen.
                        if (bean_id == 2) {
                            intent = new Intent(IndexSearchActivity.this, CameraUsageActivity.class);
                        } else {
                            intent = new Intent(IndexSearchActivity.this, OldCourseBookActivity.class);
                        }
                        intent.putExtra("id", "" + bean_id);
                        intent.putExtra("title", searchName);
                        startActivity(intent);
                    }
                    break;
                case "图文书":
                    if (way.equals("节")) {
                        startActivity(new Intent(IndexSearchActivity.this, DynDetailActivity.class).putExtra("id", bean_id).putExtra("type", "图文书"));
                    } else
                        startActivity(new Intent(IndexSearchActivity.this, bean_id == 2 ? CameraUsageActivity.class : BookSectionActivity.class).putExtra("id", "" + bean_id).putExtra("title", searchName));
                    break;
                case "无内容课":
                    startActivity(new Intent(IndexSearchActivity.this, NoContentCourseActivity.class).putExtra("id", "" + bean_id));
                    break;
                case "景点":
                case "城市":
                    // Looks up the name with lon and lat sent as 0, count 2 and page 1. The
                    // reply's own flag, not the flag passed in, decides which screen opens.
                    OkGo.<String>post("https://www.app-server.example/MaYiAPP1.2/firstPage/queryLanByDistance")
                            .params("message", searchName)
                            .params("lon", 0)
                            .params("count", 2)
                            .params("lat", 0)
                            .params("page", 1)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    QueryLan detail = new Gson().fromJson(response.body(), QueryLan.class);
                                    if (detail.getCode() == 0) {
                                        // A landmark reply with an empty message list opens
                                        // nothing. Otherwise LandDetailActivity receives the land
                                        // id as a string under "pointId".
                                        if (detail.getData().getFlag().equals("景点")) {
                                            if (detail.getData().getMessage().size() == 0)
                                                return;
                                            Intent intent = new Intent(IndexSearchActivity.this, AllUserPicActivity.class).putExtra("pointId", detail.getData().getLand_id()).putExtra("type", "全部");
                                            startActivity(LandDetailActivity.class, "pointId", detail.getData().getLand_id() + "");
                                        } else {
                                            // A reply treated as a city with an empty lon opens
                                            // ReleasePointImageActivity. Otherwise
                                            // CityListMapActivity gets the city name and the first
                                            // picture URL, or "" when there is none.
                                            if (detail.getData().getLon().equals(""))
                                                startActivity(ReleasePointImageActivity.class, "flag", "搜索页搜城市");
                                            else
                                                startActivity(CityListMapActivity.class, "city", searchName, "city_pic", detail.getData().getMessage().isEmpty() ? "" : detail.getData().getMessage().get(0).getPicUrl());
                                        }
                                    }
                                }
                            });
                    break;
            }
            // Redraws the history tags after any change to searchList. This runs right away,
            // before the asynchronous lookup above replies.
            flow_lately.getAdapter().notifyDataChanged();
        }
    }

    /**
     * Binds the outer data list, so it always reflects the latest successful query reply.
     */
    private class QueryAdapter extends RecyclerView.Adapter<QueryAdapter.ViewHolder> {
        @NonNull
        @Override
        public QueryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_query_rlv, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull QueryAdapter.ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_query, tv_type;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_query = itemView.findViewById(R.id.tv_query);
                tv_type = itemView.findViewById(R.id.tv_type);
            }

            public void bind(int position) {
                tv_query.setText(data.get(position).getName());
                tv_type.setText(data.get(position).getType());
                // The entry's type string is passed as the flag, and way and cou_id are passed
                // through, so the server's labels choose the destination.
                itemView.setOnClickListener(v -> {
                    service.addUserOperation("搜索跳转");
                    startInsertAndSearch(data.get(position).getName(), data.get(position).getType(), data.get(position).getId(), data.get(position).getWay(), data.get(position).getCou_id());
                });
            }
        }
    }

    private class HotSearchAdapter extends RecyclerView.Adapter<HotSearchAdapter.ViewHolder> {
        private List<HotSearch.DataBean> data;

        public HotSearchAdapter(List<HotSearch.DataBean> data) {
            this.data = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_hot_city_search, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.ll_hot_search.setOnClickListener(v -> {
                // Passes an empty flag, so tapping a hot search only records the name in history
                // and refreshes the tags. No screen opens.
                startInsertAndSearch(data.get(position).getName(), "", 0, "", 0);
            });
            // Titles are numbered from 1, so position 0 shows "1.name".
            holder.tv_title.setText(position + 1 + "." + data.get(position).getName());
            holder.tv_count.setText(data.get(position).getClick_count());
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout ll_hot_search;
            private TextView tv_title, tv_count;

            public ViewHolder(View view) {
                super(view);
                ll_hot_search = view.findViewById(R.id.ll_hot_search);
                tv_title = view.findViewById(R.id.tv_title);
                tv_count = view.findViewById(R.id.tv_count);
            }
        }
    }

    /**
     * Shows each hot city name as a grid cell. Tapping one sends it through startInsertAndSearch
     * with the flag "城市".
     */
    private class HotCityAdapter extends RecyclerView.Adapter<HotCityAdapter.ViewHolder> {
        List<HotCityAndLand.DataBean.HostCityBean> data;

        HotCityAdapter(List<HotCityAndLand.DataBean.HostCityBean> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(IndexSearchActivity.this).inflate(R.layout.cell_hot_city_search_, parent, false));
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
            private LinearLayout ll_hot_search;

            public ViewHolder(View view) {
                super(view);
                // The city name is shown in the view whose id is tv_title.
                tv_city = view.findViewById(R.id.tv_title);
                ll_hot_search = view.findViewById(R.id.ll_hot_search);
            }

            public void bind(int position) {
                tv_city.setText(data.get(position).getName());
                ll_hot_search.setOnClickListener(v -> {
                    // The "城市" flag routes through queryLanByDistance, which picks between the
                    // city map and the image release screen.
                    startInsertAndSearch(data.get(position).getName(), "城市", 0, "", 0);
                    service.addUserOperation("非搜索跳转");
                });
            }
        }
    }
}
