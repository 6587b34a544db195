/*
 * Shows the user's collected course sections in a vertical list with pull-to-refresh and paged
 * loading, and reports page views to analytics. Creating the view wires the widgets, sets index to
 * 1 and requests the first page. Each successful response replaces (page 1) or extends dataBeans,
 * which the adapter shares by reference, and then redraws it. index and hasMore carry the paging
 * state between the refresh and load-more listeners. If the first page is empty, the empty view
 * appears, and its button posts an event and closes the host activity.
 */
package vip.mae.ui.act.me.collect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.mae.R;
import vip.mae.entity.SectionCollection;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;

public class CollectionSecFragment extends BaseFragment {
    /**
     * Used both as the analytics page name and as the operation recorded with UserService on each
     * resume.
     */
    private static final String TAG = "课程收藏";

    private LinearLayout ll_null;
    private TextView tv_null_btn;
    private RecyclerView rlvSec;
    private SmartRefreshLayout srlSec;
    private boolean hasMore = true;
    private List<SectionCollection.DataBean> dataBeans = new ArrayList<>();
    private View view;
    private CollectionSecAdapter secAdapter;
    /**
     * Not set at declaration; onCreateView sets it to 1 before the first request.
     */
    private int index;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_person_dyn, null);
        // initView must run before initData, because the response callback and the button listener
        // use ll_null, tv_null_btn and secAdapter.
        initView();
        index = 1;
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(getActivity());
        // Runs on every resume, so each return to this page records the operation again.
        UserService.service(getActivity()).addUserOperation(TAG);
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the calls in onResume, so each page session that starts there is closed here.
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(TAG);
    }


    public static CollectionSecFragment getInstance() {
        return new CollectionSecFragment();
    }

    private void initData() {
        OkGo.<String>post("https://app.example/api1.2/amyc/getSectionCollection")
                .params("page", index)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        SectionCollection collectionList = new Gson().fromJson(response.body(), SectionCollection.class);
                        if (collectionList.getCode() == 0) {
                            if (collectionList.getData().size() > 0) {
                                // Pages are taken to hold at most 10 items: 10 items back means
                                // another page may follow, while 7 back marks the last page.
                                hasMore = collectionList.getData().size() == 10;
                                if (index == 1) {
                                    dataBeans.clear();
                                    dataBeans.addAll(collectionList.getData());
                                } else {
                                    dataBeans.addAll(collectionList.getData());
                                }
                                ll_null.setVisibility(View.GONE);
                                // Hands the adapter the same list again, along with the current
                                // activity as its context.
                                secAdapter.setData(getActivity(), dataBeans);
                                secAdapter.notifyDataSetChanged();
                            } else {
                                hasMore = false;
                                // On page 1 the old rows are removed so the empty view does not
                                // appear over stale items; an empty later page keeps what is
                                // already loaded.
                                if (index == 1) {
                                    dataBeans.clear();
                                    secAdapter.notifyDataSetChanged();
                                    ll_null.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            showShort(collectionList.getMsg());
                        }
                    }
                });
        tv_null_btn.setOnClickListener(v -> {
            // Posts a BaseEvent with code 702 on the default EventBus, then finishes the host
            // activity.
            EventBus.getDefault().post(BaseEvent.event(702));
            getActivity().finish();
        });
    }

    private void initView() {
        ll_null = view.findViewById(R.id.ll_null);
        tv_null_btn = view.findViewById(R.id.tv_null_btn);
        rlvSec = view.findViewById(R.id.rlv_home);
        srlSec = view.findViewById(R.id.srl_home);
        srlSec.setRefreshHeader(new ClassicsHeader(getActivity()));
        srlSec.setRefreshFooter(new ClassicsFooter(getActivity()));
        srlSec.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The header closes after 200 ms, independent of when the request completes.
                refreshLayout.finishRefresh(200);
                index = 1;
                initData();

            }
        });
        srlSec.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(200);
                // With no more pages it only shows the end message and leaves index unchanged.
                if (hasMore) {
                    index += 1;
                    initData();
                } else {
                    showShort(getString(R.string.end_txt));
                }
            }
        });

        rlvSec.setLayoutManager(new LinearLayoutManager(getActivity()));
        secAdapter = new CollectionSecAdapter();
        // The adapter gets the list and context before it is attached, so onCreateViewHolder has a
        // context to inflate with.
        secAdapter.setData(getActivity(), dataBeans);
        rlvSec.setAdapter(secAdapter);
    }

}
