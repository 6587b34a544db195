/*
 * Provides a course search screen: every change to the search box text posts a query, and the
 * matching courses are listed below. Two tag clouds show recent searches and server-supplied
 * suggestions, and tapping a tag only puts its text into the box, which in turn starts a search
 * through the text watcher. UserService stores recent searches as one "&"-joined string, oldest
 * first, and searchList mirrors it newest first; tapping a result adds the current text to both.
 * Depending on the course's pay flags and type, a result opens a web page, the player or the
 * course book screen.
 */
package vip.mae.ui.act.course.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

import vip.mae.R;
import vip.mae.entity.GuessLike;
import vip.mae.entity.QueryCourse;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.course.CourseBookActivity;
import vip.mae.ui.act.course.MyWebViewActivity;
import vip.mae.ui.act.player.AliCoursePlayerActivity;

public class SearchFlowLayoutActivity extends BaseActivity {

    private EditText et_search;
    private TextView tv_cancel, tv_null, tv_clear;
    private TagFlowLayout flow_recent, flow_guess;
    private ImageView iv_delete;
    /**
     * Holds the search box text read at the moment a result row is tapped; that text is what gets
     * added to the history.
     */
    private String keyword = "";
    /**
     * Holds the stored history string, re-read on each result tap so the duplicate check runs
     * against what is actually saved.
     */
    private String sp_history;
    private UserService service;
    /**
     * Backing list of the recent-search tag cloud, newest first; the TagAdapter wraps this same
     * list, so add or clear followed by notifyDataChanged redraws the tags.
     */
    private List<String> searchList = new ArrayList<>();
    /**
     * Backing list of the suggestion tag cloud, filled from the getGuessLike response.
     */
    private List<String> guessList = new ArrayList<>();
    private RecyclerView rlv_search;
    private SearchAdapter adapter;
    /**
     * Current search results; each successful query replaces this reference, and SearchAdapter
     * reads the field directly, so reassigning it and calling notifyDataSetChanged is enough to
     * show the new rows.
     */
    private List<QueryCourse.DataBean> data = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_flow_layout);
        initView();
    }


    /**
     * Looks up the views, attaches the results adapter, loads the saved history into searchList,
     * and only then calls initClick, whose listeners assume these views and adapters already
     * exist.
     */
    private void initView() {
        tv_null = findViewById(R.id.tv_null);
        tv_cancel = findViewById(R.id.tv_cancel);
        et_search = findViewById(R.id.et_search);
        iv_delete = findViewById(R.id.iv_delete);
        flow_recent = findViewById(R.id.flow_recent);
        flow_guess = findViewById(R.id.flow_guess);
        tv_clear = findViewById(R.id.tv_clear);
        rlv_search = findViewById(R.id.rlv_search);
        rlv_search.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchAdapter();
        rlv_search.setAdapter(adapter);
        service = UserService.service(getBaseContext());
        String sp_his = service.getSearchHistory();
        searchList.clear();
        // An empty stored string means no history, so nothing is split; otherwise the entries are
        // added in reverse, for example "a&b&c" becomes [c, b, a] so the newest search shows
        // first.
        if (!sp_his.equals("")) {
            String[] strings = sp_his.split("&");
            if (strings.length > 0) {
                for (int i = strings.length; i > 0; i--) searchList.add(strings[i - 1]);
            }
        }
        // The adapter is built over searchList itself rather than a copy, which lets the clear and
        // insert handlers below update the tags in place.
        flow_recent.setAdapter(new TagAdapter<String>(searchList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(SearchFlowLayoutActivity.this).inflate(R.layout.flow_tv, null, false);
                tv.setText(s);
                return tv;
            }
        });
        initClick();
    }

    private void initClick() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Fires for typed text and for programmatic setText calls alike, so tag taps and the
            // clear icon also go through here.
            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon appears only when the text has a non-blank character, yet the
                // search below receives the raw text, so whitespace-only input is still sent as a
                // query; only an exact empty string skips the request.
                if (TextUtils.isEmpty(s)) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        iv_delete.setVisibility(View.GONE);
                    } else {
                        iv_delete.setVisibility(View.VISIBLE);
                    }
                }
                startSearchContent(s.toString());
            }
        });

        //清空输入内容
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text triggers the watcher, which hides both the result list and
                // the empty-result message.
                et_search.setText("");
            }
        });

        //取消搜索页面
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Requests the suggestions once per screen; on code 0, guessList is replaced with the name
        // of each returned entry.
        OkGo.<String>post("https://www.course-app.example/v1/appCourseUrl/getGuessLike")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        GuessLike guessLike = new Gson().fromJson(response.body(), GuessLike.class);
                        if (guessLike.getCode() == 0) {
                            guessList.clear();
                            List<GuessLike.DataBean> data = guessLike.getData();
                            for (int i = 0; i < data.size(); i++) {
                                guessList.add(data.get(i).getName());
                                flow_guess.getAdapter().notifyDataChanged();
                            }
                        }
                    }
                });

        flow_guess.setAdapter(new TagAdapter<String>(guessList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(SearchFlowLayoutActivity.this).inflate(R.layout.flow_tv, null, false);
                tv.setText(s);
                return tv;
            }
        });

        //猜你喜欢
        flow_guess.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Putting the suggestion into the box triggers the text watcher, so tapping a
                // suggestion runs a search with it.
                et_search.setText(guessList.get(position));
                return false;
            }
        });

        //最近搜索
        flow_recent.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Same flow as a suggestion tap: the recent entry becomes the box text and is
                // searched again.
                et_search.setText(searchList.get(position));
                return false;
            }
        });

        //清空记录
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored history and the in-memory list together so they stay in step;
                // suggestions are not affected.
                service.saveSearchHistory("");
                searchList.clear();
                flow_recent.getAdapter().notifyDataChanged();
            }
        });

    }

    /**
     * Runs on every text change: an empty string only hides the results and the message, and any
     * other string posts it as the "message" parameter.
     */
    private void startSearchContent(final String s) {
        if (s.equals("")) {
            rlv_search.setVisibility(View.GONE);
            tv_null.setVisibility(View.GONE);
        } else {
            OkGo.<String>post("https://www.course-app.example/v1/appCourseUrl/queryCourse")
                    .params("message", s)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Requests overlap while the user types, so a reply whose query no
                            // longer matches the box text is dropped and cannot overwrite newer
                            // results.
                            if (!s.equals(et_search.getText().toString())) return;
                            QueryCourse queryCourse = new Gson().fromJson(response.body(), QueryCourse.class);
                            // Code 0 shows the list and shows tv_null only for an empty result;
                            // any other code hides the list and shows the server's message in
                            // tv_null instead.
                            if (queryCourse.getCode() == 0) {
                                rlv_search.setVisibility(View.VISIBLE);
                                data = queryCourse.getData();
                                adapter.notifyDataSetChanged();
                                if (data.size() == 0) {
                                    tv_null.setVisibility(View.VISIBLE);
                                } else {
                                    tv_null.setVisibility(View.GONE);
                                }
                            } else {
                                tv_null.setText(queryCourse.getMsg());
                                rlv_search.setVisibility(View.GONE);
                                tv_null.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }


    /**
     * Renders the search results from the activity's data field and handles taps on them, which
     * both record history and open the course.
     */
    private class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(SearchFlowLayoutActivity.this).inflate(R.layout.cell_search, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv_name.setText(data.get(position).getCs_name());
            holder.tv_tag.setText(data.get(position).getType());
            //对是否需要付费的设置
            if (data.get(position).isIsPay()) {
                holder.iv_lock.setVisibility(View.GONE);
            } else {
                if (data.get(position).getCs_is_pay().equals("是"))
                    holder.iv_lock.setVisibility(View.VISIBLE);
                else
                    holder.iv_lock.setVisibility(View.GONE);
            }

            //是否要跳转webView，要过滤权限
            holder.tv_name.setText(data.get(position).getCs_name());
            // The bound position is captured in the listener, so a tap can arrive after data has
            // been replaced by a different result list.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    keyword = et_search.getText().toString();
                    sp_history = service.getSearchHistory();
                    // With an empty box the tap does nothing at all: no history is written and no
                    // screen is opened.
                    if (!keyword.equals("")) {
                        if (TextUtils.isEmpty(sp_history)) {
                            service.saveSearchHistory(keyword);
                            searchList.add(0, keyword);
                        } else {
                            // Duplicate check against the saved entries; for example, with
                            // "java&kotlin" saved and keyword "kotlin", has becomes true, so
                            // nothing is saved or inserted.
                            String[] strings = sp_history.split("&");
                            boolean has = false;
                            for (int i = 0; i < strings.length; i++) {
                                if (strings[i].equals(keyword))
                                    has = true;
                            }
                            if (!has) {
                                // Appending to the end keeps the stored string oldest-first, while
                                // inserting at index 0 keeps searchList newest-first, which
                                // matches the reversed order used when loading.
                                service.saveSearchHistory(sp_history + "&" + keyword);
                                searchList.add(0, keyword);
                            }
                        }
                        flow_recent.getAdapter().notifyDataChanged();
                        // Guards against the captured position being past the end of a newer,
                        // shorter result list.
                        if (data.size() > position) {
                            // When isIsPay is true the item opens directly by type: "图文" opens the
                            // web view with the section's content URL and "视频" opens the player;
                            // any other type does nothing.
                            if (data.get(position).isIsPay()) {
                                if (data.get(position).getType().equals("图文")) {
                                    Intent intent = new Intent(SearchFlowLayoutActivity.this, MyWebViewActivity.class);
                                    intent.putExtra("url", "https://www.course-app.example/v1/Section/showContent?cs_id=" + data.get(position).getCs_id());
                                    intent.putExtra("id", "" + data.get(position).getCou_id());
                                    intent.putExtra("sid", data.get(position).getCs_id());
                                    intent.putExtra("title", data.get(position).getName());
                                    startActivity(intent);
                                } else if (data.get(position).getType().equals("视频")) {
                                    Intent intent = new Intent(SearchFlowLayoutActivity.this, AliCoursePlayerActivity.class);
                                    intent.putExtra("id", "" + data.get(position).getCou_id());
                                    intent.putExtra("sid", data.get(position).getCs_id());
                                    startActivity(intent);
                                }
                            } else {
                                // When isIsPay is false and cs_is_pay equals "是", the course book
                                // screen is opened with key "id" and the course id; otherwise the
                                // same type-based routing as above applies.
                                if (data.get(position).getCs_is_pay().equals("是")) {
                                    startActivity(CourseBookActivity.class, "id", data.get(position).getCou_id() + "");
                                } else {
                                    if (data.get(position).getType().equals("图文")) {
                                        Intent intent = new Intent(SearchFlowLayoutActivity.this, MyWebViewActivity.class);
                                        intent.putExtra("url", "https://www.course-app.example/v1/Section/showContent?cs_id=" + data.get(position).getCs_id());
                                        intent.putExtra("id", "" + data.get(position).getCou_id());
                                        intent.putExtra("sid", data.get(position).getCs_id());
                                        intent.putExtra("title", data.get(position).getName());
                                        startActivity(intent);
                                    } else if (data.get(position).getType().equals("视频")) {
                                        Intent intent = new Intent(SearchFlowLayoutActivity.this, AliCoursePlayerActivity.class);
                                        intent.putExtra("id", "" + data.get(position).getCou_id());
                                        intent.putExtra("sid", data.get(position).getCs_id());
                                        startActivity(intent);
                                    }
                                }
                            }
                        } else {
                            // Shown instead of navigating when the position no longer exists in
                            // data.
                            showShort("数组越界");
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Caches the name, tag and lock views of one result row so binding does not look them up
         * again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_name, tv_tag;
            private ImageView iv_lock;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_tag = itemView.findViewById(R.id.tv_tag);
                iv_lock = itemView.findViewById(R.id.iv_lock);
            }
        }
    }

}
