/*
 * Shows the detail page for one picture. Intent extras fill the header image, name, distance and
 * first like count. The picture's shares and like state come from the server, and the page offers
 * an expandable web description and a slide-up comment panel for each share. onCreate finds the
 * views, attaches click handlers, loads the shares and builds the comment panel. Every network
 * call is an OkGo request whose JSON body Gson parses, and the callbacks update shared fields
 * (isLike, likeCount, shareList, page, hasMore, commentsData). A location callback fills
 * lastLocation, which the map and full-image clicks need. Leaving by back or home returns the like
 * state and count to the caller as the activity result.
 */
package vip.mae.ui.act.index.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vip.mae.R;
import vip.mae.app.LocationFace;
import vip.mae.app.LocationFaceUtil;
import vip.mae.entity.AllShareEvalByPage;
import vip.mae.entity.GetPics;
import vip.mae.entity.QueryPicShare;
import vip.mae.entity.ResultData;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.MainIndexActivity;
import vip.mae.ui.act.course.player.CommonUtil;
import vip.mae.ui.act.index.activity.baidu.BaiduBikeWalkingActivity;
import vip.mae.ui.act.index.adapter.PicShareAdapter;

/**
 * Activity reads the extras "id", "name", "pic_url", "distance", "count", "url", "pos" and
 * "search_name" from its launching intent, and returns "count", "id", "isLike", "url" and
 * "position" when it finishes.
 */
public class PicDetailActivity extends BaseToolBarActivity {
    private NestedScrollView scroll_detail;
    private ImageView iv_first, iv_like, iv_rotating, send_comments;
    private TextView tv_more, tv_preface, tv_name, tv_like, tv_distance, tv_comments_num;
    private LinearLayout bd_map, ll_like, ll_web;
    private RelativeLayout rl_more, rl_share_pic, rl_show_detail, rl_share;
    private WebView webView_detail;
    private RecyclerView rlv_share, rlv_comments;
    private EditText et_comment;
    private PicShareAdapter adapter;
    private View dim, sliderView;
    /**
     * Whether the current user likes this picture. The server sets it in initData, it flips only
     * after a like or unlike request succeeds, and a viewer result can overwrite it. initLike
     * turns it into the heart icon.
     */
    private boolean isLike = false;
    /**
     * Picture id from the "id" extra, assigned in initView before initData runs. Every picture
     * request sends it as picId.
     */
    private String id;
    /**
     * Starts from the "count" extra (0 if absent). The server count from initData replaces it, and
     * each successful like or unlike moves it by exactly 1.
     */
    private int likeCount;
    /**
     * Replaced as a whole by the server list in initData. commentPos indexes into it, so the panel
     * can only be opened for rows the adapter got from this list.
     */
    private List<QueryPicShare.DataBean.ShareListBean> shareList = new ArrayList<>();
    private SlideUp slideUp;
    /**
     * One-based page of comments for the open share. It resets to 1 when the panel opens or a
     * comment is posted, and the scroll listener increments it for the next page.
     */
    private int page = 1;
    /**
     * Set after each page load from whether exactly 10 comments came back. For example, 10 gives
     * true and 7 gives false. The footer row also reads it to choose its text.
     */
    private boolean hasMore = true;
    /**
     * True while a comment page request is in flight. It keeps the scroll listener from firing
     * overlapping requests for the same or a skipped page.
     */
    private boolean isLoadingComments = false;
    /**
     * Index into shareList of the share whose comments the panel shows; the comment click handler
     * sets it.
     */
    private int commentPos = 0;
    /**
     * Comments gathered across pages. Page 1 replaces the list and later pages append to it.
     */
    private List<AllShareEvalByPage.DataBean.MessBean> commentsData = new ArrayList<>();
    private CommentsAdapter commentsAdapter;
    /**
     * Stays null until the first location callback. The map and full-image clicks refuse to act
     * while it is null.
     */
    private BDLocation lastLocation;
    /**
     * Longitude and latitude copied from lastLocation in the location callback. The full-image
     * request sends them.
     */
    double lat, lon;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_detail);
        // initView must run first. It finds every view the later steps attach listeners to and
        // assigns id, which initData sends as picId.
        initView();
        initClick();
        initData();
        // Builds slideUp last. The comment listener set in initView calls slideUp.show() only when
        // a share row is tapped, which happens after onCreate returns.
        initComments();
    }

    /**
     * 初始化评论所需数据
     */
    private void initComments() {
        sliderView = findViewById(R.id.slideView);
        sliderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShort("click");
            }
        });
        // Dim overlay behind the panel. It starts hidden, and the SlideUp listener shows and fades
        // it.
        dim = findViewById(R.id.dim);
        dim.setVisibility(View.GONE);
        // Closing through SlideUp (not by hiding sliderView directly) lets onVisibilityChanged
        // hide the dim overlay as well.
        findViewById(R.id.iv_close_com).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideUp.hide();
            }
        });

        // Panel starts hidden at the bottom edge and responds to drag gestures. Drags that start
        // on rootView also move it.
        slideUp = new SlideUpBuilder(sliderView)
                .withListeners(new SlideUp.Listener.Events() {
                    @Override
                    public void onSlide(float percent) {
                        dim.setVisibility(View.VISIBLE);
                        // Alpha is 1 - percent / 100. For example, percent 0 gives alpha 1, 50
                        // gives 0.5, and 100 gives a fully transparent overlay.
                        dim.setAlpha(1 - (percent / 100));
                    }

                    @Override
                    public void onVisibilityChanged(int visibility) {
                        // GONE hides the overlay; any other visibility value shows it.
                        if (visibility == View.GONE) {
                            dim.setVisibility(View.GONE);
                        } else {
                            dim.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .withStartGravity(Gravity.BOTTOM)
                .withGesturesEnabled(true)
                .withStartState(SlideUp.State.HIDDEN)
                .withSlideFromOtherView(findViewById(R.id.rootView))
                .build();

        et_comment = findViewById(R.id.et_comment);
        send_comments = findViewById(R.id.send_comments);
        tv_comments_num = findViewById(R.id.tv_comments_num);

        rlv_comments = findViewById(R.id.rlv_comments);
        // The scroll listener below casts its layout manager to LinearLayoutManager, so this must
        // stay a LinearLayoutManager.
        rlv_comments.setLayoutManager(new LinearLayoutManager(this));
        rlv_comments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int itemCount = recyclerView.getLayoutManager().getItemCount();
                // The last adapter row is the footer at index itemCount - 1, so this is true only
                // once the footer is on screen. For example, 10 comments give itemCount 11, and
                // the next page is requested when position 10 shows. A scroll state change while
                // the footer is visible and hasMore is set asks for another page, unless a
                // comment request is still pending.
                if (lastVisibleItemPosition > itemCount - 2) {
                    if (hasMore && !isLoadingComments) {
                        // Page is raised before the request, so initCommentsData sees a page other
                        // than 1 and appends instead of replacing.
                        page++;
                        initCommentsData();
                    }
                }
            }
        });

        send_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is empty after trimming is rejected, but the untrimmed text is what
                // gets sent.
                if (et_comment.getText().toString().trim().equals("")) {
                    showShort("请输入评论内容");
                    return;
                }
                //发表评论
                OkGo.<String>post("https://www.photo-app.example/app/firstPage/addShareEval")
                        .params("shareId", shareList.get(commentPos).getId())
                        .params("evalMessage", et_comment.getText().toString())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                // Code 0 means success. Reloading page 1 rebuilds the list and the
                                // total-count label so the new comment shows. The keyboard is then
                                // closed through the decor view's window token.
                                if (resultData.getCode() == 0) {
                                    et_comment.setText("");
                                    page = 1;
                                    initCommentsData();
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(PicDetailActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                                } else {
                                    showShort(resultData.getMsg());
                                }
                            }
                        });
            }
        });
    }

    /**
     * 初始化评论数据
     */
    private void initCommentsData() {
        // Set before the request starts and cleared in onFinish, which OkGo calls after success or
        // error. A failed request therefore does not leave paging blocked.
        isLoadingComments = true;
        OkGo.<String>post("https://www.photo-app.example/app/firstPage/queryAllShareEvalByPage")
                .params("shareId", shareList.get(commentPos).getId())
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AllShareEvalByPage allShareEvalByPage = new Gson()
                                .fromJson(response.body(), AllShareEvalByPage.class);
                        if (allShareEvalByPage.getCode() == 0) {
                            // Page 1 swaps in a new adapter over the cleared list and refreshes
                            // the "N条评价" total. Later pages append to the same list and notify the
                            // existing adapter.
                            if (page == 1) {
                                commentsData.clear();
                                commentsData.addAll(allShareEvalByPage.getData().getMess());
                                commentsAdapter = new CommentsAdapter();
                                rlv_comments.setAdapter(commentsAdapter);
                                tv_comments_num.setText(allShareEvalByPage.getData().getEvalSum() + "条评价");
                            } else {
                                commentsData.addAll(allShareEvalByPage.getData().getMess());
                                commentsAdapter.notifyDataSetChanged();
                            }
                            // A full page of 10 means another page may exist. For example, 25
                            // comments load as 10, 10 and 5, and the third load sets hasMore
                            // false.
                            hasMore = allShareEvalByPage.getData().getMess().size() == 10;
                        } else {
                            showShort(allShareEvalByPage.getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        isLoadingComments = false;
                    }
                });
    }

    private void initClick() {
        //分享美图
        rl_share_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ShareWorksActivity.class, "id", id);
            }
        });
        //详细介绍
        rl_show_detail.setOnClickListener(new View.OnClickListener() {
            // Held in this one listener instance and starts false, so the first tap expands the
            // description.
            boolean isExpand = false;

            @Override
            public void onClick(View v) {
                // Stops any running height animation on the WebView before starting the next, so
                // quick repeated taps don't stack animations.
                webView_detail.clearAnimation();
                if (isExpand) {
                    // Collapsing turns the arrow from 180 back to 0 degrees about its centre over
                    // 350 ms. setFillAfter keeps the final angle after the animation ends.
                    RotateAnimation animationIm = new RotateAnimation(
                            180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                    );
                    animationIm.setDuration(350);
                    animationIm.setFillAfter(true);
                    iv_rotating.startAnimation(animationIm);
                    // The transformation ignores interpolatedTime and sets ll_web's height to 0
                    // converted from dp on every frame. The container therefore takes its new size
                    // on the first frame of the 350 ms animation.
                    Animation animation = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            ll_web.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    CommonUtil.dip2px(getBaseContext(), 0)));
                        }
                    };
                    animation.setDuration(350);
                    webView_detail.startAnimation(animation);
                    // Returns the page to the top once the description collapses, because the
                    // scroll offset may exceed the shorter content.
                    scroll_detail.scrollTo(0, 0);
                } else {
                    // Expanding turns the arrow from 0 to 180 degrees about its centre and keeps
                    // that angle.
                    RotateAnimation animationIm = new RotateAnimation(
                            0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                    );
                    animationIm.setDuration(350);
                    animationIm.setFillAfter(true);
                    iv_rotating.startAnimation(animationIm);
                    Animation animation = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            // MATCH_PARENT height lets the web container fill the width and the
                            // available height inside the scroll view.
                            ll_web.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        }
                    };
                    animation.setDuration(350);
                    webView_detail.startAnimation(animation);
                }
                isExpand = !isExpand;
            }
        });
        //查看更多晒图
        rl_share.setOnClickListener(view ->
                startActivity(SharePicListActivity.class, "id", id));
        //点赞
        ll_like.setOnClickListener(view -> {
            // Sends unlike when the picture is liked and like otherwise. isLike, likeCount and the
            // icon change only when the server answers code 0, so a failed call leaves them as
            // they were.
            if (isLike) {
                //取消点赞
                OkGo.<String>post("https://www.photo-app.example/app/firstPage/picNoLike")
                        .params("picId", id)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                if (resultData.getCode() == 0) {
                                    isLike = false;
                                    likeCount--;
                                    tv_like.setText("" + likeCount);
                                    initLike();
                                } else {
                                    showShort(resultData.getMsg());
                                }
                            }
                        });
            } else {
                //点赞
                OkGo.<String>post("https://www.photo-app.example/app/firstPage/picDoLike")
                        .params("picId", id)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                if (resultData.getCode() == 0) {
                                    isLike = true;
                                    likeCount++;
                                    tv_like.setText("" + likeCount);
                                    initLike();
                                } else {
                                    showShort(resultData.getMsg());
                                }
                            }
                        });
            }
        });
        //查看更多搜索结果
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "search_name" extra becomes the keyword for the search-results screen; it is
                // null if the caller did not pass it.
                startActivity(IndexSearchResultActivity.class, "keyword",
                        getIntent().getStringExtra("search_name"));
            }
        });
        //查看大图
        iv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type 由上个界面的列表接口决定
                int type;
                // The "url" extra names the list endpoint the caller loaded this picture from.
                // Popularity and ranking endpoints map to type 1, and no extra, the distance-based
                // endpoints and any unknown string map to type 0.
                if (!getIntent().hasExtra("url")) {
                    type = 0;
                } else {
                    switch (getIntent().getStringExtra("url")) {
                        case "https://www.photo-app.example/app/firstPage/getMoreScenicSpotRanking":
                        case "https://www.photo-app.example/app/firstPage/queryLanByPopularity":
                        case "https://www.photo-app.example/app/firstPage/getMoreNearbyImgByClickCount":
                        case "https://www.photo-app.example/app/firstPage/openScenicSpotById":
                            type = 1;
                            break;
                        case "https://www.photo-app.example/app/firstPage/openScenicSpotByIdDina":
                        case "https://www.photo-app.example/app/firstPage/getMoreNearbyImgByDistance":
                        case "https://www.photo-app.example/app/firstPage/queryLanByDistance":
                        case "https://www.photo-app.example/app/firstPage/getMoreNearbyScenicSpots":
                        default:
                            type = 0;
                            break;
                    }
                }
                // The request below sends lat and lon, so it waits until the location callback has
                // filled them.
                if (lastLocation == null) {
                    showShort("正在定位，请稍等...");
                    return;
                }
                OkGo.<String>post("https://www.photo-app.example/app/firstPage/getPics")
                        .params("picId", id)
                        .params("type", type)
                        .params("lon", lon)
                        .params("lat", lat)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                GetPics getPics = new Gson().fromJson(response.body(), GetPics.class);
                                if (getPics.getCode() == 0) {
                                    // Looks for this picture in the returned list by comparing id
                                    // with each item's id as a string. On a match it opens the
                                    // pager viewer at that index with request code 111; with no
                                    // match nothing opens.
                                    for (int i = 0; i < getPics.getData().size(); i++) {
                                        if (id.equals("" + getPics.getData().get(i).getId())) {
                                            Intent intent = new Intent(PicDetailActivity.this, ViewPagerPhotoDetailActivity.class);
                                            Bundle extras = new Bundle();
                                            extras.putSerializable("pics", getPics);
                                            extras.putInt("index", i);
                                            extras.putInt("landId", 0);
                                            intent.putExtras(extras);
                                            startActivityForResult(intent, 111);
                                        }
                                    }
                                }

                            }
                        });
            }
        });
    }

    private void initData() {
        //查询图片晒图，参数在上个界面传过来
        OkGo.<String>post("https://www.photo-app.example/app/firstPage/queryPicShare")
                .params("picId", id)
                .params("page", 1)
                .params("rows", 2)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        QueryPicShare queryPicShare = new Gson().fromJson(response.body(), QueryPicShare.class);
                        if (queryPicShare.getCode() == 0) {
                            //是否点赞
                            isLike = queryPicShare.getData().isLike();
                            initLike();
                            //点赞数据
                            likeCount = queryPicShare.getData().getLikeCount();
                            tv_like.setText("" + likeCount);
                            //前言
                            tv_preface.setText(queryPicShare.getData().getPreface().getPreface());
                            //是否分享美图
                            if (queryPicShare.getData().isIsShare()) {
                                rl_share_pic.setVisibility(View.GONE);
                            } else {
                                rl_share_pic.setVisibility(View.VISIBLE);
                            }
                            //晒图列表
                            shareList = queryPicShare.getData().getShareList();
                            adapter.setData(getBaseContext(), shareList);
                            //地图跳转
                            bd_map.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(PicDetailActivity.this, BaiduBikeWalkingActivity.class);
                                    if (lastLocation == null) {
                                        showShort("请定位完成后再点击");
                                    } else {
                                        // The route starts at the last known location and ends at
                                        // the picture's preface coordinates, named with the "name"
                                        // extra.
                                        intent.putExtra("slon", lastLocation.getLongitude());
                                        intent.putExtra("slat", lastLocation.getLatitude());
                                        intent.putExtra("sname", lastLocation.getAddrStr());
                                        //地图终点
                                        intent.putExtra("elon", queryPicShare.getData().getPreface().getLon());
                                        intent.putExtra("elat", queryPicShare.getData().getPreface().getLat());
                                        intent.putExtra("ename", getIntent().getStringExtra("name"));
                                        // 高德地图
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("gd_lng", queryPicShare.getData().getPreface().getLon());
                                        map.put("gd_lat", queryPicShare.getData().getPreface().getLat());
                                        map.put("destination", getIntent().getStringExtra("name"));
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    private void initView() {
        setToolbarText("美图详情");
        // Turns off the swipe-back gesture for this page.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        scroll_detail = findViewById(R.id.scroll_detail);
        //首图
        iv_first = findViewById(R.id.iv_first);
        //更多信息
        tv_more = findViewById(R.id.tv_more);
        //百度地图
        bd_map = findViewById(R.id.bd_map);
        //旋转图标
        iv_rotating = findViewById(R.id.iv_rotating);
        //点赞按钮
        iv_like = findViewById(R.id.iv_like);
        //前言
        tv_preface = findViewById(R.id.tv_preface);
        ll_web = findViewById(R.id.ll_web);
        //底部点赞
        ll_like = findViewById(R.id.ll_like);
        //景点名称
        tv_name = findViewById(R.id.tv_title);
        //点赞数
        tv_like = findViewById(R.id.tv_like);
        //距离
        tv_distance = findViewById(R.id.tv_distance);
        rl_more = findViewById(R.id.rl_more);
        //分享美图
        rl_share_pic = findViewById(R.id.rl_share_pic);
        //详细介绍
        rl_show_detail = findViewById(R.id.rl_show_detail);
        //显示详细介绍
        webView_detail = findViewById(R.id.webView_detail);
        //晒图列表
        rlv_share = findViewById(R.id.rlv_share);
        //查看更多晒图
        rl_share = findViewById(R.id.rl_share);
        // The share list does not scroll vertically on its own, so inside the NestedScrollView it
        // lays out all rows and scrolls with the page.
        rlv_share.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        //详细介绍数据
        WebSettings webSettings = webView_detail.getSettings();
        //设置支持js
        webSettings.setJavaScriptEnabled(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 不使用内置的缩放控件
        webSettings.setBuiltInZoomControls(false);
        //设置是否支持viewport属性，高宽度可用
        webSettings.setUseWideViewPort(true);
        // 设置布局方式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置加载进来的页面自适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);
        //启用数据库
        webSettings.setDatabaseEnabled(true);
        //设置可以使用localStorage
        webSettings.setDomStorageEnabled(true);
        //应用可以有WebView打开新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //启用或禁止WebView访问文件数据
        webSettings.setAllowFileAccess(true);
        //支持多窗口
        webSettings.setSupportMultipleWindows(true);
        //启动定位
        webSettings.setGeolocationEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Reads "id" straight from the intent because the id field is not assigned until further
        // down in this method.
        webView_detail.loadUrl("https://www.photo-app.example/app/Near/showContent?id=" + getIntent().getStringExtra("id"));

        // Every link the page follows loads again inside this WebView. Returning true stops the
        // system from handing the URL to another app.
        webView_detail.setWebViewClient(new WebViewClient() {
            //所有链接跳转会走此方法
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // First like count from the extras, shown until initData replaces it with the server
        // value.
        likeCount = getIntent().getIntExtra("count", 0);

        Glide.with(getBaseContext()).load(getIntent().getStringExtra("pic_url"))
                .into(iv_first);
        tv_name.setText(getIntent().getStringExtra("name"));
        tv_like.setText("" + likeCount);
        tv_distance.setText(getIntent().getStringExtra("distance"));
        // Must be set before initData runs in onCreate, since queryPicShare sends it as picId.
        id = getIntent().getStringExtra("id");

        initLike();

        // The adapter is created and attached here so that initData can pass it the share list
        // when the response arrives.
        adapter = new PicShareAdapter();
        rlv_share.setAdapter(adapter);
        adapter.setOnCommentClickListener(new PicShareAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(View view, int position) {
                // commentPos is set before initCommentsData because that request reads
                // shareList.get(commentPos). Resetting page to 1 makes the load replace the
                // previous share's comments.
                slideUp.show();
                page = 1;
                commentPos = position;
                initCommentsData();
            }
        });

        // The callback fills lastLocation, lat and lon. The checks for a null lastLocation rely on
        // this order.
        new LocationFaceUtil(getApplicationContext(), new LocationFace() {
            @Override
            public void locationResult(BDLocation location, LocationClient locationClient) {
                // Each callback overwrites the location, so lat and lon track the latest fix.
                lastLocation = location;
                lon = lastLocation.getLongitude();
                lat = lastLocation.getLatitude();
            }
        });
    }

    /**
     * Called after every change to isLike: red icon when liked, grey otherwise.
     */
    private void initLike() {
        if (isLike) {
            iv_like.setImageResource(R.drawable.icon_like_red);
        } else {
            iv_like.setImageResource(R.drawable.icon_like_grey);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home item returns the same result as the back key. "position" echoes the
            // "pos" extra (default 0) so the caller can find the row to update.
            case android.R.id.home:
                Intent intent = new Intent(PicDetailActivity.this, MainIndexActivity.class);
                intent.putExtra("count", likeCount);
                intent.putExtra("id", id);
                intent.putExtra("isLike", isLike);
                intent.putExtra("url", getIntent().getStringExtra("url"));
                intent.putExtra("position", getIntent().getIntExtra("pos", 0));
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts on the key-down event only and consumes it by returning true. When the comment
        // panel is visible, back hides the panel instead of leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(PicDetailActivity.this, MainIndexActivity.class);
            intent.putExtra("isLike", isLike);
            intent.putExtra("id", id);
            intent.putExtra("count", likeCount);
            intent.putExtra("url", getIntent().getStringExtra("url"));
            intent.putExtra("position", getIntent().getIntExtra("pos", 0));
            // slideUp is null only before initComments has run. In that case back always sets the
            // result and finishes.
            if (slideUp == null) {
                setResult(RESULT_OK, intent);
                finish();
            } else {
                if (slideUp.isVisible()) {
                    slideUp.hide();
                } else {
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 111 is the pager viewer opened from the full image. Its like state and count
        // replace the local ones, and the icon and label are refreshed.
        if (requestCode == 111 && data != null) {
            Bundle extras = data.getExtras();
            int currentPosition = extras.getInt("position");
            int count = extras.getInt("count");
            String url = extras.getString("url");
            String idd = extras.getString("id");
            isLike = extras.getBoolean("isLike");
            initLike();
            likeCount = count;
            tv_like.setText("" + likeCount);
        }
    }

    /**
     * Shows one row per entry in commentsData plus one footer row at the end. The layout id
     * doubles as the view type, and onCreateViewHolder inflates it directly.
     */
    private class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // The last position is the footer. For example, 3 comments give an item count of 4, so
            // position 3 uses cell_load_more.
            if (getItemCount() == position + 1) {
                //最后一条为加载更多
                return R.layout.cell_load_more;
            } else {
                //正常布局
                return R.layout.cell_comments;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(PicDetailActivity.this)
                    .inflate(viewType, parent, false);
            // Only cell_comments gets the comment holder; the footer layout gets ViewHolderMore.
            if (viewType == R.layout.cell_comments) {
                return new ViewHolder(v);
            } else {
                return new ViewHolderMore(v);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Positions below commentsData.size() are comments, and the position equal to the size
            // is the footer, matching getItemViewType.
            if (position != commentsData.size()) {
                Glide.with(PicDetailActivity.this)
                        .load(commentsData.get(position).getImg())
                        .into(((ViewHolder) holder).civ_com);
                ((ViewHolder) holder).ll_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                // The praise icon shows the filled drawable when this comment is liked and the
                // outline drawable otherwise.
                if (commentsData.get(position).isIsLike()) {
                    Glide.with(PicDetailActivity.this).load(R.drawable.praise)
                            .into(((ViewHolder) holder).iv_praise);
                } else {
                    Glide.with(PicDetailActivity.this).load(R.drawable.line_praise)
                            .into(((ViewHolder) holder).iv_praise);
                }
                ((ViewHolder) holder).tv_praise.setText("" + commentsData.get(position).getLikeNum());
                ((ViewHolder) holder).tv_com_name.setText(commentsData.get(position).getName());
                ((ViewHolder) holder).tv_comments.setText(commentsData.get(position).getMessage());
                ((ViewHolder) holder).tv_com_time.setText(commentsData.get(position).getTime());
                ((ViewHolder) holder).iv_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends remove-like or add-like depending on the comment's current state.
                        // On code 0 the callback changes likeNum by 1, flips isLike, and updates
                        // the text and icon of the holder captured at bind time.
                        if (commentsData.get(position).isIsLike()) {
                            //取消点赞
                            OkGo.<String>post("https://www.photo-app.example/app/firstPage/deleteShareEvalLike")
                                    .params("shareEvalId", commentsData.get(position).getId())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                            if (resultData.getCode() == 0) {
                                                showShort("取消点赞成功");
                                                commentsData.get(position).setLikeNum(commentsData.get(position).getLikeNum() - 1);
                                                ((ViewHolder) holder).tv_praise.setText("" + commentsData.get(position).getLikeNum());
                                                Glide.with(PicDetailActivity.this).load(R.drawable.line_praise)
                                                        .into(((ViewHolder) holder).iv_praise);
                                                commentsData.get(position).setIsLike(false);
                                            } else {
                                                showShort(resultData.getMsg());
                                            }
                                        }
                                    });
                        } else {
                            //点赞
                            OkGo.<String>post("https://www.photo-app.example/app/firstPage/addShareEvalLike")
                                    .params("shareEvalId", commentsData.get(position).getId())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                            if (resultData.getCode() == 0) {
                                                showShort("点赞成功");
                                                commentsData.get(position).setLikeNum(commentsData.get(position).getLikeNum() + 1);
                                                ((ViewHolder) holder).tv_praise.setText("" + commentsData.get(position).getLikeNum());
                                                Glide.with(PicDetailActivity.this).load(R.drawable.praise)
                                                        .into(((ViewHolder) holder).iv_praise);
                                                commentsData.get(position).setIsLike(true);
                                            } else {
                                                showShort(resultData.getMsg());
                                            }
                                        }
                                    });
                        }
                    }
                });
            } else {
                // Footer shows a spinner with "正在加载..." while more pages may exist, and hides the
                // spinner with "已加载全部" once hasMore is false.
                if (hasMore) {
                    ((ViewHolderMore) holder).progress_bar_more.setVisibility(View.VISIBLE);
                    ((ViewHolderMore) holder).tv_progress_more.setText("正在加载...");
                } else {
                    ((ViewHolderMore) holder).progress_bar_more.setVisibility(View.GONE);
                    ((ViewHolderMore) holder).tv_progress_more.setText("已加载全部");
                }
            }
        }

        @Override
        public int getItemCount() {
            // One more than the comment count, so even an empty list shows the footer row.
            return commentsData.size() + 1;
        }

        /**
         * Caches the avatar, name, praise count, text, time and praise views of one cell_comments
         * row.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout ll_praise;
            private CircleImageView civ_com;
            private TextView tv_com_name, tv_praise, tv_comments, tv_com_time;
            private ImageView iv_praise;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                civ_com = itemView.findViewById(R.id.civ_com);
                tv_com_name = itemView.findViewById(R.id.tv_com_name);
                tv_praise = itemView.findViewById(R.id.tv_praise);
                tv_comments = itemView.findViewById(R.id.tv_comments);
                tv_com_time = itemView.findViewById(R.id.tv_com_time);
                iv_praise = itemView.findViewById(R.id.iv_praise);
                ll_praise = itemView.findViewById(R.id.ll_praise);
            }
        }

        /**
         * Holds the footer's progress spinner and status text.
         */
        class ViewHolderMore extends RecyclerView.ViewHolder {
            private TextView tv_progress_more;
            private ProgressBar progress_bar_more;

            ViewHolderMore(@NonNull View itemView) {
                super(itemView);
                tv_progress_more = itemView.findViewById(R.id.tv_progress_more);
                progress_bar_more = itemView.findViewById(R.id.progress_bar_more);
            }
        }
    }
}
