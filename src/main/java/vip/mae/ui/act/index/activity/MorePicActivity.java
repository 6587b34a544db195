/*
 * Shows the sample photos that can be taken at one scenic spot, identified by the "id" and "name"
 * Intent extras. onCreate wires the views and starts three independent POST requests keyed by
 * landId: one for the spot name, one for a cover image and one, on tapping the cover, for video
 * data. A two-page ViewPager, created only after a location fix, holds two NearPicFragment lists
 * that get the same location and id but call different endpoints. The two tab headers and the
 * pager stay in step through currentPosition: page changes and header clicks both restyle the
 * headers through selectDistance or selectPop.
 */
package vip.mae.ui.act.index.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import vip.mae.R;
import vip.mae.app.LocationFace;
import vip.mae.app.LocationFaceUtil;
import vip.mae.entity.DataStr;
import vip.mae.entity.GetVideoByLandName;
import vip.mae.entity.Mp4Num1ByLandId;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.index.fragment.NearPicFragment;

public class MorePicActivity extends BaseToolBarActivity {

    private static final String TAG = "MorePicAct=====";
    /**
     * Spot id sent as "landId" in every request and passed to both fragments; it is -1 when the
     * launching Intent carries no "id" extra.
     */
    private int id;
    private TextView tv_name;
    private KProgressHUD hud;
    private TextView tv_distance;
    private TextView tv_pop;
    private ViewPager vp_near;
    private ImageView iv_cover;
    private LinearLayout ll_distance;
    private LinearLayout ll_pop;

    private ImageView iv_distance;
    private ImageView iv_pop;

    /**
     * Index of the highlighted tab, where 0 is the distance page and 1 is the popularity page. It
     * is updated only in onPageSelected. Once the pager gets its adapter and jumps to page 1,
     * onPageSelected(1) sees 1 != 0, calls selectPop and stores 1.
     */
    private int currentPosition = 0;
    private MyPagerAdapter adapter;

    private String name = "";
    private LinearLayout tv_has;
    private RelativeLayout rl_cover;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_pic_fragment);
        // The restored values sit in a nested Bundle under "saved", written by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("saved");
            if (bundle != null) {
                id = bundle.getInt("id");
                name = bundle.getString("name");
                Log.d(TAG, "onViewStateRestored: " + name);
            }
        }
        // The order matters: initClick uses ll_distance, ll_pop and vp_near, which initView looks
        // up. The network callbacks started in initView use tv_name and tv_has, which initPlayView
        // assigns; they are expected to run only after onCreate returns.
        initView();
        initPlayView();
        initClick();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // id and name are packed into one child Bundle so onCreate can restore both from a single
        // key.
        Bundle bundle = new Bundle();
        bundle.putInt("id", this.id);
        bundle.putString("name", this.name);
        outState.putBundle("saved", bundle);
        Log.d(TAG, "onSaveInstanceState: " + name);
    }

    private void initView() {
        hud = new KProgressHUD(this);
        // The HUD stays up until the spot-name request ends, because its onFinish dismisses it
        // whatever the result.
        hud.show();
        name = getIntent().getStringExtra("name");
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        id = getIntent().getIntExtra("id", -1);

        // The toolbar first shows the name from the Intent; a successful getLandName response
        // replaces it with the server's name.
        setToolbarText(this.name);
        OkGo.<String>post("https://api.photoapp.example/app/firstPage/getLandName")
                .params("landId", id)
                .execute(new StringCallback() {
                    @Override
                    public void onFinish() {
                        if (hud.isShowing()) {
                            hud.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        DataStr dataStr = new Gson().fromJson(response.body(), DataStr.class);
                        // A code of 0 means success and the data field is the spot name. Any other
                        // code only shows the server message in a short toast, and the name from
                        // the Intent stays in place.
                        if (dataStr.getCode() == 0) {
                            name = dataStr.getData();
                            setToolbarText(name);
                            tv_name.setText(name + "有以下示例图可拍");
                            // The HUD is also dismissed in onFinish for every outcome.
                            if (hud.isShowing()) {
                                hud.dismiss();
                            }
                        } else {
                            showShort(dataStr.getMsg());
                        }

                    }
                });


        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_pop = (TextView) findViewById(R.id.tv_pop);
        vp_near = (ViewPager) findViewById(R.id.vp_near);
        rl_cover = (RelativeLayout) findViewById(R.id.rl_cover);
        ll_distance = (LinearLayout) findViewById(R.id.ll_distance);
        ll_pop = (LinearLayout) findViewById(R.id.ll_pop);

        iv_distance = (ImageView) findViewById(R.id.iv_distance);
        iv_pop = (ImageView) findViewById(R.id.iv_pop);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);


        // The pager gets its adapter only inside this location callback, so it stays empty until a
        // fix arrives. It then opens on page 1, the popularity list.
        new LocationFaceUtil(getApplicationContext(), new LocationFace() {
            @Override
            public void locationResult(BDLocation bdLocation, LocationClient locationClient) {
                adapter = new MyPagerAdapter(getSupportFragmentManager(), bdLocation);
                vp_near.setAdapter(adapter);
                vp_near.setCurrentItem(1);
                Log.d(TAG, "locationResult: ");
            }
        });

        vp_near.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Skips restyling when the reported page is already the current one, for example a
                // repeated selection of the same page.
                if (position != currentPosition) {
                    if (position == 0) {
                        selectDistance();
                    } else {
                        selectPop();
                    }
                    currentPosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Loads the spot's cover image into iv_cover. When the response has no picUrl, or the URL
        // equals the fixed suffix below, both the cover block and tv_has are hidden.
        OkGo.<String>post("https://api.photoapp.example/app/firstPage/getMp4Num1ByLandIdForAndroid")
                .params("landId", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {


                        Mp4Num1ByLandId mp4Num1ByLandId = new Gson().fromJson(response.body(), Mp4Num1ByLandId.class);
                        if (mp4Num1ByLandId.getCode() == 0) {
                            if (mp4Num1ByLandId.getData().getPicUrl() == null) {
                                rl_cover.setVisibility(View.GONE);
                                tv_has.setVisibility(View.GONE);
                            } else {
                                Glide.with(getBaseContext()).load(mp4Num1ByLandId.getData().getPicUrl()).into(iv_cover);

                                // a bare frame-grab suffix means the spot has no real video cover
                                if ("?vframe/jpg/offset/00/w420/h300".equals(mp4Num1ByLandId.getData().getPicUrl())) {

                                    rl_cover.setVisibility(View.GONE);
                                    tv_has.setVisibility(View.GONE);

                                }

                            }


                        } else {
                            showShort(mp4Num1ByLandId.getMsg());

                        }
                    }
                });

        rl_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the cover fetches the spot's video data for the same landId. On a
                // non-zero code the server message is shown.
                OkGo.<String>post("https://api.photoapp.example/app/firstPage/getVideoByLandId")
                        .params("landId", id)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {


                                GetVideoByLandName videoResponse = new Gson().fromJson(response.body(), GetVideoByLandName.class);
                                if (videoResponse.getCode() == 0) {

                                    String m3u8Url = videoResponse.getData().getM3u8Url();
                                    String mp4Url = videoResponse.getData().getMp4Url();

                                } else {
                                    showShort(videoResponse.getMsg());

                                }

                            }
                        });
            }
        });
    }


    private void initPlayView() {
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_has = (LinearLayout) findViewById(R.id.tv_has);
        // At this point name still holds the value from the Intent or the restored state, so this
        // first text can be replaced later by the getLandName callback.
        tv_name.setText(name + "有以下示例图可拍");
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_pop = (TextView) findViewById(R.id.tv_pop);
        vp_near = (ViewPager) findViewById(R.id.vp_near);

    }

    /**
     * Each header click scrolls the pager smoothly and restyles the headers at once.
     * currentPosition is left unchanged here, so the onPageSelected call that follows restyles
     * again and records the new index.
     */
    private void initClick() {

        ll_distance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentPosition != 0) {
                    vp_near.setCurrentItem(0, true);
                    selectDistance();
                }
            }
        });
        ll_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPosition != 1) {
                    vp_near.setCurrentItem(1, true);
                    selectPop();
                }
            }
        });
    }

    /**
     * Holds the location fix for the lifetime of the adapter. Both pages are built from it and
     * from the activity's id, and they differ only in the endpoint they load.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        BDLocation location;

        public MyPagerAdapter(FragmentManager fm, BDLocation location) {
            super(fm);
            this.location = location;
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return NearPicFragment.getInstance("https://api.photoapp.example/app/firstPage/openScenicSpotByIdDina", this.location, id);
                case 1:
                // Any index other than 0 falls through to the second endpoint, although getCount
                // limits the pager to indices 0 and 1.
                default:
                    return NearPicFragment.getInstance("https://api.photoapp.example/app/firstPage/openScenicSpotById", this.location, id);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }


    /**
     * Highlights the distance header with the primary color and the red icon and greys out the
     * popularity header. Fake bold is cleared on both, so neither header is drawn bold.
     */
    private void selectDistance() {
        tv_distance.setTextColor(getResources().getColor(R.color.burro_primary_ext));
        tv_pop.setTextColor(getResources().getColor(R.color.color9));
        tv_distance.getPaint().setFakeBoldText(false);
        tv_pop.getPaint().setFakeBoldText(false);
        iv_distance.setImageResource(R.drawable.near_distance_red);
        iv_pop.setImageResource(R.drawable.near_hot_grey);

    }

    /**
     * Mirror of selectDistance: the popularity header gets the primary color and the red icon, and
     * the distance header is greyed.
     */
    private void selectPop() {

        tv_distance.setTextColor(getResources().getColor(R.color.color9));
        tv_pop.setTextColor(getResources().getColor(R.color.burro_primary_ext));

        tv_distance.getPaint().setFakeBoldText(false);
        tv_pop.getPaint().setFakeBoldText(false);
        iv_distance.setImageResource(R.drawable.near_distance_grey);
        iv_pop.setImageResource(R.drawable.near_hot_red);

    }

}
