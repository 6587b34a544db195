/*
 * Full-screen pager that shows the picture URLs from the "photos" extra, starting at "index", with
 * zoom and a counter such as "3/10". Tapping a picture toggles the top and bottom bars. When an
 * "ids" extra is present, a location button appears; it asks the server for the current picture's
 * coordinates and opens either a location picker or a location viewer. The adapter owns a Picasso
 * instance over an OkHttp client that adds a Referer header and may redirect the host, and
 * onDestroy shuts it down. saveImage writes a bitmap to external storage as JPEG and registers it
 * with the media store, though the button that calls it is hidden.
 */
package vip.mae.ui.act.circle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import vip.mae.R;
import vip.mae.entity.PicLonlatEntity;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.zhaojiwei.PicLocationActivity;
import vip.mae.ui.zhaojiwei.SelectLocationActivity;

public class ViewPagerPhotoActivity extends BaseActivity {
    /**
     * Position of the page on screen. It is set from the extra, updated by onPageSelected, and
     * read by the save and location actions.
     */
    private int index;
    private ViewPager vp_photo_view;   //图片查看器
    private RelativeLayout rl_top;   //顶部
    private TextView tv_current;  //当前图片索引
    private ImageView iv_back;
    private TextView tv_save_pic;
    private RelativeLayout rl_photo_bottom;
    private ImageView iv_location;    //地理位置

    private List<String> photoList = new ArrayList<>();   //图片的url集合
    /**
     * Picture ids parallel to photoList and looked up by the same index; filled only when "ids" is
     * passed.
     */
    private List<Integer> ids = new ArrayList<>();   //图片的id集合

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager_photo);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.black) , false);
        vp_photo_view = (ViewPager) findViewById(R.id.vp_photo_view);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);

        // The extra replaces the empty list set at declaration; the adapter and the counter both
        // read this list, so it must not be null.
        photoList = getIntent().getStringArrayListExtra("photos");
        index = getIntent().getIntExtra("index", 0);

//       保存图片
        tv_current = (TextView) findViewById(R.id.tv_current);
        tv_save_pic = (TextView) findViewById(R.id.tv_save_pic);
        tv_save_pic.setVisibility(View.GONE);
        iv_location = (ImageView) findViewById(R.id.iv_location);

        iv_location.setVisibility(View.GONE);

        // The location button stays hidden unless the intent carries ids.
        if(getIntent().hasExtra("ids")){
            iv_location.setVisibility(View.VISIBLE);
            ids = getIntent().getIntegerArrayListExtra("ids");
            //                跳转到选择图片位置界面
            iv_location.setOnClickListener(view -> getLanLon());
        }

        rl_photo_bottom = (RelativeLayout) findViewById(R.id.rl_photo_bottom);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // The adapter is set before setCurrentItem because ViewPager ignores setCurrentItem while
        // it has no adapter.
        vp_photo_view.setAdapter(new ViewPagerAdapter(vp_photo_view));
//        退出页面
        iv_back.setOnClickListener(view -> finish());

        // The counter is 1-based: index 0 in a list of 5 shows "1/5".
        tv_current.setText((index + 1) + "/" + photoList.size());

        // setCurrentItem runs before the listener is added, so the start page's counter comes from
        // the line above, not from onPageSelected.
        vp_photo_view.setCurrentItem(index);

//        页面滑动监听
        vp_photo_view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                index  = i;
                tv_current.setText((i + 1) + "/" + photoList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        tv_save_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads the current page's URL again as a Bitmap through Glide, separately from
                // the Picasso copy already on screen, and hands it to saveImage when ready.
                Glide.with(ViewPagerPhotoActivity.this)
                        .asBitmap()
                        .load(photoList.get(index))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                saveImage(resource);


                            }
                        });

            }
        });

    }

    @Override
    public void onDestroy() {
        // Shuts down the adapter's own Picasso instance so that its threads and memory cache end
        // with the screen.
        if (vp_photo_view != null && vp_photo_view.getAdapter() instanceof ViewPagerAdapter) {
            ((ViewPagerAdapter) vp_photo_view.getAdapter()).picasso.shutdown();
        }
        super.onDestroy();
    }

    private void getLanLon() {
        // The picture id and index are fixed at tap time and captured by the callback.
        final int tappedIndex = index;
        // ids must hold an entry at the current index, or get throws.
        int id = ids.get(tappedIndex);
        PostRequest<String> postRequest = OkGo.<String>post("https://www.photo-school.example/AppApi1.2/firstPage/getPicLonlat");
        postRequest.params("picid",id);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                PicLonlatEntity entity = new Gson().fromJson(response.body(),PicLonlatEntity.class);
                // Code 0 with latitude 0 counts as no stored location and opens the picker with
                // the id as a String. Any other latitude opens the viewer with the int id, the
                // first id as pid, and the tapped index.
                if(entity.getCode()==0){
                    if (entity.getData().getLat()==0){
                        startActivity(SelectLocationActivity.class,"id"
                                ,id+"");
                    }else {
//                        跳转到地理位置查看界面
                        Intent intent = new Intent(ViewPagerPhotoActivity.this,PicLocationActivity.class);
                        intent.putExtra("id",id);
                        intent.putExtra("pid",ids.get(0));
                        intent.putExtra("index",tappedIndex);
                        startActivity(intent);
                    }
                }else {
                    // A non-zero code shows the server's message instead of navigating.
                    alert(entity.getMsg());
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });
    }

    class ViewPagerAdapter extends RecyclePagerAdapter<ViewPagerAdapter.ViewHolder> {
        private final ViewPager viewPager;
        /**
         * Each adapter builds its own client, and every picture request it makes gets a Referer
         * header.
         */
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @NonNull
                    @Override
                    public okhttp3.Response intercept(@NonNull Chain chain) throws IOException {
                        okhttp3.Request.Builder builder = chain.request().newBuilder()
                                .header("Referer", "https://www.photo-school.example");
                        // The setting mae.backend (as for every other request) sends pictures to that server.
                        String backend = System.getProperty("mae.backend");
                        if (backend != null) {
                            okhttp3.HttpUrl base = okhttp3.HttpUrl.get(backend);
                            builder.url(chain.request().url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build());
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
        /**
         * Picasso downloads through that client, so the header and the redirect apply to every
         * page.
         */
        Picasso picasso = new Picasso.Builder(ViewPagerPhotoActivity.this)
                .downloader(new OkHttp3Downloader(okHttpClient))
                .build();

        ViewPagerAdapter(ViewPager viewPager) {
            this.viewPager = viewPager;

        }



        @Override
        public int getCount() {
            return photoList.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup container) {
            View itemView = LayoutInflater.from(ViewPagerPhotoActivity.this).inflate(R.layout.cell_pic_detail, container, false);
            ViewHolder holder = new ViewHolder(itemView);

            // Zoom settings for each newly created holder
            holder.image.getController().getSettings()
                    .setMaxZoom(6f)
                    .setDoubleTapZoom(2f);
            // Lets drags pan a zoomed picture first, before the pager takes the gesture and
            // changes page.
            holder.image.getController().enableScrollInViewPager(viewPager);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Binding loads the URL for this position and sets a click listener that toggles both
            // bars together, judging the current state only from the bottom bar.
            picasso.load(photoList.get(position)).into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rl_photo_bottom.getVisibility() == View.GONE) {
                        rl_photo_bottom.setVisibility(View.VISIBLE);
                        rl_top.setVisibility(View.VISIBLE);

                    } else {
                        rl_photo_bottom.setVisibility(View.GONE);
                        rl_top.setVisibility(View.GONE);

                    }

                }
            });
        }

        @Override
        public void onRecycleViewHolder(ViewHolder holder) {
            // Clearing the drawable on recycle keeps a reused holder from showing the previous
            // picture while the next one loads.
            holder.image.setImageDrawable(null);
        }

        class ViewHolder extends RecyclePagerAdapter.ViewHolder {
            final GestureImageView image;

            public ViewHolder(View itemView) {
                super(itemView);
                image = (GestureImageView) itemView.findViewById(R.id.ges_img);
            }

        }
    }

    public void saveImage(Bitmap bmp) {
        // Saves to a "mae" folder at the root of external storage; mkdir creates only that one
        // level.
        File appDir = new File(Environment.getExternalStorageDirectory(), "mae");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The file name is the current time in milliseconds with ".jpg" appended.
        String fileName = System.currentTimeMillis() + ".jpg";
        String fullPath = Environment.getExternalStorageDirectory() + "/mae/" + fileName;
        File file = new File(appDir, fileName);
        // JPEG at quality 100, and the success toast shows the full path. On an IOException the
        // method returns before touching the media store.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            showShort("已保存至" + fullPath);
        } catch (IOException e) {
            e.printStackTrace();
            showShort("保存失败");
            return;
        }

        //通知相册更新
        try {
            // insertImage adds the picture to the system gallery. A FileNotFoundException is only
            // printed, and the scan broadcast below is still sent.
            MediaStore.Images.Media.insertImage(getContentResolver(), file.
                    getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + fullPath)));

    }
}
