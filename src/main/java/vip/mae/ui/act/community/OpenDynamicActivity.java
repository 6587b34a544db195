/*
 * Shows one community post, chosen by the dynId intent extra, with its author header, text,
 * picture grid, like and comment counts, and a paged comment list below it. onCreate binds the
 * views, and initView wires the comment popup, the adapter and the refresh layout. initOpenData
 * and initComData then fire two independent OkGo POSTs, and their callbacks fill the header and
 * the list. The post's live state sits in dataBean, isLike, likeNum and commentSumCount, and
 * handlers change it only after a response with code 0. Every exit path calls goBack, which posts
 * a DetailResult on EventBus; follow changes are broadcast as BaseEvent 705 carrying the author's
 * user id.
 */
package vip.mae.ui.act.community;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.mae.R;
import vip.mae.entity.DetailResult;
import vip.mae.entity.DynamicCommentByDynId;
import vip.mae.entity.OpenDynamic;
import vip.mae.entity.ResultData;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.circle.ViewPagerPhotoActivity;
import vip.mae.ui.act.community.adapter.CommentsAdapter;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.ui.act.me.PersonPageActivity;
import vip.mae.utils.ComcomPopup;

public class OpenDynamicActivity extends BaseActivity {
    private static final String TAG = "OpenDyAct=====";
    /**
     * Progress overlay shown only while a comment is being submitted; the submit callback's
     * onFinish hides it again.
     */
    private KProgressHUD hud;

    @BindView(R.id.iv_more)
    ImageView ivMore;
    // 顶部菜单
    @BindView(R.id.iv_top_more)
    ImageView topMore;
    @BindView(R.id.civ_img)
    CircleImageView civImg; // 头像
    @BindView(R.id.tv_name)
    TextView tvName;    // 昵称
    @BindView(R.id.tv_time)
    TextView tvTime;    // 时间
    @BindView(R.id.iv_focus)
    ImageView ivFocus;  // 关注
    @BindView(R.id.iv_nine_grid)
    NineGridImageView ivNineGrid;   // 九宫图
    @BindView(R.id.tv_context)
    TextView tvContext; // 内容

    @BindView(R.id.index_refreshLayout)
    SmartRefreshLayout indexRefreshLayout;  // 刷新布局

    @BindView(R.id.comments_count)
    TextView commentsCount; // 固定评论数
    @BindView(R.id.tv_comments_num)
    TextView tvCommentsNum; // 随动评论数

    @BindView(R.id.rlv_com)
    RecyclerView rlvCom;    // 评论

    @BindView(R.id.ll_comments)
    LinearLayout llComments;    // 评论按钮

    @BindView(R.id.ll_share)
    LinearLayout llShare;   // 分享

    @BindView(R.id.ll_praise)
    LinearLayout llPraise;  // 点赞
    @BindView(R.id.iv_praise)
    ImageView ivPraise; // 点赞状态
    @BindView(R.id.praise_count)
    TextView praiseCount;   // 固定点赞数量
    @BindView(R.id.tv_praise)
    TextView tvPraise;  // 随动点赞数量
    @BindView(R.id.view_bottom)
    View viewBottom;

    private CommentsAdapter adapter;
    /**
     * One-based comment page number. Refresh, a successful comment post and event 904 reset it to
     * 1, and load-more adds 1. initComData reads it both when sending and when the response
     * arrives.
     */
    private int index = 1;
    /**
     * Becomes false once a response reports pageCount <= index; for example, pageCount 3 with
     * index 3 makes the next load-more show the end text instead of asking for page 4.
     */
    private boolean hasMore = true;
    /**
     * Overwritten in initView from the "dynId" extra, which falls back to 0 when absent. Comments,
     * likes and the DetailResult use this value, while collection and report use dataBean.getId().
     */
    private int dynId = -1;   // 动态ID
    /**
     * 0 posts a top-level comment; a tapped comment's id makes the next submission a reply. The
     * write-comment button sets it back to 0 each time it opens the popup.
     */
    private int parentId = 0; // 楼层ID

    /**
     * The list handed to the adapter at creation. Reply taps look up a name and id in it by
     * position, so it must keep the adapter's order: page 1 clears it and every page is appended.
     */
    private List<DynamicCommentByDynId.DataBean.MessBean> mess = new ArrayList<>();
    /**
     * Seeded from the loaded post; only a successful like or unlike call flips it, and goBack
     * reports it.
     */
    private boolean isLike = false; // 点赞状态
    /**
     * Like count shown twice: praiseCount always shows the number, and tvPraise shows a label
     * instead when it is 0.
     */
    private int likeNum = 0;    // 点赞数量
    /**
     * Seeded from the post, then overwritten by the total that comes with every comment page.
     */
    private int commentSumCount = 0;    // 评论数量
    /**
     * Holds the latest menu dialog built by showAlert, so that its entry listeners can dismiss it.
     */
    private AlertDialog myDialog;

    // 顶部菜单组件
    private ImageView iv_top_more;
    private ImageView toolbar;
    /**
     * The post author's id, taken in setOpenData and sent with every like, unlike and comment
     * request.
     */
    private int noticeUserId; // 接收消息者

    /**
     * Shared by new comments and replies; callers set the hint and parentId before showing it.
     */
    private ComcomPopup mCmmtPopup;   // 输入框
    /**
     * Stops overlapping like requests. It is cleared before a request is sent and set again in
     * onFinish, which runs whether the call succeeded or not.
     */
    private boolean canPraise = true;

    /**
     * Stays null until initOpenData gets code 0; the menu dialog and event 705 read and change its
     * flags.
     */
    private OpenDynamic.DataBean dataBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before initView, which uses the bound views. initView must run
        // before both loads, because it reads dynId and creates the adapter that initComData's
        // callback fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_dynamic);
        ButterKnife.bind(this);

        initView();
        initOpenData();
        initComData();
    }

    /**
     * 初始化动态数据
     */
    private void initOpenData() {
        // Sends dynId. Code 0 stores the post and fills the header; any other code shows the
        // server message and closes the activity. Pull-to-refresh calls this again, which rebuilds
        // the header and re-registers its listeners.
        OkGo.<String>post("https://www.app.example/api/adc/openDynamic")
                .params("dynId", dynId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only onSuccess is overridden, so a failed request leaves the screen as
                        // it is.
                        OpenDynamic openDynamic = new Gson().fromJson(response.body(), OpenDynamic.class);
                        if (openDynamic.getCode() == 0) {
                            dataBean = openDynamic.getData();
                            setOpenData(dataBean);
                        } else {
                            showShort(openDynamic.getMsg());
                            finish();
                        }
                    }
                });
    }

    /**
     * 显示动态数据
     */
    private void setOpenData(OpenDynamic.DataBean dataBean) {
        // Kept for later like and comment requests, which notify this user.
        noticeUserId = dataBean.getUser_id();
        Glide.with(getBaseContext()).load(dataBean.getImg()).into(civImg);
        tvName.setText(dataBean.getName());
        tvTime.setText(dataBean.getUpdate_time());
        ivMore.setVisibility(View.GONE);

        // Server flags arrive as the strings "0" and "1"; "0" shows the follow button. The next
        // check hides it on the user's own post whatever the flag says.
        if (dataBean.getIsFollowUser().equals("0")) {
            ivFocus.setVisibility(View.VISIBLE);
        } else {
            ivFocus.setVisibility(View.GONE);
        }
        if (dataBean.getUser_id() == UserService.service(getBaseContext()).getUserId()) {
            ivFocus.setVisibility(View.GONE);
        }

        tvContext.setText(dataBean.getMessage());

        // 点赞状态
        if (dataBean.getIsLike().equals("0")) {
            isLike = false;
            ivPraise.setImageResource(R.drawable.sq_praise);
        } else {
            isLike = true;
            ivPraise.setImageResource(R.drawable.praise_red);
        }

        // 动态图片
        ivNineGrid.setAdapter(new NineGridImageViewAdapter<OpenDynamic.DataBean.PicsBean>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, OpenDynamic.DataBean.PicsBean picsBean) {
                // 加载图片
                Glide.with(context).load(picsBean.getImg_url()).into(imageView);
            }

            @Override
            protected void onItemImageClick(final Context context, ImageView imageView, final int index, List<OpenDynamic.DataBean.PicsBean> list) {
                super.onItemImageClick(context, imageView, index, list);

                Intent intent = new Intent(context, ViewPagerPhotoActivity.class);
                final ArrayList<String> urls = new ArrayList<>();

                urls.clear();

                for (int i = 0; i < list.size(); i++) {
                    urls.add(list.get(i).getImg_url());
                }

                intent.putStringArrayListExtra("photos", urls);
                intent.putExtra("index", index);
                context.startActivity(intent);
            }
        });
        ivNineGrid.setImagesData(dataBean.getPics(), 0);

        // 评论数量
        commentSumCount = dataBean.getCommentCount();
        commentsCount.setText(commentSumCount + "");

        // 点赞数量
        likeNum = dataBean.getLike_num();
        praiseCount.setText(likeNum + "");
        // With 0 likes, tvPraise shows the fixed label while praiseCount still shows "0"; with 5
        // likes, both show "5".
        if (likeNum == 0) {
            tvPraise.setText("赞");
        } else {
            tvPraise.setText(likeNum + "");
        }

        // Wires the header and the bottom bar to this post; a refresh runs it again with the
        // reloaded post.
        initClick(dataBean);

        // Same view as topMore, so this listener replaces the one initClick just set.
        iv_top_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert(OpenDynamicActivity.this);
            }
        });
    }

    /**
     * 显示dialog
     */
    private void showAlert(Context context) {
        // Builds a new menu on each open and shows it at once. Its labels come from dataBean's
        // current flags, so they reflect any collection or follow change that earlier responses
        // applied.
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.cell_menu_alert, null, false);
        myDialog = new AlertDialog.Builder(context)
                .setView(viewDialog)
                .setCancelable(true)
                .show();

        TextView tvCollection = viewDialog.findViewById(R.id.tv_collection);    // 收藏
        TextView tvFocus = viewDialog.findViewById(R.id.tv_focus);              // 关注
        TextView tvReport = viewDialog.findViewById(R.id.tv_report);            // 举报

        // Collection flag "1" means the post is already collected, so the entry offers to remove
        // it.
        if (dataBean.getIsColletion().equals("1")) {
            tvCollection.setText("取消收藏");
        } else {
            tvCollection.setText("收藏");
        }

        // 判断关注
        if (dataBean.getUser_id() == UserService.service(getBaseContext()).getUserId()) {
            tvFocus.setVisibility(View.GONE);
        } else {
            if (dataBean.getIsFollowUser().equals("1")) {
                tvFocus.setVisibility(View.VISIBLE);
                tvFocus.setText("取消关注");
            } else {
                tvFocus.setVisibility(View.VISIBLE);
                tvFocus.setText("关注");
            }
        }

        // 收藏
        tvCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request goes out. The handler picks add or delete
                // from the current flag and flips the flag only on code 0, so a failed call leaves
                // the next label unchanged; the server message is shown either way.
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                if (dataBean.getIsColletion().equals("1")) {
                    // 取消收藏
                    OkGo.<String>post("https://www.app.example/api/adc/deleteDynamicCollection")
                            .params("dynId", dataBean.getId())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                    if (resultData.getCode() == 0) {
                                        dataBean.setIsColletion("0");
                                    }
                                    showShort(resultData.getMsg());
                                }
                            });
                } else {
                    // 收藏
                    OkGo.<String>post("https://www.app.example/api/adc/addDynamicCollection")
                            .params("dynId", dataBean.getId())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                    if (resultData.getCode() == 0) {
                                        dataBean.setIsColletion("1");
                                    }
                                    showShort(resultData.getMsg());
                                }
                            });
                }
            }
        });

        // 关注
        tvFocus.setOnClickListener(v -> {
            // A flag other than "0" or "1" sends nothing, but the dialog is still dismissed at the
            // end.
            if (dataBean.getIsFollowUser().equals("1")) {
                //取消关注
                OkGo.<String>post("https://www.app.example/api/quanzi/deleteFollowUser")
                        .params("beiUserId", dataBean.getUser_id())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                if (resultData.getCode() == 0) {
                                    // After an unfollow succeeds, the header's follow button comes
                                    // back.
                                    dataBean.setIsFollowUser("0");
                                    ivFocus.setVisibility(View.VISIBLE);
                                }
                                showShort(resultData.getMsg());
                            }
                        });
            } else if (dataBean.getIsFollowUser().equals("0")) {
                // 关注
                OkGo.<String>post("https://www.app.example/api/quanzi/addFollowUser")
                        .params("beiUserId", dataBean.getUser_id())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                // Code 0 only updates the flag and the button and shows a toast.
                                // The already-following reply brings the local state into line and
                                // broadcasts 705 with the author id, without a toast.
                                if (resultData.getCode() == 0) {
                                    dataBean.setIsFollowUser("1");
                                    ivFocus.setVisibility(View.GONE);
                                    showShort(resultData.getMsg());
                                } else if (resultData.getMsg().equals("已关注该用户")) {
                                    dataBean.setIsFollowUser("1");
                                    ivFocus.setVisibility(View.GONE);
                                    List<Integer> list = new ArrayList<>();
                                    list.add(dataBean.getUser_id());
                                    EventBus.getDefault().post(BaseEvent.event(705, list));
                                }
                            }
                        });
            }
            if (myDialog.isShowing()) {
                myDialog.dismiss();
            }
        });

        // 举报
        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出举报选项
                report(dataBean.getId());
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
            }
        });
    }

    /**
     * 举报
     */
    private void report(final int id) {
        // The dialog is non-cancelable, so only its four entries close it. The three reason
        // entries send report types 1, 2 and 3.
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.cell_menu_report, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(viewDialog)
                .setCancelable(false)
                .show();

        TextView tvReport1 = viewDialog.findViewById(R.id.tv_report1);  // 举报1
        TextView tvReport2 = viewDialog.findViewById(R.id.tv_report2);  // 举报2
        TextView tvReport3 = viewDialog.findViewById(R.id.tv_report3);  // 举报3
        TextView tvCancel = viewDialog.findViewById(R.id.tv_cancel);    // 取消

        tvReport1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportOk(id, 1);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        tvReport2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportOk(id, 2);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        tvReport3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportOk(id, 3);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 举报请求
     */
    private void reportOk(int id, int type) {
        // Sends the post id and the chosen type, and shows the server message whatever the code
        // is.
        OkGo.<String>post("https://www.app.example/api/adc/reportDynamic")
                .params("dynId", id)
                .params("reportType", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                        showShort(resultData.getMsg());
                    }
                });
    }

    /**
     * Like, comment and header follow all treat a user id below 0 as logged out and open
     * LoginActivity instead.
     */
    private void initClick(final OpenDynamic.DataBean dataBean) {

        // 头像 - 昵称 - 时间：头部资料
        civImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's profile and passes the author id as the string extra
                // "userId".
                startActivity(PersonPageActivity.class,
                        "userId", dataBean.getUser_id() + "");
            }
        });

        // 顶部菜单
        topMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShort("顶部菜单");
            }
        });

        // 写评论
        llComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出输入框
                parentId = 0;
                mCmmtPopup.et_comment.setHint("写评论...");
                if (UserService.service(getBaseContext()).getUserId() < 0) {
                    startActivity(LoginActivity.class);
                } else {
                    // Shows the popup at the bottom, then toggles the soft keyboard so the user
                    // can type at once.
                    mCmmtPopup.showSoftInput().showAtLocation(llComments, Gravity.BOTTOM, 0, 0);

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        // 分享
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出分享
                goShare(dataBean.getImg(), "「" + dataBean.getName() + "」的动态",
                        dataBean.getMessage(), dataBean.getId());
            }
        });

        // 点赞
        llPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 请求点赞接口
                if (UserService.service(getBaseContext()).getUserId() < 0) {
                    startActivity(LoginActivity.class);
                } else {
                    // Taps while a request is in flight are ignored until onFinish resets the
                    // flag.
                    if (canPraise) {
                        canPraise = false;
                        // isLike picks the endpoint, and the state changes only on code 0. For
                        // example, with likeNum 1 a successful unlike gives 0: the icon turns
                        // grey, praiseCount shows "0" and tvPraise shows the label.
                        if (isLike) {
                            // 取消点赞
                            OkGo.<String>post("https://www.app.example/api/adc/NolikeDynamic")
                                    .params("dynId", dynId)
                                    .params("noticeUserId", noticeUserId)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                            if (resultData.getCode() == 0) {
                                                isLike = false;
                                                ivPraise.setImageResource(R.drawable.sq_praise);
                                                likeNum -= 1;
                                                praiseCount.setText(likeNum + "");

                                                if (likeNum == 0) {
                                                    tvPraise.setText("赞");
                                                } else {
                                                    tvPraise.setText(likeNum + "");
                                                }
                                            } else {
                                                showShort(resultData.getMsg());
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            // Runs after success or failure, so the like button
                                            // never stays locked.
                                            canPraise = true;
                                        }
                                    });
                        } else {
                            // 点赞
                            OkGo.<String>post("https://www.app.example/api/adc/likeDynamic")
                                    .params("dynId", dynId)
                                    .params("noticeUserId", noticeUserId)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                            if (resultData.getCode() == 0) {
                                                isLike = true;
                                                ivPraise.setImageResource(R.drawable.praise_red);
                                                likeNum += 1;
                                                praiseCount.setText(likeNum + "");
                                                if (likeNum == 0) {
                                                    tvPraise.setText("赞");
                                                } else {
                                                    tvPraise.setText(likeNum + "");
                                                }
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

        // 关注
        ivFocus.setOnClickListener(v -> {
            // The header button only ever follows, since it is hidden while the author is
            // followed. On code 0 or the already-following reply, it hides itself and broadcasts
            // 705.
            if (UserService.service(getBaseContext()).getUserId() < 0) {
                startActivity(LoginActivity.class);
            } else {
                OkGo.<String>post("https://www.app.example/api/quanzi/addFollowUser")
                        .params("beiUserId", dataBean.getUser_id())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                if (resultData.getCode() == 0) {
                                    ivFocus.setVisibility(View.GONE);
                                    // The field is named explicitly because the parameter shadows
                                    // it; after a refresh, the field holds the newer post.
                                    OpenDynamicActivity.this.dataBean.setIsFollowUser("1");
                                    List<Integer> list = new ArrayList<>();
                                    list.add(OpenDynamicActivity.this.dataBean.getUser_id());
                                    EventBus.getDefault().post(BaseEvent.event(705, list));
                                } else if (resultData.getMsg().equals("已关注该用户")) {
                                    ivFocus.setVisibility(View.GONE);
                                    List<Integer> list = new ArrayList<>();
                                    list.add(OpenDynamicActivity.this.dataBean.getUser_id());
                                    EventBus.getDefault().post(BaseEvent.event(705, list));
                                }
                                showShort(resultData.getMsg());
                            }
                        });
            }
        });
    }

    private void initView() {
        // Swipe-back is turned off, so leaving goes through the back key, the toolbar or the home
        // item, and each of those posts the DetailResult.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);

        // Cancellable, so the user can dismiss the overlay while a comment is still being sent.
        hud = new KProgressHUD(this);
        hud.setCancellable(true);

        viewBottom.setVisibility(View.GONE);

        iv_top_more = findViewById(R.id.iv_top_more);

        toolbar = findViewById(R.id.open_toolbar);
        // goBack runs before finish, so the DetailResult carries the current counts.
        toolbar.setOnClickListener(v -> {
            goBack();
            finish();
        });


        // The intent's id replaces the -1 default; a missing extra gives 0.
        dynId = getIntent().getIntExtra("dynId", 0);

        // 评论输入框
        mCmmtPopup = ComcomPopup.create(this)
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCmmtPopup.isShowing()) {
                            mCmmtPopup.dismiss();
                            if (mCmmtPopup.et_comment.getText().toString().trim().equals("")) {
                                showShort("请输入评论内容");
                            } else {
                                if (!hud.isShowing()) {
                                    hud.show();
                                }
                                OkGo.<String>post("https://www.app.example/api/adc/addDynamicComment")
                                        .params("dynId", dynId)
                                        .params("parentId", parentId)
                                        .params("message", mCmmtPopup.et_comment.getText().toString())
                                        .params("noticeUserId", noticeUserId)
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                                // On success, the input is cleared and page 1 is
                                                // reloaded, so the new comment shows up in the list.
                                                if (resultData.getCode() == 0) {
                                                    mCmmtPopup.et_comment.setText("");
                                                    index = 1;
                                                    initComData();
                                                    mCmmtPopup.dismiss();
                                                }
                                                showShort(resultData.getMsg());
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                // Hides the overlay whatever the outcome.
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

        // The adapter starts with the activity's own mess list, the same list the reply handler
        // reads by position.
        adapter = new CommentsAdapter();
        adapter.setData(this, mess, 0, dynId);
        // Vertical scrolling is turned off for the comment list, so it does not take scroll
        // gestures itself.
        rlvCom.setLayoutManager(new LinearLayoutManager(getBaseContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rlvCom.setAdapter(adapter);
        adapter.setOnCommentClickListener(new CommentsAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(View view, int position) {
                // The hint and parentId are taken before the login check. Position indexes mess,
                // so mess must match the adapter's order.
                mCmmtPopup.et_comment.setHint("回复 @" + mess.get(position).getName());
                parentId = mess.get(position).getId();

                if (UserService.service(getBaseContext()).getUserId() < 0) {
                    startActivity(LoginActivity.class);
                } else {
                    mCmmtPopup.showSoftInput().showAtLocation(llComments, Gravity.BOTTOM, 0, 0);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        // 刷新上拉加载
        indexRefreshLayout.setRefreshHeader(new ClassicsHeader(getBaseContext()));
        indexRefreshLayout.setRefreshFooter(new ClassicsFooter(getBaseContext()));
        indexRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes the header after 200 ms without waiting for the requests, then reloads
                // the post and comment page 1.
                refreshLayout.finishRefresh(200);

                index = 1;
                initOpenData();
                initComData();
            }
        });
        indexRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The footer closes after 200 ms. When hasMore is false, no request is made and
                // the end text is shown.
                refreshLayout.finishLoadMore(200);

                if (hasMore) {
                    index += 1;
                    initComData();
                } else {
                    showShort(getString(R.string.end_txt));
                }
            }
        });
    }

    /**
     * 获取评论数据
     */
    private void initComData() {
        // Captures the page this request is for. If the user loads page 2 and then refreshes
        // before it returns, index is 1 again, so the page 2 response is dropped instead of being
        // appended.
        final int page = index;
        OkGo.<String>post("https://www.app.example/api/adc/getDynamicCommentByDynId")
                .params("dynId", dynId)
                .params("page", index)
                .params("type", 0)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (page != index) {
                            return;
                        }
                        DynamicCommentByDynId dynamicCommentByDynId = new Gson().fromJson(response.body(),
                                DynamicCommentByDynId.class);
                        if (dynamicCommentByDynId.getCode() == 0) {
                            // True only while pages remain beyond the current one.
                            hasMore = dynamicCommentByDynId.getData().getPageCount() > index;
                            commentSumCount = dynamicCommentByDynId.getData().getCommentSumCount();
                            commentsCount.setText(commentSumCount + "");

                            // Page 1 replaces the adapter data and clears mess; later pages
                            // append. mess gets the same rows either way, so positions stay in
                            // line.
                            if (index == 1) {
                                mess.clear();
                                adapter.setData(OpenDynamicActivity.this, dynamicCommentByDynId.getData().getMess(), 0, dynId);
                            } else {
                                adapter.addData(OpenDynamicActivity.this, dynamicCommentByDynId.getData().getMess());
                            }
                            mess.addAll(dynamicCommentByDynId.getData().getMess());
                            // Redraws the whole list after either replacing or appending.
                            adapter.notifyDataSetChanged();
                        } else {
                            showShort(dynamicCommentByDynId.getMsg());
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is posted, and super still handles the key, so the activity finishes as
        // usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Packs the post id, comment total, like count and like state into a DetailResult for EventBus
     * subscribers. The back key, the toolbar and the home item all call it.
     */
    private void goBack() {
        // 点赞、评论
        DetailResult detailResult = new DetailResult(dynId, commentSumCount, likeNum, isLike);
        EventBus.getDefault().post(detailResult);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home posts the result before finishing, like the toolbar does.
        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only logs each stage of a share.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.d(TAG, "onStart: ");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.d(TAG, "onResult: ");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Log.d(TAG, "onError: " + share_media.getName() + "    " + throwable.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Log.d(TAG, "onCancel: ");
        }
    };


    /**
     * Opens a bottom share board with five platforms. A pick builds a web link from the post id,
     * uses url as the thumbnail image, and shares to that platform with the logging listener.
     */
    private void goShare(final String url, final String title, final String disc, final int id) {
        new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The link always carries userId -1 and the post id.
                        UMWeb web = new UMWeb("https://www.app.example/api/adc/openDynamicShare?userId=-1&dynId=" + id);
                        web.setTitle(title);
                        web.setThumb(new UMImage(OpenDynamicActivity.this, url));
                        web.setDescription(disc);
                        new ShareAction(OpenDynamicActivity.this).withMedia(web)
                                .setCallback(umShareListener)
                                .setPlatform(share_media)
                                .share();
                    }
                })
                .open(new ShareBoardConfig().setTitleVisibility(false)
                        .setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM)
                        .setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR)
                        .setCancelButtonVisibility(false).setIndicatorVisibility(false));
    }

    /**
     * Code 904 reloads comment page 1. Code 705 hides the follow button and marks the author as
     * followed, without reading the user ids in the event.
     */
    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);

        if (event.getCode() == 904) {
            index = 1;
            initComData();
        } else if (event.getCode() == 705) {
            ivFocus.setVisibility(View.GONE);
            dataBean.setIsFollowUser("1");
        }
    }
}
