/*
 * Shows one route article: it fetches the article by the "cs_id" intent extra, fills the header
 * views, loads the article page into a WebView inside a collapsible layout, and wires the like,
 * follow, comment and share actions. onCreate runs initView before initData, so every view field
 * is set before the network callback reaches setData; initView also posts a click-count request
 * whose reply is ignored. setData builds a share URL with the user id and, for a logged-in user, a
 * page URL that also carries an MD5 token. The page height measured after loading decides whether
 * the layout expands at once. An event with code 116 refreshes the comment count.
 */
package vip.mae.ui.act.strategy;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.mae.R;
import vip.mae.entity.CommentCounts;
import vip.mae.entity.ResultData;
import vip.mae.entity.RouteDetail;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.UMExpandLayout;
import vip.mae.ui.act.com.ComComActivity;
import vip.mae.ui.act.filter.FilterPicActivity;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.utils.MD5Util;
import vip.mae.utils.MyWebSetting;

public class RouteDetailActivity extends BaseActivity {

    private ImageView baseToolbar;
    private ImageView ivTop;
    private TextView tvVpCount;
    private TextView tvShareCount;
    private TextView tvTitle;
    private LinearLayout llTop;
    private CircleImageView civImg;
    private TextView tvName;
    private TextView tvTime;
    private ImageView ivFollow;
    private TextView tvLand;
    private WebView webView;
    private UMExpandLayout expandLayout;
    private TextView tvBlack;
    /**
     * WebView height measured once the page reports full progress; below 4000 it triggers an
     * automatic expand.
     */
    private int webHeight;
    /**
     * Last WebView height passed to expandLayout by isClick or isClickHide.
     */
    private int measuredHeight;
    private LinearLayout llTalk;
    private ImageView ivShare;
    private TextView tvTalkCount;
    private ImageView ivPraise;
    /**
     * Stops overlapping like and unlike requests: a click clears it, and each request's onFinish
     * sets it back.
     */
    private boolean canPraise = true;
    private  String TAG = "RouteDetailAct=====";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_detail);
        initView();
        initData();
    }

    private void initData() {
        PostRequest<String> lvpaibibei = OkGo.<String>post("https://api.example/v1/astrategy/openLuxian")
                .params("cs_id", getIntent().getStringExtra("cs_id"));
        lvpaibibei.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                RouteDetail routeDetail = new Gson().fromJson(response.body(), RouteDetail.class);
                // Only code 0 fills the screen; any other code shows the server's message and
                // leaves the views empty.
                if (routeDetail.getCode() == 0) {
                    setData(routeDetail.getData());
                } else {
                    showShort(routeDetail.getMsg());
                }
            }
        });
    }

    private void setData(RouteDetail.DataBean data) {
        // The WebView settings are applied before any client is attached or URL is loaded.
        MyWebSetting.setWebSetting(webView);
        String pageUrl = data.getUrl();
        String shareUrl;

        // The token goes only into pageUrl, so shared links never carry it. Example: url "a?x=1"
        // with user 7 gives share "a?x=1&userId=7" and page "a?x=1&userId=7&token=…"; logged out,
        // both become "a?x=1&userId=-1". Each part is added with "&", so the server url is
        // expected to already hold a query string.
        if (UserService.service(getBaseContext()).isLogin()){
            shareUrl = pageUrl+"&userId="+service.getUserId();
            pageUrl = shareUrl+"&token="+ MD5Util.tokenMD5(UserService.getToken());
        }else {
            pageUrl = pageUrl+"&userId=-1";
            shareUrl = pageUrl;

        }
        tvTitle.setText(data.getTitle() );
        tvVpCount.setText(data.getClick_count() + "浏览");
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.d(TAG, "onProgressChanged: "+newProgress);
                    // Progress can reach 100 more than once, so this remeasure may run several
                    // times. Measuring with 0,0 (an unspecified spec) gives the content's natural
                    // size, which is then set as the fixed layout size so the page is not clipped.
                    if (newProgress >= 100){
                        webView.post(() -> {
                            webView.measure(0,0);
                            Log.d(TAG, measuredHeight+"onProgressChanged: " + "getMHeight "+ webView.getMeasuredHeight());

                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
                            layoutParams.width = webView.getMeasuredWidth();
                            layoutParams.height = webView.getMeasuredHeight();
                            webView.setLayoutParams(layoutParams);
                            webHeight = webView.getMeasuredHeight();

                            // Short pages are opened at once and the overlay hidden; taller pages
                            // stay collapsed until tvBlack is tapped. Checking the overlay's
                            // visibility keeps this from toggling a second time, since isClickHide
                            // hides it.
                            if (webHeight<4000 && tvBlack.getVisibility() == View.VISIBLE){
                                isClickHide();
                            }
                        });
                    }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // Every link opens in this same WebView; returning true tells the WebView the app
                // handled the navigation.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so that page is not shown.
                handler.cancel();
            }
        });
        Log.d(TAG, "setData: url "+pageUrl );
        webView.loadUrl(pageUrl);
        // isClick toggles the layout once using the WebView's height measured before the page has
        // loaded; the real height is applied later by the progress callback.
        expandLayout.initExpand(true);
        isClick();
        tvBlack.setOnClickListener(v -> isClickHide());
        Glide.with(getBaseContext()).load(data.getSection_cover()).into(ivTop);
        Glide.with(getBaseContext()).load(data.getImg()).into(civImg);
        tvName.setText(data.getName() );
       // Shows the whole remark with every "#" removed plus " >", for example "tag #Beach" becomes
       // "tag Beach >".
       tvLand.setText(data.getRemark().replace("#","")+" >");
        // The second space-separated token of remark, with "#" removed, is the place name sent to
        // FilterPicActivity. Example: "tag #Beach" gives "Beach". With fewer than two tokens,
        // placeName keeps its current value ("" at first).
        String[] array = data.getRemark().split(" ");
        if (array.length>1){
            placeName = array[1].replace("#", "");
        }
        // placeName is read when the user taps, so it uses the value set above.
        tvLand.setOnClickListener(v -> {
            Intent intent = new Intent(RouteDetailActivity.this, FilterPicActivity.class);
            intent.putExtra("name", placeName);
            startActivity(intent);
        });
        tvTime.setText(data.getUpdate_time() );
        tvTalkCount.setText(data.getCommentCount() + "");
        // An isLike of 0 shows the plain icon; any other value shows the liked icon.
        ivPraise.setImageResource(data.getIsLike() == 0 ?R.drawable.sq_icon_praise:R.drawable.sq_icon_praised);
        ivPraise.setOnClickListener(v -> {
            // A negative user id means logged out, so the login screen opens instead of sending a
            // request.
            if (UserService.service(getBaseContext()).getUserId()<0){
                startActivity(new Intent(RouteDetailActivity.this, LoginActivity.class));
            }else if (canPraise){
                canPraise = false;
                // An isLike of 1 sends an unlike, anything else sends a like. The icon and
                // data.isLike change only when the server returns code 0, so the local state
                // follows the server; a failed request leaves both as they were.
                if (data.getIsLike() == 1) {//点赞状态
                    PostRequest<String> adc = OkGo.<String>post("https://api.example/v1/adc/NolikeDynamic")
                            .params("dynId", data.getDyn_id())
                            .params("noticeUserId", data.getUser_id());
                    adc.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                            if (resultData.getCode() == 0) {
                                ivPraise.setImageResource(R.drawable.sq_icon_praise);
                                data.setIsLike(0);
                            } else {
                                showShort(resultData.getMsg());
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // onFinish runs after success and after error alike, so another click
                            // is allowed again either way.
                            canPraise = true;
                        }
                    });
                } else {//未点赞状态
                    PostRequest<String> adc = OkGo.<String>post("https://api.example/v1/adc/likeDynamic").params("dynId", data.getDyn_id())
                            .params("noticeUserId", data.getUser_id());
                    adc.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                            if (resultData.getCode() == 0) {
                                ivPraise.setImageResource(R.drawable.sq_icon_praised);
                                data.setIsLike(1);
                            } else {
                                showShort(resultData.getMsg());
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            canPraise = true;
                        }
                    });                }
            }

        });

        // The follow button is shown only when isFollow is 0.
        ivFollow.setVisibility(data.getIsFollow() == 0 ? View.VISIBLE : View.GONE);
        ivFollow.setOnClickListener(v -> {
            if (UserService.service(getBaseContext()).getUserId()<0){
                startActivity(LoginActivity.class);
            }else {
                PostRequest<String> quanzi = OkGo.<String>post("https://api.example/v1/quanzi/addFollowUser").params("beiUserId", data.getUser_id());
                quanzi.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                        // The button is hidden on code 0, or on a failure whose message says the
                        // user is already followed; the server message is shown in every case.
                        if (resultData.getCode() != 0 && resultData.getMsg().equals("已关注该用户")) {
                            ivFollow.setVisibility(View.GONE);
                        } else if (resultData.getCode() == 0) {
                            ivFollow.setVisibility(View.GONE);
                        }
                        showShort( resultData.getMsg());
                    }
                });
            }
        });
        llTalk.setOnClickListener(v -> {
            Intent intent = new Intent(this, ComComActivity.class);
            intent.putExtra("id", data.getDyn_id());
            startActivity(intent);
        });
        // Sharing uses shareUrl, which has no token, together with placeName as it stands at tap
        // time.
        ivShare.setOnClickListener(v -> goShare(data.getSection_cover(), placeName,data.getTitle(), shareUrl));

    }

    /**
     * Does the same as isClick and also hides the overlay; it is reached by a tap on tvBlack or by
     * the automatic expand for short pages.
     */
    private void isClickHide() {
        measuredHeight = webView.getMeasuredHeight();
        expandLayout.setViewDimensions(measuredHeight);
        expandLayout.toggleExpand();
        tvBlack.setVisibility(View.GONE);
    }
    private void isClick() {
        measuredHeight = webView.getMeasuredHeight();
        expandLayout.setViewDimensions(measuredHeight);
        expandLayout.toggleExpand();
    }

    private void initView() {
        ivTop = findViewById(R.id.iv_top);
        tvVpCount = findViewById(R.id.tv_vp_count);
        tvShareCount = findViewById(R.id.tv_share_count);
        tvTitle = findViewById(R.id.tv_title);
        llTop = findViewById(R.id.ll_top);
        civImg = findViewById(R.id.civ_img);
        tvName = findViewById(R.id.tv_name);
        tvTime = findViewById(R.id.tv_time);
        ivFollow = findViewById(R.id.iv_follow);
        tvLand = findViewById(R.id.tv_land);
        expandLayout = findViewById(R.id.expandLayout);
        webView = findViewById(R.id.web_view);
        tvBlack = findViewById(R.id.tv_black);
        baseToolbar = findViewById(R.id.base_toolbar);
        llTalk = findViewById(R.id.ll_talk);
        ivShare = findViewById(R.id.iv_share);
        tvTalkCount = findViewById(R.id.tv_talk_count);
        ivPraise = findViewById(R.id.iv_praise);
        baseToolbar.setOnClickListener(v -> finish());
        // The reply is ignored, so a failed click-count request leaves no trace on screen.
        PostRequest<String> onClickCourse = OkGo.<String>post("https://api.example/v1/astrategy/onClickSection")
                .params("id", getIntent().getStringExtra("cs_id"));
        onClickCourse.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }
        });
    }
    /**
     * Only code 146 is ignored here along with every other code except 116; for 116 the assigned
     * value must be an Integer, and unboxing a null would throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {

        if (event.getCode() == 116) {
            changeData((Integer) event.getAssign());
        }
    }
    /**
     * Updates only the comment count label; a non-zero code leaves the old count shown.
     */
    public void changeData(int id) {
        Log.d(TAG, "changeData: "+id);
        PostRequest<String> getCommentCount = OkGo.<String>post("https://api.example/v1/adc/getCommentCount").params("dynId", id);
        getCommentCount.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CommentCounts commentCounts = new Gson().fromJson(response.body(), CommentCounts.class);
                if (commentCounts.getCode() == 0) {
                    tvTalkCount.setText("" + commentCounts.getData().getCommentCount());
                }
            }
        });

    }

    /**
     * Opens a bottom share board with five platforms. When one is picked, a web share is built
     * from the URL, the title, an optional thumbnail and a fixed description, then sent to that
     * platform with umShareListener receiving the outcome.
     */
    private void goShare(String coverUrl, String place,String title,String shareurl) {
        new ShareAction(RouteDetailActivity.this)
                .setDisplayList( SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback((snsPlatform, platform) -> {
                    UMWeb web = new UMWeb(shareurl);
                    web.setTitle(title);//标题
                    // The thumbnail is set only when a cover URL exists.
                    if (coverUrl != null) {
                        web.setThumb(new UMImage(RouteDetailActivity.this, coverUrl));  //缩略图
                    }
                    web.setDescription("32个城市，1万+最美拍照点已备好，只等你来玩");//描述
                    new ShareAction(RouteDetailActivity.this)
                            .withMedia(web)
                            .setCallback(umShareListener)
                            .setPlatform(platform)
                            .share();
                }).open(new ShareBoardConfig().setTitleVisibility(false)
                .setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM)
                .setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR)
                .setCancelButtonVisibility(false)
                .setIndicatorVisibility(false));
    }
    /**
     * Filled by setData from the remark and read at tap time by the place and share listeners; it
     * stays "" when the remark has fewer than two tokens.
     */
    String placeName = "";
    /**
     * Each share outcome is only logged; nothing on screen changes.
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
}
