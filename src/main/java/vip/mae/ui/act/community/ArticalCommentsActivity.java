/*
 * Shows an article's header details and its paged comment list, and lets a signed-in user comment,
 * reply, like or unlike, and share the article. onCreate binds the views, then initView reads the
 * header values and counts from the launching Intent and wires the comment popup, the adapter and
 * pull-to-refresh; initClick wires the bottom bar; initComData then loads page one. All these
 * callbacks share the fields index, hasMore, parentId, isLike, likeCount and commentsCounts. index
 * is the page being requested, and parentId selects a top-level comment (0) or a reply. The counts
 * feed both the screen and the result Intent that goBack builds for OpenArticalActivity.
 */
package vip.mae.ui.act.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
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

import com.google.gson.Gson;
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

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import vip.mae.R;
import vip.mae.entity.DynamicCommentByDynId;
import vip.mae.entity.ResultData;
import vip.mae.entity.SplitMsg;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.community.adapter.CommentsAdapter;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.ui.act.me.PersonPageActivity;
import vip.mae.utils.ComcomPopup;

public class ArticalCommentsActivity extends BaseToolBarActivity {

    private final static String TAG = "ArticalComAct=====";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_read)
    TextView tvRead;

    @BindView(R.id.comments_count)
    TextView commentsCount;
    @BindView(R.id.praise_count)
    TextView praiseCount;

    @BindView(R.id.rlv_comments)
    RecyclerView rlvComments;
    @BindView(R.id.index_refreshLayout)
    SmartRefreshLayout indexRefreshLayout;

    @BindView(R.id.ll_share)
    LinearLayout llShare;

    @BindView(R.id.tv_comments_num)
    TextView tvCommentsNum;
    @BindView(R.id.ll_comments)
    LinearLayout llComments;

    @BindView(R.id.iv_praise)
    ImageView ivPraise;
    @BindView(R.id.tv_praise)
    TextView tvPraise;
    @BindView(R.id.ll_praise)
    LinearLayout llPraise;

    @BindView(R.id.view_bottom)
    View viewBottom;

    /**
     * Header text taken from the launching Intent; title is also reused as the share title.
     */
    private String title, name, time;
    private boolean isLike;
    /**
     * noticeUserId defaults to -1 when the extra is absent. It is sent with every comment and like
     * request and is the profile opened from the author name. likeCount and commentsCounts change
     * locally and are returned to the caller by goBack.
     */
    private int noticeUserId, read, dynId, likeCount, commentsCounts;
    private CommentsAdapter adapter;
    /**
     * Every loaded comment, kept in adapter order so a tapped row position can be read back for
     * the reply name and id; cleared when page 1 loads and appended after every successful load.
     */
    private List<DynamicCommentByDynId.DataBean.MessBean> mess = new ArrayList<>();
    /**
     * 1-based page to request: reset to 1 on refresh, after posting a comment and on event 904,
     * raised by load-more, and rolled back by one when a later page fails.
     */
    private int index = 1;
    /**
     * Set from the server's page count after each load; when false, load-more sends no request.
     */
    private boolean hasMore = true;

    /**
     * 0 posts a top-level comment; tapping a comment row sets it to that comment's id, and the
     * bottom comment bar resets it to 0. It is read when the popup's OK is pressed.
     */
    private int parentId = 0;
    /**
     * Cleared while a like or unlike request is in flight so repeated taps send only one request;
     * reset in that request's onFinish.
     */
    private boolean canPraise = true;

    /**
     * Progress overlay shown while a comment is being posted; the user can cancel it.
     */
    private KProgressHUD hud;
    private ComcomPopup mCmmtPopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artical_comments);
        ButterKnife.bind(this);

        initView();
        initComData();
    }

    private void initView() {
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        setToolbarText(getTitle().toString());
        viewBottom.setVisibility(View.GONE);

        hud = new KProgressHUD(this);
        hud.setCancellable(true);

        title = getIntent().getStringExtra("title");
        name = getIntent().getStringExtra("name");
        time = getIntent().getStringExtra("time");

        isLike = getIntent().getBooleanExtra("isLike", false);
        noticeUserId = getIntent().getIntExtra("noticeUserId", -1);
        read = getIntent().getIntExtra("read", 0);
        dynId = getIntent().getIntExtra("dynId", 0);
        likeCount = getIntent().getIntExtra("likeCount", 0);
        commentsCounts = getIntent().getIntExtra("commentsCount", 0);

        // The popup is dismissed before the text is checked. Blank or whitespace-only input only
        // shows a toast; otherwise the untrimmed text is posted with the current parentId.
        mCmmtPopup = ComcomPopup.create(this).setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCmmtPopup.isShowing()) {
                    mCmmtPopup.dismiss();
                    if (mCmmtPopup.et_comment.getText().toString().trim().equals("")) {
                        showShort("请输入评论内容");
                    } else {
                        // Guarded so a second OK press during a pending post does not show the
                        // overlay twice.
                        if (!hud.isShowing()) {
                            hud.show();
                        }

                        OkGo.<String>post("https://api.app.example/app1.2/adc/addDynamicComment")
                                .params("dynId", dynId)
                                .params("parentId", parentId)
                                .params("message", mCmmtPopup.et_comment.getText().toString())
                                .params("noticeUserId", noticeUserId).execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                // On code 0 the input is cleared and the list reloads from page 1
                                // so the new comment appears. The server message is toasted on
                                // success and on failure.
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
                                if (hud.isShowing()) {
                                    hud.dismiss();
                                }
                            }
                        });
                    }
                }
            }
        }).apply();

        tvTitle.setText(title);
        tvName.setText(name);
        tvTime.setText(time);
        // Like icon starts from the isLike extra and later follows each successful like or unlike.
        if (isLike) {
            ivPraise.setImageResource(R.drawable.praise_red);
        } else {
            ivPraise.setImageResource(R.drawable.sq_praise);
        }
        tvRead.setText("阅读" + read);
        praiseCount.setText(likeCount + "");
        commentsCount.setText(commentsCounts + "");
        // The bottom like label shows a word instead of 0 when nobody has liked the article.
        if (likeCount == 0) {
            tvPraise.setText("赞");
        } else {
            tvPraise.setText(likeCount + "");
        }

        adapter = new CommentsAdapter();
        // The adapter starts with the still-empty list; initComData later hands it each loaded
        // page.
        adapter.setData(this, mess, 0, dynId);
        // Vertical scrolling is turned off in the layout manager, so the RecyclerView itself never
        // scrolls vertically.
        rlvComments.setLayoutManager(new LinearLayoutManager(getBaseContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rlvComments.setAdapter(adapter);

        adapter.setOnCommentClickListener(new CommentsAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(View view, int position) {
                // Hint and parentId are set before the login check, so parentId changes even when
                // the user is sent to the login screen instead.
                mCmmtPopup.et_comment.setHint("回复 @" + mess.get(position).getName());
                parentId = mess.get(position).getId();
                if (UserService.service(getBaseContext()).getUserId() < 0) {
                    startActivity(LoginActivity.class);
                } else {
                    // Opens the comment popup at the bottom of the window and toggles the soft
                    // keyboard so typing can start at once.
                    mCmmtPopup.showSoftInput().showAtLocation(llComments, Gravity.BOTTOM, 0, 0);
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        indexRefreshLayout.setRefreshHeader(new ClassicsHeader(getBaseContext()));
        indexRefreshLayout.setRefreshFooter(new ClassicsFooter(getBaseContext()));
        indexRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header animation is closed after 200 ms whatever the request's outcome; the
                // reload itself continues in the background.
                refreshLayout.finishRefresh(200);
                index = 1;
                initComData();
            }
        });
        indexRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(200);
                // No request is sent once the last page has loaded; a toast tells the user the end
                // was reached.
                if (hasMore) {
                    index += 1;
                    initComData();
                } else {
                    showShort(getString(R.string.end_txt));
                }
            }
        });


        initClick();
    }

    private void initClick() {
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's profile, passing noticeUserId as the string extra "userId".
                startActivity(PersonPageActivity.class,
                        new String[]{"userId", noticeUserId + ""});
            }
        });

        llComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom bar always starts a top-level comment, undoing any reply target left
                // by an earlier row tap.
                parentId = 0;
                mCmmtPopup.et_comment.setHint("写评论...");
                if (UserService.service(getBaseContext()).getUserId() < 0) {
                    startActivity(LoginActivity.class);
                } else {
                    mCmmtPopup.showSoftInput().showAtLocation(llComments, Gravity.BOTTOM, 0, 0);
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cover and article body are read from the Intent at click time; the body is HTML
                // that goShare cuts down for the description.
                goShare(getIntent().getStringExtra("cover"),
                        title,
                        getIntent().getStringExtra("message"),
                        dynId);
            }
        });

        llPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserService.service(getBaseContext()).getUserId() < 0) {
                    startActivity(LoginActivity.class);
                } else {
                    // Signed-in users only. isLike picks the request: an unlike when already
                    // liked, otherwise a like.
                    if (canPraise) {
                        canPraise = false;
                        if (isLike) {
                            OkGo.<String>post("https://api.app.example/app1.2/adc/NolikeDynamic").params("dynId", dynId)
                                    .params("noticeUserId", noticeUserId)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                            // Local state changes only on code 0. For example,
                                            // unliking at likeCount 1 gives 0, so the label falls
                                            // back to the word; on failure only the server message
                                            // is shown.
                                            if (resultData.getCode() == 0) {
                                                isLike = false;
                                                ivPraise.setImageResource(R.drawable.sq_praise);
                                                likeCount -= 1;
                                                praiseCount.setText(likeCount + "");

                                                if (likeCount == 0) {
                                                    tvPraise.setText("赞");
                                                } else {
                                                    tvPraise.setText(likeCount + "");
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
                        } else {
                            OkGo.<String>post("https://api.app.example/app1.2/adc/likeDynamic").params("dynId", dynId)
                                    .params("noticeUserId", noticeUserId)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                            // Liking raises the count by one, e.g. 4 becomes 5,
                                            // and the icon and both counters are refreshed.
                                            if (resultData.getCode() == 0) {
                                                isLike = true;
                                                ivPraise.setImageResource(R.drawable.praise_red);
                                                likeCount += 1;
                                                praiseCount.setText(likeCount + "");

                                                if (likeCount == 0) {
                                                    tvPraise.setText("赞");
                                                } else {
                                                    tvPraise.setText(likeCount + "");
                                                }
                                            } else {
                                                showShort(resultData.getMsg());
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            // Re-enables the button after success or error, so a
                                            // failed request does not lock it.
                                            canPraise = true;
                                        }
                                    });
                        }
                    }
                }
            }
        });
    }

    private void initComData() {
        // The requested page is captured so the callback can drop stale replies. For example,
        // load-more asks for page 2, then a refresh sets index to 1; page 2's reply arrives with
        // page 2 != index 1 and is ignored.
        final int page = index;
        OkGo.<String>post("https://api.app.example/app1.2/adc/getDynamicCommentByDynId")
                .params("dynId", dynId)
                .params("page", index)
                .params("type", 0)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (page != index) {
                            return;
                        }
                        DynamicCommentByDynId dynamicCommentByDynId = new Gson().fromJson(response.body(), DynamicCommentByDynId.class);
                        if (dynamicCommentByDynId.getCode() == 0) {
                            // e.g. pageCount 3 at index 2 leaves more to load; at index 3 hasMore
                            // becomes false.
                            hasMore = dynamicCommentByDynId.getData().getPageCount() > index;
                            // The server's total replaces the count from the Intent and is what
                            // goBack returns.
                            commentsCounts = dynamicCommentByDynId.getData().getCommentSumCount();
                            commentsCount.setText(commentsCounts + "");
                            // Page 1 replaces the adapter's data and empties mess; later pages
                            // append to both, keeping row positions aligned with mess.
                            if (index == 1) {
                                mess.clear();
                                adapter.setData(ArticalCommentsActivity.this, dynamicCommentByDynId.getData().getMess(), 0, dynId);
                            } else {
                                adapter.addData(ArticalCommentsActivity.this, dynamicCommentByDynId.getData().getMess());
                            }
                            mess.addAll(dynamicCommentByDynId.getData().getMess());
                            adapter.notifyDataSetChanged();
                        } else {
                            showShort(dynamicCommentByDynId.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed later page steps index back so the next load-more retries the
                        // same page; a failed page 1 leaves index at 1. Stale failures are
                        // ignored.
                        if (page == index && index > 1) {
                            index -= 1;
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event builds the result; super then handles the key as usual.
        // setResult must run before the activity finishes for the caller to receive it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the article id, the current comment and like counts and the like state to the caller
     * so its screen can match this one. It does not finish the activity.
     */
    private void goBack() {
        Intent intent = new Intent(this, OpenArticalActivity.class);
        intent.putExtra("dynId", dynId);
        intent.putExtra("comments", commentsCounts);
        intent.putExtra("praise", likeCount);
        intent.putExtra("isLike", isLike);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Toolbar up arrow: set the result first, then close; the item is reported as handled.
            case android.R.id.home:
                goBack();
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Walks the parsed HTML in document order and keeps only paragraphs (their text) and images
     * (their src), in the order they appear. A paragraph holding an image yields its text piece
     * first and then the image piece; other tags are skipped.
     */
    private List<SplitMsg> goSplits(String html) {
        List<SplitMsg> pieces = new ArrayList<>();

        Document document = Jsoup.parse(html);
        Elements allElements = document.getAllElements();
        for (int i = 0; i < allElements.size(); i++) {
            Element element = allElements.get(i);

            if (element.tagName().equalsIgnoreCase("p")) {
                SplitMsg splitMsg = new SplitMsg(false, element.text());
                pieces.add(splitMsg);
            }
            if (element.tagName().equalsIgnoreCase("img")) {
                SplitMsg splitMsg = new SplitMsg(true, element.attr("src"));
                pieces.add(splitMsg);
            }
        }

        return pieces;
    }

    /**
     * Opens a share board with five platforms. Choosing one builds a web link to the article,
     * using thumb as the thumbnail and title as the title, and shares it through umShareListener.
     */
    private void goShare(String thumb, String title, String message, int dynId) {
        ShareAction shareAction = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        UMWeb web = new UMWeb("https://api.app.example/app1.2/adc/openDynamicShare?userId=-1&dynId=" + dynId);
                        web.setTitle(title);//标题
                        web.setThumb(new UMImage(ArticalCommentsActivity.this, thumb));  //缩略图
                        // A null body gives an empty description. Otherwise the first piece is
                        // used, which may be paragraph text or an image address, whichever comes
                        // first in the HTML.
                        List<SplitMsg> splits = message == null ? new ArrayList<SplitMsg>() : goSplits(message);
                        web.setDescription(splits.isEmpty() ? "" : splits.get(0).getMsg());//描述

                        new ShareAction(ArticalCommentsActivity.this)
                                .withMedia(web)
                                .setCallback(umShareListener)
                                .setPlatform(share_media)
                                .share();
                    }
                });

        // Board at the bottom with circular icons; title, cancel button and indicator are hidden.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setTitleVisibility(false);
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setCancelButtonVisibility(false);
        config.setIndicatorVisibility(false);
        shareAction.open(config);
    }

    /**
     * Share results are only logged; the user sees no toast for success, error or cancel.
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

    @Override
    public void onEventMainThread(BaseEvent event) {
        // Base handling runs for every event before the 904 reload check.
        super.onEventMainThread(event);

        // 904: comments changed elsewhere, reload from the first page
        if (event.getCode() == 904) {
            index = 1;
            initComData();
        }
    }
}
