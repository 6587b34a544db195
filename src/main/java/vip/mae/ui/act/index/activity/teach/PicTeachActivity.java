/*
 * Shows one picture spot identified by the "id" and "landId" intent extras: a map of its location,
 * a scrollable list of sample photos that open into a full-screen pager, and a camera button.
 * onCreate reads the extras, and initView then sends a POST whose parsed reply fills the static
 * native1. On success that reply drives initMap (the overlay presenter and its coordinates),
 * initPic (the list, pager and gesture transition) and the camera wiring, in that order. The
 * camera and location permission flow ends in picTeachPresenter.initCamera, and bus events and the
 * camera result are forwarded to that presenter. The static fields native1, id, landId and
 * localPath are shared by all of these steps.
 */
package vip.mae.ui.act.index.activity.teach;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;
import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.kyleduo.switchbutton.SwitchButton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.CameraLibDataBean;
import vip.mae.entity.ContentNative1;
import vip.mae.entity.UserGroupIsTest;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.map.IMapOverlayPresenter;
import vip.mae.ui.act.map.IMapOverlayView;
import vip.mae.ui.act.map.MapOverlayComp;
import vip.mae.utils.GlideLocalUtils;
import vip.mae.utils.PermissionUtils;
import vip.mae.utils.guideview.Guide;
import vip.mae.utils.guideview.GuideBuilder;
import vip.mae.utils.scrolllayout.ScrollLayout;
import vip.mae.utils.scrolllayout.content.ContentRecyclerView;

public class PicTeachActivity extends BaseActivity implements IPicTeachView, IMapOverlayView {
    /**
     * Latest parsed content reply, assigned by both initView and reload; it is public static, so
     * other classes can read it and it stays set after this activity is gone.
     */
    public static ContentNative1 native1;
    private static final String TAG = "PicTeachAct=====";
    /**
     * Counts camera requests made when no rationale was due; once it passes 5, permission_check
     * shows the settings dialog instead of asking again.
     */
    private int permissionCount = 0;
    /**
     * Request code for both camera permission requests in permission_check;
     * onRequestPermissionsResult takes no action for it.
     */
    private static final int REQUEST_CAMERA_PERMISSIONS = 1234;
    private KProgressHUD hud;
    /**
     * Spot id from the intent, 0 when the extra is missing; it is sent as the request parameter
     * and passed as a string to MapOverlayComp and ResetLocActivity.
     */
    public static int id;
    /**
     * Id matched against downloaded folder names in initImg; the value 0 skips that search.
     */
    public static int landId;
    private MapView mMapView;
    private SwitchButton sb_ios;
    private ImageView iv_dh;
    private ImageView iv_arrow;
    private ImageView my_pos;
    private List<String> picList = new ArrayList<>();
    private PicListAdapter picListAdapter;
    private PagerAdapter pagerAdapter;
    private ViewPager pager;
    private ViewsTransitionAnimator<Integer> animator;
    private View background;
    private IPicTeachPresenter picTeachPresenter;
    private TextView tv_near_point;
    private TextView tv_distance;
    private IMapOverlayPresenter overlayPresenter;
    private LinearLayout iv_map;
    private Guide guide;
    private LinearLayout text_foot;
    private TextView ll_camera;
    /**
     * Local folder handed to GlideLocalUtils for every list cell; initImg assigns it on a match
     * and does not clear it otherwise, and being static it is shared across instances.
     */
    public static String localPath = "";
    private TextView tv_title;
    private ImageView iv_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_teach1);
        // Keeps the display awake while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        id = getIntent().getIntExtra("id", 0);
        landId = getIntent().getIntExtra("landId", 0);
        initView();
    }


    private void initView() {
        // The progress HUD shows at once and is dismissed in the content request's onFinish, which
        // runs whether the request succeeds or fails.
        hud = new KProgressHUD(PicTeachActivity.this);
        hud.show();
        initResources();
        tv_distance = findViewById(R.id.tv_distance);
        tv_title = findViewById(R.id.tv_title);
        iv_arrow = findViewById(R.id.iv_arrow);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener((v) -> {
            finish();
        });

        iv_map = findViewById(R.id.iv_map);
        tv_near_point = findViewById(R.id.tv_near_point);
        ll_camera = findViewById(R.id.ll_camera);
        // The title becomes clickable only when this reply has code 0 and data 1; on any other
        // reply or a failed request it stays plain text.
        OkGo.<String>post("https://api.example/MaYiAPP1.2/amyc/getUserGroupIsTest")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        UserGroupIsTest userGroupIsTest = new Gson().fromJson(response.body(), UserGroupIsTest.class);
                        if (userGroupIsTest.getCode() == 0) {
                            if (userGroupIsTest.getData() == 1) {
                                tv_title.setOnClickListener((v) -> {
                                    startActivity(ResetLocActivity.class, "id", id + "");
                                });
                            }
                        }
                    }
                });

        // Main content request; everything below in onSuccess depends on its parsed reply.
        OkGo.<String>post("https://api.example/MaYiAPP1.2/Near/showContentNative1Pay")
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        // A body Gson cannot parse shows a short message containing the id and
                        // closes the activity before native1 is used.
                        try {
                            native1 = new Gson().fromJson(response.body(), ContentNative1.class);
                        } catch (Exception e) {
                            showShort("暂无图片" + id);
                            finish();
                            return;
                        }
                        if (native1.getCode() == 0) {
                            // Stores the VIP flag from the reply in the default MMKV store under
                            // "isVip".
                            MMKV.defaultMMKV().encode("isVip", native1.getData().isVip());//存是否为Vip
                            // initMap reads native1's latitude and longitude, so it must run after
                            // native1 is assigned above.
                            initMap();

                            picTeachPresenter = new PicTeachPresenterCompl(PicTeachActivity.this, PicTeachActivity.this);
                            initPic(native1.getData().getShotMess());
                            // The camera button is wired only after a successful reply, so
                            // permission_check cannot reach picTeachPresenter before the presenter
                            // exists.
                            ll_camera.setOnClickListener((v) -> {
                                permission_check();
                            });
                            tv_title.setText(native1.getData().getPicName());
                        } else {
                            showShort(native1.getMsg());
                            finish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Guarded because showHud and dismissHud may already have changed the
                        // HUD's state.
                        if (hud.isShowing()) {
                            hud.dismiss();
                        }
                    }
                });


        // The guide runs while "pai" is still the default "0"; the guide's onDismiss writes "1".
        // Posting to iv_map defers the build until the view is laid out, so the target has a size.
        if (kv.decodeString("pai", "0").equals("0")) {
            iv_map.post(this::showGuideView);
        }
    }

    /**
     * Rebuilds picList from the reply's picture URLs and then creates new adapters, trackers and
     * an animator on every call, so reload replaces all of them. shotMess must not be null; an
     * empty list gives empty list and pager adapters.
     */
    private void initPic(List<CameraLibDataBean.ShotMessBean> shotMess) {
        picList.clear();

        for (int i = 0; i < shotMess.size(); i++) {
            picList.add(shotMess.get(i).getPicUrl());
        }
        // The cast requires the layout view to be a ContentRecyclerView, the scroll-aware list
        // used inside the ScrollLayout.
        RecyclerView recyclerView = (ContentRecyclerView) findViewById(R.id.rlv_pic);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mScrollLayout = (ScrollLayout) findViewById(R.id.scroll_down_layout);
        text_foot = (LinearLayout) findViewById(R.id.text_foot);
        // Runs before the list adapter is set, so localPath is known when the first cells bind.
        initImg();

        recyclerView.setAdapter(picListAdapter = new PicListAdapter());

        pager = (ViewPager) findViewById(R.id.recycler_pager);
        pagerAdapter = new PagerAdapter();
        // The pager gets the same picList instance as the list, so list position n and page n show
        // the same picture.
        pagerAdapter.setData(pager, picList);
        pager.setAdapter(pagerAdapter);
        pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.view_pager_margin));

        // Maps a list position to its on-screen image; a position whose holder is not laid out
        // returns null.
        SimpleTracker recyclerTracker = new SimpleTracker() {
            @Override
            public View getViewAt(int position) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
                return holder == null ? null : picListAdapter.getImageView(holder);
            }
        };

        // Does the same for the pager, returning null when that page has no holder.
        SimpleTracker pagerTracker = new SimpleTracker() {
            @Override
            public View getViewAt(int position) {
                RecyclePagerAdapter.ViewHolder holder = pagerAdapter.getViewHolder(position);
                return holder == null ? null : PagerAdapter.getImageView(holder);
            }
        };

        // Connects the list and the pager by position, so animator.enter(position) zooms list
        // image n into page n.
        animator = GestureTransitions.from(recyclerView, recyclerTracker).into(pager, pagerTracker);

        background = findViewById(R.id.recycler_full_background);
        // Each step of the transition sets the dark backdrop from the position value: 0 hides it
        // and 0.5 makes it half transparent.
        animator.addPositionUpdateListener((position, isLeaving) -> applyImageAnimationState(position));

        mScrollLayout.setOnScrollChangedListener(mOnScrollChangedListener);

        // Tapping the footer opens the sliding panel.
        text_foot.setOnClickListener((v) -> {
            mScrollLayout.setToOpen();
        });
    }

    private void applyImageAnimationState(float position) {
        background.setVisibility(position == 0f ? View.INVISIBLE : View.VISIBLE);
        background.setAlpha(position);
    }

    private void reloadPic(List<CameraLibDataBean.ShotMessBean> shotMess) {
        initPic(shotMess);
    }

    private ScrollLayout mScrollLayout;
    /**
     * Swaps the panel arrow as it slides and shows the footer once the panel has fully exited.
     */
    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {

        @Override
        public void onScrollProgressChanged(float progress) {
            // Progress in [0, 0.3) shows the retract arrow; for example, 0.2 gives retract, while
            // 0.5 or any negative value gives open.
            if (progress < 0.3 && progress >= 0) {
                iv_arrow.setImageResource(R.drawable.arrow_retract);
            } else {
                iv_arrow.setImageResource(R.drawable.arrow_open);
            }
        }

        @Override
        public void onScrollFinished(ScrollLayout.Status currentStatus) {
            if (currentStatus.equals(ScrollLayout.Status.EXIT)) {

                // The footer is made visible here, but nothing in this listener hides it again.
                text_foot.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onChildScroll(int top) {
        }
    };

    /**
     * List of sample photos built from picList; each cell opens the full-screen pager at its own
     * position.
     */
    private class PicListAdapter extends RecyclerView.Adapter<PicListAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_pic, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Loads the remote URL, then passes the same URL and localPath to
            // GlideLocalUtils.LoadPImg for the same view.
            GlideApp
                    .with(PicTeachActivity.this)
                    .load(picList.get(position))
                    .into(holder.iv);
            GlideLocalUtils.LoadPImg(PicTeachActivity.this, picList.get(position), holder.iv, localPath);
            // Animated entry into the pager at this cell's position; the back key reverses it in
            // onBackPressed.
            holder.iv.setOnClickListener((v) -> animator.enter(position, true));
        }

        @Override
        public int getItemCount() {
            return picList.size();
        }

        /**
         * Used by the list tracker; the holder must have been created by this adapter for the cast
         * to succeed.
         */
        ImageView getImageView(RecyclerView.ViewHolder holder) {
            return ((ViewHolder) holder).iv;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private RoundedImageView iv;

            public ViewHolder(View itemView) {
                super(itemView);
                iv = (RoundedImageView) itemView.findViewById(R.id.iv);
            }
        }
    }

    /**
     * Builds the first-run guide around the map button with a 150 alpha overlay, fade in and out,
     * and outside touches blocked. Dismissing it stores "pai" as "1", so initView skips it
     * afterwards.
     */
    private void showGuideView() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(iv_map)
                .setAlpha(150)
                // 25dp converted to pixels
                .setHighTargetCorner((int) (getResources().getDisplayMetrics().density * 25f + 0.5f))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);

        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                Log.d(TAG, "onShown: ");
            }

            @Override
            public void onDismiss() {
                Log.d(TAG, "onDismiss: ");
                kv.encode("pai", "1");
            }
        });
        builder.addComponent(new TeachMutiComponent(this));
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
    }

    /**
     * Shows the HUD unless it is already visible, so repeated calls from presenters do no harm.
     */
    @Override
    public void showHud() {
        if (!hud.isShowing()) {
            hud.show();
        }
    }

    @Override
    public void dismissHud() {
        if (hud.isShowing()) {
            hud.dismiss();
        }
    }

    /**
     * Must run after native1 holds a successful reply. The overlay presenter gets the id as a
     * string and landId, then the spot's coordinates before it sets up the user's location and
     * fetches its data.
     */
    private void initMap() {
        mMapView = findViewById(R.id.mmap);
        sb_ios = (SwitchButton) findViewById(R.id.sb_ios);
        // The switch starts checked; setSwitch later flips it together with the label colour.
        sb_ios.setChecked(true);
        iv_dh = findViewById(R.id.iv_dh);
        my_pos = findViewById(R.id.my_pos);
        this.overlayPresenter = new MapOverlayComp(this, this, id + "", landId);
        overlayPresenter.setLatlon(native1.getData().getLat(), native1.getData().getLon());
        overlayPresenter.initMyLoc(mMapView.getMap());
        overlayPresenter.getData();


        sb_ios.setOnClickListener((v) -> {
            overlayPresenter.changeMapOverlay();
        });

        iv_dh.setOnClickListener((v) -> {
            overlayPresenter.startDH();
        });

        my_pos.setOnClickListener((v) -> {
            overlayPresenter.setMyLoc();
        });
        // Also assigns picTeachPresenter; initView's success branch then replaces it with a new
        // instance.
        picTeachPresenter = new PicTeachPresenterCompl(this, this);
    }

    @Override
    public void showToast(String msg) {
        showShort(msg);
    }

    @Override
    public void startMap(Map map, Intent intent) {
        // The navigation intent is launched only when the overlay presenter's checkMap accepts the
        // map.
        if (this.overlayPresenter.checkMap(map, iv_dh)) {
            startActivity(intent);
        }
    }

    /**
     * Sets the opposite of the given state: false checks the switch and uses the selected colour,
     * and true unchecks it and uses the unselected colour.
     */
    @Override
    public void setSwitch(boolean checked) {
        if (!checked) {
            sb_ios.setChecked(true);
            tv_near_point.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.point_select));
        } else {
            sb_ios.setChecked(false);
            tv_near_point.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.point_unselect));
        }
    }

    @Override
    public void setDistance(String distance) {
        tv_distance.setText("距离此景点步行" + distance);
    }

    /**
     * Repeats the content request without rebuilding the map. On success it moves the overlay to
     * the new coordinates and rebuilds the picture list; on a bad reply it closes the activity, as
     * in initView.
     */
    @Override
    public void reload() {
        OkGo.<String>post("https://api.example/MaYiAPP1.2/Near/showContentNative1Pay")
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            native1 = new Gson().fromJson(response.body(), ContentNative1.class);
                        } catch (Exception e) {
                            showShort("暂无图片" + id);
                            finish();
                            return;
                        }
                        if (native1.getCode() == 0) {
                            overlayPresenter.setLatlon(native1.getData().getLat(), native1.getData().getLon());
                            reloadPic(native1.getData().getShotMess());
                            ll_camera.setOnClickListener((v) -> {
                                permission_check();
                            });
                            tv_title.setText(native1.getData().getPicName());
                        } else {
                            showShort(native1.getMsg());
                            finish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (hud.isShowing()) {
                            hud.dismiss();
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mMapView stays null until a successful reply has run initMap.
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // overlayPresenter and mMapView are both set in initMap, so a non-null presenter means the
        // map exists to be destroyed.
        if (this.overlayPresenter != null) {
            this.overlayPresenter.onDestroy();
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.overlayPresenter != null) {
            this.overlayPresenter.onStop();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button closes the activity.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        if (mMapView != null) {
            mMapView.onResume();
            this.overlayPresenter.onResume();
        }

    }

    /**
     * 权限检测
     */
    public void permission_check() {
        // Camera granted: starts the camera through the presenter and records it in cameraStarted.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "permission_check: 具有此权限");
            picTeachPresenter.initCamera();
            cameraStarted = true;
        } else {
            cameraStarted = false;
            // Camera denied with a rationale due: asks for the camera alone, without the counter
            // or dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                Log.d(TAG, "permission_check: 之前请求过此权限但用户拒绝了请求");
                //之前请求过此权限但用户拒绝了请求
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        REQUEST_CAMERA_PERMISSIONS);
            } else {
                // No rationale due: each call adds 1, so the sixth such call shows the dialog
                // (settings, or finish the activity) instead of requesting the camera together
                // with location, storage and phone-state permissions.
                permissionCount++;
                Log.d(TAG, "permission_check: 申请权限");
                if (permissionCount > 5) {
                    new AlertDialog.Builder(this)
                            .setTitle(android.R.string.dialog_alert_title)
                            .setMessage(R.string.permission_denied_forever_message)
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                // 跳转到应用设置界面
                                PermissionUtils.launchAppDetailsSettings();
                            })
                            .setNegativeButton("不拍了", (dialog, which) -> {
                                finish();
                                return;
                            })
                            .setCancelable(false)
                            .create()
                            .show();
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUEST_CAMERA_PERMISSIONS);
                }

            }
        }

        // The location check runs whatever happened with the camera above.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "permission_check: 具有此权限");
        } else {
            // The location dialog needs both conditions: todayIsShow allows it once per calendar
            // day, and because alertDialog is never reset to null it appears at most once per
            // activity instance.
            if (todayIsShow() && null == alertDialog) {
                showLocPermissionDialog();
            }
        }
    }

    /**
     * Returns true unless the date stored under "permission_location" equals today in yyyy-MM-dd
     * form. The default "123" never matches a date, so with nothing stored it returns true. It
     * also writes today's date under "permission_location" on every call.
     */
    private boolean todayIsShow() {
        String time = kv.decodeString("permission_location", "123");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = simpleDateFormat.format(new Date());

        boolean is_same = time.equals(today);
        // The date is written before returning, so the first call on a new day returns true and a
        // second call that day returns false.
        kv.encode("permission_location", today);
        return !is_same;
    }

    /**
     * Set by showLocPermissionDialog and also used by permission_check as a marker that the dialog
     * was already created.
     */
    private AlertDialog alertDialog;

    /**
     * Prevents a second initCamera once either permission_check or the location result has started
     * the camera.
     */
    private boolean cameraStarted = false;

    /**
     * The close icon only dismisses the dialog. "Open" requests location under its own request
     * code and then dismisses the dialog.
     */
    private void showLocPermissionDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.cell_loc_msg_dialog, null, false);
        alertDialog = new AlertDialog
                .Builder(this, R.style.custom_dialog).setView(view)
                .setCancelable(true)
                .show();
        ImageView iv_close = view.findViewById(R.id.iv_close);
        TextView tv_open = view.findViewById(R.id.tv_open);
        iv_close.setOnClickListener((v) -> {
            alertDialog.dismiss();
        });
        tv_open.setOnClickListener((v) -> {
            gotoSet();
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Separate code so that the location result is handled apart from the camera requests.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 12341;

    private void gotoSet() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_LOCATION_PERMISSION);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSIONS:
                // No action here; the camera starts from permission_check or from the location
                // branch below.
                break;
            case REQUEST_LOCATION_PERMISSION:
                // Location was granted from the dialog, so the presenter re-initialises the user's
                // position on the map and then starts the camera if it is permitted and not yet started.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    overlayPresenter.initMyLoc(mMapView.getMap());
                    overlayPresenter.setMyLoc();
                    if (!cameraStarted && ContextCompat.checkSelfPermission(this,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        cameraStarted = true;
                        picTeachPresenter.initCamera();
                    }
                } else {
                    Log.d(TAG, "onRequestPermissionsResult: 仍然拒绝");
                }
                break;
        }
    }


    /**
     * Scans the download folder for a subfolder named in three "~"-separated parts whose third
     * part equals landId. For example, with landId 42, "a~b~42" sets localPath to Download_PATH
     * plus "a~b~42" and the scan stops at that first match. A third part that is not an integer
     * throws NumberFormatException.
     */
    private void initImg() {
        if (landId != 0) {
            File file = new File(BaseEvent.Download_PATH);
            File[] files = file.listFiles();
            if (null != files) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        String pathname = files[i].getName();
                        String[] split = pathname.split("~");
                        if (split.length == 3) {
                            if (Integer.parseInt(split[2]) == landId) {
                                localPath = BaseEvent.Download_PATH + pathname;
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful camera capture under the presenter's request code goes to its yulan step;
        // cancelled or other results are ignored.
        if (requestCode == PicTeachPresenterCompl.REQUEST_CAMERA && resultCode == RESULT_OK) {
            picTeachPresenter.yulan();
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // Code 710 closes the activity, codes 117 to 121 each call one presenter method, and any
        // other code only reaches the base handler.
        if (event.getCode() == 710) {
            finish();
        } else if (event.getCode() == 117) {
            Log.d(TAG, "onEventMainThread: CHONGPAI");
            picTeachPresenter.chongpai();
        } else if (event.getCode() == 118) {
            Log.d(TAG, "onEventMainThread: BAOCUN");
            picTeachPresenter.baocun();
        } else if (event.getCode() == 119) {
            Log.d(TAG, "onEventMainThread: XIUTU");
            picTeachPresenter.xiutu();
        } else if (event.getCode() == 120) {
            Log.d(TAG, "onEventMainThread: YINGE");
            picTeachPresenter.yinge();
        } else if (event.getCode() == 121) {
            Log.d(TAG, "onEventMainThread: XIANGCE");
            picTeachPresenter.xiangce();
        }
    }

    @Override
    public void onBackPressed() {
        // While the full-screen pager is open, the back key plays the exit animation back into the
        // list. Once the pager is leaving or closed, back finishes as usual, so two presses leave
        // from an open photo.
        if (animator != null) {
            if (!animator.isLeaving()) {
                animator.exit(true);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    private void initResources() {

    }
}
