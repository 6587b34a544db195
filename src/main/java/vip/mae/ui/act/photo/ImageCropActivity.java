/*
 * Lets the user frame the image named by the "picPath" extra inside a crop area whose aspect ratio
 * comes from the "aspect" extra. When the crop button is pressed, it crops the image, writes the
 * result as a JPEG under external storage and returns the file path in the "path" extra with
 * RESULT_OK. Buttons also cycle the grid lines, reset the pan and zoom, or close without a result.
 */
package vip.mae.ui.act.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.alexvasilkov.gestures.commons.CropAreaView;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import vip.mae.R;
import vip.mae.global.ex.BaseActivity;

public class ImageCropActivity extends BaseActivity {

    /**
     * Upper bound for the grid line count; the add button wraps from this value back to 0.
     */
    private static final int MAX_GRID_RULES = 5;
    private CropAreaView cropView;
    /**
     * Number of grid lines on each axis, starting at 2.
     */
    private int gridRulesCount = 2;
    private GestureImageView imageView;
    private String TAG = "ImageCropAct=====";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);

        imageView = findViewById(R.id.image_crop_viewer);

        cropView = findViewById(R.id.image_crop_area);
        cropView.setImageView(imageView);
        cropView.setRulesCount(gridRulesCount, gridRulesCount);


        String imageUrl = getIntent().getStringExtra("picPath");
        Glide.with(this).load(imageUrl).into(imageView);

        findViewById(R.id.crop_add_rules).setOnClickListener(v -> {
            // Cycles 2, 3, 4, 5, 0, 1, 2 and so on, because of the modulo by MAX_GRID_RULES + 1.
            gridRulesCount = (gridRulesCount + 1) % (MAX_GRID_RULES + 1);
            cropView.setRulesCount(gridRulesCount, gridRulesCount);
        });

        findViewById(R.id.crop_reset).setOnClickListener(v -> {
            imageView.getController().resetState();
        });

        // Falls back to a square crop (1) when the caller passes no aspect.
        float aspect = getIntent().getFloatExtra("aspect", 1);

        cropView.setAspect(aspect);
        cropView.setRounded(false);
        // Applies the aspect and rounding set just above to the crop area.
        cropView.update(true);

        findViewById(R.id.iv_crop).setOnClickListener(v -> {

            Bitmap bitmap = imageView.crop();

            // A null crop result makes the tap do nothing.
            if (bitmap != null) {
                Intent intent = new Intent(ImageCropActivity.this, PhotoPositionActivity.class);
                String sd = saveImageToGallery(bitmap);
                // If saving fails, the activity stays open and no result is set.
                if (sd == null) {
                    return;
                }
                intent.putExtra("path", sd);
                Log.d(TAG, "onCreate: " + sd);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * 把bitmap保存在本地(保存到裁剪图片文件夹)
     */
    public String saveImageToGallery(Bitmap bitmap) {

        // Writes into 蚂蚁摄影/catch under the external storage root and returns the full file path,
        // or null on an I/O failure. The file name is the current time down to the second, so two
        // saves within the same second target the same file.
        String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        File dir = new File(saveDir, "蚂蚁摄影" + "/" + "catch");
        if (!dir.exists()) {
            // The result of mkdirs is not checked; if the folder is still missing, opening the
            // stream below throws FileNotFoundException and null is returned.
            dir.mkdirs();
        }
        long timeMillis = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd" + "HH:mm:ss");
        String formatData = format.format(new Date(timeMillis));
        String saveFileName = formatData + ".jpg";
        String fileNam = dir + File.separator + saveFileName;
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(fileNam);
            // Quality 100 is the highest JPEG setting that Bitmap.compress accepts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and failure alike; an error while closing is only logged, so the
            // success path still returns the file name.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileNam;
    }
}
