/*
 * Shows the image named by the launching intent's "path" extra, loading it into a preview view
 * with Glide and showing the path as text. All setup runs once from onCreate, which sets the
 * layout before initView looks up the views, because findViewById only finds them after the
 * content is set. One layout row opens a fixed web address.
 */
package com.cyranor.camera.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.cyranor.cameralibrary.R;

public class ImagePreviewActivity extends AppCompatActivity {

    private ImageView ivPreview;
    private TextView tvPath;
    private ImageView lsqBackButton;
    private ImageView lsqSaveButton;
    private ImageView lsqNextButton;
    private LinearLayout llYin;
    private LinearLayout llAlbum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        initView();
    }

    private void initView() {
        ivPreview = (ImageView) findViewById(R.id.iv_preview);
        tvPath = (TextView) findViewById(R.id.tv_path);

        // getStringExtra returns null if the caller sent no path, and the path text is then empty.
        String path = getIntent().getStringExtra("path");
        //Glide解析
        Glide.with(this).load(path).into(ivPreview);
        tvPath.setText(path);

        lsqBackButton = findViewById(R.id.lsq_backButton);
        lsqSaveButton = findViewById(R.id.lsq_saveButton);
        lsqNextButton = findViewById(R.id.lsq_nextButton);

        llYin = findViewById(R.id.ll_yin);
        llAlbum = findViewById(R.id.ll_album);
        llYin.setOnClickListener(view -> {
            Intent intent = new Intent();
            // The implicit view intent lets the system pick an app for the address, and
            // startActivity throws ActivityNotFoundException when no app can handle it.
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse("https://photo-gallery.example/?channel=zpzp");
            intent.setData(content_url);
            startActivity(intent);
        });

        llAlbum.setOnClickListener(view -> {

        });
    }
}
