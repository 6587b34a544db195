/*
 * Shows a paged list of system notices loaded from the server, with pull-to-refresh and load-more.
 * onCreate binds the views and runs initView, which sets up the refresh layout and the adapter. It
 * then runs initData, which posts the current page and merges the returned messages into data.
 * Unlike the like list, the server's pageCount decides whether more pages exist. page, hasMore and
 * data are shared between the listeners and the network callback, and adapter must exist before
 * the first response arrives.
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
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.SystemNotice;
import vip.mae.global.ex.BaseToolBarActivity;

public class NoticeSystemActivity extends BaseToolBarActivity {
    /**
     * True while the last loaded page is below the server's pageCount.
     */
    private boolean hasMore = true;
    @BindView(R.id.rlv_notice)
    RecyclerView rlvNotice;
    @BindView(R.id.srl_notice)
    SmartRefreshLayout srlNotice;
    /**
     * 1-based page sent to the server. It is raised by load-more, reset by refresh, and rolled
     * back after a failure, never below 1.
     */
    private int page = 1;
    private KProgressHUD hud;
    private NoticeSystemAdapter adapter;

    /**
     * Messages from all loaded pages. The adapter keeps this same list object.
     */
    List<SystemNotice.DataBean.MessBean> data = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_system);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        OkGo.<String>post("https://www.app.example/api1.2/amyc/getSystemNotice")
                .params("page", page)
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(Response<String> response) {
                                 SystemNotice systemNotice = new Gson().fromJson(response.body(), SystemNotice.class);
                                 if (systemNotice.getCode() == 0) {
                                     // With a pageCount of 3, pages 1 and 2 leave hasMore true,
                                     // and page 3 sets it to false.
                                     if (systemNotice.getData().getPageCount() > page) {
                                         hasMore = true;
                                     } else {
                                         hasMore = false;
                                     }
                                     // A response for page 1 replaces the list, and later pages
                                     // append to it.
                                     if (page == 1) {
                                         data.clear();
                                     }
                                     data.addAll(systemNotice.getData().getMess());
                                     // The activity itself is passed in, because the adapter uses
                                     // it to inflate rows and start screens.
                                     adapter.setData(NoticeSystemActivity.this, data);
                                     
                                 } else {
                                     // Returns to the previous page so the next load-more retries
                                     // it. The server's message is still shown.
                                     if (page > 1) {
                                         page--;
                                     }
                                     showShort(systemNotice.getMsg());
                                 }

                             }

                             @Override
                             public void onError(Response<String> response) {
                                 super.onError(response);
                                 // A network failure rolls back the page without showing a
                                 // message.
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

        srlNotice.setOnRefreshListener(refreshLayout -> {
            // The spinner closes after 200 ms, independently of the request.
            refreshLayout.finishRefresh(200);
            page = 1;
            initData();
        });

        srlNotice.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(200);
            // When no more pages exist, the end text is shown instead of sending a request.
            if (hasMore) {
                page++;
                initData();
            } else {
                showShort(getString(R.string.end_txt));
            }

        });

        rlvNotice.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        adapter = new NoticeSystemAdapter();
        rlvNotice.setAdapter(adapter);
    }




}
