/*
 * Shows one root comment with its author, like state, text, time and images, plus a paged list of
 * replies under it, and lets the signed-in user like, reply to, report and delete comments.
 * initView binds the views, attaches the adapter to the shared `mess` list, then starts initData
 * and builds the reply popup in initComcomPopup. Each successful load refreshes the header through
 * setData, records the root author in noticeUserId and either replaces (page 1) or extends `mess`.
 * The comment bar and reply rows set parentId before opening the popup, and its publish handler
 * posts that parentId with rootId `id`. A successful post resets page to 1 and reloads.
 */
package vip.mae.ui.zhaojiwei;

import android.app.AlertDialog;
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.ResultData;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.circle.ViewPagerPhotoActivity;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.ui.zhaojiwei.entity.CommentReplay;
import vip.mae.utils.ComcomPopup;

public class CommentsDetailActivity extends BaseToolBarActivity {

    private SmartRefreshLayout refreshLayout;
    private CircleImageView civ_com;
    private TextView tv_com_name;
    private ImageView iv_praise;
    private TextView tv_praise;
    private LinearLayout ll_praise;
    private LinearLayout ll_jubao;
    private TextView tv_comments;
    private TextView tv_com_time;
    private NineGridImageView iv_nine_grid;
    private RecyclerView rlv_second_com;
    private RelativeLayout rl_null;
    /**
     * Built over the same list instance as `mess`, so any change to `mess` must be followed by a
     * notify call before the list is drawn again.
     */
    private ComComAdapter adapter;
    private LinearLayout ll_comments;
    private CircleImageView civ_head;
    private ComcomPopup mCmmtPopup;
    /**
     * One-based page index sent to the server; reset to 1 on pull-to-refresh and after a
     * successful post, and raised only by load-more when hasMore is true.
     */
    private int page = 1;
    /**
     * True when the last loaded page held at least one reply, so load-more asks for the next page;
     * an empty page turns it false.
     */
    private boolean hasMore = false;
    /**
     * Root comment id from the "id" extra; sent as commentId when loading and liking, as rootId
     * when posting, and parsed to int for parentId on the comment bar.
     */
    private String id = "0";
    /**
     * Id read from the "dynId" extra; sent with reports and new comments.
     */
    private String dynId = "0";
    /**
     * Comment that the next posted reply answers; the comment bar sets it to the root id, and a
     * reply row sets it to that row's id, and it keeps its last value until set again.
     */
    private int parentId = 0;
    /**
     * User id of the root comment's author from the latest successful load; sent as noticeUserId
     * with new comments, marks that author's replies and decides who may long-press to delete.
     */
    private int noticeUserId = 0;
    private KProgressHUD hud;
    /**
     * Reply list shared with the adapter (passed at construction), cleared when page 1 loads and
     * appended to for later pages.
     */
    private List<CommentReplay.DataBean.MessBean.CommentBean> mess = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_comments_detail);
        setToolbarText("评论详情");
        initView();
    }

    private void initView() {
        // getStringExtra returns null when an extra is absent, which replaces the "0" defaults of
        // both fields.
        id = getIntent().getStringExtra("id");
        dynId = getIntent().getStringExtra("dynId");
        refreshLayout = findViewById(R.id.refreshLayout);
        civ_com = findViewById(R.id.civ_com);
        tv_com_name = findViewById(R.id.tv_com_name);
        ll_praise = findViewById(R.id.ll_praise);
        rl_null = findViewById(R.id.rl_null);
        iv_praise = findViewById(R.id.iv_praise);
        ll_jubao = findViewById(R.id.ll_jubao);
        tv_praise = findViewById(R.id.tv_praise);
        tv_comments = findViewById(R.id.tv_comments);
        tv_com_time = findViewById(R.id.tv_com_time);
        iv_nine_grid = findViewById(R.id.iv_nine_grid);
        rlv_second_com = findViewById(R.id.rlv_second_com);
        ll_comments = findViewById(R.id.ll_comments);
        // Progress indicator shown only while a new comment is being posted; cancellable so the
        // user can close it.
        hud = new KProgressHUD(this);
        hud.setCancellable(true);

        rlv_second_com.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ComComAdapter(0, mess);
        rlv_second_com.setAdapter(adapter);

        // The report entry opens a three-choice menu that reports dynId.
        ll_jubao.setOnClickListener(v -> showAlert());
        // The load is asynchronous and its callback runs later on the main thread, so
        // initComcomPopup below has finished before any response touches the views.
        initData();
        initComcomPopup();
    }

    /**
     * Inflates the report menu into a cancelable dialog; the first three options report dynId with
     * type 1, 2 or 3 and then close the dialog, and cancel only closes it.
     */
    public void showAlert() {
        View view = LayoutInflater.from(this).inflate(R.layout.cell_menu_report, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(true);
        // show() returns the dialog, so the option listeners bound below can dismiss it; they are
        // attached before the user can tap anything.
        AlertDialog dialog = builder.show();

        TextView tv_report1 = view.findViewById(R.id.tv_report1);
        TextView tv_report2 = view.findViewById(R.id.tv_report2);
        TextView tv_report3 = view.findViewById(R.id.tv_report3);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);

        tv_report1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportOk(dynId, 1);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_report2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportOk(dynId, 2);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_report3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportOk(dynId, 3);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 举报
     *
     * @param dynId      动态id
     * @param reportType 举报类型
     */
    private void reportOk(String dynId, int reportType) {
        // Only onSuccess is overridden, so a failed request shows no message; on any response the
        // server's msg is shown as a toast whatever its code.
        String url = "https://app.example/v1.2/adc/reportDynamic";
        PostRequest<String> stringPostRequest = OkGo.<String>post(url)
                .params("dynId", dynId)
                .params("reportType", reportType);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                ResultData resultData = new Gson().fromJson(body, ResultData.class);
                showShort(resultData.getMsg());
            }
        });
    }

    /**
     * Builds the reply popup with its publish and quick-phrase handlers, keeps the publish button
     * in step with the input, opens the popup from the comment bar, and wires pull-to-refresh and
     * load-more.
     */
    private void initComcomPopup() {
        mCmmtPopup = ComcomPopup.create(this)
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The publish handler acts only while the popup is showing, and closes it
                        // before checking the input.
                        if (mCmmtPopup.isShowing()) {
                            mCmmtPopup.dismiss();
                            // Text that is blank after trimming gives a prompt toast and sends
                            // nothing; the watcher below also disables publish in that case.
                            if (mCmmtPopup.et_comment.getText().toString().trim().isEmpty()) {
                                showShort("请输入评论内容");
                            } else {
                                // The check avoids showing the indicator a second time if it is
                                // already up.
                                if (!hud.isShowing()) {
                                    hud.show();
                                }
                                String url = "https://app.example/v1.2/firstPage/addDynamicComment";
                                // The untrimmed text is sent; parentId and noticeUserId are read
                                // at tap time, so they reflect the last comment chosen and the
                                // last loaded root author.
                                PostRequest<String> stringPostRequest = OkGo.<String>post(url)
                                        .params("dynId", dynId)
                                        .params("message", mCmmtPopup.et_comment.getText().toString())
                                        .params("parentId", parentId)
                                        .params("rootId", id)
                                        .params("noticeUserId", noticeUserId)
                                        .params("image", "")
                                        .params("type", "作品");
                                stringPostRequest.execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        String body = response.body();
                                        ResultData resultData = new Gson().fromJson(body, ResultData.class);
                                        // On code 0 the input is cleared and page 1 is reloaded so
                                        // the new reply appears; the server's msg is shown whether
                                        // the post succeeded or not.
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
                                        // onFinish runs after success and after failure, so the
                                        // indicator is dismissed either way.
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
                .setOneComListener(view -> {
                    // A quick-phrase tap copies the tapped cell's tv_tag text into the input,
                    // replacing what was there, which also fires the watcher and enables publish.
                    TextView tv_tag = view.findViewById(R.id.tv_tag);
                    String str = tv_tag.getText().toString();
                    mCmmtPopup.et_comment.setText(str);
                })
                .apply();
        mCmmtPopup.et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input disables publish and greys it; for example "  " disables
                // it while " a" enables it with the accent color.
                if (s.toString().trim().equals("")) {
                    mCmmtPopup.tv_publish.setEnabled(false);
                    mCmmtPopup.tv_publish.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.burro_primary_ext_null));
                } else {
                    mCmmtPopup.tv_publish.setEnabled(true);
                    mCmmtPopup.tv_publish.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.burro_primary_ext));
                }

            }
        });
        // The comment bar answers the root comment itself.
        ll_comments.setOnClickListener(view -> {
            // 直接评论时以当前评论作为父评论
            parentId = Integer.parseInt(id);
            mCmmtPopup.et_comment.setHint("写评论...");
            // A user id below zero counts as signed out: the login screen opens instead of the
            // popup, though parentId has already been changed.
            if (UserService.service(getBaseContext()).getUserId() < 0) {
                startActivity(LoginActivity.class);
            } else {
                // The popup is anchored at the bottom of the screen and toggleSoftInput brings up
                // the keyboard for its input.
                mCmmtPopup.showSoftInput().showAtLocation(ll_comments, Gravity.BOTTOM, 0, 0);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // Classic header and footer give the pull-down and pull-up indicators.
        refreshLayout.setRefreshHeader(new ClassicsHeader(getBaseContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getBaseContext()));

        //刷新
        refreshLayout.setOnRefreshListener(layout -> {
            //延迟200毫秒之后再结束下拉刷新
            layout.finishRefresh(200);
            // finishRefresh(200) only ends the animation after 200 ms and does not wait for the
            // request; the reload starts from page 1.
            page = 1;
            initData();
        });
        //加载
        refreshLayout.setOnLoadMoreListener(layout -> {
            //延迟200毫秒之后再结束上拉加载
            layout.finishLoadMore(200);
            // With no further pages only a toast is shown and no request is made.
            if (hasMore) {
                page++;
                initData();
            } else {
                showShort(getString(R.string.end_txt));
            }
        });
    }

    /**
     * Posts commentId `id`, the current page and a type; on code 0 the header, root author and
     * reply list are refreshed. A non-zero code or a failed request leaves everything, hasMore
     * included, as it was.
     */
    private void initData() {
        String commentUrl = "https://app.example/v1.2/firstPage/getCommentReplay";
        PostRequest<String> stringPostRequest = OkGo.<String>post(commentUrl)
                .params("commentId", id)
                .params("page", page)
                .params("type", "作品");
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                CommentReplay commentReplay = new Gson().fromJson(body, CommentReplay.class);
                if (commentReplay.getCode() == 0) {
                    CommentReplay.DataBean.MessBean messBean = commentReplay.getData().getMess();
                    // No root data means nothing more to show: hasMore is cleared and the list and
                    // header stay as they were.
                    if (messBean == null) {
                        hasMore = false;
                        return;
                    }
                    // The empty-state view is decided only on page 1; later pages never toggle it,
                    // even when they come back empty.
                    if (page == 1) {
                        mess.clear();
                        if (commentReplay.getData().getMess().getComment().size() > 0) {
                            rlv_second_com.setVisibility(View.VISIBLE);
                            rl_null.setVisibility(View.GONE);
                        } else {
                            rlv_second_com.setVisibility(View.GONE);
                            rl_null.setVisibility(View.VISIBLE);
                        }
                    }
                    // The header is rebound on every page, not just the first, so like counts and
                    // text follow the newest response.
                    setData(commentReplay.getData().getMess());
                    noticeUserId = commentReplay.getData().getMess().getUser_id();
                    // Example: page 2 returns 10 replies, so hasMore is true and the next
                    // load-more asks for page 3; page 3 returns 0, so hasMore turns false and
                    // further load-more only shows the end toast.
                    hasMore = commentReplay.getData().getMess().getComment().size() > 0;
                    mess.addAll(commentReplay.getData().getMess().getComment());
                    // A full rebind is used because page 1 both clears and refills the list.
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Blocks overlapping like requests on the header: false from a tap until that request's
     * onFinish.
     */
    private boolean canPraise = true;
    /**
     * Header like count taken from the last setData and moved by one on each successful like or
     * unlike.
     */
    int likeNum = 0;

    /**
     * Fills the header from the root comment; the image grid adapter and the like click listener
     * are replaced on every call and capture this `data` object.
     */
    private void setData(CommentReplay.DataBean.MessBean data) {
        GlideApp.with(this)
                .load(data.getImg())
                .into(civ_com);
        tv_com_name.setText(data.getName());
        // "0" shows the unliked icon; any other value shows the liked one.
        iv_praise.setImageResource(data.getIsLike().equals("0") ? R.drawable.sq_icon_praise : R.drawable.sq_icon_praised);
        likeNum = data.getLike_num();
        tv_praise.setText("" + likeNum);
        tv_comments.setText(data.getMessage());

        tv_com_time.setText(data.getUpdate_time());

        iv_nine_grid.setAdapter(new NineGridImageViewAdapter<String>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String drawable) {
                // Each grid cell loads its own URL string from the list.
                GlideApp.with(context)
                        .load(drawable)
                        .into(imageView);
            }

            @Override
            protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                super.onItemImageClick(context, imageView, index, list);
                // Opens the photo viewer with a copy of all image URLs and the tapped index so it
                // starts at that image.
                Intent intent = new Intent(context, ViewPagerPhotoActivity.class);
                ArrayList<String> models = new ArrayList<>();
                models.clear();
                for (int i = 0; i < list.size(); i++) {
                    models.add(list.get(i));
                }
                intent.putStringArrayListExtra("photos", models);
                intent.putExtra("index", index);
                context.startActivity(intent);
            }
        });
        // Images come as one comma-separated string, e.g. "a.jpg,b.jpg" gives two cells; an empty
        // string splits into one empty entry, which is why visibility is decided from the raw
        // string below.
        String[] str = data.getDynimage().split(",");
        List<String> strings = Arrays.asList(str);
        iv_nine_grid.setImagesData(strings, 0);
        if (!data.getDynimage().isEmpty()) {
            iv_nine_grid.setVisibility(View.VISIBLE);
        } else {
            iv_nine_grid.setVisibility(View.GONE);
        }
        data.getComment();
        ll_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-out users (id below zero) are sent to login instead of liking.
                if (UserService.service(getBaseContext()).getUserId() < 0) {
                    startActivity(new Intent(CommentsDetailActivity.this, LoginActivity.class));
                } else {
                    // A second tap while a request is in flight does nothing.
                    if (canPraise) {
                        canPraise = false;
                        // "1" means already liked, so this tap unlikes; any other value likes.
                        // Both send the root id and its author's user id.
                        if (data.getIsLike().equals("1")) {
                            String praiseUrl = "https://app.example/v1.2/firstPage/deletePicGroupCommentLike";
                            PostRequest<String> stringPostRequest = OkGo.<String>post(praiseUrl)
                                    .params("commentId", id)
                                    .params("noticeUserId", data.getUser_id());
                            stringPostRequest.execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String body = response.body();
                                    ResultData resultData = new Gson().fromJson(body, ResultData.class);
                                    if (resultData.getCode() == 0) {
                                        iv_praise.setImageResource(R.drawable.sq_icon_praise);
                                        // Updating both the count and data's flag lets the next
                                        // tap on this captured object go the other way without a
                                        // reload.
                                        likeNum--;
                                        tv_praise.setText("" + likeNum);
                                        data.setIsLike("0");
                                    } else {
                                        showShort(resultData.getMsg());
                                    }

                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // Re-enabled after success or failure so the button never
                                    // stays locked.
                                    canPraise = true;
                                }
                            });
                        } else {
                            //点赞
                            String url = "https://app.example/v1.2/firstPage/addPicGroupCommentLike";
                            PostRequest<String> stringPostRequest = OkGo.<String>post(url)
                                    .params("commentId", id)
                                    .params("noticeUserId", data.getUser_id());
                            stringPostRequest.execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String body = response.body();
                                    ResultData resultData = new Gson().fromJson(body, ResultData.class);
                                    if (resultData.getCode() == 0) {

                                        iv_praise.setImageResource(R.drawable.sq_icon_praised);
                                        likeNum++;
                                        tv_praise.setText("" + likeNum);
                                        data.setIsLike("1");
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

    /**
     * Binds each reply of the shared list into a cell_com_com2 row; rows handle delete (by the
     * root author or the reply's own writer), reply and like.
     */
    private class ComComAdapter extends RecyclerView.Adapter<ComComAdapter.ViewHolder> {
        List<CommentReplay.DataBean.MessBean.CommentBean> comment;
        private int pos;

        public ComComAdapter(int pos, List<CommentReplay.DataBean.MessBean.CommentBean> comment) {
            this.comment = comment;
            this.pos = pos;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Inflated against the parent without attaching, as RecyclerView requires.
            View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_com_com2, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // Reads the shared list directly, so its size always matches `mess`.
            return comment.size();
        }

        /**
         * Holds one row's views; its canPraise flag guards that holder's like button and is
         * separate from the header's flag.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_mess, tv_date, tv_reply, tv_praise_count, tv_bottom, tv_reply_txt, tv_name1, tv_name2;
            private LinearLayout ll_com, ll_bottom;
            private ImageView iv_bottom, iv_praise;
            private boolean canPraise = true;

            public ViewHolder(View view) {
                super(view);
                tv_mess = view.findViewById(R.id.tv_mess);
                tv_date = view.findViewById(R.id.tv_date);
                tv_reply = view.findViewById(R.id.tv_reply);
                ll_com = view.findViewById(R.id.ll_com);
                tv_praise_count = view.findViewById(R.id.tv_praise_count);
                ll_bottom = view.findViewById(R.id.ll_bottom);
                tv_bottom = view.findViewById(R.id.tv_bottom);
                iv_bottom = view.findViewById(R.id.iv_bottom);
                iv_praise = view.findViewById(R.id.iv_praise);
                tv_name1 = view.findViewById(R.id.tv_name1);
                tv_name2 = view.findViewById(R.id.tv_name2);
                tv_reply_txt = view.findViewById(R.id.tv_reply_txt);
            }

            /**
             * Shows a centered confirmation layer with 200 ms bottom slide animations;
             * tv_never_tip only closes it, and tv_know closes it and deletes the reply at `pos`.
             */
            private void ShowAnyLayer(CommentReplay.DataBean.MessBean.CommentBean comments, int pos) {
                AnyLayer.with(CommentsDetailActivity.this)
                        .contentView(R.layout.anylayer_del_com)
                        .backgroundColorRes(R.color.any_dialog_bg)
                        .gravity(Gravity.CENTER)
                        .cancelableOnTouchOutside(true)
                        .cancelableOnClickKeyBack(true)
                        .contentAnim(new AnyLayer.IAnim() {
                            @Override
                            public long inAnim(View target) {
                                AnimHelper.startBottomInAnim(target, 200L);
                                // The returned 200 matches the animation length, so the layer
                                // waits that long before finishing.
                                return 200;
                            }

                            @Override
                            public long outAnim(View target) {
                                AnimHelper.startBottomOutAnim(target, 200L);
                                return 200;
                            }
                        })
                        .onClick(R.id.tv_never_tip, (layer, v) -> {
                            layer.dismiss();
                        })
                        .onClick(R.id.tv_know, (layer, v) -> {
                            layer.dismiss();
                            deleteCom(pos);
                        }).show();
            }

            //删除评论
            private void deleteCom(int pos) {
                // Posts the id of the reply at `pos`; on code 0 the row is removed, and the
                // server's msg is shown either way.
                String url = "https://app.example/v1.2/adc/deleteDynamicComment";
                PostRequest<String> stringPostRequest = OkGo.<String>post(url)
                        .params("commentId", comment.get(pos).getId());
                stringPostRequest.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        ResultData resultData = new Gson().fromJson(body, ResultData.class);
                        if (resultData.getCode() == 0) {
                            comment.remove(pos);
                            notifyItemRemoved(pos);
                            // The range change rebinds the rows after the removed one so their
                            // click handlers pick up the new positions; e.g. with 5 rows, deleting
                            // pos 1 rebinds 3 rows from pos 1.
                            notifyItemRangeChanged(pos, comment.size() - pos);
                        }
                        showShort(resultData.getMsg());
                    }
                });
            }

            /**
             * Holders are recycled, so every visible part is reset here: the content block is
             * shown and the bottom block hidden.
             */
            public void bind(int position) {
                CommentReplay.DataBean.MessBean.CommentBean comments = comment.get(position);
                ll_com.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.GONE);
                tv_date.setText(comments.getUpdate_time());

                // Equal root and parent ids mean a direct answer to the root, shown as "name:
                // text"; otherwise the reply target's name is shown too. The author suffix is
                // added when the writer's id equals noticeUserId.
                if (comments.getRoot_id() == comments.getParent_id()) {
                    String name1 = comments.getUser_id() == noticeUserId ? comments.getName() + "（作者）：" : comments.getName() + "：";
                    String str = comments.getMessage();
                    tv_name1.setText(name1);
                    tv_mess.setText(str);
                    tv_name1.setVisibility(View.VISIBLE);
                    tv_name2.setVisibility(View.GONE);
                    tv_reply_txt.setVisibility(View.GONE);
                } else {
                    String name1 = comments.getUser_id() == noticeUserId ? comments.getName() + "（作者）：" : comments.getName() + "：";
                    String name2 = comments.getReplyName() + "：";
                    String str = comments.getMessage();
                    tv_name1.setText(name1);
                    tv_name2.setText(name2);
                    tv_name1.setVisibility(View.VISIBLE);
                    tv_name2.setVisibility(View.VISIBLE);
                    tv_reply_txt.setVisibility(View.VISIBLE);
                    tv_mess.setText(str);
                }

                // Only the root author (current user id equal to noticeUserId) gets the delete
                // dialog on a long press; returning false leaves the press unconsumed for everyone
                // else.
                tv_mess.setOnLongClickListener(v -> {
                    if (UserService.service(getBaseContext()).getUserId() == noticeUserId) {
                        ShowAnyLayer(comments, position);
                        return true;
                    } else {
                        return false;
                    }
                });

                // Tapping one's own reply offers deletion; tapping anyone else's prepares a reply
                // to it and opens the popup, or login when signed out.
                tv_mess.setOnClickListener(v -> {
                    if (UserService.service(getBaseContext()).getUserId() == comments.getUser_id()) {
                        ShowAnyLayer(comments, position);
                    } else {
                        mCmmtPopup.et_comment.setHint("回复 @" + comments.getName());
                        // `mess` is the same list as the adapter's, so this is the id of
                        // `comments`.
                        parentId = mess.get(position).getId();
                        if (UserService.service(getBaseContext()).getUserId() < 0) {
                            startActivity(LoginActivity.class);
                        } else {
                            mCmmtPopup.showSoftInput().showAtLocation(ll_comments, Gravity.BOTTOM, 0, 0);
                            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                });

                // Count and icon come from the reply; "0" shows unliked and any other value liked.
                tv_praise_count.setText("" + comments.getLike_num());
                if (comments.getIsLike().equals("0")) {
                    iv_praise.setImageResource(R.drawable.sq_icon_praise);
                } else {
                    iv_praise.setImageResource(R.drawable.sq_icon_praised);
                }

                // Cleared on every bind so a recycled holder shows nothing left from an earlier
                // row.
                tv_bottom.setText("");
                iv_bottom.setImageResource(R.drawable.talk_icon_arrow_up);
                // Same as tapping another user's reply but without the delete branch; the full
                // rebind afterwards refreshes every row.
                tv_reply.setOnClickListener(v -> {
                    mCmmtPopup.et_comment.setHint("回复 @" + comments.getName());
                    parentId = comments.getId();
                    if (UserService.service(getBaseContext()).getUserId() < 0) {
                        startActivity(LoginActivity.class);
                    } else {
                        mCmmtPopup.showSoftInput().showAtLocation(ll_comments, Gravity.BOTTOM, 0, 0);
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    notifyDataSetChanged();
                });
                // Toggles the like on this reply: "1" unlikes, anything else likes; on success the
                // bean's count and flag are changed so later rebinds show the new state, and a
                // failure shows the server's msg.
                iv_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserService.service(getBaseContext()).getUserId() < 0) {
                            startActivity(new Intent(CommentsDetailActivity.this, LoginActivity.class));
                        } else {
                            if (canPraise) {
                                canPraise = false;
                                if (comments.getIsLike().equals("1")) {
                                    //取消点赞
                                    String url = "https://app.example/v1.2/adc/deleteDynamicCommentLike";
                                    PostRequest<String> stringPostRequest = OkGo.<String>post(url)
                                            .params("commentId", comments.getId());
                                    stringPostRequest.execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            String body = response.body();
                                            ResultData resultData = new Gson().fromJson(body, ResultData.class);
                                            if (resultData.getCode() == 0) {
                                                iv_praise.setImageResource(R.drawable.sq_icon_praise);
                                                // Example: a count of 3 drops to 2 here and the text
                                                // follows it.
                                                comments.setLike_num(comments.getLike_num() - 1);
                                                tv_praise_count.setText("" + comments.getLike_num());
                                                comments.setIsLike("0");
                                            } else {
                                                showShort(resultData.getMsg());
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            // Re-enabled after success or failure, so a failed
                                            // request does not lock the button.
                                            canPraise = true;
                                        }
                                    });
                                } else {
                                    //点赞
                                    String url = "https://app.example/v1.2/adc/addDynamicCommentLike";
                                    PostRequest<String> stringPostRequest = OkGo.<String>post(url)
                                            .params("commentId", comments.getId());
                                    stringPostRequest.execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            String body = response.body();
                                            ResultData resultData = new Gson().fromJson(body, ResultData.class);
                                            if (resultData.getCode() == 0) {
                                                iv_praise.setImageResource(R.drawable.sq_icon_praised);
                                                comments.setLike_num(comments.getLike_num() + 1);
                                                tv_praise_count.setText("" + comments.getLike_num());
                                                comments.setIsLike("1");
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
