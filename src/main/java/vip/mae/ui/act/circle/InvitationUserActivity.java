/*
 * Lists users page by page for a question type and lets the user invite any of them to answer the
 * question whose id came in the Intent. initView reads the ids and wires pull-to-refresh and
 * load-more, which set page and then call initData. initData posts questionTypeId and page and
 * merges the result into the shared data list that the inner adapter reads. page and hasMore are
 * shared between the listeners and the response callback: page changes before each request, and
 * hasMore is recomputed from each successful response. Rows post an invitation and mark the entry
 * invited on code 0, as in InvitationActivity.
 */
package vip.mae.ui.act.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.RequestUser;
import vip.mae.entity.ResultData;
import vip.mae.global.ex.BaseActivity;

public class InvitationUserActivity extends BaseActivity {
    private RecyclerView inv_rlv;
    private RequestUserAdapter adapter;
    /**
     * 问题类型id
     */
    private int questionTypeId = -1;
    /**
     * 问题id
     */
    private int questionId = -1;

    /**
     * 1-based; refresh resets it to 1 and load-more increments it before requesting.
     */
    private int page = 1;
    /**
     * True until the first response, then pageCount > page: with pageCount 3, loading page 3 gives
     * 3 > 3, false, so later load-more pulls request nothing.
     */
    private boolean hasMore = true;

    /**
     * Holds every page loaded so far in order; page 1 clears it and later pages append.
     */
    private List<RequestUser.DataBean.UserInfoBean> data = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_user);
        initView();
        initData();
    }

    private void initView() {
        Intent intent = getIntent();
        questionTypeId = intent.getIntExtra("questionTypeId", questionTypeId);
        questionId = intent.getIntExtra("questionId", questionId);
        Toolbar mToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);  //设置此可自动显示返回键
            actionBar.setDisplayShowTitleEnabled(false);    //设置此不显示标题栏，否则会显示项目名称
        }
        SmartRefreshLayout eva_refreshLayout = findViewById(R.id.eva_refreshLayout);
        eva_refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        eva_refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        eva_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes the refresh indicator after 200 ms whether or not the request has
                // returned.
                refreshLayout.finishRefresh(200);

                page = 1;
                initData();
            }
        });
        eva_refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The indicator always closes; when hasMore is false, page stays unchanged and no
                // request is made.
                refreshLayout.finishLoadMore(200);

                if (hasMore) {
                    page++;
                    initData();
                }
            }
        });

        inv_rlv = findViewById(R.id.inv_rlv);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration
                .VERTICAL);
        inv_rlv.addItemDecoration(dividerItemDecoration);
        inv_rlv.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * On a non-zero code it shows the message and leaves data, page and hasMore as they were.
     */
    private void initData() {
        PostRequest<String> postRequest = OkGo.<String>post("https://www.app.example/api/quanzi/requestUser").params("questionTypeId", questionTypeId).params("page", page);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                RequestUser requestUser = new Gson().fromJson(response.body(), RequestUser.class);
                if (requestUser.getCode() == 0) {
                    hasMore = requestUser.getData().getPageCount() > page;
                    // Page 1 replaces the list and sets a new adapter. Later pages append to the
                    // list and notify the current adapter, or set one if none exists yet.
                    if (page == 1) {
                        data.clear();
                        data.addAll(requestUser.getData().getUserInfo());
                        adapter = new RequestUserAdapter();
                        inv_rlv.setAdapter(adapter);
                    } else {
                        data.addAll(requestUser.getData().getUserInfo());
                        if (adapter == null) {
                            adapter = new RequestUserAdapter();
                            inv_rlv.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    showShort(requestUser.getMsg());
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Same row binding and invite handling as the adapter in InvitationActivity, over this
     * activity's paged list.
     */
    private class RequestUserAdapter extends RecyclerView.Adapter<RequestUserAdapter.ViewHolder> {

        @NonNull
        @Override
        public RequestUserAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(InvitationUserActivity.this).inflate(R.layout.cell_req_user, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final RequestUserAdapter.ViewHolder viewHolder, final int i) {
            Glide.with(InvitationUserActivity.this).load(data.get(i).getImg()).into(viewHolder.civ_inv_img);
            viewHolder.tv_inv_name.setText(data.get(i).getName());
            viewHolder.iv_invitation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The invite is posted only if the entry is not yet marked invited; the flag
                    // is set only when the server returns code 0.
                    if (!data.get(i).isInv()) {
                        PostRequest<String> postRequest = OkGo.<String>post("https://www.app.example/api/quanzi/addInviteAskRecord").params("inviteUserId", data.get(i).getUser_id()).params("questionId", questionId);
                        postRequest.execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                if (resultData.getCode() == 0) {
                                    data.get(i).setInv(true);
                                }
                                showShort(resultData.getMsg());
                            }
                        });
                    } else {
                        showShort("已经邀请过了");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Caches the avatar, name and invite button views of one row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private CircleImageView civ_inv_img;
            private TextView tv_inv_name;
            private ImageView iv_invitation;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                civ_inv_img = itemView.findViewById(R.id.civ_inv_img);
                tv_inv_name = itemView.findViewById(R.id.tv_inv_name);
                iv_invitation = itemView.findViewById(R.id.iv_invitation);
            }
        }
    }
}
