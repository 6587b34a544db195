/*
 * Shows an image whose path arrives in the IMAGE_PATH extra, both as a picture loaded with Glide
 * and as plain text, and offers five controls. Each control posts a BaseEvent with its own code on
 * the default EventBus and then finishes, so the user's choice is passed on only through that
 * event.
 */
package vip.mae.ui.act.index.activity.teach;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

import vip.mae.R;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseActivity;

public class ImageCainPreviewActivity extends BaseActivity {
    public static final String IMAGE_PATH = "image_path";

    private ImageView ivPreview;
    private TextView tvPath;
    private ImageView lsqBackButton;
    private ImageView lsqSaveButton;
    private ImageView lsqNextButton;
    private LinearLayout llYin;
    private LinearLayout llAlbum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_cain_preview);
        initView();
    }

    private void initView() {
        ivPreview = findViewById(R.id.iv_preview);
        tvPath = findViewById(R.id.tv_path);
        lsqBackButton = findViewById(R.id.lsq_backButton);
        lsqSaveButton = findViewById(R.id.lsq_saveButton);
        lsqNextButton = findViewById(R.id.lsq_nextButton);
        llYin = findViewById(R.id.ll_yin);
        llAlbum = findViewById(R.id.ll_album);

        // Nothing checks the extra, so whatever string the caller put, including null when none
        // was put, goes to both the label and Glide.
        String stringExtra = getIntent().getStringExtra(IMAGE_PATH);
        tvPath.setText(stringExtra);
        Glide.with(getBaseContext()).load(stringExtra).into(ivPreview);

        lsqBackButton.setOnClickListener((v) -> {
            //返回上一级
            EventBus.getDefault().post(BaseEvent.event(117));
            finish();
        });

        lsqSaveButton.setOnClickListener((v) -> {
            //保存
            EventBus.getDefault().post(BaseEvent.event(118));
            finish();
        });

        lsqNextButton.setOnClickListener((v) -> {
            //下一步
            EventBus.getDefault().post(BaseEvent.event(119));
            finish();
        });

        llYin.setOnClickListener((v) -> {
            EventBus.getDefault().post(BaseEvent.event(120));
            finish();
        });

        llAlbum.setOnClickListener((v) -> {
            //相册
            EventBus.getDefault().post(BaseEvent.event(121));
            finish();
        });
    }
}
