/*
 * Plays one video, taken from the "url" intent extra, in a landscape full-screen activity with its
 * own controls and touch gestures. onCreate calls initPlay (finds views, audio and window state),
 * then initPlayer (player callbacks and options), then initEvent (button and seek bar listeners),
 * then starts playback, and each step uses fields the earlier ones set. A self-rescheduling
 * UPDATE_UI message on mUIHandler refreshes the time labels and position bar every 500 ms, and it
 * is removed whenever playback pauses or the user drags the bar. Gesture callbacks from ly_VG read
 * starting values captured in onDown (oldProgress, oldVolume, brightness), change the volume, the
 * window brightness or a pending seek target, and show the result in the scl overlay.
 */
package vip.mae.ui.act.index.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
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

import com.jude.swipbackhelper.SwipeBackHelper;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import vip.mae.R;
import vip.mae.global.ex.BaseActivity;
import vip.mae.global.BuildConfig;
import vip.mae.ui.act.course.player.BrightnessHelper;
import vip.mae.ui.act.course.player.PLVideoViewGesture;
import vip.mae.ui.act.course.player.VideoGesturePLVideoView;

/**
 * 播放视频界面
 *
 */

public class FullPlayVideoActivity extends BaseActivity implements PLOnPreparedListener, PLOnInfoListener, PLOnCompletionListener, PLOnVideoSizeChangedListener, PLOnErrorListener, VideoGesturePLVideoView.VideoGestureListener {

    private static final String TAG = "FullPlayAct=====";
    private PLVideoTextureView mVideoView;
    private TextView mCurrentTime;
    private TextView mTotalTime;
    private ImageView mPlayAndPause;
    private ImageView mChangeFullScreen;
    private SeekBar mPosSeekBar;
    private RelativeLayout rl_control;
    private AudioManager mAudioManager;
    private RelativeLayout mVideoLayout;
    private ImageView mVolumeImg;
    private SeekBar mVolumeSeekBar;
    private LinearLayout ll_buy;
    private VideoGesturePLVideoView ly_VG;

    /**
     * Message code for the periodic UI refresh. It is sent to mUIHandler to start the chain and
     * removed from it to stop the chain.
     */
    private static final int UPDATE_UI = 1;

    /**
     * 亮度，音量手势 滑动器 音量上下滑动的最大值
     */
    private int maxVolume = 0;
    /**
     * 当前媒体音量
     */
    private int oldVolume = 0;
    /**
     * 新的进度
     */
    private int newProgress = 0;
    /**
     * 当前进度
     */
    private int oldProgress = 0;
    /**
     * VideoPlayer Gesture Adjust 视频播放手势调节
     */
    private PLVideoViewGesture scl;

    /**
     * Reads and sets the system brightness. The live gesture path in this class uses it only to
     * read a starting value when the window has no brightness override.
     */
    private BrightnessHelper mBrightnessHelper;
    private Window mWindow;
    /**
     * 当前屏幕亮度
     */
    private float brightness = 1.0f;
    /**
     * The window's attribute object from initPlay. onBrightnessGesture edits its screenBrightness
     * and writes it back, so the brightness change applies only to this window.
     */
    private WindowManager.LayoutParams mLayoutParams;

    @SuppressLint("HandlerLeak")
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick posts the next one 500 ms later, so removeMessages(UPDATE_UI) is enough to
            // stop the loop. Example: position 30000 ms and duration 120000 ms set oldProgress to
            // 25, and the bar gets max 120000 and progress 30000.
            if (msg.what == UPDATE_UI) {
                long currentPosition = mVideoView.getCurrentPosition();
                long totalDuration = mVideoView.getDuration();
                updateTextViewWithTimeFormat(mCurrentTime, currentPosition);
                updateTextViewWithTimeFormat(mTotalTime, totalDuration);
                // Until the duration is known it is 0, and this guard keeps the percentage from
                // dividing by zero. In that case oldProgress keeps its previous value.
                if (totalDuration != 0) {
                    oldProgress = (int) (100 * currentPosition / totalDuration);
                }
                // The bar's scale is milliseconds, not percent, so seekTo in onStopTrackingTouch
                // can pass the thumb value straight through.
                mPosSeekBar.setMax((int) totalDuration);
                mPosSeekBar.setProgress((int) currentPosition);
                this.sendEmptyMessageDelayed(UPDATE_UI, 500);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_play_video);
        // The order matters: initPlay must find the views and set mAudioManager before initPlayer
        // and initEvent dereference them.
        initPlay();
        initPlayer();
        initEvent();
        String originUrl = getIntent().getStringExtra("url");
        startPlay(originUrl);
        //设置为横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        int nowVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        //显示音量进度条
        int value = (int) ((nowVolume / Float.valueOf(maxVolume)) * 100);
        // value uses the field maxVolume set in initPlay, not the local maxVolume declared further
        // down. Example: stream volume 8 of 15 gives 53, which is 50 or more, so the higher-volume
        // icon is shown on both the bar icon and the overlay.
        if (value >= 50) {
            mVolumeImg.setImageResource(R.drawable.volume_higher_w);
            scl.setImageResource(R.drawable.volume_higher_w);
        } else if (value > 0) {
            scl.setImageResource(R.drawable.volume_lower_w);
            mVolumeImg.setImageResource(R.drawable.volume_lower_w);
        } else {
            scl.setImageResource(R.drawable.volume_off_w);
            mVolumeImg.setImageResource(R.drawable.volume_off_w);
        }
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mVolumeSeekBar.setProgress(volume);
        mVolumeSeekBar.setMax(maxVolume);
        //设置横屏全屏模式
        setVideoViewScale(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mVolumeSeekBar.setVisibility(View.VISIBLE);
        mVolumeImg.setVisibility(View.VISIBLE);
        // Clearing the force-not-fullscreen flag before adding FLAG_FULLSCREEN lets the window
        // hide the status bar.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initPlayer() {
        //设置缓冲指示的View
        View buffering = findViewById(R.id.LoadingView);
        // The player shows this view while buffering and uses CoverView as the cover. Both must
        // exist in activity_full_play_video.
        mVideoView.setBufferingIndicator(buffering);

        //设置视频封面View
        View coverView = findViewById(R.id.CoverView);
        mVideoView.setCoverView(coverView);
        //设置回调函数
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnVideoSizeChangedListener(this);

        mVideoView.setOnErrorListener(this);
        mVideoView.setLooping(true);
        mVideoView.setDisplayAspectRatio(3);
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mVolumeSeekBar.setProgress(volume);
        mVolumeSeekBar.setMax(maxVolume);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        getWindow().setAttributes(attributes);
        setOption();
    }

    private void setOption() {
        AVOptions options = new AVOptions();

        // Player options are applied through setAVOptions and must be set before setVideoPath in
        // startPlay, which onCreate calls after initPlayer.
        options.setByteArray("drm-key", "YOUR_DRM_KEY".getBytes());
        // the unit of timeout is ms
        options.setInteger("timeout", 10 * 1000);

        // cache 目录
        options.setString("cache-dir", BuildConfig.DEFAULT_CACHE_DIR);

        // 开启 DataCapture 回调
        options.setInteger("video-data-callback", 1);

        options.setInteger("prefer-format", 1);

        // 精确 seek
        options.setInteger("accurate-seek", 1);

        options.setInteger("mediacodec", 2);

        mVideoView.setAVOptions(options);
    }


    /**
     * The path comes unchecked from the intent extra. Refresh ticks start right away and show
     * 00:00 totals until the duration is known.
     */
    private void startPlay(String originUrl) {
        Log.d(TAG, "startPlay: " + originUrl);
        mVideoView.setVideoPath(originUrl);
        mVideoView.start();
        mUIHandler.sendEmptyMessage(UPDATE_UI);
    }


    /**
     * The argument is in milliseconds, despite its name. Example: 3725000 gives hh 1, mm 2, ss 5,
     * shown as "01:02:05". 65000 gives hh 0, so only "01:05" is shown.
     */
    private void updateTextViewWithTimeFormat(TextView view, long second) {
        long hh = second / 1000 / 60 / 60;
        long mm = (second / 1000 / 60) % 60;
        long ss = (second / 1000) % 60;
        String strTemp = null;
        if (0 != hh) {
            strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            strTemp = String.format("%02d:%02d", mm, ss);
        }
        view.setText(strTemp);
    }

    private void initEvent() {
        mPlayAndPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the action the next tap will take: after a pause it becomes the
                // start icon. Ticks stop while paused and resume with playback.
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
        mVideoView.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                mPlayAndPause.setImageResource(R.drawable.video_start_style);
            }
        });
        mPosSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While the user drags, this shows the time under the thumb, because the bar's
                // progress is in milliseconds.
                updateTextViewWithTimeFormat(mCurrentTime, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops ticks during a drag so the handler does not move the thumb under the
                // finger. onStopTrackingTouch restarts them after seeking.
                mUIHandler.removeMessages(UPDATE_UI);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                mVideoView.seekTo(progress);
                mUIHandler.sendEmptyMessage(UPDATE_UI);
            }
        });
        mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for programmatic setProgress calls alike, so the volume
                // keys and volume gestures that set this bar also set the stream volume.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The full-screen toggle is hidden because this activity is always landscape full screen.
        mChangeFullScreen.setVisibility(View.GONE);

    }

    private void initPlay() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Swipe-back is turned off for this page, so edge swipes are not taken as a back gesture
        // over the video.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        //使屏幕不变黑
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        rl_control = (RelativeLayout) findViewById(R.id.rl_control);
        mVideoView = (PLVideoTextureView) findViewById(R.id.PLVideoView);
        mCurrentTime = (TextView) findViewById(R.id.current_time_tv);
        mTotalTime = (TextView) findViewById(R.id.total_time_tv);
        mPosSeekBar = (SeekBar) findViewById(R.id.pos_seekBar);
        mVolumeSeekBar = (SeekBar) findViewById(R.id.volume_seek);
        mPlayAndPause = (ImageView) findViewById(R.id.pause_img);
        mChangeFullScreen = (ImageView) findViewById(R.id.change_screen);
        mVideoLayout = (RelativeLayout) findViewById(R.id.videoLayout);
        mVolumeImg = (ImageView) findViewById(R.id.volume_img);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mVolumeSeekBar.setMax(maxVolume);
        mVolumeSeekBar.setProgress(volume);
        //金额
        ll_buy = (LinearLayout) findViewById(R.id.ll_buy);
        // The purchase strip found by ll_buy is always hidden in this activity.
        ll_buy.setVisibility(View.GONE);

        //视频手势
        ly_VG = (VideoGesturePLVideoView) findViewById(R.id.ly_VG);
        ly_VG.setVideoGestureListener(this);
        //视频手势进度，音量，亮度 浮框显示
        scl = (PLVideoViewGesture) findViewById(R.id.scl);

        // Below, the field maxVolume is set. The local maxVolume declared above shadows it only
        // inside this method. onCreate's icon choice and onVolumeGesture divide by the field.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 获得最大音量
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 获得亮度帮助类
        mBrightnessHelper = new BrightnessHelper(this);
        // 获得窗体对象
        mWindow = getWindow();
        // 获得窗体的布局参数
        mLayoutParams = mWindow.getAttributes();
        // screenBrightness may be BRIGHTNESS_OVERRIDE_NONE when the window follows the system
        // setting. onDown replaces that with a value read from the system before each gesture.
        brightness = mLayoutParams.screenBrightness;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the refresh loop that onPause stopped. It does not restart playback, which
        // stays paused until the play button is tapped.
        mUIHandler.sendEmptyMessage(UPDATE_UI);
    }

    @Override
    public void onCompletion() {
        Log.d(TAG, "onCompletion: ");
    }

    @Override
    public boolean onError(int errorCode) {
        Log.d(TAG, "onError: " + errorCode);
        return false;
    }

    @Override
    public void onInfo(int what, int extra) {

    }

    @Override
    public void onPrepared(int preparedTime) {
        Log.d(TAG, "onPrepared: " + preparedTime);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        Log.d(TAG, "onVideoSizeChanged: " + width + "  " + height);
    }

    /**
     * Gives the same size to the video view and its container, so the container does not clip or
     * pad the video.
     */
    private void setVideoViewScale(int width, int height) {
        ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mVideoView.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = mVideoLayout.getLayoutParams();
        layoutParams2.width = width;
        layoutParams2.height = height;
        mVideoLayout.setLayoutParams(layoutParams2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing only when playing keeps the button icon in step with the player state. onResume
        // restarts ticks but leaves the video paused.
        if (mVideoView.isPlaying()) {
            mPlayAndPause.setImageResource(R.drawable.video_start_style);
            mVideoView.pause();
            mUIHandler.removeMessages(UPDATE_UI);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending ticks before stopPlayback keeps the handler from querying a stopped
        // player after the activity is gone.
        mUIHandler.removeMessages(UPDATE_UI);
        mVideoView.stopPlayback();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Moving the volume bar by one step triggers its onProgressChanged, which sets the
                // stream volume. SeekBar clamps the progress to the range 0 to max. Returning true
                // consumes the key, so the system does not apply its own volume change.
                mVolumeSeekBar.setProgress(mVolumeSeekBar.getProgress() + 1);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mVolumeSeekBar.setProgress(mVolumeSeekBar.getProgress() - 1);
                return true;
        }
        // Other keys go to super for default handling.
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.d(TAG, "onBrightnessGesture: " + "old" + brightness);
        // 新的亮度 = 之前的 + (滑动的 / ly_VG的高)，手向上滑动是+，向下滑动是-
        float bightness = brightness + (e1.getY() - e2.getY()) / ly_VG.getHeight();
        Log.d(TAG, "onBrightnessGesture: " + "new" + bightness);
        // 限制在 0 到 1 之间
        if (bightness < 0) {
            bightness = 0.0f;
        } else if (bightness > 1.0f) {
            bightness = 1.0f;
        }
        // 设置窗口亮度
        mLayoutParams.screenBrightness = bightness;
        mWindow.setAttributes(mLayoutParams);
        // 使用 scl 显示移动百分比
        scl.setProgress((int) (bightness * 100));
        scl.setImageResource(R.drawable.brightness_w);
        scl.show();
    }

    /**
     * 没用的，备用1
     *
     * @param brightness
     */
    private void setBrightness(int brightness) {
        // 不断地调节前要设定为非自动调节模式
        mBrightnessHelper.offAutoBrightness();
        //先得到当前的亮度值
        int oldBrightness = mBrightnessHelper.getBrightness();
        // The delta is added to the current system brightness. Example: 100 plus 20 gives 120, and
        // with a maximum of 255 the overlay shows 47 percent.
        Log.d(TAG, "onBrightnessGesture: " + "oldBrightness: " + oldBrightness);
        //计算变化后的亮度
        int newBrightness = oldBrightness + brightness;
        Log.d(TAG, "onBrightnessGesture: " + "newBrightness: " + newBrightness);
        //改变系统亮度值
        mBrightnessHelper.setSystemBrightness(newBrightness);
        //换算成百分比显示
        scl.setProgress((int) (((Float.valueOf(newBrightness) / mBrightnessHelper.getMaxBrightness()) * 100)));
        scl.setImageResource(R.drawable.brightness_w);
        scl.show();
    }

    @Override
    public void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.d(TAG, "onVolumeGesture: " + "oldVolume " + oldVolume);
        //每格音量
        int msVolumeStep = ly_VG.getHeight() / maxVolume;
        int newV = (int) (oldVolume + ((e1.getY() - e2.getY()) / msVolumeStep));
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newV, AudioManager.FLAG_PLAY_SOUND);
        //获取当前音量
        int nowVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        //获取最大音量
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The new volume is read back from AudioManager rather than using newV. Setting the bar's
        // progress also calls onProgressChanged, which sets the same volume again without the
        // sound flag.
        mVolumeSeekBar.setProgress(nowVolume);
        mVolumeSeekBar.setMax(maxVolume);

        //显示音量进度条
        int value = (int) ((nowVolume / Float.valueOf(this.maxVolume)) * 100);
        if (value >= 50) {
            mVolumeImg.setImageResource(R.drawable.volume_higher_w);
            scl.setImageResource(R.drawable.volume_higher_w);
        } else if (value > 0) {
            scl.setImageResource(R.drawable.volume_lower_w);
            mVolumeImg.setImageResource(R.drawable.volume_lower_w);
        } else {
            scl.setImageResource(R.drawable.volume_off_w);
            mVolumeImg.setImageResource(R.drawable.volume_off_w);
        }
        scl.setProgress(value);
        scl.show();

    }

    @Override
    public void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float offsetX = (e2.getX() - e1.getX());
        Log.d(TAG, "onFF_REWGesture: " + "offset " + offsetX);
        Log.d(TAG, "onFF_REWGesture: " + "ly_VG.getWidth()" + ly_VG.getWidth());
        if (offsetX > 0) { // 快进
            scl.setImageResource(R.drawable.ff);
            // Progress is a percentage of the duration. A drag of 270 px across a 1080 px view
            // adds 25, so 25 becomes 50, capped at 100. The seek is applied only in onEndFF_REW.
            newProgress = (int) (oldProgress + ((offsetX / ly_VG.getWidth()) * 100));
            if (newProgress > 100) {
                newProgress = 100;
            }
        } else {// 快退
            scl.setImageResource(R.drawable.fr);
            // offsetX is negative or zero here, so the percentage falls. It is clamped at 0.
            newProgress = (int) (oldProgress + ((offsetX / ly_VG.getWidth()) * 100));
            if (newProgress < 0) {
                newProgress = 0;
            }
        }
        scl.setProgress(newProgress);
        scl.show();
    }

    /**
     * 单击事件
     *
     * @param e
     */
    @Override
    public void onSingleTapGesture(MotionEvent e) {
        Log.d(TAG, "onSingleTapGesture: ");
        // A single tap toggles the control bar between shown and hidden.
        if (rl_control.getVisibility() == View.GONE) {
            rl_control.setVisibility(View.VISIBLE);
        } else {
            rl_control.setVisibility(View.GONE);
        }
    }

    /**
     * 双击事件
     *
     * @param e
     */
    @Override
    public void onDoubleTapGesture(MotionEvent e) {
        Log.d(TAG, "onDoubleTapGesture: ");
    }

    @Override
    public void onDown(MotionEvent e) {
        // 记录手势开始时的进度、音量和亮度
        oldProgress = mVideoView.getDuration() > 0 ? (int) (100 * mVideoView.getCurrentPosition() / mVideoView.getDuration()) : newProgress;
        oldVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        brightness = mLayoutParams.screenBrightness;
        // BRIGHTNESS_OVERRIDE_NONE means the window follows the system setting. The system value
        // is then scaled to 0 to 1 by dividing it by 255.
        if (brightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
            brightness = mBrightnessHelper.getBrightness() / 255.0f;
        }
    }

    @Override
    public void onEndFF_REW(MotionEvent e) {
        showShort("设置进度为" + newProgress);
        // The duration is divided by 100 before it is multiplied. Example: 120000 ms at 50 percent
        // seeks to 60000 ms. Ticks then restart to show the new position.
        mVideoView.seekTo(mVideoView.getDuration() / 100 * newProgress);
        mUIHandler.sendEmptyMessage(UPDATE_UI);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity by default. Requesting portrait here changes
        // the orientation the activity asks for before finish is called.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        finish();
    }

}
