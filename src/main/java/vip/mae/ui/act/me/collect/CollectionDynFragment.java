/*
 * Shows the user's collected dynamic posts in a pull-to-refresh list and fetches them page by page
 * from the server. The fragment keeps a page number, a has-more flag and one shared list that is
 * handed to CommunityFollowAdapter. A refresh resets the page to 1 and replaces the list, and a
 * load-more advances the page and appends to it. When the first page is empty, a placeholder
 * appears whose button posts an event and closes the host activity. Resume and pause report the
 * page to analytics and record a user operation.
 */
package vip.mae.ui.act.me.collect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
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
import vip.mae.db.FollowDynamicBean;
import vip.mae.entity.CollectionDynamic;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.community.adapter.CommunityFollowAdapter;

public class CollectionDynFragment extends BaseFragment {
    /**
     * Page number sent with each request. When it is 1 the list is replaced; any higher value
     * appends to it.
     */
    private int index;
    private SmartRefreshLayout srlHome;
    private RecyclerView rlvHome;
    /**
     * Updated after every successful response. Load-more requests the next page only while this is
     * true.
     */
    private boolean hasMore = true;
    /**
     * The adapter holds this same list instance, so changes made here appear after a notify call.
     */
    private List<FollowDynamicBean> dataBeans = new ArrayList<>();
    /**
     * Also used as the analytics page name and as the recorded user operation.
     */
    private static final String TAG = "动态收藏";

    public static CollectionDynFragment getInstance() {
        CollectionDynFragment collectionDynFragment = new CollectionDynFragment();
        return collectionDynFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View view;
    private LinearLayout ll_null;
    private TextView tv_null_btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView has to run before initData, because the response callback and the placeholder
        // button use the views and the adapter that initView creates.
        view = inflater.inflate(R.layout.fragment_person_dyn, null);
        initView();
        index = 1;
        initData();
        return view;
    }

    private CommunityFollowAdapter followAdapter;

    private void initData() {
        PostRequest postRequest = OkGo.post("https://www.server.example/MaYiAPP1.2/amyc/getDynamicCollection")
                .params("page", index);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                // The parsed object and its data list are used without a null check, so a
                // successful body must contain a code and, when the code is 0, a data list.
                CollectionDynamic collectionDynamic = gson.fromJson(response.body(), CollectionDynamic.class);
                if (collectionDynamic.getCode() == 0) {
                    if (collectionDynamic.getData().size() > 0) {
                        // A page counts as full only at exactly 10 items. A page of 10 leaves
                        // hasMore true so the next load-more requests the following page; a page
                        // of 7 sets it to false.
                        hasMore = collectionDynamic.getData().size() == 10;
                        if (index == 1) {
                            dataBeans.clear();
                            dataBeans.addAll(collectionDynamic.getData());
                        } else {
                            dataBeans.addAll(collectionDynamic.getData());
                        }
                        ll_null.setVisibility(View.GONE);
                        // Passes the same list again before notifying; the adapter already holds
                        // it from initView.
                        followAdapter.setData(getActivity(), dataBeans, false, false);
                        followAdapter.notifyDataSetChanged();
                    } else {
                        hasMore = false;
                        // On a later page an empty response leaves the shown items in place and
                        // only stops further loading.
                        if (index == 1) {
                            dataBeans.clear();
                            followAdapter.notifyDataSetChanged();
                            ll_null.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A non-zero code only shows the server's message; the list stays as it was.
                    showShort(collectionDynamic.getMsg());
                }
            }
        });
        // The placeholder button posts a BaseEvent with code 703 and then finishes the host
        // activity.
        tv_null_btn.setOnClickListener(v -> {
            EventBus.getDefault().post(
                    BaseEvent.event(703)
            );
            getActivity().finish();
        });
    }

    private void initView() {
        ll_null = view.findViewById(R.id.ll_null);
        tv_null_btn = view.findViewById(R.id.tv_null_btn);
        rlvHome = view.findViewById(R.id.rlv_home);
        srlHome = view.findViewById(R.id.srl_home);
        //下拉刷新
        srlHome.setRefreshHeader(new ClassicsHeader(getActivity()));
        //上拉加载
        srlHome.setRefreshFooter(new ClassicsFooter(getActivity()));
        //刷新事件
        srlHome.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh indicator closes after 200 ms whether or not the request has
                // returned.
                refreshLayout.finishRefresh(200);
                index = 1;
                initData();
            }
        });
        //加载更多事件
        srlHome.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(200);
                // When hasMore is false no request is sent, and the end-of-list text is shown
                // instead.
                if (hasMore) {
                    index++;
                    initData();
                } else {
                    showShort(getString(R.string.end_txt));
                }
            }
        });
        rlvHome.setLayoutManager(new LinearLayoutManager(getActivity()));
        followAdapter = new CommunityFollowAdapter();
        followAdapter.setData(getActivity(), dataBeans, false, false);
        rlvHome.setAdapter(followAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        // Records the TAG string as a user operation each time the page comes to the front,
        // including after returning from another screen.
        UserService.service(getActivity()).addUserOperation(TAG);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        // Closes the analytics page span that onResume opened under the same TAG.
        MobclickAgent.onPageEnd(TAG);
    }
}
