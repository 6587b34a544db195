/*
 * Loads the stored avatar URL, nickname and sex from service into the form, lets the user change
 * them, and posts all three with the user id when save is tapped. A picked image is copied into
 * the cache dir, an upload token is fetched from uploadImage, and the file is put to storage under
 * a random key; only after that succeeds does headUrl point at the new picture. A save answered
 * with code 0 writes the same values back to service and closes the screen. headUrl and sex are
 * the state that the picking path and save share.
 */
package vip.mae.ui.act.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qiniu.android.storage.UploadManager;

import de.hdodenhof.circleimageview.CircleImageView;
import okio.BufferedSink;
import okio.Okio;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.UUID;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.ResultData;
import vip.mae.entity.UploadImage;
import vip.mae.global.ex.BaseToolBarActivity;

/**
 * 个人资料: avatar, nickname and sex, saved through sms/updateUserInfo as the first-login info screen does.
 */
public class PersonDataActivity extends BaseToolBarActivity {
    /**
     * Request code that ties the picker result back to onActivityResult.
     */
    private static final int PICK_IMAGE = 0x00e9;
    private CircleImageView civImg;
    private EditText etName;
    private TextView tvBoy, tvGirl;
    private String sex;
    /**
     * Holds the stored avatar URL until an upload finishes; save sends whatever it holds at that
     * moment, so saving mid-upload sends the old one.
     */
    private String headUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_data);
        setToolbarText("个人资料");
        civImg = findViewById(R.id.civ_img);
        etName = findViewById(R.id.et_name);
        tvBoy = findViewById(R.id.tv_boy);
        tvGirl = findViewById(R.id.tv_girl);
        headUrl = service.getHeadURL();
        GlideApp.with(this).load(headUrl).into(civImg);
        etName.setText(service.getUserName());
        setSex(service.getUserSex());
        tvBoy.setOnClickListener(v -> setSex("男"));
        tvGirl.setOnClickListener(v -> setSex("女"));
        civImg.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_IMAGE));
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
    }

    /**
     * Records the choice and colours only the matching label; any other value leaves both labels
     * grey and is still sent by save as it is.
     */
    private void setSex(String s) {
        sex = s;
        tvBoy.setTextColor("男".equals(s) ? Color.parseColor("#2A8CF0") : Color.GRAY);
        tvGirl.setTextColor("女".equals(s) ? Color.parseColor("#F0508C") : Color.GRAY);
    }

    private void save() {
        String name = etName.getText().toString().trim();
        // Trimmed, so a name of only spaces counts as empty and no request is made.
        if (name.isEmpty()) {
            showShort("请输入昵称");
            return;
        }
        OkGo.<String>post("https://www.app.example/MaYiAPP1.0/sms/updateUserInfo")
                .params("userId", service.getUserId())
                .params("name", name)
                .params("sex", sex)
                .params("img", headUrl)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData data = new Gson().fromJson(response.body(), ResultData.class);
                        // Local copies change only on code 0; the server message is shown either
                        // way, also after finish.
                        if (data.getCode() == 0) {
                            service.setUserName(name);
                            service.setUserSex(sex);
                            service.setHeadURL(headUrl);
                            finish();
                        }
                        showShort(data.getMsg());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        // The timestamp gives each pick its own cache file.
        File file = new File(getCacheDir(), "head" + System.currentTimeMillis() + ".jpg");
        // If opening or copying the picked stream throws, the method returns before any upload.
        try (InputStream in = getContentResolver().openInputStream(data.getData()); BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(Okio.source(in));
        } catch (Exception e) {
            showShort("无法读取图片");
            return;
        }
        OkGo.<String>post("https://www.app.example/MaYiAPP1.0/demo/uploadImage").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                UploadImage image = new Gson().fromJson(response.body(), UploadImage.class);
                // With dashes removed the UUID is 32 hex chars; substring(10) keeps the last 22,
                // and the current time in milliseconds is appended after them.
                String key = UUID.randomUUID().toString().replace("-", "").substring(10) + new Date().getTime();
                new UploadManager().put(file, key, image.getUptoken(), (k, info, res) -> {
                    // Only on success does headUrl move to the public address built from the same
                    // key; the preview loads the local file rather than that address.
                    if (info.isOK()) {
                        headUrl = "http://pic.app.example/" + key;
                        GlideApp.with(PersonDataActivity.this).load(file).into(civImg);
                    } else {
                        showShort("图片上传出错，请重试");
                    }
                }, null);
            }
        });
    }
}
