/*
 * Drives a two-column staggered photo feed of shooting spots. Each bind rebuilds one card: pay
 * badges, a height scaled to the picture's aspect ratio, a star badge, and check-in or dislike
 * overlays read from the local database. The host fills the list with setItems and sets the
 * request filters with setData. Tapping a picture asks the server for the filtered list, drops
 * disliked pictures and opens the detail screen once location permission is granted. The shoot
 * button checks the purchase and routes to teaching, payment or login, and ad cards are dispatched
 * by jump type in clickGuanggao. The list, a one-selected-overlay flag on its items, and MMKV keys
 * are the shared state between these paths.
 */
package vip.mae.ui.act.filter;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.app.MaEApplication;
import vip.mae.db.DisLikePicDao;
import vip.mae.db.HasPhoto;
import vip.mae.db.HasPhotoDao;
import vip.mae.entity.DisLikePic;
import vip.mae.entity.GetPics;
import vip.mae.entity.PicIsBuy;
import vip.mae.entity.StringDataEntity;
import vip.mae.global.BaseEvent;
import vip.mae.global.MyActWebViewActivity;
import vip.mae.global.UserService;
import vip.mae.ui.act.course.CourseBookActivity;
import vip.mae.ui.act.course.OldCourseBookActivity;
import vip.mae.ui.act.course.PDFBookActivity;
import vip.mae.ui.act.index.activity.teach.PicTeachActivity;
import vip.mae.ui.act.index.util.DistanceUtil;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.ui.act.picpay.InvFriendMoneyActivity;
import vip.mae.ui.act.picpay.PayVipActivity;
import vip.mae.ui.act.picpay.PreferentialActivity;
import vip.mae.ui.act.picpay.VipComboActivity;
import vip.mae.ui.zhaojiwei.CityListMapActivity;
import vip.mae.ui.zhaojiwei.LandDetailActivity;
import vip.mae.ui.zhaojiwei.UserPicDetailActivity;
import vip.mae.ui.zhaojiwei.fragment.xsy.jingangqu.MingXingXueYuanActivity;
import vip.mae.ui.zhaojiwei.fragment.xsy.jingangqu.XueYuanGuShiActivity;
import vip.mae.ui.zhaojiwei.fragment.xsy.jingangqu.XueYuanZuoPinActivity;
import vip.mae.utils.AlibcJumpUtils;
import vip.mae.utils.guideview.Component;
import vip.mae.utils.guideview.Guide;
import vip.mae.utils.guideview.GuideBuilder;

/**
 * Items are PicScreen objects that the caller owns, because setItems keeps the given list itself,
 * and item removals here change that same list.
 */
public class PicScreenAdapter extends RecyclerView.Adapter<PicScreenAdapter.ViewHolder> {

    private List<PicScreen> datas = new ArrayList<>();
    private Activity context;
    private DisLikePicDao disLikePicDao;
    /**
     * Filter values sent with the picture-click request. They stay null until setData is called.
     */
    private String star, type;
    /**
     * Coordinates sent as lon and lat with the picture-click request. They stay 0.0 until setData
     * is called.
     */
    private double longitude, latitude;
    /**
     * Path of a downloaded folder for this land, worked out in the constructor. It stays empty
     * when landId is 0 or no folder matches.
     */
    private String localPath = "";
    private HasPhotoDao hasPhotoDao;
    /**
     * Passed on to the teaching and payment screens so they know which land the picture belongs
     * to.
     */
    private int landId;
    public MMKV kv = MMKV.defaultMMKV();
    /**
     * MMKV key for the nearby-filter guide. showGuideView's dismiss stores "1" under it, and
     * readers default it to "0".
     */
    public String near_filter = "near_filter";
    /**
     * The activity is used as the context for every inflate, Glide call, dialog and screen start,
     * so it must outlive the adapter's use.
     */
    public PicScreenAdapter(Activity context, int landId) {
        this.context = context;
        this.landId = landId;
        // A landId of 0 skips the folder scan.
        if (landId != 0) {
            File file = new File(BaseEvent.Download_PATH);
            File[] files = file.listFiles();
            // 先判断目录是否为空，否则会报空指针
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        String fileName = files[i].getName();
                        String[] split = fileName.split("~");
                        if (split.length == 3) {
                            if (Integer.parseInt(split[2]) == landId) {
                                localPath = BaseEvent.Download_PATH + fileName;
                                break;
                            }
                        }
                    }
                }
            }
        }
    }


    @NonNull
    @Override
    public PicScreenAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the view itself, while the parent still supplies
        // the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_pic_screen, parent, false);
        return new PicScreenAdapter.ViewHolder(view);
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        // Clearing the Glide request stops a pending load for the old item from landing in the
        // reused ImageView.
        super.onViewRecycled(holder);
        ImageView imageView = holder.iv_first;
        if(imageView != null && context != null) {
            GlideApp.with(context).clear(imageView);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final PicScreen picScreen = datas.get(position);
        // The check-in flag is refreshed from the database on every bind, and this call is also
        // what sets both DAO fields that the click handlers below use.
        changeState(position);
        final int picId = picScreen.getId();

        // The pay label is compared as exact text. The paid value shows the VIP badge and the
        // limited-time-free value shows the free badge, so at most one of the two badges is
        // visible.
        if (picScreen.getIs_pay().equals("付费")) {
            holder.iv_vip.setVisibility(View.VISIBLE);
        } else {
            holder.iv_vip.setVisibility(View.GONE);
        }
        if (picScreen.getIs_pay().equals("限时免费")) {
            holder.iv_free.setVisibility(View.VISIBLE);
        } else {
            holder.iv_free.setVisibility(View.GONE);
        }
        // Ad cards hide the bottom bar, so they have no name, distance or shoot button in view.
        if (picScreen.getType_type().equals("广告")) {
            holder.ll_bottom.setVisibility(View.GONE);
        } else {
            holder.ll_bottom.setVisibility(View.VISIBLE);
        }

        GlideApp.with(context).load(picScreen.getPicUrl()).into(holder.iv_first);

        holder.iv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new HUD is made on each tap. Only the non-ad path shows it, and onFinish hides
                // it.
                final KProgressHUD hud = new KProgressHUD(context);
                if (picScreen.getType_type().equals("广告")) {
                    // The ad click record is sent fire-and-forget with an empty callback. The jump
                    // then runs right away with an empty code and title, so in clickGuanggao case
                    // "0" the login check applies.
                    OkGo.<String>post("https://api.example/MaYiAPP1.2/amyc/addClickRecord").params("platform", "安卓").params("type", "信息流第5位")
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {

                                }
                            });
                    clickGuanggao(picScreen.getJump_type(), picScreen.getUrl(), "", "");
                } else {
                    if (!hud.isShowing()) {
                        hud.show();
                    }
                    MobclickAgent.onEvent(context, UserService.ToPinyin("首页瀑布流"));
                    // The tapped picture's id is sent together with the current star, type and
                    // coordinate filters, so the server's answer depends on the latest setData
                    // call.
                    OkGo.<String>post("https://api.example/MaYiAPP1.2/firstPage/getPicsScreen")
                            .params("picId", picId)
                            .params("star", star)
                            .params("type", type)
                            .params("lon", longitude)
                            .params("lat", latitude)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    Gson gson = new Gson();
                                    GetPics getPics = gson.fromJson(response.body(), GetPics.class);
                                    // Disliked ids are first collected over the whole list and
                                    // only removed in a second pass, so the index loop never walks
                                    // a list that is shrinking.
                                    List<DisLikePic> disLikePics = disLikePicDao.loadAll();
                                    List<GetPics.DataBean> dislikedBeans = new ArrayList<>();
                                    if (getPics.getCode() == 0) {
                                        for (int i = 0; i < getPics.getData().size(); i++) {
                                            for (int j = 0; j < disLikePics.size(); j++) {
                                                if (getPics.getData().get(i).getId() == disLikePics.get(j).getPicId()) {
                                                    dislikedBeans.add(getPics.getData().get(i));
                                                }
                                            }
                                        }
                                        for (int i = 0; i < dislikedBeans.size(); i++) {
                                            getPics.getData().remove(dislikedBeans.get(i));
                                        }
                                        GetPics.DataBean dataBean;
                                        for (int i = 0;i < getPics.getData().size(); i++) {
                                            if (getPics.getData().get(i).getId()==picId) {
                                                dataBean = getPics.getData().get(i);
                                            }
                                        }
                                        // Without fine location permission, the explanation dialog
                                        // is shown in both branches. When the system says a
                                        // rationale should be shown, meaning the user refused
                                        // before, a toast about the refusal comes first.
                                        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(context), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                            if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                                Toast.makeText(context, "应用定位权限已被拒绝，暂无法使用该功能，若要使用请手动打开应用权限", Toast.LENGTH_SHORT).show();
                                                ShowAnyLayer(picId);
                                            } else {
                                                ShowAnyLayer(picId);
                                            }
                                        } else {
                                            // 有定位权限
                                            Intent intent = new Intent(context, UserPicDetailActivity.class);
                                            intent.putExtra("id", picId + "");
                                            ActivityOptions options =  ActivityOptions.makeSceneTransitionAnimation(context, holder.iv_first, "shared_element_tui_dyn");
                                            context.startActivity(intent, options.toBundle());
                                        }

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

            }
        });
        holder.iv_pz.setOnClickListener(v -> {
            // Raises "strategy_time" to at least 2. A stored 0 or 1 becomes 2, and 3 is left
            // unchanged.
            checkPay(picId, picScreen.getPicUrl(), picScreen.getPicName());

                if (kv.decodeInt("strategy_time",0) < 2) {
                    kv.encode("strategy_time", 2);
                }


        });
        holder.tv_name.setText(picScreen.getPicName());
        String format_distance = DistanceUtil.formatDistance(picScreen.getDistance());
        holder.tv_distance.setText(format_distance);
        //设置距离字体
        AssetManager assetManager = context.getAssets();
        // The typeface is loaded from assets again on every bind.
        Typeface typeface = Typeface.createFromAsset(assetManager, "fonts/DINCond-Medium.ttf");
        holder.tv_distance.setTypeface(typeface);

        // 瀑布流用
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        // 图片宽度为 “ 屏幕宽度/2 - 瀑布流距离(40) ”，并按图片比例调整
        int pic_width = width / 2 - 40;
        int pic_height = picScreen.getHeight() * pic_width / picScreen.getWidth();
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pic_height);
        holder.ll_img.setLayoutParams(layoutParams);

        String type_star = picScreen.getType_star();
        // Only five-star pictures show the badge. The three- and four-star drawables are still
        // loaded into the hidden view, and any other value just hides it.
        switch (type_star) {
            case "三星":
                holder.iv_star.setVisibility(View.GONE);
                GlideApp.with(context).load(R.drawable.threestars).into(holder.iv_star);
                break;
            case "四星":
                holder.iv_star.setVisibility(View.GONE);
                GlideApp.with(context).load(R.drawable.fourstars).into(holder.iv_star);
                break;
            case "五星":
                holder.iv_star.setVisibility(View.VISIBLE);
                GlideApp.with(context).load(R.drawable.fivestar).into(holder.iv_star);
                break;
            default:
                holder.iv_star.setVisibility(View.GONE);
        }
        // 已打卡的显示打卡蒙板，否则按选中状态显示不喜欢蒙板
        if (datas.get(position).isHasPhoto()) {
            holder.rl_daka.setVisibility(View.VISIBLE);
            holder.rl_dislike.setVisibility(View.GONE);
            if (datas.get(position).isRl()) {
                holder.iv_no_daka.setVisibility(View.VISIBLE);
            } else {
                holder.iv_no_daka.setVisibility(View.GONE);
            }

        } else {
            holder.rl_daka.setVisibility(View.GONE);
            if (datas.get(position).isRl()) {
                holder.rl_dislike.setVisibility(View.VISIBLE);
            } else {
                holder.rl_dislike.setVisibility(View.GONE);
            }
        }

        // 点击打卡蒙板切换取消打卡按钮的显示
        holder.rl_daka.setOnClickListener(v -> {
            // Opening clears the flag on every item before setting this one, so only one overlay
            // is open at a time. The full data-set change then rebinds all cards so any other open
            // overlay closes.
            if (holder.iv_no_daka.getVisibility() == View.GONE) {
                for (int i = 0;i < datas.size();i++) {
                    datas.get(i).setRl(false);
                }
                datas.get(position).setRl(true);
            } else {
                datas.get(position).setRl(false);
            }
            notifyDataSetChanged();
        });


        holder.rl_dislike.setOnClickListener(v -> {
            // Tapping the dislike overlay closes it and every other open overlay.
            for (int i = 0;i < datas.size();i++) {
                datas.get(i).setRl(false);
            }
            notifyDataSetChanged();
        });

        // 取消打卡：删除该图片的打卡记录并移除该项
        holder.iv_no_daka.setOnClickListener(v -> {
            datas.get(position).setHasPhoto(false);
            // The check-in table is rewritten as a whole: every record is loaded, records with
            // this picture's id are dropped, the table is emptied, and the rest are reinserted in
            // one transaction.
            hasPhotoDao = MaEApplication.instance().getDbManager().getDaoSession().getHasPhotoDao();
            List<HasPhoto> hasPhotos = hasPhotoDao.loadAll();
            for (int i = 0; i < hasPhotos.size(); i++) {
                if (hasPhotos.get(i).getPicId() == datas.get(position).getId()) {
                    hasPhotos.remove(i);
                }
            }
            hasPhotoDao.deleteAll();
            hasPhotoDao.insertOrReplaceInTx(hasPhotos);
            holder.rl_daka.setVisibility(View.GONE);
            picScreen.setRl(false);
            // Listeners hold the position from bind time. The range change rebinds every later
            // card so their listeners pick up the shifted positions. Example: removing position 3
            // from 10 items leaves 9 and rebinds 6 cards, positions 3 to 8.
            datas.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position,datas.size() - position);
        });


        // 不喜欢：记录该图片并移除该项
        holder.iv_dislike.setOnClickListener(v -> {
            // The id is stored only if it is not already in the table. Stored ids are later taken
            // out of the server list in the picture-click handler.
            List<DisLikePic> disLikePics = disLikePicDao.loadAll();
            boolean contain = false;
            for (int i = 0; i < disLikePicDao.loadAll().size(); i++) {
                if (disLikePics.get(i).getPicId() == picId) {
                    contain = true;
                }
            }
            if (!contain) {
                DisLikePic disLikePic = new DisLikePic();
                disLikePic.setPicId(picId);
                disLikePicDao.insertOrReplace(disLikePic);
            }
            // Removing a card is the same as after a cancelled check-in: later cards are rebound
            // so their captured positions stay correct.
            datas.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position,datas.size() - position);
        });

        if (position == 0) {
            kv.decodeString(near_filter,"0").equals("0");
        }

    }

    // 遍历已经实地写的列表地址存放，绑定到item中，利于打卡判断
    private void changeState(int position) {
        // Both DAOs are fetched and stored into fields on each bind. The image-click and dislike
        // handlers read disLikePicDao, which is set before they can run because they are attached
        // after this call.
        disLikePicDao = MaEApplication.instance().getDbManager().getDaoSession().getDisLikePicDao();

        hasPhotoDao = MaEApplication.instance().getDbManager().getDaoSession().getHasPhotoDao();
        List<HasPhoto> hasPhotos = hasPhotoDao.loadAll();

        // The flag is reset first, so an item whose record was deleted shows as not checked in.
        datas.get(position).setHasPhoto(false);
        for (int i = 0;i < hasPhotos.size();i++) {
            if (hasPhotos.get(i).getPicId() == datas.get(position).getId()) {
                datas.get(position).setHasPhoto(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    // 设置附近页面筛选信息
    public void setData(String star,String type,double longitude, double latitude) {
        this.star = star;
        this.type = type;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    // 设置附近页面数据列表
    public void setItems(List<PicScreen> data) {
        this.datas = data;
    }

    // 将已实地拍摄的图片标记为已打卡，非sticky时移到列表末尾
    public void onMainThread(boolean isSticky) {
        // BaseEvent.TuTakeId is a shared static id, and -1 means there is nothing to apply. It is
        // set back to -1 after the first match, so one id is applied once.
        if (BaseEvent.TuTakeId != -1) {
            for (int i = 0;i < datas.size();i++) {
                if (datas.get(i).getId() == BaseEvent.TuTakeId) {
                    datas.get(i).setHasPhoto(true);
                    // When not sticky, the same object is appended before the original slot at i
                    // is removed, which moves the checked-in item to the end. When sticky, the
                    // marked item is only removed from the list.
                    if (!isSticky) {
                        datas.add(datas.get(i));
                        notifyItemInserted(datas.size() - 1);
                    }
                    datas.remove(i);
                    notifyItemRemoved(i);
                    notifyItemRangeChanged(i,datas.size() - i + 2);
                    BaseEvent.TuTakeId = -1;
                    break;
                }
            }
        }
    }



    // 检查是否支付
    private void checkPay(int picId,String url, String name) {
        // The HUD cannot be cancelled by the user, so it blocks the screen until onFinish hides it
        // after success or failure.
        KProgressHUD hud = new KProgressHUD(context);
        hud.setCancellable(false);
        hud.show();
        OkGo.<String>post("https://api.example/MaYiAPP1.2/Near/picIsBuy")
                .params("id", picId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        PicIsBuy picIsBuy = gson.fromJson(response.body(), PicIsBuy.class);
                        if (picIsBuy.getCode() == 0) {
                            // The flag value meaning viewable opens the teaching screen with the
                            // picture id as an int. Otherwise a logged-in user goes to payment
                            // with the same extras, and anyone else goes to login.
                            if (picIsBuy.getData().getFlag().equals("可查看")) {
                                // 已购买则跳转
                                Intent intent = new Intent(context, PicTeachActivity.class);
                                intent.putExtra("id", picId);
                                intent.putExtra("landId", landId);
                                context.startActivity(intent);
                            } else {
                                if (UserService.service(context).isLogin()) {
                                    Intent intent = new Intent(context, PayVipActivity.class);
                                    intent.putExtra("picId", picId);
                                    intent.putExtra("landId", landId);
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
                                }
                            }
                        } else {
                            // A server code other than 0 shows the server's own message.
                            Toast.makeText(context, picIsBuy.getMsg(), Toast.LENGTH_SHORT).show();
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

    // 广告逻辑
    private void clickGuanggao(String type, String url, String code, String title) {
        // The jump type is a string code. For several types the url argument carries an id rather
        // than a web address. Codes not listed here do nothing.
        switch (type) {
            case "0":
                // 淘宝天猫的
                if(url.contains("tmall.com") || url.contains("taobao.com")) {
                    AlibcJumpUtils.jumpTaoKeTaobao(context, url, "", "");
                } else if (code.contains("A")) {
                    // code含A时无论是否登录均可进入
                    startActivity(MyActWebViewActivity.class, "url", url + "?code="+ code + "&userId="+UserService.service(context).getUserId(), "title", title, "code", code);
                } else {
                    if (UserService.service(context).isLogin()) {
                        startActivity(MyActWebViewActivity.class, "url", url + "?code="+ code + "&userId="+UserService.service(context).getUserId(), "title", title, "code", code);
                    } else {
                        startActivity(LoginActivity.class);
                    }
                }
                // 轮播图埋点
                OkGo.<String>post("https://api.example/MaYiAPP1.2/acc/addRecord").params("code", code).params("type", "轮播图").execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                    }
                });

                break;
            case "4":
                //跳转详情页
                startActivity(CourseBookActivity.class, "id" , url);
                break;
            case "12":
                Intent intent = new Intent(context, CourseBookActivity.class);
                intent.putExtra("id", url + "");
                intent.putExtra("name", "");
                context.startActivity(intent);
                break;
            case "13":
                startActivity(PDFBookActivity.class, "id", url + "");
                break;
            case "14":
                Intent intent2 = new Intent(context, OldCourseBookActivity.class);
                intent2.putExtra("id", url + "");
                intent2.putExtra("name", "");
                context.startActivity(intent2);
                break;
            case "15":
                //支付
                Intent intent3 = new Intent(context, PayVipActivity.class);
                intent3.putExtra("picId", 0);
                intent3.putExtra("landId", 0);
                if (UserService.service(context).isLogin()) {
                    context.startActivity(intent3);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case "16":
                //开通vip
                startActivity(VipComboActivity.class);
                break;
            case "17":
                if (UserService.service(context).isLogin()) {
                    startActivity(PreferentialActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case "18":
                if (UserService.service(context).isLogin()) {
                    startActivity(InvFriendMoneyActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case "19":
                //其他地址
                Intent intent4 = new Intent();
                // The url is handed to whatever app on the system handles ACTION_VIEW for that
                // URI.
                intent4.setAction(Intent.ACTION_VIEW);
                intent4.setData(Uri.parse(url + ""));
                context.startActivity(intent4);
                break;
            case "101":
                // The title argument becomes the city extra, and it is empty when called from an
                // ad card.
                startActivity(CityListMapActivity.class, "city", title, "city_pic","");
                break;
            case "102":
                startActivity(LandDetailActivity.class, "pointId", url + "");
                break;
            case "103":
                startActivity(XueYuanZuoPinActivity.class);
                break;
            case "104":
                startActivity(MingXingXueYuanActivity.class);
                break;
            case "105":
                // 获取线下俱乐部地址并打开
                OkGo.<String>post("https://api.example/MaYiAPP1.2/firstPage/getClubUrl").execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        StringDataEntity clubUrlResult = gson.fromJson(response.body(), StringDataEntity.class);
                        if (clubUrlResult.getCode() == 0) {
                            startActivity(MyActWebViewActivity.class, "url", clubUrlResult.getData(), "title", "线下俱乐部");
                        }
                    }
                });

                break;
            case "106":
                startActivity(XueYuanGuShiActivity.class);
                break;
            case "107":
                // Cases "107" to "109" start no screen here. They only post events for other
                // components to handle.
                EventBus.getDefault().post(BaseEvent.event(129));
                break;
            case "108":
                EventBus.getDefault().post(BaseEvent.event(130));
                break;
            case "109":
                EventBus.getDefault().post(BaseEvent.event(131));
                break;
            case "110":
                // 客服
                goMiniType("客服");
                break;
        }
    }

    // 小程序通用
    public void goMiniType(String code) {
        // The server returns the mini-program target for the given group as the data string, which
        // is then passed to goMiniPro.
        OkGo.<String>post("https://api.example/MaYiAPP1.2/amyc/getWechatByPage").params("group", code).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                StringDataEntity pageWechat = gson.fromJson(response.body(), StringDataEntity.class);
                String user_id = pageWechat.getData();
                goMiniPro(user_id);
            }
        });
    }

    // 小程序通用
    public void goMiniPro(String user_id) {

        // Logs an analytics event, then asks the WeChat SDK to open the release build of the mini
        // program at a fixed page path.
        MobclickAgent.onEvent(context, UserService.ToPinyin("联系客服"));
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = "?foo=bar";
        req.path = "/pages/appsubs/my/addService/index";
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }


    /**
     * Extras are read as key/value pairs of Strings. Example: ("id", "7") adds one extra. An odd
     * count such as ("a", "b", "c") returns without starting anything.
     */
    public void startActivity(Class<? extends Activity> clazz, String... params) {
        if (params.length % 2 == 1) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        for (int i = 0; i < params.length / 2; i++) {
            intent.putExtra(params[2 * i], params[2 * i + 1]);
        }
        // Starting from an Activity context means no new-task flag is needed.
        context.startActivity(intent);
    }

    /**
     * Looks up the card's views once per inflated layout, so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rl_dislike;
        private ImageView iv_dislike;
        private RelativeLayout rl_daka;
        private ImageView iv_no_daka;
        private ImageView iv_star;
        private LinearLayout ll_bottom,ll_img;
        private ImageView iv_vip,iv_free;
        private ImageView iv_first;
        private TextView iv_pz;
        private TextView tv_name,tv_distance;

        public ViewHolder(View view) {
            super(view);
            rl_dislike = view.findViewById(R.id.rl_dislike);
            iv_dislike = view.findViewById(R.id.iv_dislike);
            rl_daka = view.findViewById(R.id.rl_daka);
            iv_no_daka = view.findViewById(R.id.iv_no_daka);
            iv_star = view.findViewById(R.id.iv_star);
            iv_first = view.findViewById(R.id.iv_first);
            iv_pz = view.findViewById(R.id.iv_pz);
            tv_name = view.findViewById(R.id.tv_name);
            tv_distance = view.findViewById(R.id.tv_distance);
            ll_img = view.findViewById(R.id.ll_img);
            iv_vip = view.findViewById(R.id.iv_vip);
            iv_free = view.findViewById(R.id.iv_free);
            ll_bottom = view.findViewById(R.id.ll_bottom);

        }
    }

    //弹窗
    private void ShowAnyLayer(int picId) {
        AnyLayer.with(context)
                .contentView(R.layout.anylayer_location_tip)
                .backgroundColorRes(R.color.any_dialog_bg)
                .gravity(Gravity.CENTER)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public long inAnim(View target) {
                        AnimHelper.startBottomInAnim(target, 200L);
                        return 200L;
                    }

                    @Override
                    public long outAnim(View target) {
                        AnimHelper.startBottomOutAnim(target, 200L);
                        return 200L;
                    }
                })
                .onClick(R.id.tv_never_tip, (layer, target) ->
                        layer.dismiss())
                .onClick(R.id.tv_know, (layer, target) -> {
                    layer.dismiss();
                    permission_check(picId);

                })
                .show();

    }

    //进行权限申请
    private void permission_check(int picId) {
        // RxPermissions emits one Boolean that is true only when both the fine and coarse
        // permissions are granted. On success the detail screen opens without the shared-element
        // transition, because no source view is at hand here.
        RxPermissions rxPermissions = new RxPermissions(context);
        rxPermissions
                .request(Manifest.permission.ACCESS_FINE_LOCATION,//精确位置
                        Manifest.permission.ACCESS_COARSE_LOCATION)//粗略位置
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean grand) {
                        if (grand) {
                            Intent intent = new Intent(context, UserPicDetailActivity.class);
                            intent.putExtra("id", picId + "");
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "定位权限被拒绝了，无法提供定位服务...", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
    // 显示引导页，关闭后记录已显示并发送事件
    public void showGuideView(View view) {

        GuideBuilder builder = new GuideBuilder();
        // The 3 dp corner radius is turned into pixels with rounding. Example: density 3.0 gives 9
        // + 0.5 = 9.5, cast to 9. Because outside touches are off, only the component's two views
        // close the guide.
        builder.setTargetView(view)
                .setAlpha(150)
                .setHighTargetCorner((int) ((3 * context.getResources().getDisplayMetrics().density) + 0.5f))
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
                // Dismissing stores "1" under near_filter and posts an event, so the host can tell
                // the guide was shown.
                Log.d(TAG, "onDismiss: ");
                kv.encode(near_filter, "1");
                EventBus.getDefault().post(BaseEvent.event(911));
            }
        });
        builder.addComponent(new MutiComponent());
        // guide must be set before show, because the component's click listeners call
        // guide.dismiss on this field.
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(context);
    }

    /**
     * Shared between showGuideView and MutiComponent's click listeners.
     */
    Guide guide;
    private static final String TAG = "PicScreenAdapter=====";

    /**
     * Supplies the guide's content view and where it sits next to the highlighted target.
     */
    private class MutiComponent implements Component {

        @Override
        public View getView(LayoutInflater inflater) {
            // Both the guide area and the got-it view close the guide, which fires onDismiss
            // above.
            View view = inflater.inflate(R.layout.cell_guild_near_filter, null, false);
            View guideNear = view.findViewById(R.id.guild_near);
            View gotIt = view.findViewById(R.id.iv_gotit);
            guideNear.setOnClickListener(v -> guide.dismiss());
            gotIt.setOnClickListener(v -> guide.dismiss());
            return view;
        }

        @Override
        public int getXOffset() {
            DisplayMetrics metric = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(metric);
            int width = metric.widthPixels;     // 屏幕宽度（像素）
            float density  = metric.density;      // 屏幕密度（0.75 / 1.0 / 1.5）
            Log.d(TAG, "getXOffset: " + width + " 屏幕密度 " + density);
            // The screen width is converted to density-independent units, and a quarter of that is
            // returned. Example: 1080 px at density 3.0 gives 1080/3.0/4 = 90.
            float mm = width/density/4;
            Log.d(TAG, "getXOffset: " +mm);
            return (int) mm;
        }

        @Override
        public int getYOffset() {
            int statusBarHeight = 20;
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                Integer.parseInt(field.get(obj).toString());
            } catch (IllegalAccessException | NoSuchFieldException | ClassNotFoundException |
                     InstantiationException e) {
                e.printStackTrace();
            }
            return statusBarHeight;
        }

        @Override
        public int getAnchor() {
            return 4;
        }

        @Override
        public int getFitPosition() {
            return 32;
        }

    }

}
