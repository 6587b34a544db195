/*
 * Shows a picture given by intent inside a gesture frame, zooms it to three quarters after a short
 * delay, and blurs a copy into a backdrop view. The user can then share a snapshot of that frame.
 * Each share button first calls getPic, which renders rlScreen through convertViewToBitmap and
 * writes it as a PNG at filePath; if that write throws, picFailed stops the share. umShareListener
 * reports a finished share to the server with the picture id and platform, and dismisses the
 * progress HUD that getPic showed.
 */
package vip.mae.ui.act.index.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.State;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dasu.blur.DBlur;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseActivity;

public class PicShareScreenActivity extends BaseActivity {
    private static final String TAG = "PicShareScreenAct=====";

    /**
     * Progress HUD shown by getPic. It is dismissed by a share callback, a failed save, or
     * onResume, and it cannot be cancelled by the user.
     */
    private KProgressHUD hud;

    /**
     * filePath is built by plain string concatenation, so any separator between this root,
     * BaseEvent.SHARE_PATH and the id has to come from SHARE_PATH itself.
     */
    String sdCardPath = Environment.getExternalStorageDirectory().getPath();

    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.rl_screen)
    GestureFrameLayout rlScreen;
    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.iv_circle)
    ImageView ivCircle;
    @BindView(R.id.iv_qq)
    ImageView ivQq;
    @BindView(R.id.iv_zone)
    ImageView ivZone;
    @BindView(R.id.iv_wb)
    ImageView ivWb;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_code)
    ImageView iv_code;
    /**
     * Receives the blurred copy of ivPic. Its measured size is also the area that
     * convertViewToBitmap centres the snapshot in.
     */
    @BindView(R.id.view_h)
    ImageView view_h;
    /**
     * One PNG path per picture id, so every share of the same id overwrites the same file.
     */
    String filePath;
    /**
     * getPic resets this on each call and sets it only when writing the PNG throws; the click
     * handlers then skip sharing.
     */
    private boolean picFailed;
    /**
     * id names the output file and is sent with the share report; pic_url is only loaded into
     * ivPic.
     */
    private String id, pic_url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_share_screen);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        id = getIntent().getStringExtra("id");
        pic_url = getIntent().getStringExtra("pic_url");

        // mkdir creates only the last directory level, so the parent path must already exist for
        // this to succeed.
        File filePic = new File(Environment.getExternalStorageDirectory(), BaseEvent.SHARE_PATH);
        if (!filePic.exists()) {
            filePic.mkdir();
        }
        filePath = sdCardPath + BaseEvent.SHARE_PATH + id + ".png";

        hud = new KProgressHUD(this);
        hud.setCancellable(false);

        GlideApp.with(PicShareScreenActivity.this).load(pic_url).into(ivPic);

        BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // After 800 ms, zoom is enabled just long enough to apply a 0.75 zoom about the viewport
        // centre, then disabled so user gestures cannot change the framing that gets shared.
        new Handler().postDelayed(() -> {
            rlScreen.getController().getSettings().setFitMethod(Settings.Fit.INSIDE).setZoomEnabled(true);
            // The zoom is applied to a copy of the controller state, which is written back with
            // set and updateState so it takes effect in one step.
            State st = rlScreen.getController().getState().copy();
            PointF point = getPivot();
            st.zoomBy(0.75f, point.x, point.y);
            rlScreen.getController().getState().set(st);
            rlScreen.getController().updateState();
            rlScreen.getController().getSettings().setFitMethod(Settings.Fit.INSIDE).setZoomEnabled(false);
            DBlur.source(PicShareScreenActivity.this).build().doBlurSync();
            // Blurs the image shown in ivPic into view_h with an alpha animation, forming the
            // backdrop behind the framed picture.
            DBlur.source(ivPic).intoTarget(view_h).animAlpha().build().doBlurSync();
        }, 800);


        initClick();
    }

    private void initClick() {
        // Every share button follows the same order: snapshot first, then share the text and the
        // saved PNG to one platform with the shared listener. Only the SHARE_MEDIA value differs
        // between buttons.
        ivWx.setOnClickListener(v -> {
            getPic();
            if (picFailed) return;
            new ShareAction(PicShareScreenActivity.this).withText("#旅游拍照用蚂蚁摄影# ").setPlatform(SHARE_MEDIA.WEIXIN).withMedia(new UMImage(PicShareScreenActivity.this, new File(filePath))).setCallback(umShareListener).share();
        });
        ivCircle.setOnClickListener(v -> {
            getPic();
            if (picFailed) return;
            new ShareAction(PicShareScreenActivity.this).withText("#旅游拍照用蚂蚁摄影# ").setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(new UMImage(PicShareScreenActivity.this, new File(filePath))).setCallback(umShareListener).share();
        });
        ivQq.setOnClickListener(v -> {
            getPic();
            if (picFailed) return;
            new ShareAction(PicShareScreenActivity.this).withText("#旅游拍照用蚂蚁摄影# ").setPlatform(SHARE_MEDIA.QQ).withMedia(new UMImage(PicShareScreenActivity.this, new File(filePath))).setCallback(umShareListener).share();
        });
        ivZone.setOnClickListener(v -> {
            getPic();
            if (picFailed) return;
            new ShareAction(PicShareScreenActivity.this).withText("#旅游拍照用蚂蚁摄影# ").setPlatform(SHARE_MEDIA.QZONE).withMedia(new UMImage(PicShareScreenActivity.this, new File(filePath))).setCallback(umShareListener).share();
        });
        ivWb.setOnClickListener(v -> {
            getPic();
            if (picFailed) return;
            new ShareAction(PicShareScreenActivity.this).withText("#旅游拍照用蚂蚁摄影# ").setPlatform(SHARE_MEDIA.SINA).withMedia(new UMImage(PicShareScreenActivity.this, new File(filePath))).setCallback(umShareListener).share();
        });
        // Closing only finishes the screen; the saved PNG stays at filePath.
        ivClose.setOnClickListener(v -> finish());
    }

    /**
     * A single listener is shared by all five share buttons. Each of onResult, onError and
     * onCancel dismisses the HUD if it is still showing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d(TAG, "onStart: ");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d(TAG, "onResult: " + platform.toString());

            // Reports the completed share with the picture id and the platform's string form. The
            // response body is not read.
            OkGo.<String>post("https://app.example/api/acc/addShare")
                    .params("picId", id)
                    .params("platform", platform.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {

                        }
                    });
            if (hud.isShowing()) {
                hud.dismiss();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (hud.isShowing()) {
                hud.dismiss();
            }
            Log.d(TAG, "onError: " + platform.getName() + "    " + t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (hud.isShowing()) {
                hud.dismiss();
            }
            Log.d(TAG, "onCancel: ");
        }
    };

    /**
     * Returns the centre of the gesture viewport, used as the fixed point of the zoom. For
     * example, a 1080×1920 viewport gives (540, 960).
     */
    private PointF getPivot() {
        PointF point = new PointF();
        point.x = rlScreen.getController().getSettings().getViewportW() * 0.5f;
        point.y = rlScreen.getController().getSettings().getViewportH() * 0.5f;
        return point;
    }

    /**
     * view转bitmap
     *
     * @param view
     * @return
     */
    public Bitmap convertViewToBitmap(View view) {
        // view_h's size gives the frame that the snapshot is centred in; the view's current
        // measured size sets the offsets below.
        int bigWidth = view_h.getMeasuredWidth();
        int bigHeight = view_h.getMeasuredHeight();
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED lets the view take its wanted size, which layout then uses
        // for the right and bottom edges.
        view.measure(widthSpec, heightSpec);
        // Example: if view_h is 1080 wide and the view is 1000 wide, vLeft is 40. The same is done
        // vertically.
        int vLeft = (bigWidth - width) / 2;
        int vTop = (bigHeight - height) / 2;

        view.layout(vLeft, vTop, vLeft + view.getMeasuredWidth(), vTop + view
                .getMeasuredHeight());
        //创建DrawingCache位图
        view.buildDrawingCache();
        // The returned bitmap is the view's own drawing cache. getPic destroys that cache after
        // saving, so the bitmap must be used before then.
        Bitmap bmp = view.getDrawingCache();
        return bmp;
    }


    /**
     * 截取rlScreen并保存为filePath处的png
     */
    private void getPic() {
        // On success the HUD stays up until a share callback or onResume dismisses it.
        hud.show();
        Log.d(TAG, "getPic: show");
        picFailed = false;
        // Enables the drawing cache so that convertViewToBitmap can read a rendered bitmap of
        // rlScreen.
        rlScreen.setDrawingCacheEnabled(true);
        rlScreen.buildDrawingCache();
        Bitmap bmp = convertViewToBitmap(rlScreen);
        // When bmp is null, nothing is written and picFailed stays false, so the share goes ahead
        // with whatever file already sits at filePath.
        if (bmp != null) {
            try {
                File file = new File(filePath);

                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();

                RequestOptions options = new RequestOptions();
                options.diskCacheStrategy(DiskCacheStrategy.NONE);
                options.skipMemoryCache(true);
            } catch (Exception e) {
                Log.e(TAG, "getPic: ", e);
                // On failure the flag is set, the HUD is hidden and a toast is shown, so the
                // caller returns without sharing.
                picFailed = true;
                hud.dismiss();
                showShort("保存图片失败");
            }
        }
        // Releases the cache in both the success and failure paths.
        rlScreen.destroyDrawingCache();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses a HUD that was left showing when the user returns from the app the share went
        // to.
        if (null != hud && hud.isShowing()) {
            hud.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share SDK so that it can deliver the umShareListener callbacks.
        UMShareAPI.get(PicShareScreenActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}
