/*
 * Shows the user's like notices as a paged list loaded from the server. Pull-to-refresh goes back
 * to page 1, and load-more moves to the next page. onCreate binds the views, initView sets up the
 * refresh layout and adapter, and then initData posts the current page. On a code of 0, the items
 * are merged into data and the whole list is handed to the adapter. page, hasMore and data are
 * shared between the listeners and the network callback. initView must run before initData,
 * because the callback calls adapter.
 */
package vip.mae.ui.act.me.msg;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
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
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.zhaojiwei.entity.NoticeLike1;

public class NoticePraiseActivity extends BaseToolBarActivity {
    /**
     * Set on each successful response: true only when that page held exactly 10 items. Load-more
     * reads it before asking for another page.
     */
    private boolean hasMore = true;
    @BindView(R.id.rlv_notice)
    RecyclerView rlvNotice;
    @BindView(R.id.srl_notice)
    SmartRefreshLayout srlNotice;
    /**
     * 1-based page number sent to the server. Refresh resets it to 1 and load-more raises it. A
     * failed request lowers it again, but never below 1.
     */
    private int page = 1;
    private KProgressHUD hud;
    private PraiseAdapter adapter;

    /**
     * Items from every page loaded so far. The same list object is passed to the adapter on each
     * response.
     */
    List<NoticeLike1.DataBean> data = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_praise);
        // Views must be bound first, since initView uses srlNotice and rlvNotice right away.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        OkGo.<String>post("https://www.app.example/api1.2/firstPage/noticeLike")
                .params("page", page)
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(Response<String> response) {
                                 NoticeLike1 noticeLike = new Gson().fromJson(response.body(), NoticeLike1.class);
                                 if (noticeLike.getCode() == 0) {
                                     // a full page of 10 means there may be more
                                     if (noticeLike.getData().size() == 10) {
                                         hasMore = true;
                                     } else {
                                         hasMore = false;
                                     }
                                     // Page 1 replaces the list so a refresh drops old entries,
                                     // while later pages append. For example, loading page 2 with
                                     // 10 items grows the list from 10 to 20.
                                     if (page == 1) {
                                         data.clear();
                                     }
                                     data.addAll(noticeLike.getData());
                                     adapter.setData(getBaseContext(), data);
                                     
                                 } else {
                                     // Undoes the increment made by load-more, so the next
                                     // load-more asks for the same page again.
                                     if (page > 1) {
                                         page--;
                                     }
                                     showShort(noticeLike.getMsg());
                                 }

                             }

                             @Override
                             public void onError(Response<String> response) {
                                 super.onError(response);
                                 // A network failure rolls back the page the same way, but shows
                                 // no message.
                                 if (page > 1) {
                                     page--;
                                 }
                             }
                         }
                );
    }

    private void initView() {
        setToolbarText(getTitle().toString());
        hud = new KProgressHUD(this);
        srlNotice.setRefreshHeader(new ClassicsHeader(getBaseContext()));
        srlNotice.setRefreshFooter(new ClassicsFooter(getBaseContext()));

        srlNotice.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The spinner is closed after 200 ms, whatever the request later returns.
                refreshLayout.finishRefresh(200);
                page = 1;
                initData();
            }
        });

        srlNotice.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(200);
                // Once the last page is short, load-more only shows the end text and sends no
                // request.
                if (hasMore) {
                    page++;
                    initData();
                } else {
                    showShort(getString(R.string.end_txt));
                }

            }
        });

        rlvNotice.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        adapter = new PraiseAdapter();
        rlvNotice.setAdapter(adapter);
    }




}
