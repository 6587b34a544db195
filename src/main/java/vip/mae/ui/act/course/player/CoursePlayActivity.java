/*
 * Plays the chapter videos of one course, with a horizontal chapter strip and buttons to buy,
 * download, collect and share the current chapter. Startup reads the course id and an optional
 * section id from the intent and fetches the course's chapter list. It then picks the chapter the
 * server names as current, and initData either shows the buy panel or configures the player
 * through the base class, which calls getGSYVideoOptionBuilder. Handlers share cou, catalog,
 * currentIndex and sid, and most read catalog.get(currentIndex), so they act only once the list
 * has loaded. Playback progress is posted on pause and before switching chapters.
 */
package vip.mae.ui.act.course.player;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.squareup.picasso.Picasso;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.mae.R;
import vip.mae.entity.AllSectionByCou;
import vip.mae.entity.CatalogById;
import vip.mae.entity.ResultData;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.ui.act.course.CourseBookActivity;
import vip.mae.ui.act.course.download.DownloadMP4Activity;
import vip.mae.ui.act.course.pay.OrderConfirmActivity;
import vip.mae.ui.act.login.LoginActivity;

/**
 * Extends the player library's detail-activity base, which drives the player through
 * getGSYVideoPlayer, getGSYVideoOptionBuilder and the full-screen hooks overridden below.
 */
public class CoursePlayActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer> {

    private static final String TAG = "CoursePlayAct======";
    private RelativeLayout toolbar;
    private StandardGSYVideoPlayer detailPlayer;
    /**
     * Course id from the intent; it is sent as the course parameter of every request and passed on
     * to the order, book and download screens.
     */
    private String id;
    /**
     * Section id, -1 when the intent carried none, which makes getAllSection use the request
     * without secId; a chapter tap overwrites it with that chapter's id.
     */
    private int sid = -1;
    private TextView video_title, video_total, click_num_tv;
    private RecyclerView rlv_video;
    private VideoListAdapter videoListAdapter;
    /**
     * Index into catalog of the chapter on screen; the buttons, the player options and the saved
     * progress all read it, so it must stay within catalog's bounds.
     */
    private int currentIndex = 0;
    /**
     * Parsed course response; null until the first request succeeds, which is why the detail,
     * download and like handlers check it before use.
     */
    private AllSectionByCou cou;
    /**
     * Starts empty so the adapter shows no rows before loading, and is replaced wholesale by the
     * server list on each successful load.
     */
    private List<AllSectionByCou.DataBean.CatalogBean> catalog = new ArrayList<>();
    private ImageView action_download, action_share, action_like;
    private LinearLayout ll_buy;
    private TextView tv_detail;
    /**
     * Shared by every share started from goShare; it only logs the outcome of each share.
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
            Log.d(TAG, "onError: " +share_media.getName()+"    "+ throwable.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Log.d(TAG, "onCancel: ");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_play);
        GSYVideoManager.instance().setVideoType(this, 2);
        // Registered before the first request so a code-100 event arriving during loading still
        // triggers a reload; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // initView must come first because it reads id and sid from the intent, and getAllSection
        // uses both to choose the endpoint and build the request.
        initView();
        getAllSection();
    }

    private void initView() {
        id = getIntent().getStringExtra("id");
        sid = getIntent().getIntExtra("sid", -1);
        // Keeps the screen awake for as long as this window is shown, not only while a video
        // plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        toolbar = (RelativeLayout) findViewById(R.id.my_toolbar);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        TextView buy_course = (TextView) findViewById(R.id.buy_course);
        buy_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative user id means nobody is signed in, so the user goes to login instead
                // of the order screen.
                if (UserService.service(getBaseContext()).getUserId() < 0) {
                    startActivity(LoginActivity.class);
                } else {
                    // Uses the key/value overload below, so the order screen receives the course
                    // id under "id".
                    startActivity(OrderConfirmActivity.class,"id",id);
                }

            }
        });
        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the course has loaded, since the course name comes from the
                // response.
                if (cou != null) {
                    startActivity(CourseBookActivity.class, "id", id, "name", cou.getData().getCourseName());
                    // Posts event code 704 before closing this screen; this class's own subscriber
                    // reacts only to code 100.
                    EventBus.getDefault().post(BaseEvent.event(704));
                    finish();
                }
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        action_download = (ImageView) findViewById(R.id.action_download);
        action_share = (ImageView) findViewById(R.id.action_share);
        action_like = (ImageView) findViewById(R.id.action_like);
        detailPlayer = (StandardGSYVideoPlayer) findViewById(R.id.detail_player);
        //隐藏title
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        //隐藏返回键
        detailPlayer.getBackButton().setVisibility(View.GONE);
        //设置循环
        detailPlayer.setLooping(true);
        // initTopClick sets listeners on the three action views found just above, so it must run
        // after them.
        initTopClick();
        ll_buy = (LinearLayout) findViewById(R.id.ll_buy);
        video_title = (TextView) findViewById(R.id.video_title);
        video_total = (TextView) findViewById(R.id.video_total);
        click_num_tv = (TextView) findViewById(R.id.click_num_tv);
        rlv_video = (RecyclerView) findViewById(R.id.rlv_video);
        // Horizontal strip of chapters whose rows come from catalog through VideoListAdapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlv_video.setLayoutManager(layoutManager);
        videoListAdapter = new VideoListAdapter();
        rlv_video.setAdapter(videoListAdapter);
    }

    /**
     * Wires the download, share and like buttons; download and like require a signed-in user and a
     * loaded course, while share needs neither.
     */
    private void initTopClick() {
        action_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserService.service(getBaseContext()).getUserId() < 0) {
                    startActivity(LoginActivity.class);
                } else {
                    // Guards the catalog.get(currentIndex) calls below against a tap before the
                    // list has loaded.
                    if (cou == null || catalog.isEmpty()) {
                        return;
                    }
                    // Download goes ahead only when the course flag isPlay is 1 and the chapter's
                    // is_pay text equals "是"; any other combination shows the purchase-required
                    // message.
                    if (cou.getData().getIsPlay() == 1 && catalog.get(currentIndex).getIs_pay().equals("是")) {
                        goDownload();
                    }else {
                        showShort("购买之后才可下载");
                    }
                }
            }
        });
        action_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare();
            }
        });
        action_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserService.service(getBaseContext()).getUserId() < 0) {
                    startActivity(LoginActivity.class);
                } else {
                    if (cou == null || catalog.isEmpty()) {
                        return;
                    }
                    // In this code an isCollection of 0 means collected: initCollection shows the
                    // red icon for 0, so a tap then calls the delete endpoint and a success flips
                    // the flag to 1.
                    if (catalog.get(currentIndex).getIsCollection() == 0) {
                        OkGo.<String>post("https://www.course-app.example/AppApi/appCourseUrl/deleteChapterCollection")
                                .params("chapterId", catalog.get(currentIndex).getId())
                                .params("userId", UserService.service(getBaseContext()).getUserId())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                        // The server message is shown whether or not the call
                                        // succeeded; only code 0 changes the local flag and the
                                        // icon.
                                        showShort(resultData.getMsg());
                                        if (resultData.getCode() == 0) {
                                            catalog.get(currentIndex).setIsCollection(1);
                                            initCollection();
                                        }
                                    }
                                });
                    } else {
                        // Any non-zero flag counts as not collected, so the add endpoint is called
                        // and a success sets the flag to 0, the collected value.
                        OkGo.<String>post("https://www.course-app.example/AppApi/appCourseUrl/addChapterCollection")
                                .params("chapterId", catalog.get(currentIndex).getId())
                                .params("userId", UserService.service(getBaseContext()).getUserId())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                        showShort(resultData.getMsg());
                                        if (resultData.getCode() == 0) {
                                            catalog.get(currentIndex).setIsCollection(0);
                                            initCollection();
                                        }
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Requests the course catalog, then opens the download screen for the current chapter only,
     * asking for confirmation first when not on Wi-Fi.
     */
    private void goDownload() {
        OkGo.<String>post("https://www.course-app.example/AppApi/appCourseUrl/getCatalogById").params("id", id).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The parsed catalog is passed along whole as a Serializable extra, next to the
                // chapter ids to fetch and the course name.
                CatalogById catalogByIds = new Gson().fromJson(response.body(), CatalogById.class);
                // One-element array holding just the current chapter's id, sent under the key
                // "list".
                int[] mList = new int[]{
                        catalog.get(currentIndex).getId()
                };
                final Intent intent = new Intent(CoursePlayActivity.this, DownloadMP4Activity.class);
                Bundle bundle = new Bundle();
                bundle.putIntArray("list", mList);
                bundle.putString("name",cou.getData().getCourseName());
                bundle.putSerializable("catalogByIds", catalogByIds);
                intent.putExtras(bundle);
                intent.putExtra("id",id);
                // On Wi-Fi the download screen opens at once; otherwise a dialog asks, and only
                // the positive button starts it, while cancelling or dismissing does nothing.
                if (CommonUtil.isWifiConnected(getBaseContext())) {
                    startActivity(intent);
                } else {
                    new AlertDialog.Builder(CoursePlayActivity.this).setMessage("当前网络不在wifi下，是否继续下载")
                            .setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(intent);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setCancelable(true).show();
                }
            }
        });

    }

    /**
     * Opens the share board for five platforms; picking one shares a fixed web link with a fixed
     * title, thumbnail and description, not anything about the current chapter.
     */
    private void goShare() {

        ShareAction mShareAction = new ShareAction(this);
        mShareAction.setDisplayList( SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media)
                    {
                        UMWeb web = new UMWeb("https://www.course-app.example/");
                        web.setTitle("咋拍APP教你咋拍");//标题
                        web.setThumb(new UMImage(CoursePlayActivity.this, R.drawable.ic_launcher));  //缩略图
                        web.setDescription("您身边懂摄影的好朋友");//描述

                        // A fresh ShareAction sends to the platform picked on the board and
                        // reports through umShareListener.
                        new ShareAction(CoursePlayActivity.this).withMedia(web)
                                .setCallback(umShareListener)
                                .setPlatform(share_media).share();
                    }
                });
        // Board layout: shown at the bottom with circular item backgrounds and no title, cancel
        // button or indicator.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setTitleVisibility(false);
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setCancelButtonVisibility(false);
        config.setIndicatorVisibility(false);
        mShareAction.open(config);



    }

    /**
     * Applies the current chapter to the screen and needs cou loaded and currentIndex valid. When
     * the purchase condition holds, only the buy panel is shown and the player is not
     * reconfigured. Otherwise the panel is hidden, the player is set up for the chapter and the
     * like icon refreshed.
     */
    private void initData() {
        // Same condition that lets the download button proceed.
        if (cou.getData().getIsPlay() == 1 && catalog.get(currentIndex).getIs_pay().equals("是")) {
            ll_buy.setVisibility(View.VISIBLE);
        } else {
            ll_buy.setVisibility(View.GONE);
            // Only a positive user id seeks to the saved position jindu here; the option builder
            // also uses it as the start position.
            if (UserService.service(getBaseContext()).getUserId() > 0 ){
                detailPlayer.seekTo(cou.getData().getCatalog().get(currentIndex).getJindu());
            }
            // Base-class call that applies getGSYVideoOptionBuilder to the player, so the
            // chapter's URL and start position take effect at this point.
            initVideoBuilderMode();
            initCollection();
        }
        // Redraws the strip so the highlight follows the isPlay flags.
        videoListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // If the player is in full screen, this leaves full screen and consumes the back press
        // instead of closing the screen.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the players held by the library-wide manager so playback does not outlive the
        // screen.
        GSYVideoManager.releaseAllVideos();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // Event 100 reloads the whole section list, replacing catalog and running initData again.
        if (event.getCode() == 100) {
            getAllSection();

        }

    }

    @Override
    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        return detailPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        String url = "http://video.course-app.example/" + catalog.get(currentIndex).getName1();
        Log.d(TAG, "getGSYVideoOptionBuilder: " + url);
        // A new cover view for each build, filled asynchronously by loadCover.
        ImageView imageView = new ImageView(this);
        loadCover(imageView, url);
        return new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setUrl(url)
                .setCacheWithPlay(true)
                .setVideoTitle(" ")
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekOnStart(cou.getData().getCatalog().get(currentIndex).getJindu());
    }

    /**
     * Required by the base class; here it only logs.
     */
    @Override
    public void clickForFullScreen() {
        Log.d(TAG, "clickForFullScreen: ");
    }

    /**
     * 全屏时不自动旋转
     */
    @Override
    public boolean getDetailOrientationRotateAuto() {
        return false;
    }


    /**
     * Shows the placeholder first, then lets Picasso replace it with the image fetched from the
     * video URL plus the frame query suffix.
     */
    private void loadCover(ImageView imageView, String url) {
        url = url + "?vframe/jpg/offset/01";
        Log.d(TAG, "loadCover: " + url);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.first_img);
        Picasso.get().load(url).into(imageView);
    }

    /**
     * Loads the course and its chapters. With sid at -1 the request omits secId, otherwise it
     * sends sid. Both branches handle the response identically.
     */
    private void getAllSection() {
        if (sid == -1) {
            OkGo.<String>post("https://www.course-app.example/AppApi/appCourseUrl/allSectionByCou_id1").params("cou_id", id).params("userId", UserService.service(getBaseContext()).getUserId()).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    cou = new Gson().fromJson(response.body(), AllSectionByCou.class);
                    if (cou.getCode() == 0) {
                        // Finds the chapter whose id equals the server's current section id; if
                        // several match the last wins, and if none does currentIndex keeps its
                        // previous value, 0 on the first load.
                        for (int i = 0; i < cou.getData().getCatalog().size(); i++) {
                            if (cou.getData().getSection().getId() == cou.getData().getCatalog().get(i).getId()) {
                                currentIndex = i;
                            }
                        }
                        video_title.setText(cou.getData().getCourseName());
                        video_total.setText("共" + cou.getData().getClassHour() + "课时");
                        click_num_tv.setText("播放次数: " + cou.getData().getClickNum());
                        // catalog is replaced before setPlay and initData because both read from
                        // it; the notify inside initData then shows the new list.
                        catalog = cou.getData().getCatalog();
                        catalog.get(currentIndex).setPlay(true);
                        initData();
                        rlv_video.scrollToPosition(currentIndex);
                    } else {
                        showShort(cou.getMsg());
                        finish();
                    }
                }
            });
        } else {
            // Same handling as above, but the request names the section given by sid.
            OkGo.<String>post("https://www.course-app.example/AppApi/appCourseUrl/allSectionByCou_id")
                    .params("cou_id", id)
                    .params("secId", sid)
                    .params("userId", UserService.service(getBaseContext()).getUserId())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            cou = new Gson().fromJson(response.body(), AllSectionByCou.class);
                            if (cou.getCode() == 0) {
                                for (int i = 0; i < cou.getData().getCatalog().size(); i++) {
                                    if (cou.getData().getSection().getId() == cou.getData().getCatalog().get(i).getId()) {
                                        currentIndex = i;
                                    }
                                }
                                video_title.setText(cou.getData().getCourseName());
                                video_total.setText("共" + cou.getData().getClassHour() + "课时");
                                click_num_tv.setText("播放次数: " + cou.getData().getClickNum());
                                catalog = cou.getData().getCatalog();
                                catalog.get(currentIndex).setPlay(true);
                                initData();
                                rlv_video.scrollToPosition(currentIndex);
                            } else {
                                showShort(cou.getMsg());
                                finish();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Progress is saved each time the screen leaves the foreground, which includes every path
        // to onDestroy.
        detailPlayer.onVideoPause();
        addRecord();
    }

    private void addRecord() {
        // A position of 0 sends nothing, so a video that never started does not overwrite saved
        // progress. The record uses the current sid or, when none came with the intent and no
        // chapter was tapped, the playing chapter's id.
        if (detailPlayer.getCurrentPositionWhenPlaying() != 0) {
            int sectionId = (sid == -1 && !catalog.isEmpty()) ? catalog.get(currentIndex).getId() : sid;
            OkGo.<String>post("https://www.course-app.example/AppApi/appCourseUrl/addSectionRecord")
                    .params("userId", UserService.service(getBaseContext()).getUserId())
                    .params("couId", id)
                    .params("sectionId", sectionId)
                    .params("jindu", detailPlayer.getCurrentPositionWhenPlaying())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Only failures are shown; a successful save stays silent.
                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                            if (resultData.getCode() != 0) {
                                showShort(resultData.getMsg());
                            }
                        }
                    });
        }

    }

    /**
     * Renders catalog as chapter chips, highlighted when isPlay is set, and switches chapters on
     * tap.
     */
    private class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_course, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // isPlay picks the highlighted style; getAllSection and the tap handler each set it on
            // the current chapter.
            if (catalog.get(position).isPlay()) {
                holder.s_type.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.full_ext_half));
                holder.ll_course.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.ext_shape_no_padding));
                holder.s_title.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.burro_primary_ext));
            } else {
                holder.s_type.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.full_gray_half));
                holder.ll_course.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.gray_shape_no_padding));
                holder.s_title.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.black));
            }
            holder.s_title.setText(catalog.get(position).getName());
            holder.ll_course.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the chapter already playing does nothing.
                    if (currentIndex != position) {
                        GSYVideoManager.onPause();
                        detailPlayer.onVideoPause();
                        // addRecord runs before sid and currentIndex change, so the progress is
                        // saved for the chapter being left; moving it lower would file the old
                        // position under the new chapter.
                        addRecord();
                        // From here on sid holds a real chapter id, so later progress saves use it
                        // instead of the catalog lookup in addRecord.
                        sid = catalog.get(position).getId();
                        // Clears every flag so only the tapped row is highlighted once initData
                        // notifies the adapter.
                        for (int i = 0; i < catalog.size(); i++) {
                            catalog.get(i).setPlay(false);
                        }
                        catalog.get(position).setPlay(true);
                        currentIndex = position;
                        initData();
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return catalog.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView s_type, s_title;
            private LinearLayout ll_course;

            public ViewHolder(View itemView) {
                super(itemView);
                s_type = (TextView) itemView.findViewById(R.id.s_type);
                s_title = (TextView) itemView.findViewById(R.id.s_title);
                ll_course = (LinearLayout) itemView.findViewById(R.id.ll_course);
            }
        }
    }

    /**
     * Red icon for an isCollection of 0 and the plain one for any other value; the like handler
     * flips the flag.
     */
    private void initCollection() {
        if (catalog.get(currentIndex).getIsCollection() == 0) {
            action_like.setImageResource(R.drawable.top_collection_red);
        } else {
            action_like.setImageResource(R.drawable.top_collection);
        }
    }

    /**
     * One Toast reused across messages, so a new message replaces the text of the one on screen
     * instead of queueing behind it.
     */
    private Toast mToast = null;

    public void showShort(final String msg) {
        //如果未给Toast设置文案，则直接返回
        if (TextUtils.isEmpty(msg)) return;
        //设置了文案，则放在UI线程中显示。
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created with the application context so the Toast does not hold this activity.
                if (mToast == null) {
                    mToast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(msg);
                }
                mToast.show();
            }
        });
    }

    /**
     * Calls with only a class resolve to this overload, since Java prefers the fixed-arity method
     * over the varargs one.
     */
    public void startActivity(Class<? extends Activity> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
    }

    //可传递多个键值对参数
    public void startActivity(Class<? extends Activity> cls, String... revStr) {
        // An odd count means a key without a value; the call then returns without starting
        // anything.
        if (revStr.length % 2 == 1) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // Pairs are read in order, e.g. ("id","7","name","Intro") gives i=0 putting id=7 and i=1
        // putting name=Intro; all values go in as strings.
        for (int i = 0; i < revStr.length / 2; i++) {
            intent.putExtra(revStr[i * 2], revStr[i * 2 + 1]);
        }
        startActivity(intent);
    }
}
