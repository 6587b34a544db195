/*
 * Guide screen that pages through four remote images and lets the user leave from the last one.
 * The pager asks for each image through onLoadImage, which fetches it as a bitmap with Glide,
 * binds it to its page and gives that page a click handler. Only a tap on position 3, the fourth
 * image, stores first_launch as "1" and opens the main screen, so later starts skip these pages.
 */
package vip.mae.ui.act;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import me.stefan.library.mu5viewpager.Mu5Interface;
import me.stefan.library.mu5viewpager.Mu5ViewPager;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.MainIndexActivity;

public class VPLauncherActivity extends BaseActivity {
    private Mu5ViewPager mu5viewpager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vplauncher);
        // 状态栏深色字体
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        mu5viewpager = findViewById(R.id.mu5viewpager);

        //准备数据源
        List<String> source = new ArrayList<>();
        // The list order sets the page positions 0 to 3 that the click check below relies on.
        source.add("https://pic.app-host.example/%E5%BC%80%E5%B1%8F/k1.jpg");
        source.add("https://pic.app-host.example/%E5%BC%80%E5%B1%8F/k2.jpg");
        source.add("https://pic.app-host.example/%E5%BC%80%E5%B1%8F/k3.jpg");
        source.add("https://pic.app-host.example/%E5%BC%80%E5%B1%8F/k4.jpg");

        mu5viewpager.setData(source, new Mu5Interface() {
            @Override
            public void onIndexChange(int index) {

            }

            @Override
            public void onLoadImage(ImageView target, final String source, final int position) {
                GlideApp
                        .with(getBaseContext())
                        .asBitmap()
                        .load(source)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                //绑定图片到对应页
                                mu5viewpager.bindSource(bitmap, position, target);
                                target.setOnClickListener(v -> {
                                    if (position == 3) {
                                        //记录启动状态
                                        kv.encode("first_launch", "1");
                                        startActivity(MainIndexActivity.class);
                                        finish();
                                    }
                                });
                            }
                        });
            }
        });
    }

}
