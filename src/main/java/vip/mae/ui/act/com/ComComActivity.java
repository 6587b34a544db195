/*
 * Shows every comment on one post, identified by the intent's "id" extra. It loads top-level
 * comments page by page from the server and draws each one as a row that holds its own nested list
 * of replies. The user can post, reply, like or unlike, and delete from the same screen. Click
 * handlers set the shared reply target in parentId and rootId before opening the input popup, and
 * the popup's publish button reads them. noticeUserId comes from the server and drives the author
 * marker, who may delete by long-press, and the id sent with a new comment. A successful post
 * resets paging to page 1 and reloads.
 */
package vip.mae.ui.act.com;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jude.swipbackhelper.SwipeBackHelper;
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

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import vip.mae.R;
import vip.mae.entity.DynamicCommentByDynIdV3;
import vip.mae.entity.ResultData;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.ui.act.me.PersonPageActivity;
import vip.mae.utils.ComcomPopup;

public class ComComActivity extends BaseToolBarActivity {

    private CircleImageView civ;
    private TextView tv_talk;
    private LinearLayout ll_comments;
    private RecyclerView rlv_com;
    private TalkAdapter adapter;
    /**
     * One-based page number sent to the server. Pull-to-refresh and a successful post reset it to
     * 1. Load-more raises it only while hasMore is true.
     */
    private int page = 1;
    /**
     * Post id read from the intent extra "id", or 0 when the extra is absent. It is sent as dynId
     * on every load and post, and carried in the back event.
     */
    private int id;
    /**
     * Top-level comments gathered across all loaded pages, in server order. Both adapters read it.
     * ComComAdapter also keeps each comment's expand state on these objects, so that state
     * outlives the nested adapter that is rebuilt on every bind.
     */
    private List<DynamicCommentByDynIdV3.DataBean.MessBean> mess = new ArrayList<>();
    private ComcomPopup mCmmtPopup;
    /**
     * Reply target for the next post. 0/0 means a new top-level comment. Replying to a top-level
     * comment sets both to its id. Replying to a nested reply sets parentId to that reply's id and
     * rootId to its top-level comment's id.
     */
    private int parentId = 0;
    private int rootId = 0;
    /**
     * User id taken from the load response. It is compared with comment user ids to add the author
     * marker and to allow delete by long-press, and it is sent along with each new comment.
     */
    private int noticeUserId = 0;
    /**
     * Stays true until a page comes back with zero items. The next load-more then shows the end
     * text instead of asking for another page.
     */
    private boolean hasMore = true;
    /**
     * Progress overlay shown while a new comment is being posted. Because it is cancellable, the
     * user can dismiss it before the request ends.
     */
    private KProgressHUD hud;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout rl_null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_com);
        // initView must run first. It reads the post id and creates the adapter and views that
        // initData's callback writes into.
        initView();
        initData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Every time the user leaves with back, this posts event code 116 with the post id to
        // EventBus subscribers.
        EventBus.getDefault().post(BaseEvent.event(116, id));
        finish();
    }

    /**
     * Loads the current page for the post. On code 0 the response is added to the list and the
     * whole adapter is refreshed. On any other code the server message is shown and the screen
     * closes. Example: page 3 returns zero items, so hasMore becomes false, the list stays the
     * same, and the next load-more only shows the end text.
     */
    private void initData() {
        OkGo.<String>post("https://www.app-server.example/AppAPI1.2/adc/getDynamicCommentByDynIdV3")
                .params("dynId", id)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DynamicCommentByDynIdV3 s = new Gson().fromJson(response.body(), DynamicCommentByDynIdV3.class);
                        if (s.getCode() == 0) {
                            // When the server sends an empty string, the value from the previous
                            // load is kept.
                            if (!s.getData().getNoticeUserId().equals(""))
                                noticeUserId = Integer.parseInt(s.getData().getNoticeUserId());
                            // Only the first page clears the list and decides between the list and
                            // the empty view. A later page with no items only stops paging; it
                            // does not hide comments already shown.
                            if (page == 1) {
                                mess.clear();
                                if (s.getData().getMess().size() > 0) {
                                    rlv_com.setVisibility(View.VISIBLE);
                                    rl_null.setVisibility(View.GONE);
                                } else {
                                    rlv_com.setVisibility(View.GONE);
                                    rl_null.setVisibility(View.VISIBLE);
                                }
                            }
                            // Any page with items keeps paging on. Paging stops only after the
                            // first empty page, which costs one extra request at the end.
                            hasMore = s.getData().getMess().size() > 0;
                            mess.addAll(s.getData().getMess());
                            adapter.notifyDataSetChanged();
                        } else {
                            showShort(s.getMsg());
                            // A failed load closes the whole screen right after the toast, so
                            // nothing partial stays visible.
                            finish();
                        }
                    }
                });
    }

    /**
     * Binds views, reads the post id, and builds the comment popup with its publish handler and
     * input watcher. It also wires the bottom comment bar and the refresh and load-more listeners.
     */
    private void initView() {
        hud = new KProgressHUD(this);
        hud.setCancellable(true);
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        setToolbarText("全部评论");
        ll_comments = findViewById(R.id.ll_comments);
        rlv_com = findViewById(R.id.rlv_com);
        rl_null = findViewById(R.id.rl_null);
        refreshLayout = findViewById(R.id.refreshLayout);
        civ = findViewById(R.id.civ_head);
        // The small avatar in the bottom bar is the current user's own head image, not a
        // commenter's.
        Glide.with(getBaseContext()).load(UserService.service(getBaseContext()).getHeadURL()).into(civ);
        tv_talk = findViewById(R.id.tv_talk);
        rlv_com.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TalkAdapter();
        rlv_com.setAdapter(adapter);
        // Read here, before initData sends any request. Every load, post and back event depends on
        // this value.
        id = getIntent().getIntExtra("id", 0);
        // The publish handler acts only while the popup is showing. It dismisses the popup, then
        // checks the trimmed text. Blank text shows a prompt; otherwise it posts with the current
        // parentId, rootId and noticeUserId. On success it clears the input and reloads from page
        // 1. The server message is shown on success or failure, and the overlay is hidden in
        // onFinish either way.
        mCmmtPopup = ComcomPopup.create(ComComActivity.this)
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCmmtPopup.isShowing()) {
                            mCmmtPopup.dismiss();
                            // The popup is dismissed before this check, so blank input closes the
                            // editor and only shows the prompt.
                            if (mCmmtPopup.et_comment.getText().toString().trim().equals("")) {
                                showShort("请输入评论内容");
                            } else {
                                if (!hud.isShowing()) {
                                    hud.show();
                                }
                                OkGo.<String>post("https://www.app-server.example/AppAPI1.2/adc/addDynamicCommentV3")
                                        .params("dynId", id)
                                        .params("parentId", parentId)
                                        .params("rootId", rootId)
                                        .params("message", mCmmtPopup.et_comment.getText().toString())
                                        .params("noticeUserId", noticeUserId)
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                                if (resultData.getCode() == 0) {
                                                    mCmmtPopup.et_comment.setText("");
                                                    page = 1;
                                                    initData();
                                                    mCmmtPopup.dismiss();
                                                }
                                                showShort(resultData.getMsg());
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                if (hud.isShowing()) {
                                                    hud.dismiss();
                                                }
                                            }
                                        });
                            }
                        }
                    }
                })
                .apply();
        // Keeps the publish button enabled only while the trimmed text is non-empty, and changes
        // its color to match. Example: "   " disables it; " hi " enables it.
        mCmmtPopup.et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().equals("")) {
                    mCmmtPopup.tv_publish.setEnabled(false);
                    mCmmtPopup.tv_publish.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.burro_primary_ext_null));
                } else {
                    mCmmtPopup.tv_publish.setEnabled(true);
                    mCmmtPopup.tv_publish.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.burro_primary_ext));
                }
            }
        });
        // The bottom bar always starts a top-level comment. It clears parentId and rootId first,
        // so a reply target picked earlier is not reused.
        ll_comments.setOnClickListener(v -> {
            parentId = 0;
            rootId = 0;
            mCmmtPopup.et_comment.setHint("写评论...");
            // A negative user id is treated as logged out, so the login screen opens instead of
            // the popup.
            if (UserService.service(getBaseContext()).getUserId() < 0) {
                startActivity(LoginActivity.class);
            } else {
                mCmmtPopup.showSoftInput().showAtLocation(ll_comments, Gravity.BOTTOM, 0, 0);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard together with the popup, so typing can start at once.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(getBaseContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getBaseContext()));
        // finishRefresh(200) ends the header animation after 200 ms, whether or not the reload has
        // finished. The data itself comes back through initData's callback.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshLayout.finishRefresh(200);
            page = 1;
            initData();
        });
        // The footer also finishes after 200 ms. The page number goes up only while hasMore is
        // true, so an exhausted list never requests past the empty page.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(200);
            if (hasMore) {
                page++;
                initData();
            } else {
                showShort(getString(R.string.end_txt));
            }
        });
    }

    /**
     * Shows a centered confirmation layer that slides in and out from the bottom over 200 ms. Each
     * IAnim method returns 200 so AnyLayer knows the animation length. tv_never_tip only closes
     * the layer; tv_know closes it and deletes this top-level comment.
     */
    private void ShowAnyLayer(DynamicCommentByDynIdV3.DataBean.MessBean mess1, int pos) {
        AnyLayer
                .with(ComComActivity.this)
                .contentView(R.layout.anylayer_del_com)
                .backgroundColorRes(R.color.any_dialog_bg)
                .gravity(Gravity.CENTER)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public long inAnim(View targetView) {
                        AnimHelper.startBottomInAnim(targetView, 200L);
                        return 200L;
                    }

                    @Override
                    public long outAnim(View targetView) {
                        AnimHelper.startBottomOutAnim(targetView, 200L);
                        return 200L;
                    }
                })
                .onClick(R.id.tv_never_tip, (layer, v) -> layer.dismiss())
                .onClick(R.id.tv_know, (layer, v) -> {
                    layer.dismiss();
                    deleteCom(mess1, pos);
                })
                .show();
    }

    /**
     * Deletes a top-level comment by its server id. On success it removes the item at the adapter
     * position captured when the row was bound, then notifies the removal and a change to all
     * later rows.
     */
    private void deleteCom(DynamicCommentByDynIdV3.DataBean.MessBean mess1, int pos) {
        OkGo.<String>post("https://www.app-server.example/AppAPI1.2/adc/deleteDynamicComment")
                .params("commentId", mess1.getId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                        if (resultData.getCode() == 0) {
                            mess.remove(pos);
                            adapter.notifyItemRemoved(pos);
                            // Later rows must rebind because their listeners captured their old
                            // positions. Example: 5 items, delete position 1; the list now holds
                            // 4, so rows 1 to 3 (4 - 1 = 3 rows) rebind with new positions.
                            adapter.notifyItemRangeChanged(pos, mess.size() - pos);
                        }
                        showShort(resultData.getMsg());
                    }
                });
    }

    /**
     * One row per entry in mess. Each row also hosts a nested list of that comment's replies.
     */
    private class TalkAdapter extends RecyclerView.Adapter<TalkAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_com_com1, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return mess.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView civ_img;
            private TextView tv_name, tv_mess, tv_date, tv_reply, tv_praise_count;
            private ImageView iv_praise;
            private RecyclerView rlv_second_com;
            /**
             * Per-holder guard that ignores like taps while a like or unlike request for this row
             * is still running.
             */
            private boolean canPraise = true;

            public ViewHolder(View itemView) {
                super(itemView);
                civ_img = itemView.findViewById(R.id.civ_img);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_mess = itemView.findViewById(R.id.tv_mess);
                tv_date = itemView.findViewById(R.id.tv_date);
                tv_reply = itemView.findViewById(R.id.tv_reply);
                tv_praise_count = itemView.findViewById(R.id.tv_praise_count);
                iv_praise = itemView.findViewById(R.id.iv_praise);
                rlv_second_com = itemView.findViewById(R.id.rlv_second_com);
            }

            /**
             * Fills the row from mess at this position and attaches listeners. The listeners
             * capture both the position and the comment object, so they act on this row's data
             * until it is bound again.
             */
            public void bind(int position) {
                DynamicCommentByDynIdV3.DataBean.MessBean mess1 = mess.get(position);
                Glide.with(getBaseContext()).load(mess1.getImg()).into(civ_img);
                // The author marker is added when the commenter's user id equals noticeUserId from
                // the latest load.
                if (noticeUserId == mess1.getUser_id()) {
                    tv_name.setText(mess1.getName() + "（作者）");
                } else {
                    tv_name.setText(mess1.getName());
                }
                tv_mess.setText(mess1.getMessage());
                // Long-press opens the delete dialog only for the user whose id equals
                // noticeUserId. For anyone else it returns false, so the long-click is not
                // consumed.
                tv_mess.setOnLongClickListener(v -> {
                    if (UserService.service(getBaseContext()).getUserId() == noticeUserId) {
                        ShowAnyLayer(mess1, position);
                        return true;
                    }
                    return false;
                });
                // Tapping your own comment offers deletion. Tapping someone else's comment makes
                // this top-level comment the reply target, so rootId and parentId both get its id.
                tv_mess.setOnClickListener(v -> {
                    if (UserService.service(getBaseContext()).getUserId() == mess1.getUser_id()) {
                        //自己的评论
                        ShowAnyLayer(mess1, position);
                    } else {
                        //别人的评论
                        mCmmtPopup.et_comment.setHint("回复 @" + mess1.getName());
                        rootId = mess.get(position).getId();
                        parentId = rootId;
                        if (UserService.service(getBaseContext()).getUserId() < 0) {
                            startActivity(LoginActivity.class);
                        } else {
                            mCmmtPopup.showSoftInput().showAtLocation(ll_comments, Gravity.BOTTOM, 0, 0);
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                });
                tv_date.setText(mess1.getUpdate_time());
                tv_praise_count.setText(mess1.getLike_num() + "");
                // An isLike of "0" shows the not-liked icon; any other value shows the liked icon.
                if (mess1.getIsLike().equals("0")) {
                    iv_praise.setImageResource(R.drawable.talk_icon_praise1);
                } else {
                    iv_praise.setImageResource(R.drawable.talk_icon_praise);
                }
                rlv_second_com.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                // A new nested adapter is built on every bind from this comment's reply list. Its
                // row count therefore always follows the current expand flag in mess.
                ComComAdapter adapter = new ComComAdapter(position, mess1.getComment());
                rlv_second_com.setAdapter(adapter);

                if (mess1.getComment().size() > 0) {
                    rlv_second_com.setVisibility(View.VISIBLE);
                } else {
                    rlv_second_com.setVisibility(View.GONE);
                }
                // The reply text button sets the same target as tapping another user's comment:
                // this top-level comment as both root and parent.
                tv_reply.setOnClickListener(v -> {
                    mCmmtPopup.et_comment.setHint("回复 @" + mess1.getName());
                    rootId = mess.get(position).getId();
                    parentId = rootId;
                    if (UserService.service(getBaseContext()).getUserId() < 0) {
                        startActivity(LoginActivity.class);
                    } else {
                        mCmmtPopup.showSoftInput().showAtLocation(ll_comments, Gravity.BOTTOM, 0, 0);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });
                // Toggles the like based on the current isLike: "1" removes the like and anything
                // else adds one. canPraise stays false until onFinish, so taps made while a
                // request is running are dropped. Example: like_num 4 and liked, then tap; on
                // success the count shows 3 and isLike becomes "0". On failure only the server
                // message is shown.
                iv_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserService.service(getBaseContext()).getUserId() < 0) {
                            startActivity(LoginActivity.class);
                        } else {
                            if (canPraise) {
                                canPraise = false;
                                if (mess.get(position).getIsLike().equals("1")) {
                                    //去掉赞
                                    OkGo.<String>post("https://www.app-server.example/AppAPI1.2/adc/deleteDynamicCommentLike")
                                            .params("commentId", mess.get(position).getId())
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                                    if (resultData.getCode() == 0) {
                                                        iv_praise.setImageResource(R.drawable.talk_icon_praise1);
                                                        mess1.setLike_num(mess1.getLike_num() - 1);
                                                        tv_praise_count.setText(mess1.getLike_num() + "");
                                                        mess.get(position).setIsLike("0");
                                                    } else {
                                                        showShort(resultData.getMsg());
                                                    }
                                                }

                                                @Override
                                                public void onFinish() {
                                                    super.onFinish();
                                                    canPraise = true;
                                                }
                                            });
                                } else {
                                    //点赞
                                    OkGo.<String>post("https://www.app-server.example/AppAPI1.2/adc/addDynamicCommentLike")
                                            .params("commentId", mess.get(position).getId())
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                                    if (resultData.getCode() == 0) {
                                                        iv_praise.setImageResource(R.drawable.talk_icon_praise);
                                                        mess1.setLike_num(mess1.getLike_num() + 1);
                                                        tv_praise_count.setText(mess1.getLike_num() + "");
                                                        mess1.setIsLike("1");
                                                    } else {
                                                        showShort(resultData.getMsg());
                                                    }
                                                }

                                                @Override
                                                public void onFinish() {
                                                    super.onFinish();
                                                    canPraise = true;
                                                }
                                            });
                                }
                            }
                        }
                    }
                });
                // Opens the commenter's profile page and passes the user id as a string extra.
                civ_img.setOnClickListener(v -> {
                    Intent intent = new Intent(getBaseContext(), PersonPageActivity.class);
                    intent.putExtra("userId", mess.get(position).getUser_id() + "");
                    startActivity(intent);
                });
            }
        }
    }

    /**
     * Reply list under the top-level comment at pos. root holds that comment's id and is used as
     * rootId when replying to a reply. With three or more replies, the last row is a toggle row
     * that expands or collapses the list.
     */
    private class ComComAdapter extends RecyclerView.Adapter<ComComAdapter.ViewHolder> {

        List<DynamicCommentByDynIdV3.DataBean.MessBean.CommentBean> comment;
        private int pos;
        private int root;

        public ComComAdapter(int pos, List<DynamicCommentByDynIdV3.DataBean.MessBean.CommentBean> comment) {
            this.comment = comment;
            this.root = mess.get(pos).getId();
            this.pos = pos;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_com_com2, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bind(position);
        }

        /**
         * Fewer than 3 replies are all shown, with no toggle row. Otherwise the count depends on
         * the expand flag in mess. Example with 5 replies: collapsed gives 3 rows (replies 0 and
         * 1, then the toggle at 2); expanded gives 6 rows (replies 0 to 4, then the toggle at 5).
         */
        @Override
        public int getItemCount() {
            if (comment.size() < 3) {
                return comment.size();
            }
            if (mess.get(pos).isExpand()) {
                //三条及以上且已展开：全部回复+一条收起
                return comment.size() + 1;
            } else {
                //三条以上的，默认展示两条
                return 3;
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_mess, tv_date, tv_reply, tv_praise_count, tv_bottom, tv_name1, tv_name2, tv_reply_txt;
            private ImageView iv_praise, iv_bottom;
            private LinearLayout ll_com, ll_bottom;
            /**
             * Per-holder guard against repeated like taps while a request for this reply is
             * running.
             */
            private boolean canPraise = true;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_mess = itemView.findViewById(R.id.tv_mess);
                tv_date = itemView.findViewById(R.id.tv_date);
                tv_reply = itemView.findViewById(R.id.tv_reply);
                ll_com = itemView.findViewById(R.id.ll_com);
                tv_praise_count = itemView.findViewById(R.id.tv_praise_count);
                tv_bottom = itemView.findViewById(R.id.tv_bottom);
                ll_bottom = itemView.findViewById(R.id.ll_bottom);
                iv_praise = itemView.findViewById(R.id.iv_praise);
                iv_bottom = itemView.findViewById(R.id.iv_bottom);
                tv_name1 = itemView.findViewById(R.id.tv_name1);
                tv_name2 = itemView.findViewById(R.id.tv_name2);
                tv_reply_txt = itemView.findViewById(R.id.tv_reply_txt);

            }

            /**
             * Same confirmation layer as the top-level one, but a confirm deletes the reply at
             * index pos in this adapter's list.
             */
            private void ShowAnyLayer(DynamicCommentByDynIdV3.DataBean.MessBean.CommentBean comment, int pos) {
                AnyLayer
                        .with(ComComActivity.this)
                        .contentView(R.layout.anylayer_del_com)
                        .backgroundColorRes(R.color.any_dialog_bg)
                        .gravity(Gravity.CENTER)
                        .cancelableOnTouchOutside(true)
                        .cancelableOnClickKeyBack(true)
                        .contentAnim(new AnyLayer.IAnim() {
                            @Override
                            public long inAnim(View targetView) {
                                AnimHelper.startBottomInAnim(targetView, 200L);
                                return 200L;
                            }

                            @Override
                            public long outAnim(View targetView) {
                                AnimHelper.startBottomOutAnim(targetView, 200L);
                                return 200L;
                            }
                        })
                        .onClick(R.id.tv_never_tip, (layer, v) -> layer.dismiss())
                        .onClick(R.id.tv_know, (layer, v) -> {
                            layer.dismiss();
                            deleteCom(pos);
                        })
                        .show();
            }

            /**
             * Deletes a reply by its server id. On success it removes the reply from the list and
             * rebinds the whole nested list, which also recomputes the count and the toggle row.
             * Example: 3 replies collapsed, delete one; 2 remain, so the toggle row disappears.
             */
            private void deleteCom(int pos) {
                OkGo.<String>post("https://www.app-server.example/AppAPI1.2/adc/deleteDynamicComment")
                        .params("commentId", comment.get(pos).getId())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                if (resultData.getCode() == 0) {
                                    comment.remove(pos);
                                    notifyDataSetChanged();
                                }
                                showShort(resultData.getMsg());
                            }
                        });
            }

            public void bind(int position) {
                // The last row is the toggle only when there are three or more replies, matching
                // getItemCount. With fewer replies the last row is an ordinary reply.
                if (getItemCount() == position + 1 && comment.size() > 2) {
                    // 最后一行：展开或收起回复
                    ll_com.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.VISIBLE);
                    if (mess.get(pos).isExpand()) {
                        tv_bottom.setText("收起回复");
                        iv_bottom.setImageResource(R.drawable.talk_icon_arrow_up);
                        // Collapse clears the flag. For each index from 2 to the last reply, it
                        // notifies a removal at that index and a change to the two rows from
                        // there. Example: 5 replies; i runs 2, 3, 4, giving three removals that
                        // take 6 rows down to the 3 now reported.
                        ll_bottom.setOnClickListener(v -> {
                            mess.get(pos).setExpand(false);
                            for (int i = 2; i < comment.size(); i++) {
                                notifyItemRemoved(i);
                                notifyItemRangeChanged(i, 2);
                            }
                        });
                    } else {
                        // When collapsed, the toggle label shows the total number of replies,
                        // including the hidden ones.
                        tv_bottom.setText("共" + comment.size() + "条回复");
                        iv_bottom.setImageResource(R.drawable.talk_icon_arrow_down);
                        ll_bottom.setOnClickListener(v -> {
                            // Expand sets the flag and notifies one insertion for each hidden
                            // reply. Example: 5 replies; i runs 2, 3, 4, giving three insertions
                            // that take 3 rows up to 6.
                            mess.get(pos).setExpand(true);
                            for (int i = 2; i < comment.size(); i++) {
                                notifyItemInserted(i);
                                notifyItemRangeChanged(i, 2);
                            }

                        });
                    }
                } else {
                    // 回复内容行
                    DynamicCommentByDynIdV3.DataBean.MessBean.CommentBean comment1 = comment.get(position);
                    ll_com.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.GONE);
                    tv_date.setText(comment1.getUpdate_time());
                    String name1, name2, message;
                    // Equal root and parent ids mean the reply answers the top-level comment
                    // directly, so only the replier's name is shown. Otherwise the replier, the
                    // reply text and the replied-to user's name are all shown.
                    if (comment1.getRoot_id() == comment1.getParent_id()) {
                        if (comment1.getUser_id() == noticeUserId) {
                            name1 = comment1.getName() + "（作者）" + "：";
                        } else {
                            name1 = comment1.getName() + "：";
                        }
                        message = comment1.getMessage();
                        tv_name1.setText(name1);
                        tv_mess.setText(message);
                        tv_name1.setVisibility(View.VISIBLE);
                        tv_name2.setVisibility(View.GONE);
                        tv_reply_txt.setVisibility(View.GONE);

                    } else {
                        if (comment1.getUser_id() == noticeUserId) {
                            name1 = comment1.getName() + "（作者）" + "：";
                        } else {
                            name1 = comment1.getName() + "：";
                        }
                        // The replied-to name gets the author marker when replyId equals
                        // noticeUserId.
                        if (comment1.getReplyId() == noticeUserId) {
                            name2 = comment1.getReplyName() + "（作者）" + "：";
                        } else {
                            name2 = comment1.getReplyName() + "：";
                        }
                        message = comment1.getMessage();
                        tv_name1.setText(name1);
                        tv_name2.setText(name2);
                        tv_name1.setVisibility(View.VISIBLE);
                        tv_name2.setVisibility(View.VISIBLE);
                        tv_reply_txt.setVisibility(View.VISIBLE);
                        tv_mess.setText(message);
                    }
                    // Delete by long-press follows the top-level rule: only the user whose id
                    // equals noticeUserId, and the event is not consumed for anyone else.
                    tv_mess.setOnLongClickListener(v -> {
                        if (UserService.service(getBaseContext()).getUserId() == noticeUserId) {
                            ShowAnyLayer(comment1, position);
                            return true;
                        }
                        return false;
                    });
                    // Tapping someone else's reply shows their name in the hint but aims the reply
                    // at the top-level comment, with both ids set to its id. The reply button
                    // below instead aims at this reply itself.
                    tv_mess.setOnClickListener(v -> {
                        if (UserService.service(getBaseContext()).getUserId() == comment1.getUser_id()) {
                            ShowAnyLayer(comment1, position);
                        } else {
                            mCmmtPopup.et_comment.setHint("回复 @" + comment1.getName());
                            rootId = mess.get(pos).getId();
                            parentId = rootId;
                            if (UserService.service(getBaseContext()).getUserId() < 0) {
                                startActivity(LoginActivity.class);
                            } else {
                                mCmmtPopup.showSoftInput().showAtLocation(ll_comments, Gravity.BOTTOM, 0, 0);
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    });
                    tv_praise_count.setText(comment1.getLike_num() + "");
                    if (comment1.getIsLike().equals("0")) {
                        iv_praise.setImageResource(R.drawable.talk_icon_praise1);
                    } else {
                        iv_praise.setImageResource(R.drawable.talk_icon_praise);
                    }
                    // Holders are recycled between toggle rows and reply rows, so the toggle text
                    // and icon left from earlier use are reset here.
                    tv_bottom.setText("");
                    iv_bottom.setImageResource(R.drawable.talk_icon_arrow_up);
                    // Targets this specific reply: parentId is the reply's id and rootId is the
                    // top-level comment's id. The nested list is then rebound.
                    tv_reply.setOnClickListener(v -> {
                        mCmmtPopup.et_comment.setHint("回复 @" + comment1.getName());
                        parentId = comment1.getId();
                        rootId = root;
                        if (UserService.service(getBaseContext()).getUserId() < 0) {
                            startActivity(LoginActivity.class);
                        } else {
                            mCmmtPopup.showSoftInput().showAtLocation(ll_comments, Gravity.BOTTOM, 0, 0);
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        notifyDataSetChanged();
                    });
                    // Same like toggle as the top-level rows, applied to this reply. It updates
                    // comment1 directly, and canPraise blocks repeat taps until onFinish.
                    iv_praise.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UserService.service(getBaseContext()).getUserId() < 0) {
                                startActivity(LoginActivity.class);
                            } else {
                                if (canPraise) {
                                    canPraise = false;
                                    if (comment1.getIsLike().equals("1")) {
                                        //去掉赞
                                        OkGo.<String>post("https://www.app-server.example/AppAPI1.2/adc/deleteDynamicCommentLike")
                                                .params("commentId", comment1.getId())
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                                        if (resultData.getCode() == 0) {
                                                            iv_praise.setImageResource(R.drawable.talk_icon_praise1);
                                                            comment1.setLike_num(comment1.getLike_num() - 1);
                                                            tv_praise_count.setText(comment1.getLike_num() + "");
                                                            comment1.setIsLike("0");
                                                        } else {
                                                            showShort(resultData.getMsg());
                                                        }
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        super.onFinish();
                                                        canPraise = true;
                                                    }
                                                });
                                    } else {
                                        //点赞
                                        OkGo.<String>post("https://www.app-server.example/AppAPI1.2/adc/addDynamicCommentLike")
                                                .params("commentId", comment1.getId())
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                                        if (resultData.getCode() == 0) {
                                                            iv_praise.setImageResource(R.drawable.talk_icon_praise);
                                                            comment1.setLike_num(comment1.getLike_num() + 1);
                                                            tv_praise_count.setText(comment1.getLike_num() + "");
                                                            comment1.setIsLike("1");
                                                        } else {
                                                            showShort(resultData.getMsg());
                                                        }
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        super.onFinish();
                                                        canPraise = true;
                                                    }
                                                });
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }
}
