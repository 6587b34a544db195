/*
 * Plays one stream URL taken from the launching Intent in a texture view, with time labels, a
 * position seek bar, a volume seek bar, a replay overlay and touch gestures for brightness, volume
 * and seeking. onCreate finds the views, attaches listeners and player options, then starts
 * playback and a Handler loop. Every 500 ms that loop refreshes the labels and the seek bar and
 * pauses at the end of the video. Gesture callbacks add the drag distance to baselines captured in
 * onDown and show the result on the scl overlay. A horizontal drag only previews a percentage, and
 * onEndFF_REW performs the seek.
 */
package vip.mae.ui.act.course.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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

public class ShortVideoActivity extends BaseActivity implements PLOnPreparedListener, PLOnInfoListener, PLOnCompletionListener,
        PLOnVideoSizeChangedListener, PLOnErrorListener, VideoGesturePLVideoView.VideoGestureListener {

    /**
     * Message code for the self-rescheduling UI refresh loop in mUIHandler.
     */
    private static final String TAG = "ShortVACT===";
    private static final int UPDATE_UI = 1;

    private PLVideoTextureView mVideoView;
    private RelativeLayout mVideoLayout;
    private TextView mCurrentTime;
    private TextView mTotalTime;
    private SeekBar mPosSeekBar;
    private ImageView mPlayAndPause;
    private ImageView mVolumeImg;
    private SeekBar mVolumeSeekBar;
    private VideoGesturePLVideoView ly_VG;
    private PLVideoViewGesture scl;
    private AudioManager mAudioManager;
    private int maxVolume = 0; // 最大声音
    private int oldVolume = 0; // 当前声音
    /**
     * Percent (0..100) picked by the current horizontal drag; onEndFF_REW seeks to it.
     */
    private int newProgress = 0;
    /**
     * Playback percent written by the refresh loop and reset to newProgress in onDown. Horizontal
     * drags start from it.
     */
    private int oldProgress = 0;
    private float brightness = 1f; // 亮度
    private BrightnessHelper mBrightnessHelper;
    private WindowManager.LayoutParams mLayoutParams;
    private Window mWindow;
    private RelativeLayout rl_control;
    private LinearLayout ll_replay;
    private boolean isHori = false;
    /**
     * Position in ms seen by the previous refresh tick. 0 means "no previous tick", so end
     * detection skips one tick.
     */
    private double oldpos = 0;




    /**
     * The order matters. initPlay finds the views and the AudioManager that initEvent and
     * initPlayer use, and the options are set before startPlay opens the URL.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_short_video);
        initPlay();
        initEvent();
        initPlayer();
        startPlay(getIntent().getStringExtra("m3u8Url"));
    }

    /**
     * Pausing shows the replay overlay; tapping that overlay calls goPlay, which hides it again.
     */
    private void goPause(){
        mVideoView.pause();
        ll_replay.setVisibility(View.VISIBLE);
    }

    private void goPlay(){
        mVideoView.start();
        ll_replay.setVisibility(View.GONE);
    }

    private void initPlayer() {
        // Only the exact extra "横屏" turns on landscape mode, which setOption reads to rotate the
        // picture.
        if (getIntent().getStringExtra("landType").equals("横屏")) {
            isHori = true;
        } else {
            isHori = false;
        }

        View mLoadingView = findViewById(R.id.LoadingView);
        mVideoView.setBufferingIndicator(mLoadingView);
        View mCoverView = findViewById(R.id.CoverView);
        mVideoView.setCoverView(mCoverView);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnVideoSizeChangedListener(this);
        mVideoView.setOnErrorListener(this);
        //是否循环播放
        mVideoView.setLooping(true);
        mVideoView.setDisplayAspectRatio(2);
        //显示、更新当前音量
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mVolumeSeekBar.setProgress(currentVolume);
        mVolumeSeekBar.setMax(maxVolume);
        //获取播放窗口
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        // Must run after isHori is set, since it picks the display orientation from it.
        setOption();

    }

    private void setOption() {
        AVOptions options = new AVOptions();
        // 解码加密视频需要设置
        options.setByteArray("drm-key", "YOUR_DRM_KEY_HERE".getBytes());
        // 连接超时时间，单位 ms
        options.setInteger("timeout", 10 * 1000);

        options.setString("cache-dir", BuildConfig.DEFAULT_CACHE_DIR);
        options.setInteger("video-data-callback", 1);
        options.setInteger("prefer-format", 1);
        options.setInteger("accurate-seek", 1);
        options.setInteger("mediacodec", 2);
        mVideoView.setAVOptions(options);
        // In landscape mode the rendered picture is turned 90 degrees inside the view instead of
        // rotating the activity.
        if (isHori) {
            mVideoView.setDisplayOrientation(90);
        } else {
            mVideoView.setDisplayOrientation(0);
        }

    }

    private void startPlay(String url) {
        String videoPath;
        final String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();//SD
        videoPath = sdCardPath + "/888/" + "370HbP63dl5C3VM29x423395ji94GTcO";
        // Playback uses the url argument. The first refresh tick is sent right after start so the
        // labels fill in at once.
        mVideoView.setVideoPath(url);
        mVideoView.start();
        mUIHandler.sendEmptyMessage(UPDATE_UI);
    }

    /**
     * Runs on the main thread and re-posts itself every 500 ms until UPDATE_UI messages are
     * removed, in onPause, on a pause click or while the seek bar is dragged.
     */
    @SuppressLint("HandlerLeak")
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_UI:
                    long curPos = mVideoView.getCurrentPosition();
                    long curTotal = mVideoView.getDuration();
                    updateTextViewWithTimeFormat(mCurrentTime, curPos);
                    updateTextViewWithTimeFormat(mTotalTime, curTotal);
                    // Guards against dividing by zero before the duration is known. At 30000 of
                    // 120000 ms, oldProgress becomes 25.
                    if (curTotal != 0) {
                        oldProgress = (int) (((long) 100 * curPos) / curTotal);
                    }
                    // The seek bar works in milliseconds, so its progress can be passed straight
                    // to seekTo.
                    mPosSeekBar.setMax((int) curTotal);
                    mPosSeekBar.setProgress((int) curPos);
                    double cur = curPos;
                    // End detection: if less time remains than was played since the last tick, the
                    // next tick would pass the end. Example: total 60000, previous 59200, now
                    // 59700. That leaves 300 ms, below the 500 ms step, so the video pauses and
                    // shows replay before looping.
                    double last = curTotal - curPos;
                    if (last < (cur - oldpos) && oldpos != 0) {
                        goPause();
                    }
                    oldpos = curPos;
                    mUIHandler.sendEmptyMessageDelayed(UPDATE_UI, 500);

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Takes milliseconds despite the parameter name. 3725000 ms gives 3725 s, which is 1 h, 2 min
     * and 5 s, shown as "01:02:05". 65000 ms shows as "01:05", with no hour field.
     */
    private void updateTextViewWithTimeFormat(TextView view, long second) {
        // 传入的是毫秒
        second /= 1000;
        long hour = second / 3600;
        second %= 3600;
        long minute = second / 60;
        second %= 60;
        view.setText(hour != 0 ? String.format("%02d:%02d:%02d", hour, minute, second) : String.format("%02d:%02d", minute,
                second));
    }

    private void initEvent() {
        mPlayAndPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 切换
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
                // Progress is in ms here, so the current-time label follows the thumb while
                // dragging.
                updateTextViewWithTimeFormat(mCurrentTime, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the loop so its ticks don't move the thumb back while the user drags.
                mUIHandler.removeMessages(UPDATE_UI);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                mVideoView.seekTo(progress);
                // Clearing oldpos keeps the jump caused by the seek from counting as reaching the
                // end on the next tick.
                oldpos = 0;
                mUIHandler.sendEmptyMessage(UPDATE_UI);
            }
        });

        mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar's range is the stream's own index range, so progress is used as the
                // volume index directly. Flag 0 shows no system volume panel.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    private void initPlay() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Also fetches the AudioManager again below; both calls read the same system service.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);

        // 避免屏幕休眠
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mVideoView = (PLVideoTextureView) findViewById(R.id.PLVideoView);
        rl_control = (RelativeLayout) findViewById(R.id.rl_control);
        rl_control.setVisibility(View.GONE);
        mCurrentTime = (TextView) findViewById(R.id.current_time_tv);
        mTotalTime = (TextView) findViewById(R.id.total_time_tv);
        mPosSeekBar = (SeekBar) findViewById(R.id.pos_seekBar);
        mVolumeSeekBar = (SeekBar) findViewById(R.id.volume_seek);
        ll_replay = (LinearLayout) findViewById(R.id.ll_replay);
        ll_replay.setVisibility(View.GONE);
        mPlayAndPause = (ImageView) findViewById(R.id.pause_img);
        mVideoLayout = (RelativeLayout) findViewById(R.id.videoLayout);

        mVolumeImg = (ImageView) findViewById(R.id.volume_img);
        int streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mVolumeSeekBar.setMax(streamMaxVolume);
        mVolumeSeekBar.setProgress(mCurrentVolume);

        ly_VG = (VideoGesturePLVideoView) findViewById(R.id.ly_VG);
        ly_VG.setVideoGestureListener(this);
        scl = (PLVideoViewGesture) findViewById(R.id.scl);
        // 获取系统最大声音
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 获取系统亮度
        mBrightnessHelper = new BrightnessHelper(this);

        mWindow = getWindow();

        mLayoutParams = mWindow.getAttributes();
        // This may be BRIGHTNESS_OVERRIDE_NONE; onDown turns that into a real 0..1 level before
        // any gesture uses it.
        brightness = mLayoutParams.screenBrightness;

        ll_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goPlay();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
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
    public void onPrepared(int preparedTime) {
        Log.d(TAG, "onPrepared: " + preparedTime);
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        Log.d(TAG, "onVideoSizeChanged: " + width + "  " + height);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The polling loop is always removed; onResume starts it again.
        if (mVideoView.isPlaying()) {
            mPlayAndPause.setImageResource(R.drawable.video_start_style);
            mVideoView.pause();
        }
        mUIHandler.removeMessages(UPDATE_UI);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.stopPlayback();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys move the seek bar by one step. Its listener then sets the stream volume, and
        // returning true keeps the key from reaching the system. SeekBar keeps the progress within
        // 0..max.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mVolumeSeekBar.setProgress(mVolumeSeekBar.getProgress() + 1);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mVolumeSeekBar.setProgress(mVolumeSeekBar.getProgress() - 1);
                return true;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.d(TAG, "onBrightnessGesture: old" + brightness);
        // 调节亮度
        float deltaBrightness = (e1.getY() - e2.getY()) / ly_VG.getHeight();
        float newBrightness = deltaBrightness + brightness;
        Log.d(TAG, "onBrightnessGesture: new" + newBrightness);
        // 限制在 0~1 之间
        if (newBrightness < 0) {
            newBrightness = 0f;
        } else if (newBrightness > 1) {
            newBrightness = 1f;
        }

        // Changes only this window's brightness, not the system setting.
        mLayoutParams.screenBrightness = newBrightness;
        mWindow.setAttributes(mLayoutParams);
        int brightnessPercent = (int) (newBrightness * 100);
        scl.setProgress(brightnessPercent);
        scl.setImageResource(R.drawable.brightness_w);
        scl.show();
    }

    @Override
    public void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.d(TAG, "onVolumeGesture: oldVolume " + oldVolume);
        // 调节音量
        int deltaVolume = ly_VG.getHeight() / maxVolume;
        int newVolume = (int) ((e1.getY() - e2.getY()) / deltaVolume + oldVolume);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_PLAY_SOUND);
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mVolumeSeekBar.setProgress(currentVolume);
        mVolumeSeekBar.setMax(streamMaxVolume);
        // Picks the icons from the requested volume as a percent of the maximum. Volume 8 of 15
        // gives 53, which shows the "higher" icon.
        int volumePercent = (int) (newVolume / (Float.valueOf(maxVolume)) * 100);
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

    @Override
    public void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Positive moveX is a drag to the right (fast forward), negative to the left (rewind).
        float moveX = e2.getX() - e1.getX();
        Log.d(TAG, "onFF_REWGesture: offset " + moveX);
        Log.d(TAG, "onFF_REWGesture: ly_VG.getWidth()" + ly_VG.getWidth());

        if (moveX > 0) {
            scl.setImageResource(R.drawable.ff);
            // Adds the drag as a share of the view width to the starting percent. Starting at 25,
            // a 200 px drag on a 1000 px view gives 45. Nothing seeks until onEndFF_REW.
            newProgress = (int) (oldProgress + (moveX / ly_VG.getWidth() * 100));
            if (newProgress > 100) {
                newProgress = 100;
            }
        } else {
            scl.setImageResource(R.drawable.fr);
            newProgress = (int) (oldProgress + ((moveX / ly_VG.getWidth()) * 100));
            if (newProgress < 0) {
                newProgress = 0;
            }
        }

        scl.setProgress(newProgress);
        scl.show();
    }

    @Override
    public void onSingleTapGesture(MotionEvent e) {
        Log.d(TAG, "onSingleTapGesture: ");
        if (mVideoView.isPlaying()) {
            goPause();
        } else {
            goPlay();
        }

        if (rl_control.getVisibility() == View.GONE) {
            rl_control.setVisibility(View.GONE);
        } else {
            rl_control.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDoubleTapGesture(MotionEvent e) {
        Log.d(TAG, "onDoubleTapGesture: ");
    }

    /**
     * Captures the starting points that the volume, brightness and seek gestures add their drag
     * distance to.
     */
    @Override
    public void onDown(MotionEvent e) {
        oldProgress = newProgress;
        oldVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        brightness = mLayoutParams.screenBrightness;

        // BRIGHTNESS_OVERRIDE_NONE means the window follows the system setting. That value, on a
        // 0..255 scale, is converted to 0..1, so 128 becomes about 0.5.
        if (brightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
            brightness = mBrightnessHelper.getBrightness() / 255f;
        }
    }

    @Override
    public void onEndFF_REW(MotionEvent e) {
        showShort("设置进度为" + newProgress);
        // Divides the duration before multiplying in long arithmetic. For a 123456 ms video at
        // 45%, that is 1234 × 45 = 55530 ms. The extra tick refreshes the labels at once.
        mVideoView.seekTo(mVideoView.getDuration() / 100 * newProgress);
        mUIHandler.sendEmptyMessage(UPDATE_UI);
    }
}
