/*
 * Shows a vertical list of dynamic posts from one of several endpoints, fetched page by page over
 * OkGo and parsed with Gson into the shared mess list that ComListAdapter displays. The fields set
 * by getInstance, mainly id, decide which endpoint initData calls. initData is reached from
 * onCreateView, pull-to-refresh, the scroll listener and the empty-state button, and every
 * response goes through setData. refreshCount tags each request so that a response from before the
 * latest refresh is ignored. EventBus is registered for the view's lifetime so event 116 can
 * update the adapter.
 */
package vip.mae.ui.act.com.frag;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.mae.R;
import vip.mae.entity.DynDataMessBean;
import vip.mae.entity.DynamicData;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.com.adapter.ComListAdapter;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.utils.CommonUtil;

public class ComListFragment extends BaseFragment {

    private View view;

    private static String TAG = "首页社区关注";
    private boolean hasMore = true;
    /**
     * Server page of the next request. getInstance can start it above 1, and a refresh sets it
     * back to 1.
     */
    private int page = 1;
    private RecyclerView rlv_community;
    private LinearLayoutManager manager;
    private ComListAdapter adapter;
    /**
     * Items passed to the adapter. setData clears it only when a response arrives while page is 1.
     */
    private List<DynDataMessBean> mess = new ArrayList<>();
    private LinearLayout ll_null;
    private ImageView iv_null;
    private TextView tv_null_title;
    private TextView tv_null_msg;
    private TextView tv_null_btn;
    private boolean slide = true;
    /**
     * Chooses the endpoint in initData. Values 0 and 1 each have their own request, and any other
     * value is also sent as dynId.
     */
    private int id = 0;
    /**
     * Sent as openUserId to the isHome endpoint. A value of 0 falls back to the logged-in user's
     * id.
     */
    private int openUserId = 0;
    private boolean isHome = false;
    /**
     * Items supplied by the caller. They are shown before the first response arrives, but only on
     * the final branch of initData and only while mess is empty.
     */
    List<DynDataMessBean> messBeans;
    private String type = "热门";
    /**
     * Incremented on every pull-to-refresh. Each request captures its value, and a response is
     * applied only if no refresh has happened since.
     */
    private int refreshCount = 0;
    /**
     * Copies the arguments straight onto the instance's fields. Fragments built any other way use
     * the field defaults, id 0 and page 1.
     */
    public static ComListFragment getInstance(List<DynDataMessBean> messBeans, int id, int page, int openUserId, boolean isHome, String type){
        ComListFragment fragment = new ComListFragment();
        fragment.messBeans = messBeans;
        fragment.id = id;
        fragment.openUserId = openUserId;
        fragment.isHome = isHome;
        fragment.page = page;
        fragment.type = type;
        Log.d(TAG, "getInstance: " + id);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.community_page_fragment,container,false);
        // Registered here and unregistered in onDestroyView, so event 116 is handled only while
        // the view exists.
        EventBus.getDefault().register(this);
        initView();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        UserService.service(getActivity()).addUserOperation(TAG);
        MobclickAgent.onPageStart(TAG);
    }

    private void initView() {
        SmartRefreshLayout srl_community = view.findViewById(R.id.srl_community);
        srl_community.setRefreshHeader(new ClassicsHeader(getActivity()));
        srl_community.setEnableLoadMore(false);
        srl_community.setOnRefreshListener(refreshLayout -> {
            refreshLayout.finishRefresh(200);
            // Page 1 makes setData replace the list. Bumping refreshCount discards any response
            // still pending from before the refresh.
            page = 1;
            refreshCount++;
            initData();
        });

        rlv_community = (RecyclerView) view.findViewById(R.id.rlv_community);
        ll_null = view.findViewById(R.id.ll_null);
        iv_null = view.findViewById(R.id.iv_null);
        tv_null_title = view.findViewById(R.id.tv_null_title);
        tv_null_msg = view.findViewById(R.id.tv_null_msg);
        tv_null_btn = view.findViewById(R.id.tv_null_btn);

        manager = new LinearLayoutManager(getActivity());
        rlv_community.setLayoutManager(manager);
        adapter = new ComListAdapter(getActivity());
        rlv_community.setAdapter(adapter);
        rlv_community.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first downward scroll only posts 712 and flips slide. Load-more checks run
                // only on later callbacks while slide is false and dy is not negative.
                if (slide){
                    if (dy > 0){
                        slide = false;

                        EventBus.getDefault().post(BaseEvent.event(712));
                    }
                }else {

                    if (dy < 0){
                        slide = true;
                        EventBus.getDefault().post(BaseEvent.event(711));
                    }else {
                        // With page 1 the next page loads once the last visible position passes 5,
                        // which means the seventh item. With page 2 it must pass 15.
                        if (page * 10 - 5 < manager.findLastVisibleItemPosition() && hasMore){
                            page += 1;
                            initData();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends the request for the current page to the endpoint chosen by id and isHome. Each
     * callback hands the body to setData only if refreshCount has not changed since the request
     * was made.
     */
    private void initData() {
        final int loadRefresh = refreshCount;
        // When offline, the network-error empty state is shown, but the request below is still
        // sent.
        if (!CommonUtil.isNetworkConnected(getActivity())){
            rlv_community.setVisibility(View.GONE);
            ll_null.setVisibility(View.VISIBLE);
            iv_null.setImageResource(R.drawable.lose_net);
            tv_null_title.setText("网络连接失败");
            tv_null_msg.setText("建议您检查网络连接是否正常");
            tv_null_btn.setText("重新加载");
        }
        if (id == 0){
            OkGo.<String>post("https://www.app.example/APP1.2/adc/getFollowDynamic")
                    .params("page", page)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (loadRefresh == refreshCount) setData(response.body());
                        }
                    });
        }else if (id == 1){
            OkGo.<String>post("https://www.app.example/APP1.2/amyc/getDynamicCollection0322")
                    .params("page", page)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (loadRefresh == refreshCount) setData(response.body());
                        }
                    });
        }else if (isHome){
            // Reached for any id other than 0 or 1 when isHome is set. It sends the page, the
            // resolved user id and id as dynId.
            OkGo.<String>post("https://www.app.example/APP1.2/amyc/getUserHomeDynamicRandom")
                    .params("page", page)
                    .params("openUserId", openUserId == 0?UserService.service(getActivity()).getUserId():openUserId)
                    .params("dynId", id)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (loadRefresh == refreshCount) setData(response.body());
                        }
                    });
        }else {
            // The caller's items are shown at once on the first load, and the request result is
            // then appended to or replaces them in setData.
            if (mess.size() == 0){
                if (messBeans != null){
                    mess.addAll(messBeans);
                    adapter.setData(mess, openUserId);
                    adapter.notifyDataSetChanged();
                    rlv_community.setVisibility(View.VISIBLE);
                    ll_null.setVisibility(View.GONE);
                }
            }
            OkGo.<String>post("https://www.app.example/APP1.2/adc/getHotDynamicByCityAndTypeRandom")
                    .params("page", page)
                    .params("cityName", UserService.service(getActivity()).getCity())
                    .params("dynId", id)
                    .params("type", type)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (loadRefresh == refreshCount) setData(response.body());
                        }
                    });
        }

        // The listener is set again on each load. A logged-in user (id above 0) retries, and
        // anyone else opens LoginActivity.
        tv_null_btn.setOnClickListener(v -> {
            if (UserService.service(getActivity()).getUserId() > 0){
                initData();
            }else {
                startActivity(LoginActivity.class);
            }
        });
    }

    /**
     * Parses a response and updates the list. It acts only when code is 0, so any other code
     * changes nothing on screen.
     */
    private void setData(String body){
        DynamicData dynamicData = new Gson().fromJson(body, DynamicData.class);
        if (dynamicData.getCode() == 0){
            if (dynamicData.getData().getPageCount() > 0){
                // hasMore compares the current page with the total. Page 2 of 3 leaves it true,
                // while page 3 of 3 sets it false and stops scroll loading.
                if (page < dynamicData.getData().getPageCount()){
                    hasMore = true;
                }else {
                    hasMore = false;
                }
                // Page 1 replaces the list, for example after a refresh. Any later page appends to
                // it.
                if (page == 1){
                    mess.clear();
                }
                mess.addAll(dynamicData.getData().getMess());
                adapter.setData(mess, openUserId);
                adapter.notifyDataSetChanged();
                rlv_community.setVisibility(View.VISIBLE);
                ll_null.setVisibility(View.GONE);
            }else {
                rlv_community.setVisibility(View.GONE);
                ll_null.setVisibility(View.VISIBLE);
                tv_null_title.setText("您还没有关注的人");
                tv_null_msg.setText("关注感兴趣的人，可以看到TA发布的内容");
                tv_null_btn.setText("去看看");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event.getCode() == 116){
            // The event's payload is cast to Integer before being passed to the adapter, so a
            // payload of another type throws a ClassCastException here.
            adapter.changeData((Integer) event.getAssign());
        }

    }

}
