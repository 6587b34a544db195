/*
 * Plays one course chapter and lets the user move between the course's chapters. getAllSection
 * posts the course id to the server, parses the reply with Gson, picks the current chapter and
 * hands off to initData, which either shows the buy panel or sets up the PLVideoTextureView and
 * starts playback. A Handler loop refreshes the time labels and position bar every 500 ms while
 * playback runs, and gestures from the gesture view change brightness, volume or a seek target.
 * Rotation switches between a 240 dp portrait layout and a full-screen landscape layout, and
 * onPause posts the playback position back to the server. Toolbar buttons start download, share
 * and collection actions, and an EventBus event with code 100 reloads the section list.
 */
package vip.mae.ui.act.course.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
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
import vip.mae.global.BuildConfig;
import vip.mae.global.UserService;
import vip.mae.ui.act.course.download.DownloadManagerActivity;
import vip.mae.ui.act.course.pay.OrderConfirmActivity;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.utils.DensityUtils;

/**
 * Besides the GSY detail player base, the activity is itself the PLDroid listener for prepare,
 * info, completion, size and error (wired in initPlayer) and the gesture listener of ly_VG (wired
 * in initView).
 */
public class PlayDetailActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer> implements PLOnPreparedListener, PLOnInfoListener, PLOnCompletionListener, PLOnVideoSizeChangedListener, PLOnErrorListener, VideoGesturePLVideoView.VideoGestureListener {

    private static final String TAG = "playDetailAct======";
    private String id;
    /**
     * Section id; -1 means none. It chooses which endpoint getAllSection uses, and a tap on
     * another chapter in the list sets it to that chapter's id.
     */
    private int sid=-1;
    private AllSectionByCou cou;
    private LinearLayout ll_buy;
    private TextView video_title, video_total, click_num_tv;
    private RecyclerView rlv_video;
    private VideoListAdapter videoListAdapter;
    /**
     * Index into catalog of the chapter being played. Every catalog.get(currentIndex) call relies
     * on it staying inside the list after getAllSection replaces the list.
     */
    private int currentIndex = 0;
    /**
     * Starts empty and is replaced by the server's chapter list in getAllSection. The adapter
     * reads it directly, so it must be notified after each change.
     */
    private List<AllSectionByCou.DataBean.CatalogBean> catalog = new ArrayList<>();
    /**
     * Only onConfigurationChanged writes this. The full-screen button and onBackPressed read it to
     * choose the next orientation.
     */
    private boolean isFullScreen = false;
    private VideoGesturePLVideoView ly_VG;

    /**
     * Drives the progress refresh loop. Each UPDATE_UI message redraws the labels and bar, then
     * schedules the next one.
     */
    @SuppressLint("HandlerLeak")
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_UI:
                    // Both values are in milliseconds and are read from the player on each tick.
                    long position = mVideoView.getCurrentPosition();
                    long duration = mVideoView.getDuration();
                    updateTextViewWithTimeFormat(mCurrentTime, position);
                    updateTextViewWithTimeFormat(mTotalTime, duration);
                    // Skipped while the duration is still 0 to avoid dividing by zero. Example:
                    // position 30000 and duration 120000 give oldProgress 25, the percent base for
                    // the next horizontal seek gesture.
                    if (duration != 0) {
                        oldProgress = (int) (position * 100 / duration);
                    }
                    // The bar's scale is milliseconds, so the value the user drags to can go
                    // straight to seekTo in onStopTrackingTouch.
                    mPosSeekBar.setMax((int) duration);
                    mPosSeekBar.setProgress((int) position);
                    // Re-posting keeps the loop alive. Only removeMessages(UPDATE_UI), in pause,
                    // dragging and onPause, stops it.
                    mUIHandler.sendEmptyMessageDelayed(UPDATE_UI, 500);
                    break;
            }
        }
    };
    /**
     * Message code shared by every place that starts or stops the refresh loop.
     */
    private static final int UPDATE_UI = 1;
    private SeekBar mPosSeekBar;
    private ImageView mPlayAndPause;
    private TextView mCurrentTime;
    private TextView mTotalTime;
    private RelativeLayout mVideoLayout;
    private ImageView mChangeFullScreen;
    private PLVideoTextureView mVideoView;
    private AudioManager mAudioManager;
    private SeekBar mVolumeSeekBar;
    private StandardGSYVideoPlayer detailPlayer;
    private ImageView action_download;
    private ImageView action_share;
    private ImageView action_like;
    private RelativeLayout rl_control;
    private RelativeLayout toolbar;
    private ImageView mVolumeImg;
    private PLVideoViewGesture scl;
    private BrightnessHelper mBrightnessHelper;
    private WindowManager.LayoutParams mLayoutParams;
    private Window mWindow;

    /**
     * initView must run before initEvent, because the listeners attach to views found there.
     * getAllSection runs last because its callback writes into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_detail);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initEvent();
        getAllSection();
    }

    /**
     * Loads the course's chapters and the section to start on. Both branches handle the reply the
     * same way and differ only in whether secId is sent.
     */
    private void getAllSection() {
        if(sid==-1){
            // No section was given, so the request carries only the course and user ids.
            PostRequest<String> post = OkGo.<String>post("https://www.course.example/CourseAPP1.0/appCourseUrl/allSectionByCou_id1").params("cou_id", id).params("userId", UserService.service(getBaseContext()).getUserId());
            post.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    cou = new Gson().fromJson(response.body(), AllSectionByCou.class);
                    if (cou.getCode() == 0) {
                        // The chosen chapter is the last catalog entry whose id equals the section
                        // id in the reply. If none matches, currentIndex keeps its previous value
                        // (0 on first load).
                        for (int i = 0; i < cou.getData().getCatalog().size(); i++) {
                            if (cou.getData().getSection().getId() == cou.getData().getCatalog().get(i).getId()) {
                                currentIndex = i;
                            }
                        }
                        video_title.setText(cou.getData().getCourseName());
                        video_total.setText("共" + cou.getData().getClassHour() + "课时");
                        click_num_tv.setText("播放次数: " + cou.getData().getClickNum());
                        // The old list is dropped. Only the chosen entry is flagged as playing
                        // here, and initData then decides between the buy panel and playback.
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
        }else{
            // A section id is known (from the intent or a list tap), so it is sent as secId.
            PostRequest<String> post = OkGo.<String>post("https://www.course.example/CourseAPP1.0/appCourseUrl/allSectionByCou_id").params("cou_id", id).params("secId",sid).params("userId", UserService.service(getBaseContext()).getUserId());
            post.execute(new StringCallback() {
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

    /**
     * Points the player at the chapter URL, starts the refresh loop, resumes at the saved position
     * and refreshes the collection icon.
     */
    private void startPlay(String url) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/888/370HbP63dl5C3VM29x423395ji94GTcO";
        mVideoView.setVideoPath(url);
        // The refresh loop starts right after the path is set, before any seek; onResume may have
        // started it already, so that one is replaced.
        mUIHandler.removeMessages(UPDATE_UI);
        mUIHandler.sendEmptyMessage(UPDATE_UI);
        // The saved position (jindu, in milliseconds) is applied only when the user id is
        // positive. Other users always start at the beginning.
        if (UserService.service(getBaseContext()).getUserId() > 0) {

            // The label is set at once so the saved position shows before the loop's next tick.
            mVideoView.seekTo(cou.getData().getCatalog().get(currentIndex).getJindu());
            updateTextViewWithTimeFormat(mCurrentTime, cou.getData().getCatalog().get(currentIndex).getJindu());
        }
        initCollection();
        initVideoBuilderMode();
    }

    /**
     * An isCollection value of 0 shows the red icon, and the like button then removes the
     * collection. Any other value shows the plain icon.
     */
    private void initCollection() {
        if (catalog.get(currentIndex).getIsCollection() == 0) {
            action_like.setImageResource(R.drawable.top_collection_red);
        } else {
            action_like.setImageResource(R.drawable.top_collection);
        }
    }

    /**
     * Finds every view, reads the intent extras and sets the starting volume and brightness values
     * that the gesture handlers rely on.
     */
    private void initView() {
        mAudioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        // The course id arrives as a String extra "id" and the optional section as an int extra
        // "sid", with -1 when it is absent.
        id = getIntent().getStringExtra("id");
        sid=getIntent().getIntExtra("sid",-1);
        // Keeps the screen on while the activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        toolbar = findViewById(R.id.my_toolbar);
        ImageView back = findViewById(R.id.iv_back);
        TextView buy = findViewById(R.id.buy_course);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative user id is treated as not logged in and leads to the login screen.
                // Otherwise the order screen opens with the course id.
                if (UserService.service(getBaseContext()).getUserId() < 0) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(OrderConfirmActivity.class, "id", id);
                }

            }
        });
        rl_control = findViewById(R.id.rl_control);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        action_download = findViewById(R.id.action_download);
        action_share = findViewById(R.id.action_share);
        action_like = findViewById(R.id.action_like);
        detailPlayer = findViewById(R.id.detail_player);
        // The GSY player's own title and back button are hidden.
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.GONE);
        initTopClick();
        mVideoView = ((PLVideoTextureView) findViewById(R.id.PLVideoView));
        RelativeLayout controllerBar = findViewById(R.id.controllerBar);//控制UI
        // The empty listener makes the bar clickable, so taps on it are consumed by the bar and do
        // not reach the views beneath it.
        controllerBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mCurrentTime = ((TextView) findViewById(R.id.current_time_tv));
        mTotalTime = ((TextView) findViewById(R.id.total_time_tv));
        mPosSeekBar = ((SeekBar) findViewById(R.id.pos_seekBar));
        mVolumeSeekBar = ((SeekBar) findViewById(R.id.volume_seek));
        mPlayAndPause = ((ImageView) findViewById(R.id.pause_img));
        mChangeFullScreen = ((ImageView) findViewById(R.id.change_screen));
        mVideoLayout = ((RelativeLayout) findViewById(R.id.videoLayout));
        mVolumeImg = findViewById(R.id.volume_img);
        // The volume bar uses the music stream's own scale, from 0 to the stream's maximum.
        int streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mVolumeSeekBar.setMax(streamMaxVolume);
        mVolumeSeekBar.setProgress(volume);

        ll_buy = findViewById(R.id.ll_buy);
        video_title = findViewById(R.id.video_title);
        video_total = findViewById(R.id.video_total);
        click_num_tv = findViewById(R.id.click_num_tv);
        rlv_video = findViewById(R.id.rlv_video);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The chapter list scrolls horizontally.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlv_video.setLayoutManager(linearLayoutManager);
        videoListAdapter = new VideoListAdapter();
        rlv_video.setAdapter(videoListAdapter);

        //手势管理类
        ly_VG = findViewById(R.id.ly_VG);
        // Brightness, volume, seek and tap gestures on this view are reported to the onXxxGesture
        // methods below.
        ly_VG.setVideoGestureListener(this);
        scl = findViewById(R.id.scl);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Stored in the maxVolume field, which onVolumeGesture and onConfigurationChanged divide
        // by.
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mBrightnessHelper = new BrightnessHelper(this);
        // 获取当前窗口，和窗口的属性
        mWindow = getWindow();
        mLayoutParams=mWindow.getAttributes();
        // This is the window's own brightness. It can be BRIGHTNESS_OVERRIDE_NONE, which onDown
        // converts before a gesture uses it.
        brightness = mLayoutParams.screenBrightness;

    }

    /**
     * Wires the download, share and like buttons of the top bar.
     */
    private void initTopClick() {
        action_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the catalog for the course id, then opens the download manager with that
                // catalog, the course name and the current chapter.
                PostRequest postRequest = OkGo.<String>post("https://www.course.example/CourseAPP1.0/appCourseUrl/getCatalogById").params("id", id);
                postRequest.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CatalogById catalogByIds = new Gson().fromJson(response.body(), CatalogById.class);
                        // Only the playing chapter's id is passed, as a one-element array.
                        int[] chapter = {catalog.get(currentIndex).getId()};
                        Intent intent = new Intent(PlayDetailActivity.this, DownloadManagerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putIntArray("list", chapter);
                        bundle.putString("name", cou.getData().getCourseName());
                        bundle.putSerializable("catalogByIds", catalogByIds);
                        intent.putExtras(bundle);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }
                });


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
                // A negative user id leads to the login screen. Otherwise the collection state of
                // the current chapter is toggled on the server.
                if (UserService.service(getBaseContext()).getUserId() < 0) {
                    startActivity(LoginActivity.class);
                } else {
                    // State 0 sends the delete request and, on success, sets the state to 1.
                    // Otherwise the add request runs and, on success, sets it to 0. The icon is
                    // redrawn only after the server returns code 0.
                    if (catalog.get(currentIndex).getIsCollection() == 0) {
                        PostRequest<String> post = OkGo.<String>post("https://www.course.example/CourseAPP1.0/appCourseUrl/deleteChapterCollection").params("chapterId", catalog.get(currentIndex).getId()).params("userId", UserService.service(getBaseContext()).getUserId());
                        post.execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                showShort(resultData.getMsg());
                                if (resultData.getCode() == 0) {
                                    catalog.get(currentIndex).setIsCollection(1);
                                    initCollection();
                                }
                            }
                        });
                    } else {
                        PostRequest<String> post = OkGo.<String>post("https://www.course.example/CourseAPP1.0/appCourseUrl/addChapterCollection").params("chapterId", catalog.get(currentIndex).getId()).params("userId", UserService.service(getBaseContext()).getUserId());
                        post.execute(new StringCallback() {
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
     * Opens a share board at the bottom of the screen. Picking a platform shares a fixed web page
     * to that platform.
     */
    private void goShare() {
        ShareAction shareAction = new ShareAction(PlayDetailActivity.this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Title, thumbnail and description are fixed and do not depend on the
                        // course or chapter.
                        UMWeb web = new UMWeb("https://www.course.example/");
                        web.setTitle("咋拍APP教你咋拍");//标题
                        web.setThumb(new UMImage(PlayDetailActivity.this, R.drawable.ic_launcher));  //缩略图
                        web.setDescription("您身边懂摄影的好朋友");//描述
                        new ShareAction(PlayDetailActivity.this).withMedia(web)
                                .setCallback(umShareListener).setPlatform(share_media).share();
                    }
                });
        // Circular item backgrounds, with no title, cancel button or indicator.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setTitleVisibility(false);
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setCancelButtonVisibility(false);
        config.setIndicatorVisibility(false);
        shareAction.open(config);
    }

    //友盟分享回调
    private UMShareListener umShareListener = new UMShareListener() {
        //分享开始的回调
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d(TAG, "onStart: ");
        }

        //分享成功的回调
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d(TAG, "onResult: ");
        }

        //分享失败的回调
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.d(TAG, "onError: " + platform.getName() + "    " + t.toString());
        }

        //分享取消的回调
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.d(TAG, "onCancel: ");
        }
    };


    /**
     * Chooses between the buy panel and playback for catalog[currentIndex], then redraws the
     * chapter list so the playing highlight follows currentIndex.
     */
    private void initData() {
        // The buy panel appears only when the course's isPlay is 1 and the chapter's is_pay text
        // equals "是". In every other case the chapter is played.
        if (cou.getData().getIsPlay() == 1 && catalog.get(currentIndex).getIs_pay().equals("是")) {
            ll_buy.setVisibility(View.VISIBLE);
        } else {
            ll_buy.setVisibility(View.GONE);
            initPlayer();
            startPlay(catalog.get(currentIndex).getUrl());
        }
        videoListAdapter.notifyDataSetChanged();

    }

    /**
     * Attaches the loading and cover views and the listeners, resyncs the volume bar and applies
     * the AVOptions. It runs before each chapter starts.
     */
    private void initPlayer() {
        View loadingView = findViewById(R.id.LoadingView);
        mVideoView.setBufferingIndicator(loadingView);
        View coverView = findViewById(R.id.CoverView);
        mVideoView.setCoverView(coverView);
        // These calls make the activity the listener, which replaces the completion listener set
        // in initEvent.
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnVideoSizeChangedListener(this);
        mVideoView.setOnErrorListener(this);
        // With looping on, the chapter restarts at its end.
        mVideoView.setLooping(true);
        mVideoView.setDisplayAspectRatio(3);
        int curVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mVolumeSeekBar.setProgress(curVolume);
        mVolumeSeekBar.setMax(maxVolume);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        setOption();
    }

    /**
     * Builds the player options. The timeout value is 10 * 1000 ms, that is 10 seconds, and the
     * cache directory comes from BuildConfig.
     */
    private void setOption() {
        AVOptions options = new AVOptions();
        options.setByteArray("drm-key", "YOUR_DRM_KEY_HERE".getBytes());
        options.setInteger("timeout", 10 * 1000);
        options.setString("cache-dir", BuildConfig.DEFAULT_CACHE_DIR);
        // 打开视频数据回调
        options.setInteger("video-data-callback", 1);
        options.setInteger("prefer-format", 1);
        options.setInteger("accurate-seek", 1);
        options.setInteger("mediacodec", 2);
        mVideoView.setAVOptions(options);
    }

    /**
     * Resumes playback and the refresh loop that onPause stopped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.start();
        mUIHandler.sendEmptyMessage(UPDATE_UI);
    }

    /*错误回调,当播放错误时回调，通过errorCode查看错误

     */
    @Override
    public boolean onError(int errorCode) {
        Log.d(TAG, "onError: " + errorCode);
        return false;
    }

    /*
    准备回调 视频准备完成时回调
     */
    @Override
    public void onPrepared(int preparedTime) {
        Log.d(TAG, "onPrepared: " + preparedTime);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        Log.d(TAG, "onVideoSizeChanged: " + width + "  " + height);
    }

    /**
     * Wires the custom controls: play/pause, the position bar, the volume bar and the full-screen
     * button.
     */
    private void initEvent() {
        mPlayAndPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon swap and the loop start or stop move together with the player state, so
                // the labels are not refreshed while paused.
                if (mVideoView.isPlaying()) {
                    mPlayAndPause.setImageResource(R.drawable.video_start_style);
                    mVideoView.pause();
                    mUIHandler.removeMessages(UPDATE_UI);
                } else {
                    mPlayAndPause.setImageResource(R.drawable.video_stop_style);
                    mVideoView.start();
                    mUIHandler.sendEmptyMessage(UPDATE_UI);
                }
            }
        });
        // This listener stays in place only until initPlayer registers the activity for
        // completion.
        mVideoView.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                mPlayAndPause.setImageResource(R.drawable.video_start_style);
            }
        });
        mPosSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on every change, including the loop's own setProgress calls, so the label
                // always matches the bar.
                updateTextViewWithTimeFormat(mCurrentTime, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stopping the loop while the thumb is dragged keeps the 500 ms refresh from
                // pulling the thumb back to the playing position.
                mUIHandler.removeMessages(UPDATE_UI);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The progress is already in milliseconds because the bar's max is the duration.
                int progress = seekBar.getProgress();
                mVideoView.seekTo(progress);
                mUIHandler.sendEmptyMessage(UPDATE_UI);
            }
        });

        mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so setProgress calls from code (volume keys, initPlayer,
                // rotation, volume gesture) also set the stream volume.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });
        mChangeFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the orientation is requested here. The layout switch and the isFullScreen
                // update happen in onConfigurationChanged.
                if (isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
    }

    /**
     * The value is in milliseconds. Example: 3725000 gives hh 1, mm 2, ss 5, so "01:02:05"; 65000
     * has no hours and shows "01:05".
     */
    private void updateTextViewWithTimeFormat(TextView textView, long second) {
        long hh = second / 1000 / 3600;
        long mm = second / 1000 % 3600 / 60;
        long ss = second / 1000 % 60;
        String str = null;
        if (hh != 0) {
            str = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            str = String.format("%02d:%02d", mm, ss);
        }
        textView.setText(str);
    }


    /**
     * Applies the layout for the new orientation. In landscape it also picks the volume icon and
     * shows the volume bar.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int curVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // The percent uses the maxVolume field. Example: volume 7 of 15 gives 46, under 50, so
            // the lower icon is shown; 0 gives the off icon.
            float volumeFraction = curVolume / Float.valueOf(maxVolume);
            int volumePercent = (int) (volumeFraction * 100);
            if (volumePercent >= 50) {
                mVolumeImg.setImageResource(R.drawable.volume_higher_w);
                scl.setImageResource(R.drawable.volume_higher_w);
            } else if (volumePercent > 0) {
                scl.setImageResource(R.drawable.volume_lower_w);
                mVolumeImg.setImageResource(R.drawable.volume_lower_w);
            } else {
                scl.setImageResource(R.drawable.volume_off_w);
                mVolumeImg.setImageResource(R.drawable.volume_off_w);
            }
            int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            mVolumeSeekBar.setProgress(volume);
            mVolumeSeekBar.setMax(maxVolume);
            // In landscape the video fills the width, takes its natural height, and the toolbar is
            // hidden.
            setVideoViewScale(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mVolumeSeekBar.setVisibility(View.VISIBLE);
            mVolumeImg.setVisibility(View.VISIBLE);
            isFullScreen = true;
            toolbar.setVisibility(View.GONE);
            // The two window flags are swapped in opposite order in each branch, so only one of
            // them is set at a time.
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // Portrait returns to a fixed 240 dp video area and hides the volume controls.
            setVideoViewScale(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 240));
            mVolumeSeekBar.setVisibility(View.GONE);
            mVolumeImg.setVisibility(View.GONE);
            isFullScreen = false;
            toolbar.setVisibility(View.VISIBLE);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    /**
     * The GSY base class drives this player.
     */
    @Override
    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        return detailPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        // The log shows the current chapter's URL, but the builder below is given the fixed URL
        // assigned on the next lines.
        Log.d(TAG, "getGSYVideoOptionBuilder: " + catalog.get(currentIndex).getUrl());
        ImageView imageView = new ImageView(this);
        String url = "http://video.course.example/uploadFile/2018/6/19/11144474/";
        loadCover(imageView, url);

        // Options for the GSY player: caching while playing, a blank title, touch gestures on,
        // full-screen lock allowed, and a seek ratio of 1.
        return new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setUrl(url)
                .setCacheWithPlay(true)//边播边下
                .setVideoTitle(" ")
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                ;
    }

    @Override
    public void clickForFullScreen() {
        Log.d(TAG, "clickForFullScreen: ");
    }

    @Override
    public boolean getDetailOrientationRotateAuto() {
        return true;
    }

    /**
     * Shows first_img at once, then Picasso loads the image at the URL with a fixed suffix
     * appended into the same view.
     */
    private void loadCover(ImageView imageView, String url) {
        url = url + "?vframe/jpg/offset/01";
        Log.d(TAG, "loadCover: " + url);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.first_img);
        Picasso.get().load(url).into(imageView);
    }


    /**
     * Sizes the video view and its container together, so the container does not clip the video or
     * leave a gap around it.
     */
    private void setVideoViewScale(int width, int height) {
        ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mVideoView.setLayoutParams(lp);

        ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mVideoLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onInfo(int what, int extra) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and stopping the loop first means the position sent below is the one the user
        // left at.
        mVideoView.pause();
        mUIHandler.removeMessages(UPDATE_UI);
        // Saves the playback position in milliseconds. When no section came with the intent or
        // was tapped in the list, the id of the playing chapter is used.
        int sectionId = (sid == -1 && !catalog.isEmpty()) ? catalog.get(currentIndex).getId() : sid;
        // jindu is the player position in milliseconds, the same value startPlay later passes to
        // seekTo.
        PostRequest<String> post = OkGo.<String>post("https://www.course.example/CourseAPP1.0/appCourseUrl/addSectionRecord").params("userId", UserService.service(getBaseContext()).getUserId()).params("couId", id).params("sectionId", sectionId).params("jindu", mVideoView.getCurrentPosition());
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                // The server's message is shown only on a non-zero code. A successful save is
                // silent.
                if (resultData.getCode() != 0) {
                    showShort(resultData.getMsg());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player. The unregister pairs with the register in onCreate.
        mVideoView.stopPlayback();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // SeekBar clamps the value to 0..max, and the change reaches setStreamVolume
                // through onProgressChanged. The key is consumed so the system does not change the
                // volume a second time.
                mVolumeSeekBar.setProgress(mVolumeSeekBar.getProgress() + 1);
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mVolumeSeekBar.setProgress(mVolumeSeekBar.getProgress() - 1);
                return true;

        }
        // Every other key goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    //定义处理接收方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent baseEvent) {


        // Code 100 reloads the sections with the current sid, which a list tap may have changed.
        // Other codes are ignored.
        switch (baseEvent.getCode()) {
            case 100:
                getAllSection();
                break;

        }

    }

    // 手势开始时的窗口亮度
    private float brightness = 1;

    /**
     * A vertical swipe changes the window brightness by the swipe distance as a share of the
     * view's height, added to the value saved in onDown.
     */
    @Override
    public void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.d(TAG, "onBrightnessGesture: old" + brightness);
        // Example: a view 600 px high, a swipe up of 150 px and a start of 0.4 give 150 / 600 +
        // 0.4 = 0.65.
        float newBrightness = (e1.getY() - e2.getY()) / ly_VG.getHeight() + brightness;
        Log.d(TAG, "onBrightnessGesture: new" + newBrightness);
        // The result is clamped to 0..1, the range screenBrightness accepts for a set value.
        if (newBrightness < 0) {
            newBrightness = 0;
        } else if (newBrightness > 1) {
            newBrightness = 1;
        }
        //修改窗口亮度属性
        mLayoutParams.screenBrightness = newBrightness;
        //设置当前亮度属性
        mWindow.setAttributes(mLayoutParams);
        // The overlay shows the level as a percent, so 0.65 becomes 65.
        scl.setProgress((int) (newBrightness * 100));
        scl.setImageResource(R.drawable.brightness_w);
        scl.show();
    }

    /**
     * 设置亮度
     */
    private void setBrightness(int delta) {
        // Changes the system brightness instead of the window's. Auto brightness is turned off
        // first, delta is added to the current value, and the overlay shows the result as a
        // percent of the helper's maximum.
        mBrightnessHelper.offAutoBrightness();
        int oldBrightness = mBrightnessHelper.getBrightness();
        Log.d(TAG, "onBrightnessGesture: oldBrightness: " + oldBrightness);
        int newBrightness = oldBrightness + delta;
        Log.d(TAG, "onBrightnessGesture: newBrightness: " + newBrightness);
        mBrightnessHelper.setSystemBrightness(newBrightness);
        scl.setProgress((int) ((Float.valueOf(newBrightness) / mBrightnessHelper.getMaxBrightness()) * 100));
        scl.setImageResource(R.drawable.brightness_w);
        scl.show();
    }

    /**
     * maxVolume is filled in initView. oldVolume is the stream volume at the start of a gesture,
     * saved in onDown.
     */
    private int maxVolume = 0;
    private int oldVolume = 0;

    @Override
    public void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.d(TAG, "onVolumeGesture: oldVolume " + this.oldVolume);

        // Each volume step maps to a fixed number of pixels. Example: height 600 and max 15 give
        // 40 px per step, so a 120 px upward swipe from volume 5 requests 8.
        int pixelsPerStep = ly_VG.getHeight() / maxVolume;
        int curVolume = (int) (this.oldVolume + (e1.getY() - e2.getY()) / pixelsPerStep);

        // FLAG_PLAY_SOUND makes the system play its feedback sound but not show the volume panel.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, AudioManager.FLAG_PLAY_SOUND);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mVolumeSeekBar.setProgress(volume);
        mVolumeSeekBar.setMax(maxVolume);

        // The icon and percent come from the requested value, which is not clamped. Example: 8 of
        // 15 gives 53, so the higher icon is shown.
        float volumeFraction = curVolume / Float.valueOf(this.maxVolume);
        int volumePercent = (int) (volumeFraction * 100);
        if (volumePercent >= 50) {
            mVolumeImg.setImageResource(R.drawable.volume_higher_w);
            scl.setImageResource(R.drawable.volume_higher_w);
        } else if (volumePercent > 0) {
            scl.setImageResource(R.drawable.volume_lower_w);
            mVolumeImg.setImageResource(R.drawable.volume_lower_w);
        } else {
            scl.setImageResource(R.drawable.volume_off_w);
            mVolumeImg.setImageResource(R.drawable.volume_off_w);
        }
        scl.setProgress(volumePercent);
        scl.show();
    }

    // FF是快进，REW是快退
    private int oldProgress = 0;
    /**
     * Both values are percents of the duration. oldProgress is the base, written by the refresh
     * loop and by onDown; newProgress is the gesture's target, clamped to 0..100 and applied in
     * onEndFF_REW.
     */
    private int newProgress = 0;

    @Override
    public void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Positive offset means a swipe to the right, a seek forward. Example: width 1000, offset
        // 250 and base 30 give a target of 55.
        float offset = e2.getX() - e1.getX();
        Log.d(TAG, "onFF_REWGesture: offset " + offset);
        Log.d(TAG, "onFF_REWGesture: ly_VG.getWidth()" + ly_VG.getWidth());
        if (offset > 0) {
            scl.setImageResource(R.drawable.ff);
            newProgress = (int) (oldProgress + (offset / ly_VG.getWidth()) * 100);
            if (newProgress > 100) {
                newProgress = 100;
            }
        } else {
            scl.setImageResource(R.drawable.fr);
            newProgress = (int) (oldProgress + (offset / ly_VG.getWidth()) * 100);
            if (newProgress < 0) {
                newProgress = 0;
            }
        }
        // Only the overlay changes while the finger moves. The player seeks once, when the gesture
        // ends.
        scl.setProgress(newProgress);
        scl.show();

    }

    @Override
    public void onSingleTapGesture(MotionEvent e) {
        Log.d(TAG, "onSingleTapGesture: ");
        // A single tap toggles the control bar.
        if (rl_control.getVisibility() == View.GONE) {
            rl_control.setVisibility(View.VISIBLE);
        } else {
            rl_control.setVisibility(View.GONE);
        }

    }


    @Override
    public void onDoubleTapGesture(MotionEvent e) {
        Log.d(TAG, "onDoubleTapGesture: ");
    }

    /**
     * Saves the starting values each gesture is measured from. The seek base is taken from the
     * last gesture's target.
     */
    @Override
    public void onDown(MotionEvent e) {
        oldProgress = newProgress;
        this.oldVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        brightness = mLayoutParams.screenBrightness;
        // BRIGHTNESS_OVERRIDE_NONE means the window follows the system setting, so the system
        // value on its 0..255 scale is mapped to 0..1. Example: 128 gives about 0.5.
        if (brightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
            // 窗口使用默认亮度时，从系统亮度换算
            brightness = mBrightnessHelper.getBrightness() / 255f;
        }
    }

    @Override
    public void onEndFF_REW(MotionEvent e) {
        showShort("设置进度为" + newProgress);
        // The duration is divided by 100 before multiplying. Example: 125000 ms at 40 seeks to
        // 1250 * 40 = 50000 ms.
        mVideoView.seekTo(mVideoView.getDuration() / 100 * newProgress);
        // Restarts the loop so the labels move to the new position.
        mUIHandler.sendEmptyMessage(UPDATE_UI);

    }

    @Override
    public void onBackPressed() {
        // In full screen, Back only returns to portrait and does not leave the screen.
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * One Toast is reused, so a new message replaces the one on screen instead of queuing behind
     * it.
     */
    private Toast mToast = null;

    /**
     * Null or empty messages are dropped. Because the work is posted with runOnUiThread, the
     * network callbacks can call this method too.
     */
    public void showShort(final String msg) {
        if (!TextUtils.isEmpty(msg)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mToast == null) {
                        mToast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                    } else {
                        mToast.setText(msg);
                    }
                    mToast.show();
                }
            });
        }
    }

    /**
     * Starts the given activity with no extras.
     */
    public void startActivity(Class<? extends Activity> target) {
        Intent intent = new Intent();
        intent.setClass(this, target);
        startActivity(intent);
    }

    /**
     * Arguments are key/value pairs, for example ("id", id) adds one String extra. An odd count
     * starts nothing.
     */
    public void startActivity(Class<? extends Activity> target, String... parmars) {
        if (parmars.length % 2 == 1) {

            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, target);
        for (int i = 0; i < parmars.length / 2; i++) {
            intent.putExtra(parmars[i * 2], parmars[i * 2 + 1]);
        }
        startActivity(intent);
    }

    /**
     * Draws one cell per catalog entry. A tap on a chapter other than the current one switches
     * playback to that chapter.
     */
    private class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_course, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // Only the entry flagged as playing gets the highlight background and color.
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
                        mVideoView.stopPlayback();
                        // The tapped chapter's id becomes sid, so a later reload and onPause use
                        // it.
                        sid=catalog.get(position).getId();
                        // All flags are cleared before one is set, so only one chapter is
                        // highlighted. initData then notifies the adapter and starts or blocks
                        // playback.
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
            // Zero until the server's list arrives, so the list starts empty.
            return catalog.size();
        }

        /**
         * Holds the type badge, title and clickable container of one chapter cell.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView s_type, s_title;
            private LinearLayout ll_course;

            public ViewHolder(View itemView) {
                super(itemView);
                s_type = itemView.findViewById(R.id.s_type);
                s_title = itemView.findViewById(R.id.s_title);
                ll_course = itemView.findViewById(R.id.ll_course);
            }
        }
    }
}
