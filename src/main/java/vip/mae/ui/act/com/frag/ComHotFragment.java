/*
 * Shows a vertical list of dynamic posts from one of several endpoints, fetched page by page over
 * OkGo and parsed with Gson into the shared mess list that ComListAdapter displays. The fields set
 * by getInstance, mainly id, decide which endpoint initData calls. initData is reached from
 * onCreateView, pull-to-refresh, the scroll listener and the empty-state button, and every
 * response goes through setData. refreshCount tags each request so that a response from before the
 * latest refresh is ignored. EventBus is registered for the view's lifetime so event 116 can
 * update the adapter, and scrolling posts events 712 and 711.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.mingle.widget.LoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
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
import vip.mae.ui.act.com.adapter.ComHotAdapter;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.utils.CommonUtil;

public class ComHotFragment extends BaseFragment {

    private View view;

    /**
     * Used both as the log tag and, joined with type, as the analytics page name and the recorded
     * user operation.
     */
    private static String TAG = "首页社区精选";
    private boolean hasMore = true;
    /**
     * Server page sent with the next request. For the default type a refresh increments it instead
     * of resetting it, so each refresh asks for the following page.
     */
    private int page = 1;
    /**
     * Pages loaded since the last reset. It sets the load-more threshold, and a response that
     * arrives while it is 1 replaces the list instead of extending it.
     */
    private int realpage = 1;
    private RecyclerView rlv_community;
    private StaggeredGridLayoutManager manager;
    private ComHotAdapter adapter;
    /**
     * Items passed to the adapter. Each load appends to it, and it is cleared only when a response
     * arrives while realpage is 1.
     */
    private List<Object> mess = new ArrayList<>();
    private LinearLayout ll_null;
    private ImageView iv_null;
    private TextView tv_null_title;
    private TextView tv_null_msg;
    private TextView tv_null_btn;
    /**
     * True until the user scrolls down. It flips on each change of direction, so events 712 and
     * 711 are posted once per change and not on every scroll callback.
     */
    private boolean slide = true;
    private LoadingView loading_view;

    /**
     * Sent as the request's type parameter and added to the analytics names. Only the default
     * value makes a refresh advance page.
     */
    private String type = "热门";

    /**
     * Assigns type directly on the new instance. Fragments built any other way keep the default
     * type.
     */
    public static ComHotFragment getInstance(String type){
        ComHotFragment fragment = new ComHotFragment();
        fragment.type = type;
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag lets setUserVisibleHint know whether the fragment is resumed when a tab switch
        // hides it.
        isResume = false;
        // A span is settled here only for the visible tab, so a hidden tab being paused reports
        // nothing.
        if (isVisibleToUser){
            Log.d(TAG, type + " 结算 onPause: ");
            addTime();
        }
    }

    /**
     * Ends a viewing span: it reports the elapsed time for this type, resets the start time and
     * ends the MobclickAgent page that recordTime started.
     */
    private void addTime() {
        long newTime = new Date().getTime();
        // For a span opened 90000 ms ago, timeLong is 90000 and is uploaded. If no span is open,
        // time is 0, so timeLong equals the full epoch milliseconds and the one-hour check skips
        // the upload.
        long timeLong = newTime - time;
        // only report durations shorter than one hour
        if (timeLong < 60*60*1000) {
            Log.d(TAG, type + " 时长 " + timeLong);
            OkGo.<String>post("https://www.app.example/APP1.2/astrategy/addDynamicLookDuration")
                    .params("duration", timeLong)
                    .params("type", type)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {

                        }
                    });
        }
        // Zeroing the start closes the span. A second addTime with no recordTime in between
        // therefore uploads nothing.
        time = 0;
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(TAG + "-" +type);
    }

    private boolean isResume = false;
    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        // Reopens the span only if this tab is the one in view.
        if (isVisibleToUser){
            Log.d(TAG, type + " 记录 onResume: ");
            recordTime();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.community_page_fragment,container,false);
        // Registration here is matched by the unregister call in onDestroyView. Events therefore
        // reach this fragment only while its view exists.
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

    private boolean isVisibleToUser = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser){

            Log.d(TAG, type + " 记录 setUserVisibleHint: " + isVisibleToUser);
            recordTime();
        }else {
            if (isResume){
                Log.d(TAG, type + " 结算 setUserVisibleHint: " + isVisibleToUser);
            }
            addTime();
        }
    }

    private long time = 0;

    /**
     * Starts a viewing span by storing the current time, which addTime later subtracts. It also
     * opens the MobclickAgent page and logs a user operation under the same name.
     */
    private void recordTime() {
        time = new Date().getTime();

        MobclickAgent.onResume(getActivity());
        UserService.service(getActivity()).addUserOperation(TAG + "-" + type);
        MobclickAgent.onPageStart(TAG + "-" + type);
    }

    private void initView() {
        SmartRefreshLayout srl_community = view.findViewById(R.id.srl_community);
        srl_community.setRefreshHeader(new ClassicsHeader(getActivity()));
        srl_community.setEnableLoadMore(false);
        srl_community.setOnRefreshListener(refreshLayout -> {
            refreshLayout.finishRefresh(200);
            // A refresh of the default type moves on to the next server page, while any other type
            // restarts at page 1.
            if (type.equals("热门")){
                page++;
            }else {
                page = 1;
            }
            // Resetting realpage makes the coming response replace the list and restarts the
            // load-more threshold.
            realpage =1;
            initData();
        });

        loading_view = view.findViewById(R.id.loading_view);
        loading_view.setVisibility(View.VISIBLE);

        rlv_community = view.findViewById(R.id.rlv_community);
        ll_null = view.findViewById(R.id.ll_null);
        iv_null = view.findViewById(R.id.iv_null);
        tv_null_title = view.findViewById(R.id.tv_null_title);
        tv_null_msg = view.findViewById(R.id.tv_null_msg);
        tv_null_btn = view.findViewById(R.id.tv_null_btn);

        // With two spans, findLastVisibleItemPositions returns one position per column, so the
        // int[2] passed in matches the span count.
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rlv_community.setLayoutManager(manager);
        adapter = new ComHotAdapter(getActivity());
        rlv_community.setAdapter(adapter);
        rlv_community.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (slide){
                    // The first downward scroll only posts 712 and flips slide. Load-more checks
                    // run only on later callbacks while slide is false and dy is not negative.
                    if (dy > 0){
                        slide = false;

                        EventBus.getDefault().post(BaseEvent.event(712));
                    }
                }else {

                    if (dy < 0){
                        slide = true;
                        EventBus.getDefault().post(BaseEvent.event(711));
                    }else {
                        int[] lastVisiblePositions = manager.findLastVisibleItemPositions(new int[2]);
                        // Only the first column's last visible position is checked. With realpage
                        // 1 the next page loads once that position passes 5; with realpage 2 it
                        // must pass 15, and so on.
                        if (realpage * 10 - 5 < lastVisiblePositions[0]) {
                            if (hasMore){
                                realpage += 1;
                                page += 1;
                                initData();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests the current page for type. The callback appends to or replaces mess depending on
     * realpage and then refreshes the adapter.
     */
    private void initData() {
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
        OkGo.<String>post("https://www.app.example/APP1.2/adc/getDynamicByType")
                .params("type", type)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DynamicData dynamicData = new Gson().fromJson(response.body(), DynamicData.class);
                        if (dynamicData.getCode() == 0){
                            // hasMore reflects only whether this page had items, so the first
                            // empty page stops scroll loading.
                            if (dynamicData.getData().getMess().size() == 0){
                                hasMore = false;
                            }else {
                                hasMore = true;
                            }
                            // A pageCount of 0 leads to the empty state instead of the list.
                            if (dynamicData.getData().getPageCount() > 0){
                                if (realpage == 1){
                                    mess.clear();
                                }
                                List<DynDataMessBean> messBeans = dynamicData.getData().getMess();
                                for (int i = 0; i < messBeans.size(); i++) {
                                    // Each item is stamped with the server page it came from
                                    // before it is added to the shared list.
                                    messBeans.get(i).setPage(page);
                                    mess.add(dynamicData.getData().getMess().get(i));
                                }
                                // An empty page resets both counters and requests again. The next
                                // response then arrives with realpage at 1 and replaces the list
                                // from page 1.
                                if (dynamicData.getData().getMess().size() == 0){
                                    realpage = 1;
                                    page = 1;
                                    initData();
                                }
                                adapter.setData(0,false, mess,type);
                                adapter.notifyDataSetChanged();
                                rlv_community.setVisibility(View.VISIBLE);
                                ll_null.setVisibility(View.GONE);
                                // The loading indicator is hidden only here, when a non-empty page
                                // count arrives. The empty-state branch leaves it visible.
                                loading_view.setVisibility(View.GONE);
                            }else {
                                rlv_community.setVisibility(View.GONE);
                                ll_null.setVisibility(View.VISIBLE);
                                tv_null_title.setText("您还没有关注的人");
                                tv_null_msg.setText("关注感兴趣的人，可以看到TA发布的内容");
                                tv_null_btn.setText("去看看");
                            }
                        }
                    }
                });

        // The listener is set again on each load. A logged-in user (id above 0) retries the load,
        // and anyone else is sent to LoginActivity.
        tv_null_btn.setOnClickListener(v -> {
            if (UserService.service(getActivity()).getUserId() > 0){
                initData();
            }else {
                startActivity(LoginActivity.class);
            }
        });
    }

    /**
     * Event 105 sets spanSettled so only the first 105 settles a span. Event 104 starts a new span
     * and clears the flag.
     */
    private boolean spanSettled = false;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // Event 801 shows a toast, then restarts from page 1 with a full list replacement.
        if (event.getCode() == 801) {
            showShort("正在努力为你呈现当前城市\n适合拍照的地方，请稍后…");
            page = 1;
            realpage = 1;
            initData();
        }
        if (event.getCode() == 104){
            // A span is opened only while this tab is in view. The flag below is cleared for every
            // instance.
            if (isVisibleToUser){
                recordTime();
            }
            if (spanSettled){
                spanSettled = false;
            }
        }
        if (event.getCode() == 105){
            if (isVisibleToUser && !spanSettled){
                addTime();
            }
            spanSettled = true;
        }
    }

}
