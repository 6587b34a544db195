/*
 * Pages through the user's want-to-learn courses. Each request posts a page number, and the
 * results go into one list shared with WantLearnAdapter. Refresh resets the page to 1 and replaces
 * the list. Load-more advances the page only while the last response held a full page. Each
 * callback compares the page it asked for with the current index to drop or roll back stale
 * requests.
 */
package vip.mae.ui.act.me.study;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.WangLearnCourse;
import vip.mae.global.ex.BaseToolBarActivity;

public class WantLearnActivity extends BaseToolBarActivity {

    @BindView(R.id.rlv_want)
    RecyclerView rlvWant;
    @BindView(R.id.srl_want)
    SmartRefreshLayout srlWant;

    private WantLearnAdapter adapter;
    /**
     * Next page to request, counted from 1. Refresh resets it, load-more increments it, and a
     * failed later page decrements it.
     */
    private int index = 1;
    /**
     * Stays true until a successful response returns a number of items other than 10.
     */
    private boolean hasMore = true;
    /**
     * This same list instance goes to the adapter, so appends made here and removals made in the
     * adapter act on one list.
     */
    private List<WangLearnCourse.DataBean> data = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_learn);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        setToolbarText(getTitle().toString());
        rlvWant.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WantLearnAdapter();
        // The adapter is attached before any data arrives, so the list first shows zero rows.
        adapter.setData(this, data);
        rlvWant.setAdapter(adapter);
        srlWant.setRefreshHeader(new ClassicsHeader(getBaseContext()));
        srlWant.setRefreshFooter(new ClassicsFooter(getBaseContext()));
        srlWant.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the header animation after 200 ms without waiting for the request to
                // finish.
                refreshLayout.finishRefresh(200);
                index = 1;
                initData();
            }
        });
        srlWant.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(200);
                if (hasMore) {
                    // For example, after page 1 returned 10 items, index becomes 2 and page 2 is
                    // requested.
                    index++;
                    initData();
                } else {
                    showShort(getString(R.string.end_txt));
                }
            }
        });

    }

    private void initData() {
        // Fixes the page for this request so the callbacks can tell it apart from later changes to
        // index.
        final int page = index;
        OkGo.<String>post("https://www.course-app.example/api1.2/amyc/getWangLearnCourse")
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Step back so the next load-more asks for the same page again.
                        if (page > 1 && page == index) {
                            index--;
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // A later page that answers after a refresh has reset the index is dropped.
                        if (page > 1 && index == 1) {
                            return;
                        }
                        WangLearnCourse wangLearnCourse = new Gson().fromJson(response.body(), WangLearnCourse.class);
                        // A non-zero code leaves both the list and hasMore unchanged.
                        if (wangLearnCourse.getCode() == 0) {
                            // a full page of 10 items means more pages may follow
                            if (wangLearnCourse.getData().size() == 10) {
                                hasMore = true;
                            } else {
                                hasMore = false;
                            }
                            // Page 1 replaces the list; later pages append, so page 2 adds items
                            // 11 to 20 after the first ten.
                            if (page == 1) {
                                data.clear();
                            }
                            data.addAll(wangLearnCourse.getData());
                            // Passes the same list again; the effect is a redraw of every row.
                            adapter.setData(WantLearnActivity.this, data);
                        }
                    }
                });
    }
}
