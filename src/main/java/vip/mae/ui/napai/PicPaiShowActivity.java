/*
 * Shows a photo from the intent next to an empty cell that opens an image picker, then uploads the
 * chosen picture as a reply to that photo. The upload runs as a chain in which each step starts
 * the next only from its success callback: UploadPic gets an upload token from the server,
 * compressPic shrinks the file with Luban, uploadFile stores it with Qiniu under a generated key,
 * and sendPic posts the resulting image address against the "picId" extra. One progress HUD covers
 * the whole chain and is dismissed on any failure or on final success. On success the chosen local
 * path goes back to the caller with RESULT_OK.
 */
package vip.mae.ui.napai;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qiniu.android.storage.UploadManager;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.Date;
import java.util.UUID;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import vip.mae.R;
import vip.mae.entity.ResultData;
import vip.mae.entity.UploadImage;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.utils.Glide4Engine;

public class PicPaiShowActivity extends BaseToolBarActivity {

    private static final String TAG = "PicPaiShowAct=====";
    private LinearLayout ll_cell_1, ll_cell_2, ll_empty;
    private RoundedImageView riv_img, riv_com_img;
    private TextView tv_upload;
    /**
     * Read as doubles from the intent but cast to int when sizing the cells, so a width of 320.7
     * becomes 320 pixels.
     */
    private double width, height;
    /**
     * photo is the source of the picture shown in the first cell; path is set only when upload is
     * tapped and is returned in the result intent.
     */
    private String photo, path;
    /**
     * Shared by every step of the upload chain; the isShowing checks keep repeated show or dismiss
     * calls from stacking.
     */
    private KProgressHUD hud;
    /**
     * onActivityResult matches the literal 17521, so this value and that case must stay equal.
     */
    private int REQUEST_CODE_CHOOSE = 17521;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_pai_show);
        setToolbarText(getTitle().toString());
        initView();
    }

    private void initView() {
        hud = new KProgressHUD(this);
        ll_cell_1 = findViewById(R.id.ll_cell_1);
        ll_cell_2 = findViewById(R.id.ll_cell_2);
        ll_empty = findViewById(R.id.ll_empty);
        riv_img = findViewById(R.id.riv_img);
        riv_com_img = findViewById(R.id.riv_com_img);
        tv_upload = findViewById(R.id.tv_upload);

        // Missing extras default to 0, which gives both cells zero size.
        width = getIntent().getDoubleExtra("width", 0);
        height = getIntent().getDoubleExtra("height", 0);
        photo = getIntent().getStringExtra("photo");

        // Both cells get the same size so the shown photo and the chosen reply line up.
        ll_cell_1.setLayoutParams(new LinearLayout.LayoutParams((int) width, (int) height));
        ll_cell_2.setLayoutParams(new LinearLayout.LayoutParams((int) width, (int) height));

        Glide.with(getBaseContext()).load(photo).into(riv_img);

        // Only the second cell opens the picker; the first just displays the photo.
        ll_cell_2.setOnClickListener(v -> {
            choosePic();
        });

    }


    /**
     * Opens Matisse for images only; the chosen paths come back through onActivityResult under
     * REQUEST_CODE_CHOOSE.
     */
    private void choosePic() {
        Matisse.from(PicPaiShowActivity.this)
                .choose(MimeType.ofImage())//仅显示图片
                .countable(false)
                .theme(R.style.Matisse_Dracula)//黑色样式
                .spanCount(3)//每行显示个数
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//不锁定屏幕方向,横竖屏幕都能切换
                .thumbnailScale(1)//缩略图按比例显示
                .imageEngine(new Glide4Engine())//图片加载方式，Glide4需要自定义实现
                .forResult(REQUEST_CODE_CHOOSE);//requestCode识别码
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or missing data leaves the screen unchanged and the upload button
        // inactive.
        if (resultCode == RESULT_OK && data != null) {

            switch (requestCode) {
                case 17521:
                    ll_empty.setVisibility(View.GONE);
                    // Only the first chosen path is used, both here and when uploading.
                    Glide.with(getBaseContext()).load(Matisse.obtainPathResult(data).get(0)).into(riv_com_img);
                    tv_upload.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.full_ext_20));
                    // The upload button only gets a listener after a pick, and a later pick
                    // replaces it, so the most recently chosen picture is the one uploaded.
                    tv_upload.setOnClickListener(v -> {

                        String pic = Matisse.obtainPathResult(data).get(0);
                        path = pic;

                        UploadPic(pic);
                    });


                    break;
            }
        }
    }

    /**
     * First step of the chain: shows the HUD, then fetches a token and passes it with the file
     * path to compressPic.
     */
    private void UploadPic(String pic) {
        if (!hud.isShowing()) {
            hud.show();
        }

        OkGo.<String>post("https://api.example/app/demo/uploadImage")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // The uptoken field from this response authorizes the storage upload in
                        // uploadFile.
                        UploadImage result = gson.fromJson(response.body(), UploadImage.class);

                        compressPic(result.getUptoken(), pic);

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showShort("无法上传图片");
                        if (hud.isShowing()) {
                            hud.dismiss();
                        }
                    }
                });

    }

    /**
     * Luban compresses off the calling flow; only a successful compression continues to
     * uploadFile.
     */
    private void compressPic(String token, String pic) {
        Luban.with(getBaseContext())
                .load(new File(pic))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        uploadFile(file, token);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed compression shows an error and hides the HUD.
                        showShort("图片上传出错，请重试");
                        if (hud.isShowing()) {
                            hud.dismiss();
                        }
                    }
                }).launch();
    }

    private void uploadFile(File file, String tokenUrl) {

        UploadManager uploadManager = new UploadManager();
        // The dashless UUID has 32 hex characters, and substring(10) keeps the last 22. Appending
        // the epoch milliseconds, usually 13 digits, gives a key of about 35 characters.
        String uuid = UUID.randomUUID().toString().replace("-", "").substring(10) + new Date().getTime();

        // The trailing null uses default upload options. The callback runs on both success and
        // failure, and info decides which branch runs.
        uploadManager.put(file, uuid, tokenUrl, (key, info, response) -> {
            if (info.isOK()) {
                // The same key is passed on so sendPic can build the stored image's address from
                // it.
                sendPic(uuid);
            } else {
                showShort("图片上传出错，请重试");
                if (hud.isShowing()) {
                    hud.dismiss();
                }
            }
            // Logged on either outcome, after the branch has already reacted.
            Log.d(TAG, key + "   " + response);
        }, null);
    }

    /**
     * Final step: sends the picId extra (0 if absent), the image address built from the storage
     * key, and an empty message.
     */
    private void sendPic(String uuid) {
        OkGo.<String>post("https://api.example/app/napai/addPicComments")
                .params("picId", getIntent().getIntExtra("picId", 0))
                .params("img", "http://pic.example/" + uuid)
                .params("mess", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        ResultData resultData = gson.fromJson(response.body(), ResultData.class);
                        // Only code 0 counts as accepted; any other code shows the server's
                        // message and keeps the screen open so the user can retry.
                        if (resultData.getCode() == 0) {
                            if (hud.isShowing()) {
                                hud.dismiss();
                            }
                            Log.d(TAG, "onActivityResult: " + path);
                            // The result intent carries the local file path rather than the
                            // uploaded address, so the caller can show the picture without
                            // downloading it.
                            Intent intent = new Intent(PicPaiShowActivity.this, PictureDetailActivity.class);
                            intent.putExtra("path", path);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            if (hud.isShowing()) {
                                hud.dismiss();
                            }
                            showShort(resultData.getMsg());
                        }


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showShort("图片上传出错，请重试");
                        if (hud.isShowing()) {
                            hud.dismiss();
                        }
                    }
                });
    }
}
