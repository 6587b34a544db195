/*
 * Lets the user complete a profile with a nickname, a sex and an avatar. onCreate fills the form
 * from the values stored in UserService. Tapping the avatar opens a single-photo picker. The
 * chosen file is compressed with Luban, an upload token is fetched, and the file is put to Qiniu
 * storage under a random key, which rewrites headUrl. Tapping the finish label checks the name and
 * posts userId, name, sex and headUrl. Only a response code of 0 writes those values back to
 * UserService and closes the screen. The sex and headUrl fields are shared state: the selection
 * and upload steps write them, and the submit reads them.
 */
package vip.mae.ui.act.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import vip.mae.R;
import vip.mae.entity.ResultData;
import vip.mae.entity.UploadImage;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.global.UserService;

public class CompleteInfoActivity extends BaseToolBarActivity {

    private static final String TAG = "ComplInfoAct=====";
    @BindView(R.id.tv_over)
    TextView tvOver;
    @BindView(R.id.civ_img)
    CircleImageView civImg;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_has_name)
    TextView tvHasName;
    @BindView(R.id.iv_boy)
    ImageView ivBoy;
    @BindView(R.id.iv_girl)
    ImageView ivGirl;
    @BindView(R.id.tv_boy)
    TextView tvBoy;
    @BindView(R.id.tv_girl)
    TextView tvGirl;
    private UserService service;
    /**
     * Sex value sent on submit. It starts as the male value, and after construction only setBoy
     * and setGirl change it.
     */
    private String sex = "男";
    /**
     * Avatar URL sent on submit. onCreate seeds it from the stored URL, and only a successful
     * upload replaces it, so submitting before an upload completes keeps the old avatar.
     */
    private String headUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_info);
        ButterKnife.bind(this);
        service = new UserService(getBaseContext());
        RequestOptions options = new RequestOptions();
        // The stored sex picks both the highlighted option and the placeholder avatar. Any other
        // stored value leaves the selectors as laid out, keeps sex at its male default and uses
        // the boy placeholder.
        if (service.getUserSex().equals("女")) {
            setGirl();
            options.placeholder(R.drawable.default_head_girl);
        } else if (service.getUserSex().equals("男")) {
            setBoy();
            options.placeholder(R.drawable.default_head_boy);
        } else {
            options.placeholder(R.drawable.default_head_boy);
        }
        Glide.with(getBaseContext()).setDefaultRequestOptions(options).load(service.getHeadURL()).into(civImg);
        etName.setText(service.getUserName());
        headUrl = service.getHeadURL();
    }

    @OnClick({R.id.tv_over, R.id.civ_img, R.id.iv_boy, R.id.iv_girl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_over:
                checkInfo();
                break;
            case R.id.civ_img:
                // Request code 0x00e9 ties this launch to the check in onActivityResult. A photo
                // count of 1 means only the first returned path is ever used.
                PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setShowGif(false).setPreviewEnabled(true).start(this, 0x00e9);
                break;
            case R.id.iv_boy:
                setBoy();
                break;
            case R.id.iv_girl:
                setGirl();
                break;
        }
    }

    private void checkInfo() {
        // The name is trimmed before the check, so whitespace-only input is rejected with a prompt
        // and no request is sent.
        if (etName.getText().toString().trim().equals("")) {
            showShort("请输入昵称");
        } else {
            setInfo();
        }
    }

    private void setInfo() {
        OkGo.<String>post("https://www.app.example/MaYiAPP1.0/sms/updateUserInfo")
                .params("userId", service.getUserId())
                .params("name", etName.getText().toString().trim())
                .params("sex", sex)
                .params("img", headUrl)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData data = new Gson().fromJson(response.body(), ResultData.class);
                        // The local store is updated only on code 0. The server message is shown
                        // in every case, so on failure the user sees it and the screen stays open
                        // with its edits.
                        if (data.getCode() == 0) {
                            service.setUserSex(sex);
                            service.setHeadURL(headUrl);
                            service.setUserName(etName.getText().toString().trim());
                            finish();
                        }
                        showShort(data.getMsg());
                    }
                });
    }

    private void setGirl() {
        // Setting sex and swapping colors and icons together keeps the visible selection matching
        // the value that will be submitted.
        sex = "女";
        tvBoy.setTextColor(getResources().getColor(R.color.color9));
        tvGirl.setTextColor(getResources().getColor(R.color.girl));
        ivBoy.setImageResource(R.drawable.select);
        ivGirl.setImageResource(R.drawable.selected_girl);
    }

    private void setBoy() {
        // Mirror of setGirl: marks the male option as selected and greys out the other.
        sex = "男";
        tvBoy.setTextColor(getResources().getColor(R.color.boy));
        tvGirl.setTextColor(getResources().getColor(R.color.color9));
        ivBoy.setImageResource(R.drawable.selected_boy);
        ivGirl.setImageResource(R.drawable.select);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only an accepted result from this picker with non-null data reaches compression; a
            // cancelled picker does nothing.
            if (requestCode == 0x00e9) {
                if (data != null) {
                    ArrayList<String> pics = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    goLuban(pics.get(0));
                }
            }
        }
    }

    private void goLuban(String filePath) {
        Luban.with(this).
                load(new File(filePath))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed file, not the original pick, is what gets uploaded.
                        goSubmit(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On compression failure the error is logged and shown, and headUrl keeps
                        // its previous value.
                        Log.e(TAG, "onError: compress", e);
                        showShort("图片处理出错，请重试");
                    }
                }).launch();
    }

    private void goSubmit(final File file) {
        OkGo.<String>post("https://www.app.example/MaYiAPP1.0/demo/uploadImage").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The token response is parsed first, because its uptoken authorizes the storage
                // put below.
                UploadImage image = new Gson().fromJson(response.body(), UploadImage.class);
                UploadManager uploadManager = new UploadManager();
                // A UUID without dashes has 32 hex characters. substring(10) keeps the last 22,
                // and the current time in milliseconds is appended, giving a key made of 22 random
                // characters followed by the millisecond count.
                final String picKey = UUID.randomUUID().toString().replace("-", "").substring(10) + new Date().getTime();
                uploadManager.put(file, picKey, image.getUptoken(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // On success the preview shows the local compressed file, and headUrl
                        // points at the stored key so the next submit sends it. On failure only a
                        // message is shown and headUrl is unchanged.
                        if (info.isOK()) {
                            Glide.with(getBaseContext()).load(file).into(civImg);
                            Log.d(TAG, "complete: picKey " + picKey);
                            headUrl = "http://pic.app.example/" + picKey;
                        } else {
                            showShort("图片上传出错，请重试");
                        }
                    }
                }, null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
