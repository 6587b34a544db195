/*
 * Shows one community article picked by the "dynId" intent extra. It loads the article details,
 * recommended articles and comments from a server with OkGo and parses each JSON reply with Gson,
 * where code 0 means success. The article reply fills the header, the counters and the rich-text
 * list, and it builds the share payload; until it arrives, dataBean, web and noticeUserId stay
 * unset, so the share, comment and menu actions check dataBean first. Like, comment and follow
 * state live in fields that the like button, the comments screen's result and EventBus events all
 * update. Leaving through the toolbar arrow, the home item or the back key posts a DetailResult
 * carrying the latest counts and like state.
 */
package vip.mae.ui.act.community;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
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
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import vip.mae.R;
import vip.mae.entity.DetailResult;
import vip.mae.entity.DynamicCommentByDynId;
import vip.mae.entity.OpenDynamic;
import vip.mae.entity.RecommendArticle;
import vip.mae.entity.ResultData;
import vip.mae.entity.SplitMsg;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.community.adapter.ArticalDetailAdapter;
import vip.mae.ui.act.community.adapter.CommentsAdapter;
import vip.mae.ui.act.community.adapter.RecommendArticalAdapter;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.ui.act.me.PersonPageActivity;

public class OpenArticalActivity extends BaseActivity {
    private static final String TAG = "OpenArticalAct=====";

    @BindView(R.id.webView)
    WebView webView;
    /**
     * Its click listener opens the collect/follow/report menu and is attached only in setOpenData,
     * so the button does nothing until the article has loaded.
     */
    private ImageView iv_top_more;
    @BindView(R.id.civ_img)
    CircleImageView civImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rl_author)
    RelativeLayout rlAuthor;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_read)
    TextView tvRead;
    @BindView(R.id.rlv_rich)
    RecyclerView rlvRich;
    @BindView(R.id.tv_focus)
    TextView tvFocus;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.tv_praise)
    TextView tvPraise;
    @BindView(R.id.ll_praise)
    LinearLayout llPraise;
    @BindView(R.id.ll_comments)
    LinearLayout llComments;
    @BindView(R.id.comments_count)
    TextView commentsCount;
    @BindView(R.id.praise_count)
    TextView praiseCount;
    @BindView(R.id.iv_circle)
    ImageView ivCircle;
    @BindView(R.id.iv_qz)
    ImageView ivQz;
    @BindView(R.id.iv_wb)
    ImageView ivWb;
    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.share_circle)
    ImageView shareCircle;
    @BindView(R.id.share_qz)
    ImageView shareQz;
    @BindView(R.id.share_wb)
    ImageView shareWb;
    @BindView(R.id.share_wx)
    ImageView shareWx;
    @BindView(R.id.iv_praise)
    ImageView ivPraise;
    @BindView(R.id.rlv_tj)
    RecyclerView rlvTj;
    @BindView(R.id.tv_comments_num)
    TextView tvCommentsNum;
    @BindView(R.id.more_comments)
    TextView moreComments;
    @BindView(R.id.rlv_comments)
    RecyclerView rlvComments;
    @BindView(R.id.index_refreshLayout)
    SmartRefreshLayout indexRefreshLayout;
    private ImageView toolbar;
    private TextView toolbar_title;

    private ArticalDetailAdapter detailAdapter;
    private RecommendArticalAdapter recommendAdapter;

    private CommentsAdapter commentsAdapter;

    /**
     * Holds the article payload from the last successful openDynamic reply and is null before
     * that, which is why several click handlers check it first. Its follow and collection flags
     * are changed in place as follow, unfollow and collect requests succeed.
     */
    private OpenDynamic.DataBean dataBean;
    @BindView(R.id.view_bottom)
    View viewBottom;

    private AlertDialog myDialog;

    private boolean isLike = false;   //表示当前用户是否点赞
    private int likeNum = 0;   //表示点赞数

    private int commentSumCount = 0;  //表示当前的所有评论数

    /**
     * initView replaces this with the "dynId" extra, which falls back to 0 when the extra is
     * absent; every article, recommendation, comment and like request sends this value.
     */
    private int dynId = -1;
    /**
     * Stays -1 until setOpenData copies the author id. The avatar and cover clicks open the
     * profile only when it is above 0, and both like requests send it as noticeUserId.
     */
    private int noticeUserId = -1;   //这个文章的所属用户

    /**
     * Backing list for the comments adapter; initComData clears and refills this same list object
     * instead of replacing it.
     */
    private List<DynamicCommentByDynId.DataBean.MessBean> mess = new ArrayList<>();

    /**
     * Blocking progress dialog shown in initView and dismissed either at the end of setOpenData or
     * when the article request fails.
     */
    private KProgressHUD hud;

    /**
     * Share payload built in setOpenData from the loaded article; each share path checks dataBean
     * first, and dataBean is set just before this is built.
     */
    private UMWeb web;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_artical);
        // Binding must come before initView, which uses bound views, and initView must run before
        // initOpenData because it reads dynId from the intent.
        ButterKnife.bind(this);
        initView();
        initOpenData();
    }


    //自定义html拼接
    @SuppressLint("NewApi")
    private String getHtmlData(String bodyHTML) {
        // Fixed head block with paragraph and span styles; the returned string is this head, then
        // the given body markup, then closing body and html tags, in that order.
        String head = "<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><meta http-equiv=\"Content-Style-Type\" content=\"text/css\"><title></title><meta name=\"Generator\" content=\"Cocoa HTML Writer\"><style type=\"text/css\">p.p1 {margin: 0.0px 0.0px 0.0px 0.0px; font: 12.0px Helvetica; min-height: 13.8px}p.p2 {margin: 0.0px 0.0px 0.0px 0.0px; font: 12.0px Helvetica}span.s1 {font-family: 'Helvetica'; font-weight: normal; font-style: normal; font-size: 12.00pt}span.s2 {font-family: '.PingFangSC-Regular'; font-weight: normal; font-style: normal; font-size: 11.00pt; color: #666666}</style></head>";

        return head + bodyHTML + "</body></html>";
    }

    private void initView() {
        iv_top_more=(ImageView) findViewById(R.id.iv_top_more);
        toolbar=(ImageView) findViewById(R.id.open_toolbar);
        toolbar_title=(TextView) findViewById(R.id.toolbar_title);
        // The arrow posts the result event through goBack before finishing, so subscribers get the
        // latest counts.
        toolbar.setOnClickListener(v -> {
            goBack();
            finish();
        });
        // Reuses the activity title as the toolbar text.
        toolbar_title.setText(getTitle().toString());

        indexRefreshLayout.setRefreshHeader(new ClassicsHeader(getBaseContext()));

        //刷新
        indexRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // The header closes after 200 ms whatever the requests are doing; the article and the
            // first comment page are both fetched again, and their replies update the views when
            // they arrive.
            refreshLayout.finishRefresh(200);
            initOpenData();
            initComData();
        });
        //加载更多
        indexRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Only closes the footer after 10 ms; no further page is requested here.
            refreshLayout.finishLoadMore(10);
        });
        // Swipe-back is turned off, so exits go through the toolbar arrow, the home item or the
        // back key, each of which calls goBack.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);

        hud = new KProgressHUD(OpenArticalActivity.this);
        hud.setCancellable(false);
        // The user cannot cancel the HUD, so it covers the screen until setOpenData or the article
        // request's onError dismisses it; a reply with a nonzero code calls finish() instead.
        hud.show();

        viewBottom.setVisibility(View.GONE);
        dynId  = getIntent().getIntExtra("dynId", 0);

        // Vertical scrolling is disabled on each nested list, so the lists never scroll on their
        // own and move only with the enclosing layout.
        rlvRich.setLayoutManager(new LinearLayoutManager(getBaseContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });


        commentsAdapter = new CommentsAdapter();
        // The adapter gets the shared mess list, the constant 1 and dynId; initComData passes the
        // same arguments again after it refills the list.
        commentsAdapter.setData(OpenArticalActivity.this, mess, 1, dynId);
        rlvComments.setLayoutManager(new LinearLayoutManager(getBaseContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rlvComments.setAdapter(commentsAdapter);

        // Tapping any comment opens the comments screen rather than acting on that comment; the
        // position is ignored.
        commentsAdapter.setOnCommentClickListener((view, position) -> {
            startComments();
        });

        rlvTj.setLayoutManager(new LinearLayoutManager(getBaseContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }


    private void initOpenData() {
        // The two requests are sent without waiting on each other, so the recommendation list may
        // appear before or after the article itself.
        OkGo.<String>post("https://www.api-host.example/MaYiAPP1.2/adc/openDynamic").params("dynId", dynId).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                OpenDynamic openDynamic = gson.fromJson(response.body(), OpenDynamic.class);
                // A nonzero code shows the server message and closes the screen, because none of
                // the article views can be filled without the payload.
                if( openDynamic.getCode() == 0) {
                    dataBean = openDynamic.getData();
                    setOpenData(dataBean);
                } else {
                    showShort( openDynamic.getMsg());
                    finish();
                }

            }

            @Override
            public void onError(Response<String> response) {
                // Only the HUD is dismissed; the screen stays open with its views unfilled.
                super.onError(response);
                if (hud.isShowing()) {
                    hud.dismiss();
                }
            }
        });

        OkGo.<String>post("https://www.api-host.example/MaYiAPP1.2/adc/getRecommendArticle").params("dynId", dynId).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                RecommendArticle recommend = gson.fromJson(response.body(), RecommendArticle.class);
                // A new adapter is created on each successful reply, so a pull-to-refresh replaces
                // the recommendation list entirely.
                if(recommend.getCode() == 0) {
                    List<RecommendArticle.DataBean> mData = recommend.getData();

                    recommendAdapter = new RecommendArticalAdapter( mData, getBaseContext());
                    rlvTj.setAdapter(recommendAdapter);
                }else {
                    showShort(recommend.getMsg());
                }
            }
        });
    }

    private void setOpenData(OpenDynamic.DataBean data) {
        // noticeUserId is set first so the avatar and like handlers have the author id once the
        // article is shown.
        noticeUserId = data.getUser_id();
        Glide.with(getBaseContext()).load(data.getImg()).into(civImg);
        Glide.with(getBaseContext()).load(data.getCover_url()).into(ivCover);
        tvName.setText(data.getName());
        tvTime.setText(data.getUpdate_time());
        tvTitle.setText(data.getTitle());
        // Flags arrive as the strings "0" and "1" and are compared with equals, so they must not
        // be null. The follow button shows only when the flag is "0".
        if(data.getIsFollowUser().equals("0")) {
            tvFocus.setVisibility(View.VISIBLE);
        } else {
            tvFocus.setVisibility(View.GONE);
        }

            tvFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On code 0 the button hides, the stored flag becomes "1", and event 705 is
                    // posted with a one-element list holding the author id. A failure whose
                    // message equals the fixed text in the else branch hides the button and posts
                    // the same event, but it leaves the stored flag unchanged. The reply message
                    // is then shown as a toast in every case.
                    OkGo.<String>post("https://www.api-host.example/MaYiAPP1.2/quanzi/addFollowUser").params("beiUserId", dataBean.getUser_id()).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Gson gson = new Gson();
                            ResultData resultData = gson.fromJson(response.body(), ResultData.class);
                            if(resultData.getCode() == 0) {
                                tvFocus.setVisibility(View.GONE);
                                dataBean.setIsFollowUser("1");

                                List< Integer > lists = new ArrayList<>();
                                lists.add( dataBean.getUser_id() );
                                EventBus.getDefault().post(BaseEvent.event(705, lists));
                            } else {
                                if(resultData.getMsg().equals("已关注该用户")) {
                                    tvFocus.setVisibility(View.GONE);
                                    List< Integer > lists = new ArrayList<>();
                                    lists.add( dataBean.getUser_id() );
                                    EventBus.getDefault().post(BaseEvent.event(705, lists));
                                }
                            }

                            showShort(resultData.getMsg());
                        }
                    });

                }
            });


        // Any value other than "0" counts as liked.
        if( data.getIsLike().equals("0")) {
            //未点赞
            isLike = false;
            ivPraise.setImageResource(R.drawable.sq_praise);
        } else {
            //点赞过
            isLike = true;
            ivPraise.setImageResource(R.drawable.praise_red);
        }

        // This count comes from the article reply; a later comment reload overwrites it with the
        // total from the comment list.
        commentSumCount = data.getCommentCount();
        commentsCount.setText(""+ commentSumCount);

        likeNum = data.getLike_num();
        // praiseCount always shows the number, while tvPraise shows a fixed label for zero and the
        // number otherwise: 0 likes shows the label, 7 shows "7".
        praiseCount.setText(""+ likeNum);
        if( likeNum == 0 ) {
            tvPraise.setText("赞");
        } else {
            tvPraise.setText(""+ likeNum);
        }

        tvRead.setText("阅读"+ data.getClickCount());

        //富文本设置和适配器设置
        detailAdapter = new ArticalDetailAdapter(OpenArticalActivity.this,data.getMessage());
        rlvRich.setAdapter(detailAdapter);


        //sharemedia
        web = new UMWeb("https://www.api-host.example/MaYiAPP1.2/adc/openDynamicShare?"+"userId=-1&dynId="+data.getId());
        web.setTitle(data.getTitle());//标题
        web.setThumb(new UMImage(OpenArticalActivity.this, data.getCover_url()));  //缩略图
        // The description is the first piece goSplits yields from the message. For "<p>Hi</p><img
        // src='a.jpg'>" it is "Hi", but if the image comes first it is "a.jpg"; with no p or img
        // element it falls back to the title. goSplits runs twice here, so the HTML is parsed
        // twice.
        if(goSplits(data.getMessage()).size() > 0) {
            web.setDescription(goSplits(data.getMessage()).get(0).getMsg());
        } else {
            web.setDescription(data.getTitle());
        }



        iv_top_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert(OpenArticalActivity.this);
            }
        });

        //隐藏掉
        if (hud.isShowing()){
            hud.dismiss();
        }
    }

    /**
     * Jsoup.parse wraps the input in html, head and body elements, and getAllElements returns the
     * document and all its descendants in document order, so nested tags are found too. Each p
     * adds its text flagged false, each img adds its src flagged true, and every other tag is
     * skipped. For "<p>A<img src='x.png'></p>" the result is (false,"A") then (true,"x.png"), the
     * parent before its child. Input with no p or img elements yields an empty list.
     */
    private List<SplitMsg> goSplits(String ms) {
        List<SplitMsg> list = new ArrayList<>();
        Document doc = Jsoup.parse(ms);
        Elements elements = doc.getAllElements();

        for(int i = 0 ; i<elements.size();i++) {
            Element e = elements.get(i);
            if(e.tagName().equalsIgnoreCase("p")) {
                list.add(new SplitMsg(false, e.text()));
            }
            if (e.tagName().equalsIgnoreCase("img")) {
                list.add(new SplitMsg(true, e.attr("src")));
            }
        }

        return list;
    }

    /**
     * Always asks for page 1 with type 0, so only the first page of comments ever reaches this
     * screen.
     */
    private void initComData() {
        OkGo.<String>post("https://www.api-host.example/MaYiAPP1.2/adc/getDynamicCommentByDynId")
                .params("dynId", dynId)
                .params("page", 1)
                .params("type", 0)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson =new Gson();
                        DynamicCommentByDynId dynamicCommentByDynId = gson.fromJson(response.body(), DynamicCommentByDynId.class);
                        if( dynamicCommentByDynId.getCode() == 0 ) {
                            // The server's total replaces the count that came with the article
                            // reply.
                            commentSumCount = dynamicCommentByDynId.getData().getCommentSumCount();
                            commentsCount.setText("" + commentSumCount);

                            // The list is emptied before adding, so a reload never duplicates
                            // entries.
                            mess.clear();
                            mess.addAll(dynamicCommentByDynId.getData().getMess());
                            commentsAdapter.setData(OpenArticalActivity.this, mess, 1, dynId);
                            commentsAdapter.notifyDataSetChanged();
                            // The "more" link shows only when the page holds more than three
                            // comments: 4 shows it, 3 hides it.
                            if( mess.size() > 3) {
                                moreComments.setVisibility(View.VISIBLE);
                            }else {
                                moreComments.setVisibility(View.GONE);
                            }
                        } else {
                            showShort(dynamicCommentByDynId.getMsg());
                        }
                    }
                });
    }

    /**
     * One handler covers all bound clicks and dispatches on the view id; ids that share a case run
     * the same code.
     */
    @OnClick({R.id.rl_author, R.id.iv_wx, R.id.iv_qz, R.id.iv_wb, R.id.iv_circle, R.id.iv_cover, R.id.civ_img, R.id.ll_share, R.id.share_wb, R.id.share_qz, R.id.share_circle, R.id.share_wx, R.id.ll_praise, R.id.ll_comments, R.id.more_comments})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_share:
                // web is built only in setOpenData, so sharing waits until the article has loaded.
                if( dataBean != null ) {
                    goShare();
                }
                break;
            case R.id.ll_praise:
                // 点赞
                if(UserService.service(getBaseContext()).getUserId() < 0) {
                    startActivity(LoginActivity.class);
                } else  {

                    // The request is chosen from the current isLike, and the field, icon and
                    // counts change only after a code 0 reply, so a failed request leaves the
                    // display as it was.
                    if( isLike) {
                        //isLike  是true   点了喜欢
                        //取消点赞
                        OkGo.<String>post("https://www.api-host.example/MaYiAPP1.2/adc/NolikeDynamic")
                                .params("dynId", dynId)
                                .params("noticeUserId", noticeUserId)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        Gson gson = new Gson();
                                        ResultData data = gson.fromJson(response.body(), ResultData.class);
                                        if( data.getCode() == 0) {
                                            isLike = false;
                                            ivPraise.setImageResource(R.drawable.sq_praise);
                                            // The count is adjusted locally by one rather than
                                            // read again from the server: 5 becomes 4.
                                            likeNum -= 1;
                                            praiseCount.setText(""+ likeNum);
                                            if( likeNum == 0 ) {
                                                tvPraise.setText("赞");
                                            } else {
                                                tvPraise.setText(""+ likeNum);
                                            }

                                        } else {
                                            showShort(data.getMsg());
                                        }
                                    }
                                });

                    } else {
                        // 点赞
                        OkGo.<String>post("https://www.api-host.example/MaYiAPP1.2/adc/likeDynamic")
                                .params("dynId", dynId)
                                .params("noticeUserId", noticeUserId)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        Gson gson = new Gson();
                                        ResultData data = gson.fromJson(response.body(), ResultData.class);
                                        if( data.getCode() == 0) {
                                            isLike = true;
                                            ivPraise.setImageResource(R.drawable.praise_red);
                                            // Same local adjustment in the other direction: 4
                                            // becomes 5.
                                            likeNum += 1;
                                            praiseCount.setText(""+ likeNum);
                                            if( likeNum == 0 ) {
                                                tvPraise.setText("赞");
                                            } else {
                                                tvPraise.setText(""+ likeNum);
                                            }

                                        } else {
                                            showShort(data.getMsg());
                                        }
                                    }
                                });
                    }
                }
                break;
            case R.id.ll_comments:
                //openArtical评论详情, 跳转
                startComments();

                break;
            case R.id.more_comments:
                startComments();
                break;
            case R.id.civ_img:
            case R.id.iv_cover:
                //进入他人首页
                if( noticeUserId  > 0 ) {
                    startActivity(PersonPageActivity.class, "userId", noticeUserId+"");
                }
                break;
            case R.id.share_wx:
            case R.id.iv_wx:

                // Each pair of share icons sends the same payload straight to one fixed platform,
                // skipping the share board; the outcome reaches only umShareListener, which just
                // logs.
                if(dataBean != null) {
                    new ShareAction(OpenArticalActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(umShareListener).share();
                }
                break;
            case R.id.share_qz:
            case R.id.iv_qz:
                if(dataBean != null) {
                    new ShareAction(OpenArticalActivity.this).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(umShareListener).share();
                }
                break;
            case R.id.share_wb:
            case R.id.iv_wb:
                if(dataBean != null) {
                    new ShareAction(OpenArticalActivity.this).setPlatform(SHARE_MEDIA.SINA).withMedia(web).setCallback(umShareListener).share();
                }
                break;
            case R.id.share_circle:
            case R.id.iv_circle:
                if(dataBean != null) {
                    new ShareAction(OpenArticalActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(umShareListener).share();
                }
                break;
        }
    }

    /**
     * Passes a snapshot of the article and the current like and comment counters to the comments
     * screen under request code 115, and onActivityResult reads the updated values back. Nothing
     * happens before the article has loaded.
     */
    private void startComments() {
        if(dataBean != null) {
            Intent intent = new Intent(OpenArticalActivity.this, ArticalCommentsActivity.class);
            intent.putExtra("dynId", dynId);
            intent.putExtra("title", dataBean.getTitle());
            intent.putExtra("name", dataBean.getName());
            intent.putExtra("time", dataBean.getUpdate_time());
            intent.putExtra("read",  dataBean.getClickCount());
            intent.putExtra("cover", dataBean.getCover_url());
            intent.putExtra("message", dataBean.getMessage());
            intent.putExtra("isLike", isLike);
            intent.putExtra("likeCount", likeNum);
            intent.putExtra("noticeUserId", noticeUserId);
            intent.putExtra("commentsCount", commentSumCount);
            startActivityForResult(intent, 115);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The event is posted on key down, and super then handles the key as usual.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)  {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        // Any EventBus subscriber to DetailResult receives this article's id, comment count, like
        // count and like flag as they stand when the screen is left.
        EventBus.getDefault().post(new DetailResult(dynId, commentSumCount, likeNum, isLike));
    }

    /**
     * toolbar的按钮事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Like the toolbar arrow, the home item posts the result before finishing.
        if( item.getItemId() == android.R.id.home ) {
            goBack();
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void showAlert(Context context) {
        View vi = LayoutInflater.from(context).inflate(R.layout.cell_menu_alert, null, false);
        // The dialog is kept in myDialog so each item handler can dismiss it.
        myDialog = new AlertDialog.Builder(context).setView(vi).setCancelable(true).show();

        TextView tv_collection = (TextView) vi.findViewById(R.id.tv_collection);
        TextView tv_focus = (TextView) vi.findViewById(R.id.tv_focus);
        TextView tv_report = (TextView) vi.findViewById(R.id.tv_report);

        // Labels come from the flags in dataBean at the moment the menu opens, so they reflect
        // earlier successful toggles.
        if( dataBean.getIsColletion().equals("1")) {
            tv_collection.setText("取消收藏");
        } else {
            tv_collection.setText("收藏");
        }

        // The follow item is hidden when the author's id equals the logged-in user's id.
        if( dataBean.getUser_id() == UserService.service(getBaseContext()).getUserId()) {
            //本人
            tv_focus.setVisibility(View.GONE);
        } else if ( dataBean.getIsFollowUser().equals("1") ) {
            //已经关注
            tv_focus.setVisibility(View.VISIBLE);
            tv_focus.setText("取消关注");
        } else {
            //未关注
            tv_focus.setVisibility(View.VISIBLE);
            tv_focus.setText("关注");
        }

        tv_collection.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent; the flag flips only on code 0, and
                // the server message is shown either way.
                if( myDialog.isShowing() ) {
                    myDialog.dismiss();
                }
                if( dataBean.getIsColletion().equals("1")) {
                    //取消收藏
                    OkGo.<String>post("https://www.api-host.example/MaYiAPP1.2/adc/deleteDynamicCollection")
                            .params("dynId", dataBean.getId()).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Gson gson = new Gson();
                            ResultData resultData = gson.fromJson(response.body(), ResultData.class);
                            if(resultData.getCode() == 0) {
                                dataBean.setIsColletion("0");
                            }
                            showShort(resultData.getMsg());
                        }
                    });
                } else {
                    //收藏
                    OkGo.<String>post("https://www.api-host.example/MaYiAPP1.2/adc/addDynamicCollection")
                            .params("dynId", dataBean.getId()).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Gson gson = new Gson();
                            ResultData resultData = gson.fromJson(response.body(), ResultData.class);
                            if(resultData.getCode() == 0) {
                                dataBean.setIsColletion("1");
                            }
                            showShort(resultData.getMsg());
                        }
                    });
                }

            }
        });

        tv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "1" and "0" send a request; any other flag value just closes the menu.
                // Unfollowing posts event 706 and shows the header follow button again. Following
                // posts 705 and hides the button, and the fixed already-followed message is
                // treated the same as success.
                if(dataBean.getIsFollowUser().equals("1")) {
                    //已关注， 取消关注
                    OkGo.<String>post("https://www.api-host.example/MaYiAPP1.2/quanzi/deleteFollowUser").params("beiUserId", dataBean.getUser_id()).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Gson gson = new Gson();
                            ResultData data = gson.fromJson(response.body(), ResultData.class);
                            if(data.getCode()  == 0) {
                                dataBean.setIsFollowUser("0");

                                List<Integer> lists = new ArrayList<>();
                                lists.add(dataBean.getUser_id());
                                EventBus.getDefault().post(BaseEvent.event(706, lists));

                                tvFocus.setVisibility(View.VISIBLE);
                            }
                            showShort(data.getMsg());
                        }
                    });
                } else if( dataBean.getIsFollowUser().equals("0")) {
                    //关注
                    OkGo.<String>post("https://www.api-host.example/MaYiAPP1.2/quanzi/addFollowUser").params("beiUserId", dataBean.getUser_id()).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Gson gson = new Gson();
                            ResultData data = gson.fromJson(response.body(), ResultData.class);
                            if(data.getCode()  == 0) {
                                dataBean.setIsFollowUser("1");

                                List<Integer> lists = new ArrayList<>();
                                lists.add(dataBean.getUser_id());
                                EventBus.getDefault().post(BaseEvent.event(705, lists));

                                tvFocus.setVisibility(View.GONE);

                            } else {
                                if(data.getMsg().equals("已关注该用户")) {
                                    dataBean.setIsFollowUser("1");

                                    List<Integer> lists = new ArrayList<>();
                                    lists.add(dataBean.getUser_id());
                                    EventBus.getDefault().post(BaseEvent.event(705, lists));

                                    tvFocus.setVisibility(View.GONE);
                                }
                            }
                            showShort(data.getMsg());
                        }
                    });
                }
                // Unlike the collection item, this dialog closes after the request is sent, not
                // before.
                if( myDialog.isShowing() ) {
                    myDialog.dismiss();
                }
            }
        });

        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report-type dialog for the loaded article's id, then closes the menu.
                report(dataBean.getId());
                if(myDialog.isShowing())
                    myDialog.dismiss();
            }
        });
    }

    //举报
    private void report(int dynamicID) {
        View vi = LayoutInflater.from(OpenArticalActivity.this).inflate(R.layout.cell_menu_report, null, false);
        // The dialog cannot be cancelled by tapping outside it or pressing back, so one of its
        // four items must be chosen to close it.
        AlertDialog dia = new AlertDialog.Builder(OpenArticalActivity.this).setView(vi).setCancelable(false).show();
        TextView tv1 = (TextView) vi.findViewById(R.id.tv_report1);
        TextView tv2 = (TextView) vi.findViewById(R.id.tv_report2);
        TextView tv3 = (TextView) vi.findViewById(R.id.tv_report3);
        TextView tv4 = (TextView) vi.findViewById(R.id.tv_cancel);

        // The three report items differ only in the reportType they send: 1, 2 or 3.
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportOk(dynamicID, 1);
                if(dia.isShowing()){
                    dia.dismiss();
                }
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportOk(dynamicID, 2);
                if(dia.isShowing()){
                    dia.dismiss();
                }
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportOk(dynamicID, 3);
                if(dia.isShowing()){
                    dia.dismiss();
                }
            }
        });
        // Cancel closes the dialog without sending a request.
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dia.isShowing()){
                    dia.dismiss();
                }
            }
        });
    }

    private void reportOk(int dynamicID, int repType) {
        OkGo.<String>post("https://www.api-host.example/MaYiAPP1.2/adc/reportDynamic")
                .params("dynId", dynamicID)
                .params("reportType", repType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        ResultData data = gson.fromJson(response.body(), ResultData.class);
                        // The server message is shown whatever the code, so both success and
                        // failure end in a toast.
                        showShort(data.getMsg());
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 115 from startComments are handled, and only when the
        // returned intent is not null; the result code is ignored.
        if(requestCode == 115) {
            if(data != null) {
                Bundle bundle = data.getExtras();
                bundle.getInt("dynId");
                // Keys absent from the bundle read as 0 or false, which would then replace the
                // counters and like state.
                commentSumCount = bundle.getInt("comments");
                likeNum = bundle.getInt("praise");
                isLike = bundle.getBoolean("isLike");

                // Same zero-label rule as in setOpenData: 0 shows the fixed label, 12 shows "12".
                commentsCount.setText(commentSumCount+"");
                praiseCount.setText(likeNum+"");
                if(likeNum == 0){
                    tvPraise.setText("赞");
                }else {
                    tvPraise.setText(likeNum+"");
                }

                if( isLike) {
                    ivPraise.setImageResource(R.drawable.praise_red);
                } else {
                    ivPraise.setImageResource(R.drawable.sq_praise);
                }
            }

        }
    }



    private void goShare() {
        // The board lists five platforms; picking one starts a fresh ShareAction that sends the
        // same web payload to the chosen platform.
        ShareAction shareAction = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        new ShareAction(OpenArticalActivity.this)
                                .withMedia(web)
                                .setCallback(umShareListener)
                                .setPlatform(share_media)
                                .share();
                    }
            });
        // The board appears at the bottom with round icons and no title, cancel button or
        // indicator.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setTitleVisibility(false); //是否显示标题
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM); //设置弹出的位置
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);  //设置menu图标的样式
        config.setCancelButtonVisibility(false);
        config.setIndicatorVisibility(false); //是否显示指示器
        shareAction.open(config);
    }

    /**
     * Every share callback only logs under TAG; no toast or state change follows a share result.
     */
    private UMShareListener umShareListener = new UMShareListener(){
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //分享开始回调
            Log.d(TAG, "onStart: ");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.d(TAG, "onResult: ");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable t) {
            Log.d(TAG, "onError: "+share_media.getName()+"    "+t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Log.d(TAG, "onCancel: ");
        }
    };

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);

        // Event 904 reloads the first comment page. Event 705 marks the author as followed and
        // hides the header button, the same end state as a successful follow on this screen.
        if(event.getCode() == 904) {
            //重新加载评论
            initComData();
        } else if( event.getCode() == 705) {
            //关注成功， 隐藏关注
            dataBean.setIsFollowUser("1");
            tvFocus.setVisibility(View.GONE);
        }

    }
}
