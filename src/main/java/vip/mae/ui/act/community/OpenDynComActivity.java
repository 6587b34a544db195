/*
 * Shows a single community post in a pull-to-refresh list, fetched by the dynId passed in the
 * launching intent. initView wires the list, the refresh header and a scroll listener. initData
 * then posts the id, and setData parses the reply into a one-item list for ComListAdapter.
 * Scrolling posts EventBus events 712 and 711 when the direction changes and may request another
 * page. Pull-to-refresh resets page to 1 and fetches again.
 */
package vip.mae.ui.act.community;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.mae.R;
import vip.mae.entity.DynDataMessBean;
import vip.mae.entity.DynamicDataBean;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.com.adapter.ComListAdapter;
import vip.mae.utils.CommonUtil;

public class OpenDynComActivity extends BaseToolBarActivity {

    private static String TAG = "OpenDynComAct=====";

    private RecyclerView rlv_community;
    private LinearLayout ll_null;
    private ImageView iv_null;
    private TextView tv_null_title;
    private TextView tv_null_msg;
    private TextView tv_null_btn;

    private ComListAdapter adapter;
    private LinearLayoutManager manager;

    private boolean hasMore = true;//是否有下一页
    private int page = 1;//默认显示第几页
    /**
     * Backing list handed to the adapter. setData clears it and adds one entry, so it holds at
     * most one post.
     */
    private List<DynDataMessBean> mess = new ArrayList<>();

    /**
     * True until the first downward scroll and again after each upward one. It makes each event
     * post once per direction change rather than on every scroll callback.
     */
    private boolean slide = true;

    private int id = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_page_fragment);
        initView();
        initData();
    }

    private void initView() {
        setToolbarText("动态详情");
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.community_srl);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getBaseContext()));
        // Pull-up loading is off; any further page requests come only from the scroll listener.
        smartRefreshLayout.setEnableLoadMore(false);
        // Closes the header after 200 ms without waiting for the request, then reloads from the
        // first page.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshLayout.finishRefresh(200);
            page = 1;
            initData();
        });

        rlv_community = findViewById(R.id.rlv_community);
        ll_null = findViewById(R.id.ll_null);
        iv_null = findViewById(R.id.iv_null);
        tv_null_title = findViewById(R.id.tv_null_title);
        tv_null_msg = findViewById(R.id.tv_null_msg);
        tv_null_btn = findViewById(R.id.tv_null_btn);

        manager = new LinearLayoutManager(getBaseContext());
        rlv_community.setLayoutManager(manager);
        adapter = new ComListAdapter(OpenDynComActivity.this);
        rlv_community.setAdapter(adapter);

        rlv_community.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The first downward move (dy > 0) while slide is true flips it and posts 712;
                // that callback does no paging check.
                if (slide) {
                    if (dy > 0) {
                        slide = false;
                        EventBus.getDefault().post(BaseEvent.event(712));
                    }
                } else {
                    // An upward move flips slide back and posts 711. Otherwise, with dy zero or
                    // positive, a fetch starts once the last visible position passes page*10 - 5.
                    // For example, with page 1 the threshold is 5, so position 6 moves page to 2
                    // and the next threshold becomes 15.
                    if (dy < 0) {
                        slide = true;
                        EventBus.getDefault().post(BaseEvent.event(711));
                    } else {
                        if ((page * 10) - 5 < manager.findLastVisibleItemPosition() && hasMore) {
                            page += 1;
                            initData();
                        }
                    }
                }
            }
        });
    }

    //初始化数据
    private void initData() {
        // With no network, the empty-state panel is shown with a retry prompt, but the request
        // below still goes out; a later successful reply hides the panel again in setData.
        if (!CommonUtil.isNetworkConnected(getBaseContext())) {
            //网络异常
            rlv_community.setVisibility(View.GONE);
            ll_null.setVisibility(View.VISIBLE);
            iv_null.setImageResource(R.drawable.lose_net);
            tv_null_title.setText("网络连接失败");
            tv_null_msg.setText("建议您检查网络连接是否正常");
            tv_null_btn.setText("重新加载");
        }
        // The id defaults to 0 when the intent carries no dynId. Only onSuccess is handled, so a
        // failed request leaves the screen unchanged.
        OkGo.<String>post("https://app.example/api/adc/openDynamic0322")
                .params("dynId", getIntent().getIntExtra("dynId", 0))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        setData(response.body());
                    }
                });
    }

    /**
     * Malformed JSON is ignored without a message, and a null bean or a code other than 0 also
     * changes nothing. On code 0, the list is replaced by the single post, and the adapter also
     * receives that post's user id.
     */
    private void setData(String s) {
        DynamicDataBean bean;
        try {
            bean = new Gson().fromJson(s, DynamicDataBean.class);
        } catch (JsonParseException e) {
            return;
        }
        if (bean != null && bean.getCode() == 0) {
            mess.clear();
            mess.add(bean.getData());
            adapter.setData(mess, bean.getData().getUser_id());
            adapter.notifyDataSetChanged();
            rlv_community.setVisibility(View.VISIBLE);
            ll_null.setVisibility(View.GONE);
        }
    }
}
