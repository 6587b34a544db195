/*
 * Lists the places the user follows in a vertical RecyclerView backed by CollectionLandAdapter.
 * onCreateView builds the views, sets index to 1 and makes a single request with no paging
 * parameter; refresh repeats that request and load-more only repeats it while hasMore is still
 * true. Results land in the dataBeans list that is handed to the adapter, and an empty result
 * shows the empty-state layout, whose button posts an EventBus event and closes the host activity.
 * onResume and onPause report this screen to analytics under TAG.
 */
package vip.mae.ui.act.me.collect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import vip.mae.entity.FollowLand;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;

public class CollectionLandFragment extends BaseFragment {
    /**
     * Used both as the analytics page name and as the operation recorded through UserService.
     */
    private static final String TAG = "关注景点";
    private View view;
    private SmartRefreshLayout srlLand;
    private RecyclerView rlvLand;
    private CollectionLandAdapter LandAdapter;
    private boolean hasMore = true;
    /**
     * Starts at 0 as a field and is set to 1 in onCreateView, so the first response takes the
     * replace branch.
     */
    private int index;
    private LinearLayout ll_null;
    private TextView tv_null_btn;
    private List<FollowLand.DataBean> dataBeans=new ArrayList<>();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_person_dyn, null);
        initView();
        // Has to be set before initData so that the first response clears and fills the list
        // instead of appending to it.
        index = 1;
        initData();
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The onPageStart call here is paired with the onPageEnd call in onPause under the same
        // TAG.
        MobclickAgent.onResume(getActivity());
        UserService.service(getActivity()).addUserOperation(TAG);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(TAG);
    }

    public static CollectionLandFragment getInstance() {
        return new CollectionLandFragment();
    }



    private void initData() {
        OkGo.<String>post("https://www.photoapp.example/AppApi1.2/napai/getFollowLand")
            .execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    Gson gson = new Gson();
                    FollowLand followLand = gson.fromJson(response.body(), FollowLand.class);
                    if (followLand.getCode() == 0){
                        // If the first response is empty, hasMore keeps its initial true, so one
                        // load-more sets index to 2 and repeats the same request, and any rows it
                        // returns are appended to the still-empty list.
                        if (followLand.getData().size() > 0){
                            // No page is sent, so every response holds all followed places and
                            // there is never a further page to load.
                            hasMore = false;
                            if (index == 1){
                                dataBeans.clear();
                                dataBeans.addAll(followLand.getData());
                            }else {
                                dataBeans.addAll(followLand.getData());
                            }
                            ll_null.setVisibility(View.GONE);
                            // Passes the same list the adapter already holds, together with the
                            // current activity as its context.
                            LandAdapter.setData(getActivity(),dataBeans);
                            LandAdapter.notifyDataSetChanged();
                        }else {
                            // An empty response shows the empty-state view; on page 1 it also
                            // clears the existing rows.
                            if (index == 1){
                                dataBeans.clear();
                                LandAdapter.notifyDataSetChanged();
                            }
                            ll_null.setVisibility(View.VISIBLE);
                        }
                    }else {
                        showShort(followLand.getMsg());
                    }
                }
            });
        // The listener is set again on every call; it posts event 7021 and then finishes the
        // hosting activity.
        tv_null_btn.setOnClickListener(v -> {
            EventBus.getDefault().post(BaseEvent.event(7021));
            getActivity().finish();
        });
    }



    private void initView() {
        ll_null = view.findViewById(R.id.ll_null);
        tv_null_btn = view.findViewById(R.id.tv_null_btn);
        // The ids come from the shared fragment_person_dyn layout that this fragment inflates.
        rlvLand = view.findViewById(R.id.rlv_home);
        srlLand = view.findViewById(R.id.srl_home);
        srlLand.setRefreshHeader(new ClassicsHeader(getActivity()));
        srlLand.setRefreshFooter(new ClassicsFooter(getActivity()));
        srlLand.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh header is closed after 200 ms, independent of when the network reply
                // arrives.
                refreshLayout.finishRefresh(200);
                index = 1;
                initData();
            }
        });

        srlLand.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(200);
                if (hasMore) {
                    index++;
                    initData();
                } else {
                    showShort(getString(R.string.end_txt));
                }
            }
        });
        rlvLand.setLayoutManager(new LinearLayoutManager(getActivity()));
        LandAdapter = new CollectionLandAdapter();
        // The adapter gets its context and list before it is attached, because onCreateViewHolder
        // inflates with that context.
        LandAdapter.setData(getActivity(),dataBeans);
        rlvLand.setAdapter(LandAdapter);
    }
}
