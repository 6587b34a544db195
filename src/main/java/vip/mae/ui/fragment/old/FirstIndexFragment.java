/*
 * Builds a home screen that first shows a banner from locally stored loop images, then gets a
 * device location, refreshes the banner from the server, settles the active city, and loads a tag
 * strip and a list of places. The place list is filtered by tag and sorted by distance or
 * popularity. The shared fields tagId, type and location all feed getListData, and location must
 * be set before that call, so initLoc and initListData make it only from inside a location
 * callback. Three inner adapters bind the banner, tag and place rows and open other screens on
 * tap. A city-chooser result and pull-to-refresh both lead back into initLoc.
 */
package vip.mae.ui.fragment.old;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.android.commons.ui.Views;
import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ryan.rv_gallery.GalleryRecyclerView;
import com.scwang.smartrefresh.header.StoreHouseHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import vip.mae.R;
import vip.mae.app.LocationFaceUtil;
import vip.mae.app.MaEApplication;
import vip.mae.db.LoopImgBean;
import vip.mae.db.LoopImgBeanDao;
import vip.mae.entity.AllLandLables;
import vip.mae.entity.LandByLablesAndCity;
import vip.mae.entity.LoopImg;
import vip.mae.entity.ResultData;
import vip.mae.global.MyActWebViewActivity;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.course.CourseBookActivity;
import vip.mae.ui.act.filter.FilterPicActivity;
import vip.mae.ui.act.index.activity.ChooseCityActivity;
import vip.mae.ui.act.index.activity.IndexMapActivity;
import vip.mae.ui.act.index.activity.IndexSearchActivity;
import vip.mae.ui.act.index.activity.IndexSearchResultActivity;
import vip.mae.ui.act.index.util.DistanceUtil;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.utils.BlurBitmapUtil;

public class FirstIndexFragment extends BaseFragment {

    /**
     * Page name passed to the analytics page start and end calls and to addUserOperation.
     */
    private static final String TAG = "首页模块";
    private UserService service;
    private SmartRefreshLayout ptrFrameLayout;
    private CityTagAdapter tagAdapter;
    private RecyclerView rlv_tag;
    private RecyclerView rlv_city_rank;
    private CityRankAdapter rankAdapter;
    private LinearLayout ll_loc;
    private RelativeLayout rl_index_search;
    private TextView city_tv;
    private View view;
    private GalleryRecyclerView mRecyclerView;
    /**
     * Label id meaning no tag filter; it is sent as lablesId and is also the id given to the "全部"
     * tag that CityTagAdapter prepends.
     */
    private final int ALL_TAG = 0;
    private TextView tv_near;
    private TextView tv_pop;
    private ImageView iv_pop;
    private ImageView iv_near;
    private ImageView iv_feedback;
    /**
     * Latest fix from LocationFaceUtil; getListData reads its longitude and latitude, so it must
     * be non-null before that call.
     */
    private BDLocation location;
    private RelativeLayout rl_tips;
    private ImageView iv_close;
    private TextView tv_msg;
    private ImageView iv_logo;
    private ImageView iv_map;
    private NestedScrollView scroll_view;
    private LoopImgBeanDao loopImgBeanDao;
    /**
     * Banner items, passed by reference into GalleryAdapter and read by setBlurImage; clearing and
     * refilling this list in initLoopImgData changes what both read.
     */
    private List<LoopImgBean> loopImgBeans = new ArrayList<>();
    private RelativeLayout mContainer;
    /**
     * Holds the previous blurred banner background under KEY_PRE_DRAW so the next background can
     * cross-fade from it.
     */
    private Map<String, Drawable> mTSDraCacheMap = new HashMap<>();
    /**
     * Banner position whose blur was last applied; it starts at -1, which matches no adapter
     * position, so the first setBlurImage call is never skipped.
     */
    private int mLastDraPosition = -1;
    private static final String KEY_PRE_DRAW = "key_pre_draw";


    /**
     * Each time the fragment resumes, it starts the analytics page named TAG and logs a user
     * operation; onPause ends the same page.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        UserService.service(getActivity()).addUserOperation(TAG);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mRecyclerView is assigned only in initBanner, so it stays null if the banner was never
        // set up.
        if (mRecyclerView != null)
            mRecyclerView.release();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initDao fills the cache that initBanner reads, and initView must run
        // before initLoc because the location callback uses ptrFrameLayout, service and the
        // looked-up views.
        view = inflater.inflate(R.layout.first_index_fragment, container, false);
        initDao();
        initView();
        // Cached rows appear at once; with an empty cache the banner waits for initLoopImgData to
        // call initBanner after a successful response.
        if (loopImgBeans.size() > 0) {
            initBanner();
        }
        initLoc();
        return view;
    }

    private void initDao() {
        // Appends every stored banner row; the in-memory list is empty when the fragment is
        // created, so it ends up as a copy of the table.
        loopImgBeanDao = MaEApplication.instance().getDbManager().getDaoSession().getLoopImgBeanDao();
        List<LoopImgBean> loop = loopImgBeanDao.loadAll();
        loopImgBeans.addAll(loop);
    }

    /**
     * Fetches the current banner list. On code 0 it replaces both the in-memory list and the
     * stored table and rebuilds the banner; on any other code it shows the server message.
     */
    private void initLoopImgData() {
        OkGo.<String>post("https://www.photoguide.example/PhotoApp1.2/firstPage/getLoopImg13").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                LoopImg loopImg = new Gson().fromJson(result, LoopImg.class);
                if (loopImg.getCode() == 0) {
                    loopImgBeans.clear();
                    loopImgBeans.addAll(loopImg.getData());
                    // Clearing the table first drops rows missing from the new response, which
                    // insertOrReplaceInTx alone would keep.
                    loopImgBeanDao.deleteAll();
                    loopImgBeanDao.insertOrReplaceInTx(loopImgBeans);
                    // Each successful fetch builds a new adapter and applies the gallery settings
                    // again on the same view.
                    initBanner();
                } else {
                    showShort(loopImg.getMsg());
                }

            }
        });
    }

    private void initBanner() {
        // The container becomes visible only here, and only when there is at least one item;
        // nothing here hides it again.
        if (loopImgBeans.size() > 0) {
            mContainer.setVisibility(View.VISIBLE);
        }
        mRecyclerView = (GalleryRecyclerView) view.findViewById(R.id.rv_list);
        GalleryAdapter adapter = new GalleryAdapter(loopImgBeans, getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.initFlingSpeed(9000)  // 设置滑动速度（像素／秒）
                .initPageParams(0, 40)  // 设置页边距
                .setAnimFactor(0.1f)  // 动画系数
                .setAnimType(0)  // 动画类型
                .setOnItemClickListener((v, pos) -> {  // item点击监听
                })
                .autoPlay(true)
                .intervalTime(4000)
                .initPosition(1)
                .setUp(); // 应用以上所有属性
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Looks up widgets and wires click handlers. service is set first because initData,
     * getListData and the location callback all read it.
     */
    private void initView() {
        service = UserService.service(getActivity());
        city_tv = (TextView) view.findViewById(R.id.city_tv);
        tv_near = (TextView) view.findViewById(R.id.tv_near);
        iv_near = (ImageView) view.findViewById(R.id.iv_near);
        iv_feedback = (ImageView) view.findViewById(R.id.iv_feedback);
        iv_pop = (ImageView) view.findViewById(R.id.iv_pop);
        rl_tips = (RelativeLayout) view.findViewById(R.id.rl_tips);
        tv_pop = (TextView) view.findViewById(R.id.tv_pop);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        scroll_view = (NestedScrollView) view.findViewById(R.id.scroll_view);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        // Sort toggles; each handler does nothing when its sort is already active.
        tv_near.setOnClickListener(v -> {
            changeNear();
        });
        tv_pop.setOnClickListener(v -> {
            changePop();
        });
        mContainer = (RelativeLayout) view.findViewById(R.id.rl_container);
        // The tips bar starts hidden; only showTipsLayout reveals it.
        rl_tips.setVisibility(View.GONE);
        ptrFrameLayout = (SmartRefreshLayout) view.findViewById(R.id.ptr_index);
        RefreshHeader refreshHeader = ptrFrameLayout.getRefreshHeader();
        // Custom drawing applies only when the layout's header is a StoreHouseHeader. Each array
        // is one line segment given as x1, y1, x2, y2. The first eight join into a closed outline
        // from (0,38) back to (0,38), and the last four outline a rectangle spanning x 12–24 and y
        // 20–30.
        if (refreshHeader instanceof StoreHouseHeader) {
            StoreHouseHeader header = (StoreHouseHeader) refreshHeader;
            List<float[]> list = new ArrayList<>();
            list.add(new float[]{0, 38, 36, 38});
            list.add(new float[]{36, 38, 36, 14});
            list.add(new float[]{36, 14, 28, 14});
            list.add(new float[]{28, 14, 24, 9});
            list.add(new float[]{24, 9, 12, 9});
            list.add(new float[]{12, 9, 8, 14});
            list.add(new float[]{8, 14, 0, 14});
            list.add(new float[]{0, 14, 0, 38});

            list.add(new float[]{12, 30, 24, 30});
            list.add(new float[]{24, 30, 24, 20});
            list.add(new float[]{24, 20, 12, 20});
            list.add(new float[]{12, 20, 12, 30});
            header.initWithPointList(list);
        }
        // Pull-to-refresh reruns the whole location and load sequence; the spinner is closed
        // inside the location callback, not here.
        ptrFrameLayout.setOnRefreshListener(refreshLayout -> {
            initLoc();
        });
        iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
        iv_map = (ImageView) view.findViewById(R.id.iv_map);
        iv_map.setOnClickListener(view -> {
            startActivity(IndexMapActivity.class);
        });
        ll_loc = (LinearLayout) view.findViewById(R.id.ll_loc);
        // The logo and the location row both open the city chooser with request code 101, which
        // onActivityResult handles.
        iv_logo.setOnClickListener(view -> {
            startActivityForResult(new Intent(getActivity(), ChooseCityActivity.class), 101);
        });
        ll_loc.setOnClickListener(view -> {
            startActivityForResult(new Intent(getActivity(), ChooseCityActivity.class), 101);
        });
        rl_index_search = (RelativeLayout) view.findViewById(R.id.rl_index_search);
        rl_index_search.setOnClickListener(view -> {
            startActivity(IndexSearchActivity.class);
        });

        // Bolds 附近 at start to match the default type "距离".
        tv_near.getPaint().setFakeBoldText(true);

        // Logged-in users get an invite-code dialog; everyone else is sent to the login screen.
        iv_feedback.setOnClickListener(view -> {
            boolean login = UserService.service(getActivity()).isLogin();
            if (login) {
                View dialogView = Views.inflate(getActivity(), R.layout.dialog_invite);
                TextView et_dialog = dialogView.findViewById(R.id.et_dialog);
                TextView tv_help = dialogView.findViewById(R.id.tv_help);
                AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.custom_dialog).setView(dialogView)
                        .setCancelable(true)
                        .show();
                tv_help.setOnClickListener(view1 -> {
                    // Only input of exactly six characters is sent; any other length shows a toast
                    // and sends no request.
                    if (et_dialog.getText().toString().length() == 6) {
                        OkGo.<String>post("https://www.photoguide.example/PhotoApp1.2/appCourseUrl/helpFriend")
                                .params("invitationCode", et_dialog.getText().toString())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        String result = response.body();
                                        ResultData resultData = new Gson().fromJson(result, ResultData.class);
                                        if (resultData.getCode() == 0) {
                                            // The dialog closes only on code 0, while the server
                                            // message is shown on both outcomes.
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            showShort(resultData.getMsg());
                                        } else {
                                            showShort(resultData.getMsg());
                                        }
                                    }
                                });
                    } else {
                        showShort("请输入正确的邀请码");
                    }

                });
                // Waits 100 ms so the just-shown dialog's field can take focus before the soft
                // keyboard is requested.
                et_dialog.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager != null) {
                            et_dialog.requestFocus();
                            inputManager.showSoftInput(et_dialog, 0);
                        }
                    }
                }, 100);
            } else {
                startActivity(LoginActivity.class);
            }

        });
    }

    /**
     * Switches to popularity sort. type is updated before initListData because getListData sends
     * it. color2 and the visible underline mark the active label, and INVISIBLE keeps the other
     * underline's space in the layout.
     */
    private void changePop() {
        if (!type.equals("人气")) {
            type = "人气";
            setTextBold(tv_near, false);
            setTextBold(tv_pop, true);
            tv_near.setTextColor(ContextCompat.getColor(getActivity(), R.color.color9));
            tv_pop.setTextColor(ContextCompat.getColor(getActivity(), R.color.color2));
            iv_near.setVisibility(View.INVISIBLE);
            iv_pop.setVisibility(View.VISIBLE);
            initListData();
        }
    }

    /**
     * Mirror of changePop for distance sort. A repeat tap on the active label is ignored, so it
     * causes no reload.
     */
    private void changeNear() {
        if (!type.equals("距离")) {
            type = "距离";
            setTextBold(tv_near, true);
            setTextBold(tv_pop, false);
            tv_near.setTextColor(ContextCompat.getColor(getActivity(), R.color.color2));
            tv_pop.setTextColor(ContextCompat.getColor(getActivity(), R.color.color9));
            iv_near.setVisibility(View.VISIBLE);
            iv_pop.setVisibility(View.INVISIBLE);
            initListData();
        }
    }


    /**
     * 设置字体加粗
     *
     * @param textView tv
     * @param bold         是否加粗
     */
    public void setTextBold(TextView textView, boolean bold) {
        // Fake bold changes only the paint, and any exception from the paint is swallowed.
        if (textView != null) {
            try {
                TextPaint paint = textView.getPaint();
                if (paint != null) {
                    paint.setFakeBoldText(bold);
                }
            } catch (Throwable e) {

            }
        }
        // Each label is set to empty and then back to its fixed text, so the views redraw with the
        // new paint. This happens to both labels on every call, whichever view was passed in.
        tv_near.setText("");
        tv_near.setText("附近");
        tv_pop.setText("");
        tv_pop.setText("人气");
    }


    /**
     * Runs on create and on pull-to-refresh. It starts the banner fetch, then, once a location
     * arrives, settles the city and starts the coverage check, the tag load and the list load.
     */
    private void initLoc() {
        initLoopImgData();
        // The HUD is dismissed at the end of the location callback, after the requests are sent
        // but before their responses come back.
        KProgressHUD hud = new KProgressHUD(getActivity());
        hud.show();
        //1、调用定位服务
        new LocationFaceUtil(getActivity().getApplicationContext(), (location, client) -> {
            //刷新关闭
            ptrFrameLayout.finishRefresh();
            // Stored before getListData, which reads its coordinates.
            this.location = location;
            //2、获取到定位城市数据
            String s = location.getCity().replace("市", "");
            //3、未设置城市时使用定位城市
            if (service.getCity().equals("-1")) {
                service.setCity(s);
            }
            //4、定位城市和上次定位是否一样
            if (service.getLocCity().equals("-1")) {
                service.setLocCity(s);
            } else {
                // When the located city differs from the last located one, both the located city
                // and the chosen city switch to it, and no_city is set true so hasGoodView may
                // show the tip. For example, a stored "成都" with a fix of "成都市" trims to "成都",
                // matches, and causes no switch.
                if (!service.getLocCity().equals(s)) {
                    showShort("已为您切换到当前城市");
                    service.setLocCity(s);
                    service.setCity(s);
                    kv.encode("no_city", true);
                }
            }
            //5、获取是否开通
            hasGoodView();
            //6、加载数据列表
            initData();
            // Every relocation resets the filter to all tags; the tag adapter rebuilt by initData
            // also marks "全部" selected.
            tagId = ALL_TAG;
            getListData();
            if (hud.isShowing()) {
                hud.dismiss();
            }
        });
    }

    /**
     * Asks the server whether the current city is covered. The tip appears only when the code is 1
     * and the no_city flag is true; any other reply is ignored.
     */
    private void hasGoodView() {
        OkGo.<String>post("https://www.photoguide.example/PhotoApp1.2/firstPage/isContainCity")
                .params("cityName", UserService.service(getActivity()).getCity())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body();
                        ResultData resultData = new Gson().fromJson(s, ResultData.class);
                        if (resultData.getCode() == 1 && kv.decodeBool("no_city")) {
                            showTipsLayout(resultData.getMsg());
                        }
                    }
                });
    }

    /**
     * Shows the chosen city, sets up both lists' layout managers and requests the tag list. The
     * tag strip is hidden when the code is not 0.
     */
    private void initData() {
        iv_logo.setVisibility(View.GONE);
        ll_loc.setVisibility(View.VISIBLE);
        city_tv.setText(service.getCity());
        rlv_tag = (RecyclerView) view.findViewById(R.id.rlv_tag);
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlv_tag.setLayoutManager(layoutManager);

        rlv_city_rank = (RecyclerView) view.findViewById(R.id.rlv_city_rank);
        //设置布局管理器
        LinearLayoutManager ranlayoutManager = new LinearLayoutManager(getActivity());
        ranlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_city_rank.setLayoutManager(ranlayoutManager);


        OkGo.<String>post("https://www.photoguide.example/PhotoApp1.2/firstPage/getAllLandLables")
                .params("cityName", service.getCity())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        AllLandLables allLandLables = new Gson().fromJson(result, AllLandLables.class);
                        if (allLandLables.getCode() == 0) {
                            // A new adapter is built on every load, and its constructor puts "全部"
                            // at index 0 of the received list.
                            tagAdapter = new CityTagAdapter(allLandLables.getData());
                            AlphaInAnimationAdapter animatorAdapter = new AlphaInAnimationAdapter(tagAdapter);
                            // A very short 10 ms fade for the tag chips.
                            animatorAdapter.setDuration(10);
                            rlv_tag.setAdapter(animatorAdapter);
                            rlv_tag.setVisibility(View.VISIBLE);
                        } else {
                            rlv_tag.setVisibility(View.GONE);
                        }

                    }
                });
        // Moves the feedback button out 400 px downward when the content scrolls down, and back
        // when it scrolls up. The flag stops repeated scrolls in the same direction from
        // restarting the animation, and setFillAfter keeps the button at its end position.
        scroll_view.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY > oldScrollY && isVisible == false) {
                //1、向下滑动时把按钮移出
                isVisible = true;
                TranslateAnimation animator = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 400);
                animator.setFillAfter(true);
                animator.setDuration(200);
                iv_feedback.startAnimation(animator);
            } else if (scrollY < oldScrollY && isVisible == true) {
                isVisible = false;
                //2、向上滑动时把按钮移回，保持状态
                TranslateAnimation animator = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 400, Animation.ABSOLUTE, 0);
                animator.setFillAfter(true);
                animator.setDuration(200);
                iv_feedback.startAnimation(animator);
            }
        });
    }

    /**
     * True while the feedback button is translated out by the scroll listener.
     */
    boolean isVisible = false;

    /**
     * The close icon clears no_city, so hasGoodView stays quiet until a city switch or a chooser
     * result sets the flag true again.
     */
    private void showTipsLayout(String msg) {
        rl_tips.setVisibility(View.VISIBLE);
        tv_msg.setText(msg);
        iv_close.setOnClickListener(view -> {
            kv.encode("no_city", false);
            rl_tips.setVisibility(View.GONE);
        });
    }

    /**
     * Blurs the current banner image into the container background with a cross-fade. The call is
     * skipped when the position equals the last drawn one and changed is false; for example, last
     * 2 and current 2 skip, but changed true redraws.
     */
    public void setBlurImage(boolean changed) {
        final GalleryAdapter adapter = (GalleryAdapter) mRecyclerView.getAdapter();

        final int mCurViewPosition = mRecyclerView.getScrolledPosition();
        boolean skip = (mCurViewPosition == mLastDraPosition) && !changed;

        if (adapter != null && mRecyclerView != null && !skip) {
            // 根据URL加载bitmap图片
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(getActivity())
                            .asBitmap()
                            .load(loopImgBeans.get(mCurViewPosition).getImg_url())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // Blurs with a radius value of 25f.
                                    Bitmap blurBitmap = BlurBitmapUtil.blurBitmap(getActivity(), resource, 25f);

                                    final BitmapDrawable bd = new BitmapDrawable(blurBitmap);
                                    Drawable todraw = mTSDraCacheMap.get(KEY_PRE_DRAW);
                                    Drawable[] array = new Drawable[2];
                                    // On the first call there is no stored drawable, so both
                                    // layers are the same bitmap and the 500 ms transition shows
                                    // no visible change. Later calls fade from the previous blur
                                    // to the new one.
                                    array[0] = (todraw) == null ? bd : todraw;
                                    array[1] = bd;

                                    final TransitionDrawable transitionDrawable = new TransitionDrawable(array);
                                    mContainer.setBackgroundDrawable(transitionDrawable);
                                    transitionDrawable.startTransition(500);

                                    // Saved for the next call to fade from.
                                    mTSDraCacheMap.put(KEY_PRE_DRAW, bd);
                                    mLastDraPosition = mCurViewPosition;
                                }
                            });

                }
            });
        }
    }

    /**
     * Reloads the place list after a sort or tag change. With no location yet, it first gets a
     * fix, then rebuilds the city and tag views and loads the list.
     */
    private void initListData() {
        if (location == null) {
            new LocationFaceUtil(getActivity().getApplicationContext(), (location, client) -> {
                this.location = location;
                initData();
                getListData();
            });
        } else {
            getListData();
        }
    }

    /**
     * Label id sent to the list query; tag taps update it and initLoc resets it to ALL_TAG.
     */
    private int tagId = ALL_TAG;
    /**
     * Tag chips with one selected at a time; a tap on an unselected chip reloads the place list
     * for that tag.
     */
    private class CityTagAdapter extends RecyclerView.Adapter<CityTagAdapter.ViewHolder> {
        List<AllLandLables.DataBean> data;

        public CityTagAdapter(List<AllLandLables.DataBean> data) {
            // Inserts the selected "全部" entry into the caller's list itself, so index 0 always
            // means all tags.
            data.add(0, new AllLandLables.DataBean("全部", ALL_TAG, true));
            this.data = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(getActivity()).
                    inflate(R.layout.cell_city_tag, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.tv_city_tag.setText(data.get(position).getType_name());
            if (data.get(position).isSelect()) {
                holder.tv_city_tag.setBackgroundResource(R.drawable.tv_tag_bg_f);
                holder.tv_city_tag.setTextColor(ContextCompat.getColor(getActivity(), R.color.burro_primary_ext));
            } else {
                holder.tv_city_tag.setBackgroundResource(R.drawable.tv_tag_bg);
                holder.tv_city_tag.setTextColor(ContextCompat.getColor(getActivity(), R.color.color3));
            }
            holder.tv_city_tag.setOnClickListener(view -> {
                // A tap on the selected chip does nothing. Otherwise every chip is cleared, the
                // tapped one is selected, all rows are rebound, and its id becomes tagId before
                // the reload; tapping index 3, for example, sets tagId to that item's id.
                if (!data.get(position).isSelect()) {
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setSelect(false);
                    }
                    data.get(position).setSelect(true);
                    notifyDataSetChanged();
                    tagId = data.get(position).getId();
                    initListData();
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_city_tag;

            public ViewHolder(View view) {
                super(view);
                tv_city_tag = (TextView) view.findViewById(R.id.tv_city_tag);
            }
        }
    }

    /**
     * Sort key sent as "type", either "距离" or "人气"; the default matches the bold 附近 label.
     */
    private String type = "距离";

    /**
     * Posts the city, tagId, coordinates and sort type. On code 0 it replaces the list adapter;
     * otherwise it shows the server message.
     */
    private void getListData() {
        OkGo.<String>post("https://www.photoguide.example/PhotoApp1.2/firstPage/queryLandByLablesAndCity")
                .params("cityName", service.getCity())
                .params("lablesId", tagId)
                .params("lon", location.getLongitude())
                .params("lat", location.getLatitude())
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        LandByLablesAndCity landByLablesAndCity = new Gson().fromJson(result, LandByLablesAndCity.class);
                        if (landByLablesAndCity.getCode() == 0) {
                            rankAdapter = new CityRankAdapter(landByLablesAndCity.getData());
                            AlphaInAnimationAdapter animatorAdapter = new AlphaInAnimationAdapter(rankAdapter);
                            // The place rows fade in over 400 ms.
                            animatorAdapter.setDuration(400);
                            rlv_city_rank.setAdapter(animatorAdapter);
                            // When the result is not empty, the first place's id is stored under
                            // near_land_id.
                            if (landByLablesAndCity.getData().size() > 0) {
                                kv.encode("near_land_id", landByLablesAndCity.getData().get(0).getId());
                            }
                        } else {
                            showShort(landByLablesAndCity.getMsg());
                        }
                    }
                });
    }

    /**
     * Binds place rows; a tap opens FilterPicActivity with that place's id and name.
     */
    private class CityRankAdapter extends RecyclerView.Adapter<CityRankAdapter.ViewHolder> {

        List<LandByLablesAndCity.DataBean> data;

        public CityRankAdapter(List<LandByLablesAndCity.DataBean> data) {
            this.data = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(getActivity()).
                    inflate(R.layout.cell_city_rank, parent, false));

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView riv_cover;
            private TextView tv_name;
            private TextView tv_num;
            private TextView tv_rank;
            private TextView tv_distance;
            private TextView tv_already;

            public ViewHolder(View view) {
                super(view);
                riv_cover = (RoundedImageView) view.findViewById(R.id.riv_cover);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_num = (TextView) view.findViewById(R.id.tv_num);
                tv_rank = (TextView) view.findViewById(R.id.tv_rank);
                tv_distance = (TextView) view.findViewById(R.id.tv_distance);
                tv_already = (TextView) view.findViewById(R.id.tv_already);
            }

            public void bind(int position) {
                RequestOptions requestOptions = new RequestOptions();
                // The first_img drawable shows while loading and when loading fails.
                requestOptions.error(R.drawable.first_img);
                requestOptions.placeholder(R.drawable.first_img);
                Glide.with(getActivity()).setDefaultRequestOptions(requestOptions).load(data.get(position).getPicUrl()).into(riv_cover);
                tv_name.setText(data.get(position).getName());
                tv_rank.setText(data.get(position).getOrder());
                tv_num.setText(data.get(position).getSumPic() + "张必拍美照");
                tv_already.setText(data.get(position).getClickCount() + "人拍过");
                // DistanceUtil formats the raw distance, and the DIN font is loaded from assets on
                // each bind.
                tv_distance.setText(DistanceUtil.formatDistance(data.get(position).getDistance()));
                Typeface fromAsset = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DINPro-Medium.ttf");
                tv_distance.setTypeface(fromAsset);
                itemView.setOnClickListener(view -> {
                    Intent intent = new Intent(getActivity(), FilterPicActivity.class);
                    intent.putExtra("id", data.get(position).getId());
                    intent.putExtra("name", data.get(position).getName());
                    startActivity(intent);
                });
            }
        }
    }

    /**
     * For the city chooser (request 101) with non-null data, autoRefresh runs the refresh listener
     * and so initLoc. no_city is set true so the coverage tip can appear, and hasGoodView checks
     * coverage for the chosen city straight away. resultCode is not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (data != null) {
                ptrFrameLayout.autoRefresh();
                kv.encode("no_city", true);
                hasGoodView();
            }
        }
    }

    /**
     * 轮播图适配器
     */
    private class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
        /**
         * The same list object as the fragment's loopImgBeans, so refreshes in initLoopImgData
         * change what this adapter reads.
         */
        private List<LoopImgBean> loopImgBeans;
        private Context context;

        public GalleryAdapter(List<LoopImgBean> loopImgBeans, Context context) {
            this.loopImgBeans = loopImgBeans;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // An empty image URL skips the Picasso load.
            if (!loopImgBeans.get(position).getImg_url().equals("")) {
                Picasso.get().load(loopImgBeans.get(position).getImg_url()).into(holder.iv_photo);
            }

            holder.iv_photo.setOnClickListener(v -> {
                // Dispatches on jump_type; any value other than "0", "1", "3" or "4" does nothing.
                // Case "1" passes html_url through Integer.parseInt as the place id, so a
                // non-numeric value throws NumberFormatException. Case "3" uses html_url as a
                // search keyword, and case "4" uses it as a course id.
                switch (loopImgBeans.get(position).getJump_type()) {
                    case "0":
                        // Activity codes containing "A" open the web page without login; the
                        // others need a logged-in user, and anyone else is sent to login. The URL
                        // is built as html_url + "?code=" + code + "&userId=" + user id; with
                        // values H, A1 and 7 that gives H?code=A1&userId=7.
                        if (loopImgBeans.get(position).getActivity_code().contains("A")) {
                            startActivity(MyActWebViewActivity.class, "url",
                                    loopImgBeans.get(position).getHtml_url() + "?code=" + loopImgBeans.get(position).getActivity_code() + "&userId=" + UserService.service(getActivity()).getUserId(), "title", loopImgBeans.get(position).getActivity_name(), "code", loopImgBeans.get(position).getActivity_code());
                        } else {
                            if (UserService.service(getActivity()).isLogin()) {
                                startActivity(MyActWebViewActivity.class, "url",
                                        loopImgBeans.get(position).getHtml_url() + "?code=" + loopImgBeans.get(position).getActivity_code() + "&userId=" + UserService.service(getActivity()).getUserId(), "title", loopImgBeans.get(position).getActivity_name(), "code", loopImgBeans.get(position).getActivity_code());
                            } else {
                                startActivity(LoginActivity.class);
                            }
                        }
                        // A banner-click record is posted for every type-"0" tap, even when the
                        // user was sent to login, and its response is ignored.
                        OkGo.<String>post("https://www.photoguide.example/PhotoApp1.2/acc/addRecord")
                                .params("code", loopImgBeans.get(position).getActivity_code())
                                .params("type", "轮播图")
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {

                                    }
                                });
                        break;
                    case "1":
                        Intent intent = new Intent(context, FilterPicActivity.class);
                        intent.putExtra("id", Integer.parseInt(loopImgBeans.get(position).getHtml_url()));
                        intent.putExtra("name", loopImgBeans.get(position).getActivity_name());
                        startActivity(intent);
                        break;
                    case "3":
                        startActivity(IndexSearchResultActivity.class, "keyword", loopImgBeans.get(position).getHtml_url());
                        break;
                    case "4":
                        startActivity(CourseBookActivity.class, "id", loopImgBeans.get(position).getHtml_url());
                        break;
                }

            });
        }

        @Override
        public int getItemCount() {
            return loopImgBeans.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_photo;

            public ViewHolder(View view) {
                super(view);
                iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            }
        }
    }
}
