/*
 * Screen for one photo point: a two-column staggered grid of user photos above a header with the
 * point's name, introduction, photo count and follow state. The pointId and type extras from the
 * intent drive one request, run at start and on every pull-to-refresh. A code 0 reply fills the
 * grid, stores the point and calls setData, which fills the header and binds the follow and
 * unfollow buttons. The map row opens a popup that offers three navigation apps for the first
 * photo's location. Both add buttons stay inert until a point has loaded, then open
 * AddUserPointActivity with that point's details.
 */
package vip.mae.ui.zhaojiwei;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.header.StoreHouseHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vip.mae.R;
import vip.mae.entity.ResultData;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.zhaojiwei.entity.PicByPoint;
import vip.mae.ui.zhaojiwei.fragment.PicStaggeredAdapter;
import vip.mae.utils.MapHelper;
import vip.mae.utils.MapPopup;

public class AllUserPicActivity extends BaseToolBarActivity {

    private SmartRefreshLayout ptrFrameLayout;
    private RecyclerView rlv_data;

    private LinearLayout ll_focus;
    private LinearLayout ll_has_focus;
    private TextView tv_name;
    private LinearLayout ll_map;

    private FloatingActionButton fab_add;
    private TextView tv_add;
    private TextView tv_count;
    /**
     * Read from the "pointId" extra. It is sent as "pointid" when loading and as "landId" for
     * follow and unfollow, and it is passed to the adapter and the upload screen.
     */
    private String pointId;
    /**
     * Null until the first code 0 reply. setData and both add buttons read it, and each successful
     * load replaces it.
     */
    private PicByPoint.DataBean.PointBean point;
    private TextView tv_point_address;
    /**
     * Read from the "type" extra and passed unchanged to the load request and to the upload
     * screen.
     */
    private String type;
    /**
     * Kept as a field so the popup's own button listeners can dismiss it. Each checkMap call
     * replaces it with a new popup.
     */
    private MapPopup mapPopup;

    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private PicStaggeredAdapter staggeredAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_user_pic);
        setToolbarText("全部作品");
        // getStringExtra gives null when the extra is absent. The add buttons then build the text
        // "null" from pointId + "".
        pointId = getIntent().getStringExtra("pointId");
        type = getIntent().getStringExtra("type");
        // The extras must be read first, because initView gives pointId to the adapter and starts
        // the first request.
        initView();
    }

    private void initView() {
        ll_focus = findViewById(R.id.ll_focus);
        ll_has_focus = findViewById(R.id.ll_has_focus);
        ll_map = findViewById(R.id.ll_map);
        tv_name = findViewById(R.id.tv_name);
        fab_add = findViewById(R.id.fab_add);
        tv_add = findViewById(R.id.tv_add);
        tv_count = findViewById(R.id.tv_count);
        tv_point_address = findViewById(R.id.tv_point_address);

        rlv_data = (RecyclerView) findViewById(R.id.rlv_data);
        // Declares that adapter changes do not change the RecyclerView's own size, so it can skip
        // a full relayout when items change.
        rlv_data.setHasFixedSize(true);
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Two columns laid out vertically, with each item keeping its own height.
        rlv_data.setLayoutManager(staggeredGridLayoutManager);
        ((DefaultItemAnimator) rlv_data.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter starts empty; initData fills it through setItems.
        staggeredAdapter = new PicStaggeredAdapter(AllUserPicActivity.this, pointId);
        rlv_data.setAdapter(staggeredAdapter);
        rlv_data.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        ptrFrameLayout = findViewById(R.id.ptr_index);
        RefreshHeader refreshHeader = ptrFrameLayout.getRefreshHeader();
        // The custom drawing applies only when the layout's header is a StoreHouseHeader; any
        // other header keeps its own look.
        if (refreshHeader instanceof StoreHouseHeader) {
            List<float[]> pointList = new ArrayList<>();
            // Twelve entries of four floats each are collected and passed to initWithPointList
            // below.
            pointList.add(new float[]{0, 38, 36, 38});
            pointList.add(new float[]{36, 38, 36, 14});
            pointList.add(new float[]{36, 14, 28, 14});
            pointList.add(new float[]{28, 14, 24, 9});
            pointList.add(new float[]{24, 9, 12, 9});
            pointList.add(new float[]{12, 9, 8, 14});
            pointList.add(new float[]{8, 14, 0, 14});
            pointList.add(new float[]{0, 14, 0, 38});

            pointList.add(new float[]{12, 30, 24, 30});
            pointList.add(new float[]{24, 30, 24, 20});
            pointList.add(new float[]{24, 20, 12, 20});
            pointList.add(new float[]{12, 20, 12, 30});
            ((StoreHouseHeader) refreshHeader).initWithPointList(pointList);
        }
        // Pull-to-refresh reruns the same request. initData ends the refresh animation inside
        // onSuccess or onError.
        ptrFrameLayout.setOnRefreshListener(refreshLayout -> initData());
        ptrFrameLayout.setEnableScrollContentWhenLoaded(false);//加载完成时是否滚动内容
        // First load, run once without waiting for a pull.
        initData();
        fab_add.setOnClickListener(view -> {
            // Guard: before the first code 0 reply the button does nothing.
            if (point == null) return;
            // The header image, name and introduction come from the loaded point; the introduction
            // is sent under the "address" key.
            startActivity(AddUserPointActivity.class,
                "pageType", "上传已有拍照点的作品",
                "pointId", pointId + "",
                "headUrl", point.getPicUrl(),
                "pointName", point.getName(),
                "address", point.getIntroduce(),
                "type", type);
        });

        // Same action as the floating button, with the same guard and the same extras.
        tv_add.setOnClickListener(view -> {
            if (point == null) return;
            startActivity(AddUserPointActivity.class,
                "pageType", "上传已有拍照点的作品",
                "pointId", pointId + "",
                "headUrl", point.getPicUrl(),
                "pointName", point.getName(),
                "address", point.getIntroduce(),
                "type", type);
        });

    }

    /**
     * On code 0 this replaces the grid items and the point header. finishRefresh runs on the
     * code 0, the error-message and the request-failure paths.
     */
    private void initData() {
        OkGo.<String>post("https://app.example/v1.2/firstPage/getPicByPoint")
                .params("pointid", pointId)
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The reply body is parsed into a PicByPoint, whose code decides which
                        // branch runs.
                        PicByPoint picByPoint = new Gson().fromJson(response.body(), PicByPoint.class);
                        if (picByPoint.getCode() == 0) {
                            // setItems receives the new image list, so the grid reflects only this
                            // reply.
                            staggeredAdapter.setItems(picByPoint.getData().getImages());
                            // The point must be stored before setData, which reads the field
                            // rather than taking an argument.
                            point = picByPoint.getData().getPoint();
                            setData();

                            // The map listener is only bound when there is at least one image. A
                            // listener bound by an earlier load stays in place if a later load
                            // returns none.
                            if (picByPoint.getData().getImages().size() > 0) {
                                ll_map.setOnClickListener(view -> {
                                    // Coordinates and label come from the first image, not from
                                    // the point, and are read from the captured reply when the row
                                    // is tapped.
                                    double lat = picByPoint.getData().getImages().get(0).getLat();
                                    double lon = picByPoint.getData().getImages().get(0).getLon();
                                    String address = picByPoint.getData().getImages().get(0).getName();
                                    checkMap(lat, lon, address);
                                });
                            }
                        } else {
                            // Any code other than 0 shows the server message and leaves the grid,
                            // point and header as they were.
                            showShort(picByPoint.getMsg());
                        }
                        ptrFrameLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The parent handler runs first; the grid keeps whatever it showed before
                        // the failed request.
                        super.onError(response);
                        ptrFrameLayout.finishRefresh();
                    }
                });
    }

    /**
     * Builds one map holding longitude, latitude and destination label, then shows a popup with
     * Baidu, Gaode and QQ map options plus cancel. Each option passes the same map to its
     * MapHelper call and dismisses the popup. The result is always false.
     */
    public boolean checkMap(double lat, double lng, String address) {
        final Map<String, Object> map = new HashMap<>();
        map.put("gd_lng", lng);
        map.put("gd_lat", lat);
        map.put("destination", address);
        // The listeners use the mapPopup field, which is assigned here before any of them can be
        // tapped.
        mapPopup = MapPopup.create(AllUserPicActivity.this)
                .setOnBDClickListener(v -> {
                    MapHelper.invokeBaiDuMap(AllUserPicActivity.this, map);
                    mapPopup.dismiss();
                })
                .setOnGDClickListener(v -> {
                    MapHelper.invokeAuToNaveMap(AllUserPicActivity.this, map);
                    mapPopup.dismiss();
                })
                .setOnTXClickListener(v -> {
                    MapHelper.invokeQQMap(AllUserPicActivity.this, map);
                    mapPopup.dismiss();
                })
                .setOnCancelClickListener(view -> mapPopup.dismiss());
        // Shown at the bottom of the window that holds ll_map, with no offset.
        mapPopup.showAtLocation(ll_map,
                Gravity.BOTTOM, 0, 0);
        // The three option views are made visible after the popup is shown.
        mapPopup.tv_bd.setVisibility(View.VISIBLE);
        mapPopup.ll_gd.setVisibility(View.VISIBLE);
        mapPopup.ll_tx.setVisibility(View.VISIBLE);
        return false;
    }

    private void setData() {
        // The count is concatenated with the suffix, so a piccount of 12 gives "12张美照".
        tv_count.setText(point.getPiccount() + "张美照");
        tv_name.setText(point.getName());
        tv_point_address.setText(point.getIntroduce());
        // An iscollect of 1 shows ll_has_focus and hides ll_focus; any other value does the
        // reverse, so one of the two is always visible.
        if (point.getIscollect() == 1) {
            ll_focus.setVisibility(View.GONE);
            ll_has_focus.setVisibility(View.VISIBLE);
        } else {
            ll_focus.setVisibility(View.VISIBLE);
            ll_has_focus.setVisibility(View.GONE);
        }
        // Listeners are rebound on each setData call, replacing those from the previous load.
        ll_focus.setOnClickListener(view -> {
            // Follow request for this point. Only a code 0 reply swaps the two views; since there
            // is no error handler, a failed request leaves them unchanged.
            OkGo.<String>post("https://app.example/v1.2/napai/addUserFollowLand")
                    .params("landId", pointId)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ResultData data = new Gson().fromJson(response.body(), ResultData.class);
                            if (data.getCode() == 0) {
                                ll_focus.setVisibility(View.GONE);
                                ll_has_focus.setVisibility(View.VISIBLE);
                            } else {
                                showShort(data.getMsg());
                            }
                        }
                    });
        });
        // Unfollow request, the mirror of the follow one: a code 0 reply shows ll_focus again,
        // otherwise the server message is shown.
        ll_has_focus.setOnClickListener(view -> {
            OkGo.<String>post("https://app.example/v1.2/napai/deleteFollowLand")
                    .params("landId", pointId)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ResultData data = new Gson().fromJson(response.body(), ResultData.class);
                            if (data.getCode() == 0) {
                                ll_focus.setVisibility(View.VISIBLE);
                                ll_has_focus.setVisibility(View.GONE);
                            } else {
                                showShort(data.getMsg());
                            }
                        }
                    });
        });
    }
}
