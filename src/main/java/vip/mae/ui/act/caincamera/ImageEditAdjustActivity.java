/*
 * Loads the picture named by the "path" extra and previews it under a colour filter rebuilt from
 * three seek bars on every move. Saving draws the original through the same matrix into a new
 * bitmap, writes it as a JPEG in the cache folder and returns that path with RESULT_OK. The
 * decoded bitmap itself is never changed, and the preview and the saved file use the same matrix.
 * If the file cannot be decoded, the screen closes at once.
 */
package vip.mae.ui.act.caincamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import vip.mae.R;
import vip.mae.global.ex.BaseActivity;

/**
 * Adjusts the brightness, contrast and saturation of the picture at the "path" extra; saving
 * writes the adjusted picture to a new file and returns its path under "path".
 */
public class ImageEditAdjustActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    /** Each bar runs 0..200 and starts in the middle, where the picture is unchanged. */
    private static final int MIDDLE = 100;
    private ImageView iv_adjust;
    private SeekBar sb_brightness;
    private SeekBar sb_contrast;
    private SeekBar sb_saturation;
    /**
     * The decoded original, left unchanged; both the preview and save filter it.
     */
    private Bitmap mBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit_adjust);
        iv_adjust = findViewById(R.id.iv_adjust);
        sb_brightness = initBar(R.id.sb_brightness);
        sb_contrast = initBar(R.id.sb_contrast);
        sb_saturation = initBar(R.id.sb_saturation);
        findViewById(R.id.image_edit_back).setOnClickListener(v -> finish());
        findViewById(R.id.image_edit_save).setOnClickListener(v -> save());
        // decodeFile returns null when the file is missing or unreadable, which the check below
        // catches.
        mBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        if (mBitmap == null) {
            showShort("图片无法打开");
            finish();
            // Returning here keeps a null bitmap away from the view.
            return;
        }
        iv_adjust.setImageBitmap(mBitmap);
    }

    private SeekBar initBar(int id) {
        SeekBar bar = findViewById(id);
        // Example: a bar at 150 means +50 brightness, contrast 1.25 or saturation 1.5, depending
        // on which bar it is.
        bar.setMax(MIDDLE * 2);
        bar.setProgress(MIDDLE);
        bar.setOnSeekBarChangeListener(this);
        return bar;
    }

    private ColorMatrix adjustMatrix() {
        // brightness: -100..+100 added to each channel; contrast: 0.5..1.5 around mid-grey;
        // saturation: 0 (grey) .. 2
        float brightness = sb_brightness.getProgress() - MIDDLE;
        // Progress 0 gives contrast 0.5, 100 gives 1.0 and 200 gives 1.5.
        float contrast = 0.5f + sb_contrast.getProgress() / (MIDDLE * 2f);
        // Keeps mid-grey fixed under contrast. At contrast 1.5 the offset is 128 × (−0.5) = −64,
        // so 128 × 1.5 − 64 = 128, and brightness then shifts every channel equally.
        float offset = 128f * (1 - contrast) + brightness;
        ColorMatrix matrix = new ColorMatrix();
        // Progress 0 gives grey, 100 leaves colour unchanged and 200 doubles saturation.
        matrix.setSaturation(sb_saturation.getProgress() / (float) MIDDLE);
        // postConcat applies contrast and brightness after the saturation step.
        matrix.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0}));
        return matrix;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every move rebuilds the whole matrix from all three bars, so the bar that moved makes no
        // difference.
        iv_adjust.setColorFilter(new ColorMatrixColorFilter(adjustMatrix()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private void save() {
        // A fresh bitmap is needed because the ImageView's colour filter only changes what is
        // drawn on screen.
        Bitmap result = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(adjustMatrix()));
        new Canvas(result).drawBitmap(mBitmap, 0, 0, paint);
        // The millisecond timestamp gives each save its own file name.
        File file = new File(getCacheDir(), "adjust_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            showShort("保存失败");
            // On a write failure the screen stays open, and no result is set.
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("path", file.getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
    }
}
