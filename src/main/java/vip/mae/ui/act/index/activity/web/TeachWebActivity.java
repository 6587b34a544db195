/*
 * Shows a spot's photo tutorial and helps the user get there, using the id, name, lat and lon
 * extras from the launching intent. initView posts the id to the server, records where each of
 * three named sections starts in the returned picture list, and then fills a vertical
 * RecyclerView. Three tabs jump the list to a section start. Scroll listeners keep the highlighted
 * tab in step with the first visible item by comparing it to those start indexes. The map icon
 * gets the current location and either offers a popup of installed map apps or opens the in-app
 * walking route; onResume refreshes the walking distance to the spot.
 */
package vip.mae.ui.act.index.activity.web;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vip.mae.R;
import vip.mae.app.LocationFace;
import vip.mae.app.LocationFaceUtil;
import vip.mae.entity.ContentNative;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.circle.ViewPagerPhotoActivity;
import vip.mae.ui.act.index.activity.baidu.BaiduBikeWalkingActivity;
import vip.mae.utils.MapHelper;
import vip.mae.utils.MapPopup;

public class TeachWebActivity extends BaseToolBarActivity {

    private String url;
    private static final String TAG = "TeachWebAct=====";
    /**
     * Package names that isInstalled looks up to decide which rows of the map-app popup to show.
     */
    public static final String BAIDUMAP_PACKAGENAME = "com.baidu.BaiduMap";
    public static final String AUTONAVI_PACKAGENAME = "com.autonavi.minimap";
    public static final String QQMAP_PACKAGENAME = "com.tencent.map";

    private TextView tv_distance;
    private TextView tv_name;
    private ImageView iv_map;
    private KProgressHUD hud;
    private MapPopup mapPopup;

    private RecyclerView rlv_pic_teach;
    private TeachAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Backing list for TeachAdapter; it starts empty, so the list shows nothing until the fetch
     * succeeds and replaces it as a whole.
     */
    List<ContentNative.MsgBean> msg = new ArrayList<>();

    /**
     * Start index of each section in msg, or -1 until the fetch finds that section's name. The
     * scroll listeners use pic2 and pic3 as boundaries: with pic2 = 4 and pic3 = 9, a first
     * visible position of 6 selects tab 2.
     */
    int pic1 = -1;
    int pic2 = -1;
    int pic3 = -1;

    private LinearLayout ll_pic1;
    private LinearLayout ll_pic2;
    private LinearLayout ll_pic3;

    private TextView tv_pic1;
    private TextView tv_pic2;
    private TextView tv_pic3;

    private ImageView iv_pic1;
    private ImageView iv_pic2;
    private ImageView iv_pic3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_web);
        tv_distance = findViewById(R.id.tv_distance);
        tv_name = findViewById(R.id.tv_name);
        iv_map = findViewById(R.id.iv_map);
        // Progress HUD shown while a location fix is pending; its showing state also guards the
        // location callback.
        hud = new KProgressHUD(this);

        url = "https://app.example/API1.0/Near/showContent?id=" + getIntent().getIntExtra("id", -1);

        // Binds the tabs and list and starts the content fetch, so the adapter is attached later
        // and asynchronously.
        initView();


        // The toolbar title is the spot name from the intent; onResume shows the same name in
        // tv_name.
        setToolbarText(getIntent().getStringExtra("name"));

        iv_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown only if not already visible, so repeated taps while locating do not stack
                // HUDs.
                if (!hud.isShowing()) {
                    hud.show();
                }
                new LocationFaceUtil(getApplicationContext(), new LocationFace() {
                    @Override
                    public void locationResult(BDLocation bdLocation, LocationClient mLocationClient) {
                        // Only a result that arrives while the HUD is still showing acts, and it
                        // dismisses the HUD first. Any later location result for the same tap
                        // finds it hidden and does nothing, so one tap opens at most one route
                        // screen or popup.
                        if (hud.isShowing()) {
                            hud.dismiss();

                            // This walking-route intent is built first but only started as the
                            // fallback when no external map app is installed.
                            Intent intent = new Intent(TeachWebActivity.this, BaiduBikeWalkingActivity.class);
                            //起点（我的位置）
                            intent.putExtra("slon", bdLocation.getLongitude());
                            intent.putExtra("slat", bdLocation.getLatitude());
                            intent.putExtra("sname", bdLocation.getAddrStr());


                            //终点（景点）
                            intent.putExtra("elon", Double.parseDouble(getIntent().getStringExtra("lon")));
                            // The spot coordinates arrive as string extras. A missing extra makes
                            // parseDouble throw NullPointerException, and a non-numeric one throws
                            // NumberFormatException, inside this callback.
                            intent.putExtra("elat", Double.parseDouble(getIntent().getStringExtra("lat")));
                            intent.putExtra("ename", getIntent().getStringExtra("name"));

                            // Destination for the external map apps, handed to MapHelper through
                            // invokeMap: gd_lng, gd_lat and destination.
                            Map params = new HashMap();
                            //终点经纬度
                            params.put("gd_lng", Double.parseDouble(getIntent().getStringExtra("lon")));
                            params.put("gd_lat", Double.parseDouble(getIntent().getStringExtra("lat")));

                            //终点名称
                            params.put("destination", getIntent().getStringExtra("name"));

                            // invokeMap returns true once it has shown the app chooser, so the
                            // in-app route starts only when none of the three map apps is
                            // installed.
                            if (!invokeMap(TeachWebActivity.this, params, iv_map)) {
                                startActivity(intent);
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Wires the three tabs and the RecyclerView, then requests the picture list; the section
     * indexes and adapter are set in the response callback.
     */
    private void initView() {
        this.ll_pic1 = (LinearLayout) findViewById(R.id.ll_pic1);
        this.ll_pic2 = (LinearLayout) findViewById(R.id.ll_pic2);
        this.ll_pic3 = (LinearLayout) findViewById(R.id.ll_pic3);

        this.tv_pic1 = (TextView) findViewById(R.id.tv_pic1);
        this.tv_pic2 = (TextView) findViewById(R.id.tv_pic2);
        this.tv_pic3 = (TextView) findViewById(R.id.tv_pic3);

        this.iv_pic1 = (ImageView) findViewById(R.id.iv_pic1);
        this.iv_pic2 = (ImageView) findViewById(R.id.iv_pic2);
        this.iv_pic3 = (ImageView) findViewById(R.id.iv_pic3);

        ll_pic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tab always scrolls to position 0 rather than to pic1, and it needs no
                // -1 check.
                moveToPosition(0);
                sel1();
            }
        });

        ll_pic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pic2 != -1) {
                    // Scrolls twice. When the target is below the visible range, the first call
                    // only brings it into view at the bottom. The second call, 10 ms later, finds
                    // it on screen and scrollBy moves its top to the top of the list. If pic2 is
                    // still -1, nothing scrolls but the tab is still highlighted.
                    moveToPosition(pic2);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            moveToPosition(pic2);
                        }
                    }, 10);
                }
                sel2();
            }
        });

        ll_pic3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pic3 != -1) {
                    // Same two-step scroll as the second tab, aimed at the start of the third
                    // section.
                    moveToPosition(pic3);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            moveToPosition(pic3);
                        }
                    }, 10);
                }
                sel3();
            }
        });


        rlv_pic_teach = (RecyclerView) findViewById(R.id.rlv_pic_teach);
        linearLayoutManager = new LinearLayoutManager(TeachWebActivity.this);
        rlv_pic_teach.setLayoutManager(linearLayoutManager);
        // API 23 and above use View.OnScrollChangeListener. Older versions use
        // RecyclerView.OnScrollListener, where the same position-to-tab mapping runs both on
        // scroll state changes and on every scroll delta.
        if (Build.VERSION.SDK_INT >= 23) {
            rlv_pic_teach.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                    // The highlighted tab follows the first visible position: before pic2 is
                    // section 1, before pic3 is section 2, otherwise section 3. While pic2 is still -1
                    // the first branch can never match.
                    int p = linearLayoutManager.findFirstVisibleItemPosition();
                    if (p < pic2) {
                        Log.d(TAG, "onScrollChange: 1");
                        sel1();
                    } else if (p < pic3) {
                        sel2();
                        Log.d(TAG, "onScrollChange: 2");
                    } else {
                        sel3();
                        Log.d(TAG, "onScrollChange: 3");
                    }
                }
            });
        } else {
            rlv_pic_teach.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    int p = linearLayoutManager.findFirstVisibleItemPosition();
                    // Same mapping as the API 23 branch, run when the scroll state changes, for
                    // example when a fling settles.
                    if (p < pic2) {
                        Log.d(TAG, "onScrollChange: 1");
                        sel1();
                    } else if (p < pic3) {
                        sel2();
                        Log.d(TAG, "onScrollChange: 2");
                    } else {
                        sel3();
                        Log.d(TAG, "onScrollChange: 3");
                    }
                }

                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    super.onScrolled(rv, dx, dy);

                    // Runs on every scroll step, so the tab follows the list continuously on older
                    // versions.
                    int p = linearLayoutManager.findFirstVisibleItemPosition();
                    if (p < pic2) {
                        Log.d(TAG, "onScrollChange: 1");
                        sel1();
                    } else if (p < pic3) {
                        sel2();
                        Log.d(TAG, "onScrollChange: 2");
                    } else {
                        sel3();
                        Log.d(TAG, "onScrollChange: 3");
                    }
                }
            });
        }

        // Posts the same id extra, which is -1 when the intent has none.
        PostRequest<String> request = OkGo.<String>post("https://app.example/API1.0/Near/showContentNative")
                .params("id", getIntent().getIntExtra("id", -1));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ContentNative cn = new Gson().fromJson(response.body(), ContentNative.class);
                // A code of 0 means success; any other code closes the screen.
                if (cn.getCode() == 0) {
                    msg = cn.getMsg();

                    // Records only the first index at which each section name appears; the == -1
                    // checks ignore later repeats. If the second section's name appears at 3 and
                    // at 7, pic2 stays 3. A name that never appears leaves its index at -1.
                    for (int i = 0; i < msg.size(); i++) {
                        if (msg.get(i).getName().equals("拍摄场景") && pic1 == -1) {
                            pic1 = i;
                        }
                        if (msg.get(i).getName().equals("注意事项") && pic2 == -1) {
                            pic2 = i;
                        }
                        if (msg.get(i).getName().equals("后期制作") && pic3 == -1) {
                            pic3 = i;
                        }
                    }
                    // The adapter is attached only after the section indexes are known, so the
                    // tabs and scroll listeners see final boundaries once items exist.
                    adapter = new TeachAdapter();
                    rlv_pic_teach.setAdapter(adapter);


                } else {
                    finish();
                }
            }
        });

    }

    /**
     * Brings item n to the top of the list when possible, choosing the method by where n lies
     * relative to the visible range.
     */
    private void moveToPosition(int n) {
        // Both positions come from the current layout and are read again on each call, which is
        // what lets the delayed second call from the tabs take the on-screen branch.
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        //然后区分情况
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            linearLayoutManager.scrollToPosition(n);
        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = linearLayoutManager.getChildAt(n - firstItem).getTop();
            // getChildAt counts only attached children starting at the first visible one, so the
            // child index is n - firstItem. With first visible 5 and target 7 it reads child 2,
            // and scrolling by its top offset puts it at the top.
            rlv_pic_teach.scrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            linearLayoutManager.scrollToPosition(n);
        }

    }


    /**
     * One image cell per entry in msg; tapping a cell opens the full-screen pager at that cell's
     * position.
     */
    private class TeachAdapter extends RecyclerView.Adapter<TeachAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(TeachWebActivity.this.getBaseContext()).inflate(R.layout.cell_teach_img, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {
            // The placeholder shows until Picasso finishes loading the entry's picture URL.
            Picasso.get().load(msg.get(i).getPicUrl()).placeholder(R.drawable.first_img).into(viewHolder.iv_pic);


            viewHolder.iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(TeachWebActivity.this, ViewPagerPhotoActivity.class);
                    // Collects every picture URL each time a cell is tapped, so the pager can page
                    // through all pictures and starts at index i.
                    ArrayList<String> photos = new ArrayList<>();
                    photos.clear();
                    for (int j = 0; j < msg.size(); j++) {
                        photos.add(msg.get(j).getPicUrl());
                    }
                    intent.putStringArrayListExtra("photos", photos);
                    intent.putExtra("index", i);
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Zero before the fetch succeeds, so the list is empty until msg is replaced.
            return msg.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_pic;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);


            }
        }
    }

    /**
     * Highlights tab 1 and shows its indicator while greying the other two. INVISIBLE keeps their
     * indicators' space so the tab row does not shift. sel2 and sel3 follow the same pattern for
     * their tabs.
     */
    private void sel1() {
        tv_pic1.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.burro_primary_ext));
        tv_pic2.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.c3c));
        tv_pic3.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.c3c));

        iv_pic1.setVisibility(View.VISIBLE);
        iv_pic2.setVisibility(View.INVISIBLE);
        iv_pic3.setVisibility(View.INVISIBLE);
    }

    private void sel2() {
        tv_pic1.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.c3c));
        tv_pic2.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.burro_primary_ext));
        tv_pic3.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.c3c));

        iv_pic1.setVisibility(View.INVISIBLE);
        iv_pic2.setVisibility(View.VISIBLE);
        iv_pic3.setVisibility(View.INVISIBLE);
    }

    private void sel3() {
        tv_pic1.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.c3c));
        tv_pic2.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.c3c));
        tv_pic3.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.burro_primary_ext));

        iv_pic1.setVisibility(View.INVISIBLE);
        iv_pic2.setVisibility(View.INVISIBLE);
        iv_pic3.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false without showing anything when none of the three map apps is installed.
     * Otherwise it shows a bottom popup listing only the installed apps and returns true.
     */
    public boolean invokeMap(final Activity context, final Map params, ImageView anchor) {

        List<String> maplist = new ArrayList<String>();
        BounceTopEnter bas_in = new BounceTopEnter();
        SlideBottomExit bas_out = new SlideBottomExit();

        // A map app counts as installed when the package manager knows its package name.
        final boolean bdExists = isInstalled(BAIDUMAP_PACKAGENAME);
        final boolean gdExists = isInstalled(AUTONAVI_PACKAGENAME);
        final boolean txExists = isInstalled(QQMAP_PACKAGENAME);
        if (bdExists || gdExists || txExists) {

            // Each app row launches that app through MapHelper with params and then dismisses the
            // popup; the cancel row only dismisses. mapPopup is a field so these listeners can
            // reach the popup they belong to.
            mapPopup = MapPopup.create(context)
                    .setOnBDClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MapHelper.invokeBaiDuMap(context, params);
                            mapPopup.dismiss();
                        }
                    })
                    .setOnGDClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MapHelper.invokeAuToNaveMap(context, params);
                            mapPopup.dismiss();
                        }
                    })
                    .setOnTXClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MapHelper.invokeQQMap(context, params);
                            mapPopup.dismiss();
                        }
                    })
                    .setOnCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mapPopup.dismiss();
                        }
                    });

            // Row visibility is set after showing. GONE removes a missing app's row and its space,
            // so only installed apps are offered.
            mapPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            if (bdExists) {
                mapPopup.tv_bd.setVisibility(View.VISIBLE);
            } else {
                mapPopup.tv_bd.setVisibility(View.GONE);
            }

            if (gdExists) {
                mapPopup.ll_gd.setVisibility(View.VISIBLE);
            } else {
                mapPopup.ll_gd.setVisibility(View.GONE);
            }

            if (txExists) {
                mapPopup.ll_tx.setVisibility(View.VISIBLE);
            } else {
                mapPopup.ll_tx.setVisibility(View.GONE);
            }

            return true;

        } else {
            return false;
        }

    }

    /**
     * Treats a package as installed when PackageManager returns its info, and as absent when it
     * throws NameNotFoundException.
     */
    private boolean isInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //返回按钮
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's home button closes the screen; other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for the location on every resume, so the distance updates each time the user
        // returns to this screen.
        new LocationFaceUtil(getApplicationContext(), new LocationFace() {
            @Override
            public void locationResult(BDLocation bdLocation, LocationClient mLocationClient) {
                MapHelper.GetDistance(bdLocation.getLatitude(), bdLocation.getLongitude(), Double.parseDouble(getIntent().getStringExtra("lat")), Double.parseDouble(getIntent().getStringExtra("lon")));
                // Straight-line distance between the current fix and the spot's lat/lon extras,
                // formatted by MapHelper.formatDistance.
                String s = MapHelper.formatDistance(DistanceUtil.getDistance(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()), new LatLng(Double.parseDouble(getIntent().getStringExtra("lat")), Double.parseDouble(getIntent().getStringExtra("lon")))));
                // Prefixes the formatted distance with the walking-distance label text.
                tv_distance.setText("距离此景点步行" + s);
                tv_name.setText(getIntent().getStringExtra("name"));
            }
        });
    }
}
