/*
 * Shows a paged list of users, either the ones the current user follows or their followers
 * depending on the "isFollow" extra, and lets the user toggle follow state on each row. initData
 * posts the page number held in index and merges the parsed response into users, which
 * FollowAdapter renders. Follow taps only change local flags and record user ids in addList or
 * delList. Nothing is sent until goBack, triggered by the back key or toolbar arrow, which submits
 * both lists, posts EventBus events and closes the screen through finishAct.
 */
package vip.mae.ui.act.me;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.GetFollow;
import vip.mae.entity.ResultData;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseToolBarActivity;

public class MyFollowActivity extends BaseToolBarActivity {

    @BindView(R.id.rlv_following)
    RecyclerView rlvFollowing;
    @BindView(R.id.srl_following)
    SmartRefreshLayout srlFollowing;

    /**
     * Set from the pageCount of the latest response; load-more only requests another page while
     * this is true.
     */
    private boolean hasMore = true;
    /**
     * Page number for the next request, starting at 1; pull-to-refresh and onResume reset it,
     * load-more increments it.
     */
    private int index = 1;
    /**
     * Reads users directly, so every change to users must be followed by a notify call on it.
     */
    private FollowAdapter adapter;
    private List<GetFollow.DataBean.UsersBean> users = new ArrayList<>();
    /**
     * Both lists hold the user ids of tapped rows. Tapping the same row twice
     * removes its entry again, so a row ends up in at most one of the two lists.
     */
    private List<Integer> addList = new ArrayList<>();
    private List<Integer> delList = new ArrayList<>();

    @BindView(R.id.iv_null)
    ImageView ivNull;
    @BindView(R.id.tv_null_title)
    TextView tvNullTitle;
    @BindView(R.id.tv_null_msg)
    TextView tvNullMsg;
    @BindView(R.id.tv_null_btn)
    TextView tvNullBtn;
    @BindView(R.id.ll_null)
    LinearLayout llNull;

    private KProgressHUD hud;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_following);
        ButterKnife.bind(this);
        hud = new KProgressHUD(this);

        srlFollowing.setRefreshHeader(new ClassicsHeader(getBaseContext()));
        srlFollowing.setRefreshFooter(new ClassicsFooter(getBaseContext()));
        srlFollowing.setOnRefreshListener(refreshLayout -> {
            // The spinner is closed after 200 ms independently of the request, which runs on its
            // own.
            refreshLayout.finishRefresh(200);
            index = 1;
            // Resetting index to 1 makes the response clear users instead of appending to it.
            initData();
        });
        srlFollowing.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(200);
            if (hasMore) {
                // Incremented before the request, so initData asks for the following page.
                index++;
                initData();
            } else {
                showShort(getString(R.string.end_txt));
            }
        });
        rlvFollowing.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        adapter = new FollowAdapter();
        rlvFollowing.setAdapter(adapter);

        // Each new screen starts with no pending follow changes.
        addList.clear();
        delList.clear();

        tvNullBtn.setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page on every return to the foreground.
        index = 1;
        initData();
    }

    private void initData() {
        // Freezes the requested page for the callback, since index can change again (refresh,
        // load-more) before the response arrives.
        final int page = index;
        // "1" loads the users being followed; any other value loads the followers, with its own
        // title and empty-state text.
        if (getIntent().getStringExtra("isFollow").equals("1")) {
            setToolbarText("我的关注");
            OkGo.<String>post("https://app.example/api/amyc/getFollow")
                    .params("page", index)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Gson gson = new Gson();
                            GetFollow follow = gson.fromJson(response.body(), GetFollow.class);
                            if (follow.getCode() == 0) {
                                // The page is the last one when it equals pageCount: with
                                // pageCount 3, page 2 gives true and page 3 gives false.
                                hasMore = follow.getData().getPageCount() > page;
                                // Page 1 replaces the list; later pages are appended after the
                                // rows already shown.
                                if (page == 1) {
                                    users.clear();
                                }
                                users.addAll(follow.getData().getUsers());
                                // Checked on the combined list, so the empty state appears only
                                // when page 1 itself returned no users.
                                if (users.size() == 0) {
                                    rlvFollowing.setVisibility(View.GONE);
                                    llNull.setVisibility(View.VISIBLE);
                                    tvNullTitle.setText("您还没有关注的人");
                                } else {
                                    rlvFollowing.setVisibility(View.VISIBLE);
                                    llNull.setVisibility(View.GONE);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // On a non-zero code the server message is shown and the screen
                                // closes without showing any list.
                                showShort(follow.getMsg());
                                finish();
                            }
                        }
                    });
        } else {
            setToolbarText("我的粉丝");
            OkGo.<String>post("https://app.example/api/amyc/getFollowUser")
                    .params("page", index)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Gson gson = new Gson();
                            GetFollow follow = gson.fromJson(response.body(), GetFollow.class);
                            if (follow.getCode() == 0) {
                                hasMore = follow.getData().getPageCount() > page;
                                if (page == 1) {
                                    users.clear();
                                }
                                users.addAll(follow.getData().getUsers());
                                if (users.size() == 0) {
                                    rlvFollowing.setVisibility(View.GONE);
                                    llNull.setVisibility(View.VISIBLE);
                                    tvNullTitle.setText("您还没有粉丝哦");
                                } else {
                                    rlvFollowing.setVisibility(View.VISIBLE);
                                    llNull.setVisibility(View.GONE);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                showShort(follow.getMsg());
                                finish();
                            }
                        }
                    });
        }
    }

    /**
     * Renders users row by row with avatar, name and a follow-state icon, reading the activity's
     * users, addList and delList directly.
     */
    public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_following,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{

            private CircleImageView civ_f;
            private TextView tv_name;
            private ImageView iv_state;
            private RelativeLayout rl_following;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                rl_following = itemView.findViewById(R.id.rl_following);
                civ_f = itemView.findViewById(R.id.civ_f);
                tv_name = itemView.findViewById(R.id.tv_name);
                iv_state = itemView.findViewById(R.id.iv_state);
            }

            /**
             * position is captured by the click listeners below; the user id at that position is
             * stored in addList or delList.
             */
            public void bind(int position){

                rl_following.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                // Avatar and name are read from users at bind time, so they follow whatever users
                // holds when the row is bound.
                GlideApp.with(getBaseContext()).load(users.get(position).getImg()).into(civ_f);
                tv_name.setText(users.get(position).getName());

                // A flag of "1" means followed: the icon shows that state and a tap switches the
                // row to unfollowed, and the else branch does the reverse.
                if (users.get(position).isFollow().equals("1")) {
                    iv_state.setImageResource(R.drawable.followed);
                    iv_state.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is changed before notifying, so the rebind shows the
                            // opposite icon and attaches the opposite listener.
                            users.get(position).setFollow("0");
                            //查询addList中有没有这个id
                            if (addList.size()>0){
                                boolean found = false;
                                // Removes every matching id; stepping i back after a removal keeps
                                // the element that shifted into slot i from being skipped, e.g.
                                // [7,7,9] with id 7 ends as [9].
                                for (int i = 0; i < addList.size(); i++) {
                                    if (addList.get(i).equals(users.get(position).getUser_id())) {
                                        addList.remove(i);
                                        i--;
                                        found = true;
                                    }
                                }
                                // No pending follow for this id means the follow came from the
                                // server, so it is recorded as an unfollow to submit.
                                if (!found) {
                                    //没有则加入到delList
                                    delList.add(users.get(position).getUser_id());
                                }
                            }else{
                                // With addList empty nothing can cancel out, so the unfollow is
                                // always recorded.
                                delList.add(users.get(position).getUser_id());
                            }

                            // The whole list is rebound, which also refreshes the listener
                            // captured for this row.
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    iv_state.setImageResource(R.drawable.follow);
                    iv_state.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Mirror of the unfollow branch: an earlier pending unfollow of this
                            // id is cancelled, otherwise a follow is queued in addList.
                            users.get(position).setFollow("1");
                            //查询delList中有没有这个id
                            if (delList.size()>0){
                                boolean found = false;
                                for (int i = 0; i < delList.size(); i++) {
                                    if (delList.get(i).equals(users.get(position).getUser_id())) {
                                        delList.remove(i);
                                        i--;
                                        found = true;
                                    }
                                }
                                if (!found) {
                                    //没有则加入到addList
                                    addList.add(users.get(position).getUser_id());
                                }
                            }else{
                                // With delList empty there is nothing to cancel, so the follow is
                                // always queued.
                                addList.add(users.get(position).getUser_id());
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    /**
     * The toolbar's up arrow goes through goBack, the same path as the hardware back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 判断点击的是否是“返回箭头”，箭头对应的 ID 永远是 android.R.id.home
        if (item.getItemId() == android.R.id.home) {
            goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //退出前提交关注/取消关注的变更
    private void goBack() {
        // With no pending changes the screen closes at once; otherwise the progress HUD is shown
        // once while the requests run.
        if (addList.size() == 0 && delList.size() == 0) {
            finishAct();
        } else if (!hud.isShowing()) {
            hud.show();
        }
        if (addList.size() > 0) {
            // Ids are joined with a trailing comma, e.g. addList [3, 8] is sent as "3,8,".
            String followIds = "";
            for (int i = 0; i < addList.size(); i++) {
                // The lists hold user ids, so they stay valid when users is reloaded.
                followIds = followIds + addList.get(i) + ",";
            }
            OkGo.<String>post("https://app.example/api/quanzi/addFollowUserList")
                    .params("beiUserId", followIds)
                    .execute(new StringCallback() {
                        // A non-zero code only shows the server message; the screen closes either
                        // way.
                        @Override
                        public void onSuccess(Response<String> response) {
                            Gson gson = new Gson();
                            ResultData data = gson.fromJson(response.body(), ResultData.class);
                            if (data.getCode() != 0) {
                                showShort(data.getMsg());
                            }
                            finishAct();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            finishAct();
                        }
                    });
            // A separate copy of the ids goes into the event, so subscribers get a list distinct
            // from addList.
            List<Integer> temp = new ArrayList<>();
            for (int i = 0; i < addList.size(); i++) {
                temp.add(addList.get(i));
            }
            // Posted right after the request is started, without waiting for its result.
            EventBus.getDefault().post(BaseEvent.event(705, temp));
        }
        if (delList.size() > 0) {
            // Built the same way as the follow ids, e.g. delList [5] gives "5,".
            String unfollowIds = "";
            for (int i = 0; i < delList.size(); i++) {
                unfollowIds = unfollowIds + delList.get(i) + ",";
            }
            OkGo.<String>post("https://app.example/api/quanzi/deleteFollowUserList")
                    .params("beiUserId", unfollowIds)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Gson gson = new Gson();
                            ResultData data = gson.fromJson(response.body(), ResultData.class);
                            if (data.getCode() != 0) {
                                showShort(data.getMsg());
                            }
                            finishAct();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            finishAct();
                        }
                    });

            List<Integer> temp = new ArrayList<>();
            for (int i = 0; i < delList.size(); i++) {
                temp.add(delList.get(i));
            }
            // Same as the follow event, but with code 706 and the ids from delList.
            EventBus.getDefault().post(BaseEvent.event(706, temp));
        }
    }

    private void finishAct(){
        // Dismisses the HUD only if it is showing, so calling this when it was never shown just
        // finishes the activity.
        if (hud.isShowing()) hud.dismiss();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is intercepted; returning true consumes it, so the default
        // finish does not skip goBack's submission.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
