/*
 * Shows an electronic photo album for a city. A POST request fetches the city's templates, and the
 * first one is laid out as a background image with picture frames, overlay texts and hidden edit
 * icons. Every piece is scaled from the template's width to the screen width. The edit button
 * shows the icons and lets each frame take a gallery picture and each text take typed words; save,
 * or the share bar, draws the scroll content into a JPEG file and opens the share screen with its
 * path. A looping background track loads in the background, and the music button, edit mode and
 * onPause pause it.
 */
package vip.mae.ui.act.photo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.app.MaEApplication;
import vip.mae.db.PicShowShare;
import vip.mae.db.PicShowShareDao;
import vip.mae.entity.PhotoTemplateByCity;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.photo.advancedtextview.VerticalTextView;
import vip.mae.utils.Glide4Engine;

public class PhotoPositionActivity extends BaseActivity {
    private static final String TAG = "=====PPAct";
    private static final long ANIM_DURATION = 200;
    /**
     * Request code for the multi-picker, which fills slots from 0 up. The single picker for slot p
     * asks with this code plus p plus one, so slot 2 asks with 1914, and onActivityResult reverses
     * that mapping.
     */
    private static int REQUEST_CODE_CHOOSE = 1911;
    private LinearLayout ll_edit, ll_btm,ll_share;
    private ImageView iv_back;
    private ImageView iv_music;
    private SubsamplingScaleImageView iv_mu;
    private TextView tv_title, tv_save;
    private RelativeLayout rlRoot;
    private int width;
    private ScrollView scroll_screen;
    /**
     * Frames, change icons and picture edit icons are added together, one of each per template
     * image, so index i in all three lists names the same slot.
     */
    private List<RoundedImageView> imageViews = new ArrayList<>();
    private List<ImageView> changeImgs = new ArrayList<>();
    private List<ImageView> clipImgs = new ArrayList<>();
    /**
     * Text edit icons and texts are added together, one of each per template font, and stay in
     * step by index the same way.
     */
    private List<ImageView> clipTxtImgs = new ArrayList<>();
    private List<TextView> textViews = new ArrayList<>();
    /**
     * Maps a slot index to a chosen local path. A slot with an entry counts as holding a user
     * picture, so its edit icon shows in edit mode; when the map is empty, the edit button opens
     * the multi-picker.
     */
    private Map<Integer, String> imgPaths = new HashMap<>();
    /**
     * Maps a slot index to the path last shown in that slot. Every picker result fills it,
     * including path-extra results, which leave imgPaths untouched.
     */
    private Map<Integer, String> finalPaths = new HashMap<>();
    /**
     * Holds all stored share records, and the subset whose city equals this screen's city. Only
     * the subset's size is read, as a gate for slots 2 and 4 in changeLocalPic.
     */
    private List<PicShowShare> picShowShares = new ArrayList<>();
    private List<PicShowShare> newPicShow = new ArrayList<>();
    private PicShowShareDao picShowShareDao;
    /**
     * One player serves the whole screen: playMusic prepares it once and onDestroy releases it.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /** Set once the music has prepared: only from then on may the player start, pause or stop. */
    private boolean musicReady = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_position);
        initView();
        // width is read after initView starts the template request. initData, which sizes every
        // view from width, runs only from that request's success callback.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        rlRoot = findViewById(R.id.rl_root);
        scroll_screen = findViewById(R.id.scroll_screen);
        ll_edit = findViewById(R.id.ll_edit);
        ll_share = findViewById(R.id.ll_share);
        ll_btm = findViewById(R.id.ll_btm);
        iv_mu = findViewById(R.id.iv_mu);
        iv_back = findViewById(R.id.iv_back);
        iv_music = findViewById(R.id.iv_music);
        tv_save = findViewById(R.id.tv_save);
        // Zoom is off, so the background keeps the scale that the overlay positions were computed
        // for.
        iv_mu.setZoomEnabled(false);
        // Posts the city from the intent extras; the reply is parsed into the template model, and
        // only its first template is used.
        OkGo.<String>post("https://api.example/app/photoTemplate/getPhotoTemplateByCity")
                .params("city", getIntent().getStringExtra("city"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        PhotoTemplateByCity templateByCity = new Gson().fromJson(response.body(), PhotoTemplateByCity.class);
                        // An empty list closes the screen with a no-template message before the
                        // code is checked; a nonzero code closes it with the server's message.
                        if (templateByCity.getData().size() > 0) {
                            if (templateByCity.getCode() == 0) {
                                PhotoTemplateByCity.DataBean dataBean = templateByCity.getData().get(0);
                                initData(dataBean);
                            } else {
                                showShort(templateByCity.getMsg());
                                finish();
                            }
                        } else {
                            showShort("暂无模板");
                            finish();
                        }
                    }
                });
        tv_title.setText("电子相册");

        // The back arrow goes through the same confirm dialog as the system back key.
        iv_back.setOnClickListener(v->backPress());
    }
    /**
     * Asks before leaving. The no button only closes the dialog, and the yes button closes it and
     * finishes the screen; touching outside or pressing the back key dismisses the dialog without
     * leaving.
     */
    private void backPress(){
        AnyLayer.with(this)
                .contentView(R.layout.dialog_pic_position_finish)
                .backgroundColorRes(R.color.dialog_bg)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public long inAnim(View target) {
                        AnimHelper.startTopAlphaInAnim(target, ANIM_DURATION);
                        return ANIM_DURATION;
                    }

                    @Override
                    public long outAnim(View target) {
                        AnimHelper.startBottomAlphaOutAnim(target, ANIM_DURATION);
                        return ANIM_DURATION;
                    }
                })
                .onClick(R.id.fl_dialog_no, (layer, v) -> {
                    layer.dismiss();
                })
                .onClick(R.id.fl_dialog_yes, (layer, v) -> {
                    layer.dismiss();
                    finish();
                })
                .show();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // A playing track is paused and the button reset to off with no spin when the screen
        // leaves the foreground.
        if (mediaPlayer!=null&& mediaPlayer.isPlaying()){
            mediaPlayer.pause();
            iv_music.setImageResource(R.drawable.icon_top_music_off);
            iv_music.clearAnimation();
        }
    }

    /**
     * Builds the screen from one template in this order: background, default frames, default
     * texts, optional stored photos, click handlers, then music. The frame, icon and path
     * collections are cleared first, so slot indices start at 0.
     */
    private void initData(PhotoTemplateByCity.DataBean dataBean) {
//      初始化底图
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * dataBean.getHeight() / dataBean.getWidth());
        // The background keeps the template's aspect ratio at full screen width. A 750 by 1334
        // template on a 1080 pixel screen gets 1080 * 1334 / 750 = 1920 pixels of height, with
        // integer division dropping the fraction.
        iv_mu.setLayoutParams(layoutParams);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.first_img);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
//      这里用的是深度缩放的imageview
        GlideApp.with(getBaseContext())
                .setDefaultRequestOptions(requestOptions)
                .load(dataBean.getPic_url())
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        // Glide only downloads the file here; the scaling view decodes it from the
                        // file URI itself, so a large picture is read in tiles rather than as one
                        // full bitmap.
                        iv_mu.setImage(ImageSource.uri(Uri.fromFile(resource)));
                    }
                });
        imageViews.clear();
        clipImgs.clear();
        clipTxtImgs.clear();
        imgPaths.clear();
        finalPaths.clear();
        changeImgs.clear();
        // Frames are created before texts, and each frame adds its two icons right after it. Later
        // children of rlRoot draw over earlier ones, so icons sit above their frame and texts
        // above all frames.
        for (int i = 0; i < dataBean.getTemplate_images().size(); i++) {
//          初始化默认图片
            setDefaultPic(dataBean.getTemplate_images().get(i), dataBean.getWidth());
        }
        for (int i = 0; i < dataBean.getTemplate_font().size(); i++) {
//          初始化默认文字
            setDefaultFont(dataBean.getTemplate_font().get(i), dataBean.getWidth());
        }
//        判断图片是否从相册过来
        if (getIntent().hasExtra("show")){
           // Stored photos are applied only when the caller passed show as true, and only after
           // the frames exist, because they fill frames by index.
           if ( getIntent().getBooleanExtra("show",false)){
               changeLocalPic();
           }
        }
//        初始化事件
        initClick(dataBean);

        // The music URL loads in the background (prepareAsync), and the player is only touched on the UI thread.
        playMusic(dataBean.getMusic_url());

    }

    /**
     * Fills frames from photos saved earlier. It counts the share records for this city and splits
     * the stored path string back into a list. Nothing happens when the share table is empty.
     */
    private void changeLocalPic() {
        picShowShares.clear();
        newPicShow.clear();
        picShowShareDao = MaEApplication.instance().getDbManager().getDaoSession().getPicShowShareDao();
        if (picShowShareDao.loadAll().size()>0){
            picShowShares.addAll(picShowShareDao.loadAll());
            for (int i = 0; i < picShowShares.size(); i++) {
                // Only the number of matching records matters below; their contents are not read.
                if (picShowShares.get(i).getCity().equals(getIntent().getStringExtra("city"))){
                    Log.d(TAG, "onSuccess: picShowShares id " + picShowShares.get(i).getId());
                    newPicShow.add(picShowShares.get(i));
                }

            }
            List<String> paths = new ArrayList<>();
            paths.clear();
//           替换相册图片
            String storedPaths = kv.decodeString("paths_position", "");
            if (!storedPaths.equals("")){
                // Five underscores carry no regex meaning, so split cuts on that literal run; an
                // absent key yields the empty default, leaves the list empty and fills no slot.
                String[] strings = storedPaths.split("_____");
                for (int i = 0; i < strings.length; i++) {
                    paths.add(strings[i]);
                }
            }
            // Stored photos go only into slots 0, 2 and 4, taken from paths[0], [1] and [2]. Slots
            // 2 and 4 also need that many records to match the city. A missing path or file keeps
            // the template picture.
            for (int i = 0; i < imageViews.size(); i++) {
                if (i==0){
                    if (paths.size()>0){
                        String pa = paths.get(0);
                        // A slot whose file is gone also stays out of imgPaths, so its edit icon
                        // stays hidden in edit mode.
                        if (!pa.equals("")&&FileUtils.isFileExists(pa)) {
                            imgPaths.put(i, pa);
                            GlideApp.with(getBaseContext())
                                    .load(pa)
                                    .into(imageViews.get(i));
                        }
                    }
                }else if (i==2){
                    if (newPicShow.size()>1&&paths.size()>1){
                        String pa = paths.get(1);
                        if (!pa.equals("")&&FileUtils.isFileExists(pa)) {
                            imgPaths.put(i, pa);
                            GlideApp.with(getBaseContext())
                                    .load(pa)
                                    .into(imageViews.get(i));
                        }
                    }
                }else if (i==4){
                    if (newPicShow.size()>2&&paths.size()>2){
                        String pa = paths.get(2);
                        if (!pa.equals("")&&FileUtils.isFileExists(pa)) {
                            imgPaths.put(i, pa);
                            GlideApp.with(getBaseContext())
                                    .load(pa)
                                    .into(imageViews.get(i));
                        }
                    }
                }

            }

        }

    }

    /**
     * Wires the share bar, the edit button, the save button and the music button for one template.
     * Each press of edit re-binds the frame and text clicks, and save swaps them for logging-only
     * handlers, so frames open the picker only in edit mode.
     */
    private void initClick(PhotoTemplateByCity.DataBean dataBean) {
        List<PhotoTemplateByCity.DataBean.TemplateImagesBean> template_images = dataBean.getTemplate_images();
        ll_share.setOnClickListener(v->{
            goShareAct(dataBean);
        });
//      填充完成，底部弹起，开始编辑(分享)图片和字
        ll_edit.setOnClickListener(v -> {
            // Every slot shows its change icon, but only slots with an imgPaths entry show the
            // picture edit icon.
            for (int i = 0; i < imageViews.size(); i++) {
                changeImgs.get(i).setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < imageViews.size(); i++) {
                if (imgPaths.get(i) != null) {
                    clipImgs.get(i).setVisibility(View.VISIBLE);
                }
            }
            for (int i = 0; i < dataBean.getTemplate_font().size(); i++) {
                clipTxtImgs.get(i).setVisibility(View.VISIBLE);
            }
            tv_title.setText("编辑相册");
            //        停止播放那个音乐
            if (mediaPlayer!=null&& mediaPlayer.isPlaying()){
                mediaPlayer.pause();
                iv_music.setImageResource(R.drawable.icon_top_music_off);
                iv_music.clearAnimation();
            }
            iv_music.setVisibility(View.GONE);
            tv_save.setVisibility(View.VISIBLE);
            // Slides the bottom bar 400 pixels down over ANIM_DURATION. fillAfter keeps it drawn
            // there, while its layout bounds stay where they were.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 400.0f);
            translateAnimation.setFillAfter(true);
            translateAnimation.setDuration(ANIM_DURATION);
            ll_btm.startAnimation(translateAnimation);
            // With no picture chosen yet, the multi-picker opens right away and allows one picture
            // per frame; its result fills frames from slot 0.
            if (imgPaths.size() <= 0) {
                Matisse.from(this)
                        .choose(MimeType.ofImage())
                        .countable(false)
                        .maxSelectable(imageViews.size())
                        .theme(R.style.Matisse_Dracula)
                        .spanCount(3)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(1.0f)
                        .imageEngine(new Glide4Engine())
                        .forResult(REQUEST_CODE_CHOOSE);
            }
            for (int i = 0; i < imageViews.size(); i++) {
                int finalI = i;
                // finalI copies the loop index so each lambda keeps its own slot; the frame and
                // its change icon open the same single picker.
                imageViews.get(i).setOnClickListener(v1 -> {
                    chooseImg(finalI);
                });
                changeImgs.get(i).setOnClickListener(v1 -> {
                    chooseImg(finalI);
                });
                clipImgs.get(i).setOnClickListener(v1 -> {

                });
            }
            for (int i = 0; i < dataBean.getTemplate_font().size(); i++) {
                int finalI = i;
                // A text and its edit icon open the same text dialog for that index.
                textViews.get(i).setOnClickListener(v1 -> {
                    inputTxt(finalI);
                });
                clipTxtImgs.get(i).setOnClickListener(v1 -> {
                    inputTxt(finalI);
                });
            }

        });
//      编辑结束，点击完成，底部收缩
        tv_save.setOnClickListener(v -> {
            iv_music.setVisibility(View.VISIBLE);
            tv_save.setVisibility(View.GONE);
            tv_title.setText("电子相册");
            // Reverses the edit slide, moving from 400 pixels down back to 0.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 400.0f, Animation.ABSOLUTE, 0.0f);
            translateAnimation.setFillAfter(true);
            translateAnimation.setDuration(ANIM_DURATION);
            ll_btm.startAnimation(translateAnimation);
            for (int i = 0; i < imageViews.size(); i++) {
                changeImgs.get(i).setVisibility(View.GONE);
                clipImgs.get(i).setVisibility(View.GONE);
                // Replaces the edit handlers, so frames no longer open the picker and only log.
                imageViews.get(i).setOnClickListener(v1 -> {
                    Log.d(TAG, "initData: imageViews");
                });
            }
            for (int i = 0; i < clipTxtImgs.size(); i++) {
                clipTxtImgs.get(i).setVisibility(View.GONE);
                textViews.get(i).setOnClickListener(v1 -> {
                    Log.d(TAG, "initClick: textViews");
                });
            }
            // Resumes music only if the track prepared; a track that never loaded stays silent.
            if (musicReady&&!mediaPlayer.isPlaying()){
                mediaPlayer.start();
                iv_music.setImageResource(R.drawable.icon_top_music_on);
                rotateAnim();
            }
            //      跳转到分享页面
          goShareAct(dataBean);
        });
        // Toggles play and pause, with the icon and the spin following; taps before preparation
        // finishes are ignored.
        iv_music.setOnClickListener(v->{
            if (musicReady){
                if (!mediaPlayer.isPlaying()){
                                        mediaPlayer.start();
                    iv_music.setImageResource(R.drawable.icon_top_music_on);
                    rotateAnim();
                }else {
                    mediaPlayer.pause();
                    iv_music.setImageResource(R.drawable.icon_top_music_off);
                    iv_music.clearAnimation();
                }
            }

        });
    }
    /**
     * Each call writes a new file named by the second it was saved, and logs a user-operation
     * entry before the share screen starts.
     */
    private void goShareAct(PhotoTemplateByCity.DataBean dataBean) {

        // Captures the whole scroll content, not just the visible part, saves it as a JPEG and
        // hands the file path to the share screen. A failed save opens no share screen.
        String path = savePic(getBitmapByView(scroll_screen));
        if (path == null) return;
        Log.d(TAG, "initClick: 完整图片位置："+path);
        Intent intent = new Intent(PhotoPositionActivity.this, PhotosShareActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("city", getIntent().getStringExtra("city"));
        intent.putExtra("tempId", dataBean.getId());
        intent.putExtra("width", dataBean.getWidth());
        intent.putExtra("height", dataBean.getHeight());
        intent.putExtra("share_pic", dataBean.getShare_pic());
        UserService.service(getBaseContext()).addUserOperation("点击相册页分享按钮");
        startActivity(intent);
    }

    /**
     * Opens a text dialog. On yes, the typed text replaces the text at position, even when it is
     * empty; the no button or a touch outside leaves the text unchanged.
     */
    private void inputTxt(int position) {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_pic_position_txt)
                .backgroundColorRes(R.color.dialog_bg)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public long inAnim(View target) {
                        AnimHelper.startTopAlphaInAnim(target, ANIM_DURATION);
                        return ANIM_DURATION;
                    }

                    @Override
                    public long outAnim(View target) {
                        AnimHelper.startBottomAlphaOutAnim(target, ANIM_DURATION);
                        return ANIM_DURATION;
                    }
                })
                .onClick(R.id.fl_dialog_no, (layer, v) -> {
                    layer.dismiss();
                })
                .onClick(R.id.fl_dialog_yes, (layer, v) -> {
                    String txt = ((EditText) layer.getView(R.id.tv_dialog_content)).getText().toString();
                    layer.dismiss();
                    textViews.get(position).setText(txt);
                })
                .show();
    }

    /**
     * Opens the picker for one image; the request code carries the slot, as described at
     * REQUEST_CODE_CHOOSE.
     */
    private void chooseImg(int position) {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(false)
                .maxSelectable(1)
                .theme(R.style.Matisse_Dracula)
                .spanCount(3)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(1.0f)
                .imageEngine(new Glide4Engine())
                .forResult(REQUEST_CODE_CHOOSE + position + 1);
    }

    /**
     * Adds one frame and its two hidden icons to rlRoot, scaling the template's pixel box by width
     * / base, where base is the template width.
     */
    private void setDefaultPic(PhotoTemplateByCity.DataBean.TemplateImagesBean templateImagesBean, int base) {
//      创建画框的控件
        RoundedImageView myImageView = new RoundedImageView(this);
//      创建布局，添加left，top，width，height属性
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width * templateImagesBean.getWidth() / base, width * templateImagesBean.getHeight() / base);
        // Each value is multiplied before it is divided, so integer division loses only the final
        // fraction. At width 1080 and base 750, a box at left 75, top 150 sized 300 by 200 becomes
        // left 108, top 216, sized 432 by 288.
        params.leftMargin = width * templateImagesBean.getLeft() / base;
        params.topMargin = width * templateImagesBean.getTop() / base;
        myImageView.setLayoutParams(params);
        myImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.first_img);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        GlideApp.with(getBaseContext()).setDefaultRequestOptions(requestOptions).load(templateImagesBean.getPic_url()).into(myImageView);
//      调节圆角半径
        myImageView.setCornerRadius(5);
//      添加到原来的布局中去
        rlRoot.addView(myImageView);
        imageViews.add(myImageView);


//      创建换一张编辑图标
        ImageView img_chang = new ImageView(this);
        // Icons are a fixed share of the screen, not of the template: 1080 / 11 gives 98 pixels
        // square.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width / 11, width / 11);
        // Pinned near the frame's top right corner: left is the frame's right edge minus width /
        // 10, and top is width / 60 below the frame top. In the example above that gives 108 + 432
        // - 108 = 432 and 216 + 18 = 234.
        params2.leftMargin = width * templateImagesBean.getLeft() / base + width * templateImagesBean.getWidth() / base - width / 10;
        params2.topMargin = width * templateImagesBean.getTop() / base + width / 60;
        img_chang.setLayoutParams(params2);
        img_chang.setScaleType(ImageView.ScaleType.FIT_XY);
        img_chang.setImageResource(R.drawable.change_icon);
        rlRoot.addView(img_chang);
        changeImgs.add(img_chang);
        img_chang.setVisibility(View.GONE);
        //      创建编辑图标
        ImageView clip_img = new ImageView(this);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(width / 11, width / 11);
        params3.leftMargin = width * templateImagesBean.getLeft() / base + width * templateImagesBean.getWidth() / base - width / 10;
        // The edit icon sits one width / 10 step below the change icon, at 234 + 108 = 342 in the
        // example.
        params3.topMargin = width * templateImagesBean.getTop() / base + width / 60 + width / 10;
        clip_img.setLayoutParams(params3);
        clip_img.setScaleType(ImageView.ScaleType.FIT_XY);
        clip_img.setImageResource(R.drawable.edit_icon);
        rlRoot.addView(clip_img);
        clipImgs.add(clip_img);
        clip_img.setVisibility(View.GONE);
    }

    /**
     * Adds one text overlay, vertical when the direction field is 竖 and horizontal otherwise,
     * scaled like the frames, plus a hidden edit icon at its corner.
     */
    private void setDefaultFont(PhotoTemplateByCity.DataBean.TemplateFontBean fontBean, int base) {
        if (fontBean.getFont_direction().equals("竖")) {
            VerticalTextView verticalTextView = new VerticalTextView(this);
            RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(width * fontBean.getWidth() / base, width * fontBean.getHeight() / base);
            params4.leftMargin = width * fontBean.getLeft() / base;
            params4.topMargin = width * fontBean.getTop() / base;
            // The template's color must be a string parseColor accepts, and its font family must
            // name a .ttf under assets/fonts; otherwise these calls throw.
            verticalTextView.setTextColor(Color.parseColor(fontBean.getFont_color()));
            // The template's font size is halved before use, and setTextSize reads it as scaled
            // pixels.
            verticalTextView.setTextSize(fontBean.getFont_size() / 2);
            verticalTextView.setText(fontBean.getMessage());
            verticalTextView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/" + fontBean.getFont_family() + ".ttf"));
            verticalTextView.setBackground(null);
            verticalTextView.setLeftToRight(false);
            verticalTextView.setLayoutParams(params4);
            rlRoot.addView(verticalTextView);
            textViews.add(verticalTextView);
        } else {
            TextView editText = new TextView(this);
            RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(width * fontBean.getWidth() / base, width * fontBean.getHeight() / base);
            params4.leftMargin = width * fontBean.getLeft() / base;
            params4.topMargin = width * fontBean.getTop() / base;
            editText.setTextColor(Color.parseColor(fontBean.getFont_color()));
            editText.setTextSize(fontBean.getFont_size() / 2);
            editText.setText(fontBean.getMessage());
            editText.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/" + fontBean.getFont_family() + ".ttf"));
            editText.setBackground(null);
            editText.setLayoutParams(params4);
            rlRoot.addView(editText);
            textViews.add(editText);
        }
        //      创建文字编辑图标
        ImageView txt_edit = new ImageView(this);
        // Text icons are smaller, width / 17 (63 pixels at 1080). The icon's left edge sits width
        // / 30 (36 pixels) inside the text's right edge and its top 36 pixels above the text's
        // top, so it straddles that corner.
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(width / 17, width / 17);
        params5.leftMargin = width * fontBean.getLeft() / base + width * fontBean.getWidth() / base - width / 30;
        params5.topMargin = width * fontBean.getTop() / base - width / 30;
        txt_edit.setLayoutParams(params5);
        txt_edit.setScaleType(ImageView.ScaleType.FIT_XY);
        txt_edit.setImageResource(R.drawable.edit_icon_txt);
        rlRoot.addView(txt_edit);
        clipTxtImgs.add(txt_edit);
        txt_edit.setVisibility(View.GONE);
    }

    /**
     * 获取整个 ScrollView的截图
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap = null;
        // 获取scrollview实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);


        return bitmap;
    }

    /**
     * Writes the bitmap as a quality-90 JPEG in the album folder of external storage and returns
     * the file path; after an IOException it shows a failure toast and returns null.
     */
    public String savePic(Bitmap bmp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();


        // mkdirs creates the app folder too, where the album is the first thing saved.
        File appDir = new File(path, "/蚂蚁摄影/album");
        if (!appDir.isDirectory()) {
            try {
                appDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // File names carry the date down to the second, so two saves within the same second write
        // the same file.
        String fileName = appDir + "/" + formatter.format(new Date()) + ".jpg";
        try {
            FileOutputStream fos = new FileOutputStream(fileName);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            showShort("保存失败");
            return null;
        }

        // Asks the media scanner to index the new file so gallery apps list it.
        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileName)));
        showShort("已保存到本地相册");
        return fileName;
    }


    private void playMusic(String url) {
        // Any exception from setting the source or starting preparation is printed and leaves
        // musicReady false, so the music button and save never touch the player.
        try {
            // 设置要播放的文件
            mediaPlayer.setDataSource(url);
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(player -> {
                musicReady = true;
                // 播放mp3, unless the screen paused while the music loaded: then the music button starts it
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    player.start();
                    rotateAnim();
                }
            });
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // stop is only valid once the player has prepared, hence the flag; release frees the
            // player in either case.
            if (musicReady) mediaPlayer.stop();
            mediaPlayer.release();
        }

    }

    public void rotateAnim() {
        // Turns the button about its own centre, at 0.5 of its width and height.
        RotateAnimation rotate = new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        // One full turn every 3 s. It spins until clearAnimation.
        rotate.setDuration(3000);//设置动画持续周期
        rotate.setRepeatCount(Animation.INFINITE);//设置重复次数
        iv_music.startAnimation(rotate);
    }

    @Override
    public void onBackPressed() {
        // The system back key also goes through the confirm dialog instead of closing the screen
        // at once.
        backPress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                List<String> mSelected = Matisse.obtainPathResult(data);
                for (int i = 0; i < mSelected.size(); i++) {
                    Log.d(TAG, "onActivityResult: " + mSelected.get(i));
                    // Selection i goes to slot i; maxSelectable equal to the frame count keeps i
                    // within range.
                    imgPaths.put(i, mSelected.get(i));
                    finalPaths.put(i, mSelected.get(i));
                    GlideApp.with(getBaseContext())
                            .load(mSelected.get(i))
                            .into(imageViews.get(i));
                    clipImgs.get(i).setVisibility(View.VISIBLE);
                }
            } else {
                int position;
                String path;
                if (requestCode > REQUEST_CODE_CHOOSE) {
                    // For example, slot 1 asks with 1913, and 1913 - 1911 - 1 = 1; a code of 1909
                    // maps to 1911 - 1909 - 1 = 1 as well.
                    position = requestCode - REQUEST_CODE_CHOOSE - 1;
                    List<String> mSelected = Matisse.obtainPathResult(data);
                    path = mSelected.get(0);
                    imgPaths.put(position, mSelected.get(0));
                } else {
                    position = REQUEST_CODE_CHOOSE - requestCode - 1;
                    Bundle bundle = data.getExtras();
                    path = bundle.getString("path");

                }
                Log.d(TAG, position + " onActivityResult0: " + path);
                finalPaths.put(position, path);
                GlideApp.with(getBaseContext())
                        .load(path)
                        .into(imageViews.get(position));
                clipImgs.get(position).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Re-encodes a bitmap as JPEG at falling quality until it fits in 100 KB or the quality runs
     * out, then decodes the last attempt into a new bitmap.
     */
    public static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // Size is counted in whole KB, so the loop stops once length / 1024 reaches 100, that is,
        // below 103,424 bytes. The first pass repeats quality 100, and the last quality tried is
        // 10, after which options reaches 0.
        while (baos.toByteArray().length / 1024 > 100 && options > 0) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options ,
                    baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }
    /**
     * 水平方向合并两张图片
     * @param first 要合并的第一张图片
     * @param second 要合并的第二张图片
     */
    public static final Bitmap splitHorizontal(Bitmap first, Bitmap second){
        // The result is as wide as both images together and as tall as the taller one; the shorter
        // image leaves transparent space below it in the ARGB_8888 bitmap.
        Bitmap result = Bitmap.createBitmap(first.getWidth() + second.getWidth(), Math.max(first.getHeight(),second.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(first, 0, 0, null);
        canvas.drawBitmap(second, first.getWidth(), 0, null);
        return result;
    }
    //纵向合并图片
    public static Bitmap splitVertical(Bitmap top, Bitmap buttom){
        // Stacks the images: width of the wider one, height of both together; the narrower image
        // leaves transparent space to its right.
        Bitmap bitmap=Bitmap.createBitmap(Math.max(top.getWidth(), buttom.getWidth()), top.getHeight()+buttom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bitmap);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(buttom, 0, top.getHeight(), null);
        return bitmap;
    }
}
