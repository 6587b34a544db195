/*
 * Shows a paged list of notices inside a fragment, using one of two server lists chosen by pos.
 * getInstance stores pos in a field and in the arguments. onCreateView reads it back and sets TAG,
 * which names the page for MobclickAgent timing and for UserService's record of the user's
 * operation. onCreateView then inflates the layout, sets up the refresh listeners and adapter in
 * initView, and loads page 1 in initData. page, hasMore and data are shared between the listeners
 * and the network callback, in the same way as in NoticeSystemActivity.
 */
package vip.mae.ui.act.me.msg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.SystemNotice;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;

public class NoticeSystemFragment extends BaseFragment {

    private View view;
    private SmartRefreshLayout srlNotice;
    private RecyclerView rlvNotice;
    /**
     * 0 selects system notices, and any other value selects activity notices.
     */
    private int pos;
    /**
     * Page name of this instance, derived from pos.
     */
    private String TAG;
    private NoticeSystemAdapter adapter;
    /**
     * 1-based page number. It is reset by refresh, raised by load-more, and rolled back after a
     * failure, never below 1.
     */
    private int page = 1;
    List<SystemNotice.DataBean.MessBean> data = new ArrayList<>();
    /**
     * True while the last loaded page is below the server's pageCount.
     */
    private boolean hasMore = true;


    /**
     * pos is kept in a field and in arguments, so it survives recreation by the framework.
     */
    public static NoticeSystemFragment getInstance(int pos) {
        NoticeSystemFragment fragment = new NoticeSystemFragment();
        fragment.pos = pos;
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        fragment.setArguments(args);
        if (pos == 0) {
            fragment.TAG = "系统通知";
        } else {
            fragment.TAG="活动通知";
        }
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the timing and the page started in onResume, using the same TAG, so the two calls
        // stay paired.
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(TAG);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());     //统计时长
        // Records a visit under TAG each time the fragment resumes, not only on creation.
        UserService.service(getActivity()).addUserOperation(TAG);
        MobclickAgent.onPageStart(TAG);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The value from the arguments wins. The field is kept only as the default, and TAG is
            // derived again to match it.
            pos = getArguments().getInt("pos", pos);
            TAG = pos == 0 ? "系统通知" : "活动通知";
        }
        // Reuses the system notice layout, so the same srl_notice and rlv_notice ids must be
        // present.
        view = inflater.inflate(R.layout.activity_notice_system, container, false);
        initView();
        initData();
        return view;
    }

    private void initView() {
        srlNotice = view.findViewById(R.id.srl_notice);
        rlvNotice = view.findViewById(R.id.rlv_notice);
        srlNotice.setRefreshHeader(new ClassicsHeader(getActivity()));
        srlNotice.setRefreshFooter(new ClassicsFooter(getActivity()));

        srlNotice.setOnRefreshListener(refreshLayout -> {
            // The spinner closes after 200 ms, independently of the request.
            refreshLayout.finishRefresh(200);
            page = 1;
            initData();
        });

        srlNotice.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(200);
            // Without more pages, only the end text is shown.
            if (hasMore) {
                page++;
                initData();
            } else {
                showShort(getString(R.string.end_txt));
            }

        });

        rlvNotice.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NoticeSystemAdapter();
        rlvNotice.setAdapter(adapter);
    }

    private void initData() {
        PostRequest<String> request;
        // pos 0 lists system notices, any other pos lists activity notices
        if (pos == 0) {
            request = OkGo.<String>post("https://www.app.example/api1.2/amyc/getSystemNotice");
        } else {
            request = OkGo.<String>post("https://www.app.example/api1.2/amyc/getActivityNotice");
        }
        // Both endpoints take the same page parameter and are parsed as SystemNotice.
        request.params("page", page)
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(Response<String> response) {
                                 SystemNotice systemNotice = new Gson().fromJson(response.body(), SystemNotice.class);
                                 if (systemNotice.getCode() == 0) {
                                     // For example, with a pageCount of 2, page 1 keeps hasMore
                                     // true and page 2 sets it to false.
                                     if (systemNotice.getData().getPageCount() > page) {
                                         hasMore = true;
                                     } else {
                                         hasMore = false;
                                     }
                                     // Page 1 replaces the list, and later pages append to it.
                                     if (page == 1) {
                                         data.clear();
                                     }
                                     data.addAll(systemNotice.getData().getMess());
                                     // The hosting activity becomes the adapter's context for
                                     // inflating rows and starting screens.
                                     adapter.setData(getActivity(), data);
                                     
                                 } else {
                                     // Goes back to the previous page so the next load-more
                                     // retries it, and shows the server's message.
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
}
