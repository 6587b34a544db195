/*
 * Shows a saved image together with its file path, both taken from the intent extra whose key is
 * PATH.
 */
package vip.mae.ui.act.caincamera;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyranor.uitls.utils.BitmapUtils;

import vip.mae.R;
import vip.mae.global.ex.BaseActivity;

public class ImagePreviewActivity extends BaseActivity {

    /**
     * Intent extra key that callers must use to pass the image path.
     */
    public static String PATH = "PATH";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        String path = this.getIntent().getStringExtra(PATH);
        ((TextView) findViewById(R.id.image_path)).setText("图片路径：" + path);
        ((ImageView) findViewById(R.id.image_preview)).setImageBitmap(BitmapUtils.getBitmapFromFile(path));
    }
}
