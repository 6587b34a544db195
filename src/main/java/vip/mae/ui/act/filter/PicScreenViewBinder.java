/*
 * Binds one picture card in a multitype RecyclerView list: image sized from half the screen width,
 * name, formatted distance, star badge, a daka marker and a dislike overlay. Before each bind,
 * changeState reads the local DisLikePic and HasPhoto tables and sets shared flags for that
 * picture. Tapping the image posts the filter values last passed to setData and opens the photo
 * pager at the tapped picture's position in the reply; tapping iv_pz opens the teaching screen. A
 * long press shows the dislike overlay, and tapping iv_dislike stores the picture id locally and
 * removes the row from the adapter.
 */
package vip.mae.ui.act.filter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import vip.mae.R;
import vip.mae.app.MaEApplication;
import vip.mae.db.DisLikePicDao;
import vip.mae.db.HasPhoto;
import vip.mae.db.HasPhotoDao;
import vip.mae.entity.DisLikePic;
import vip.mae.entity.GetPics;
import vip.mae.global.BaseEvent;
import vip.mae.ui.act.index.activity.ViewPagerPhotoDetailActivity;
import vip.mae.ui.act.index.activity.teach.PicTeachActivity;
import vip.mae.ui.act.index.util.DistanceUtil;

public class PicScreenViewBinder extends ItemViewBinder<PicScreen, PicScreenViewBinder.ViewHolder> {
    private static final String TAG="PicScrViewBind=====";
    private Activity context;
    /**
     * Shared by every row and overwritten by each changeState call, so they describe only the row
     * bound most recently.
     */
    private boolean disLike=false,hasPhoto=false;



    /**
     * Filter values sent with the detail request; they hold whatever the latest setData call gave.
     */
    private String star;
    private String type;
    private double longitude, latitude;

    public PicScreenViewBinder(Activity context) {
        this.context = context;
    }

    private DisLikePicDao disLikePicDao;
    private HasPhotoDao hasPhotoDao;
    /**
     * Overwritten on every bind, so the long-press log shows the last bound row's id, not
     * necessarily the pressed row's.
     */
    private int picId;

    /*
     * RecyclerView 进行创建 ViewHolder的时候调用
     *
     * @param inflater 用于加载 xml 布局用的
     * @param parent   ViewHolder 对应的 View 对应的 ViewGroup
     */
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_pic_screen, parent, false);//false的意思，不直接填充到parent
        return new ViewHolder(root);
    }

    /**
     * 将项目类型 T 中的数据绑定到对应的 {@link RecyclerView.ViewHolder} 中的 View 中
     * <p>
     * RecyclerView 会根据 Holder 的 {@link RecyclerView.ViewHolder#getAdapterPosition()} 设置数据视图
     *
     * @param holder 对应的 ViewHolder
     * @param item   对应的项目
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PicScreen item) {
        // Must run before anything reads hasPhoto, because the flag is set here for this item.
        changeState(item);
        // Copied into a local so the dislike click checks this row's value; by click time the
        // shared field reflects whichever row was bound last.
        final boolean rowHasPhoto = hasPhoto;
        // The position is captured at bind time and only logged. It is -1 when the holder has no
        // adapter position.
        int position = holder.getAdapterPosition();
        Log.d(TAG, "onBindViewHolder: 刷新" + position);
        picId=item.getId();
        Glide.with(context).load(item.getPicUrl()).into(holder.iv_first);
        holder.iv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new HUD for each tap; onFinish dismisses it whether the request succeeds or
                // fails.
                KProgressHUD hud = new KProgressHUD(context);
                if (!hud.isShowing()) {
                    hud.show();
                }
                OkGo.<String>post("https://www.app.example/api/firstPage/getPicsScreen")
                        .params("picId", item.getId())
                        .params("star", star)
                        .params("type", type)
                        .params("lon", longitude)
                        .params("lat", latitude)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                GetPics getPics = new Gson().fromJson(response.body(), GetPics.class);
                                if (getPics.getCode() == 0) {
                                    // The loop index becomes the pager index: if the reply's ids
                                    // are 7, 12 and 30 and this item is 12, index 1 is passed. If
                                    // the id is missing nothing opens, and if it appears twice the
                                    // detail screen is started twice.
                                    for (int i = 0; i < getPics.getData().size(); i++) {
                                        if (item.getId() == getPics.getData().get(i).getId()) {
                                            Intent in = new Intent(context, ViewPagerPhotoDetailActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("pics", getPics);
                                            bundle.putInt("index", i);
                                            in.putExtras(bundle);
                                            context.startActivity(in);
                                        }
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
        });
        holder.iv_pz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, PicTeachActivity.class);
                in.putExtra("id", item.getId());
                context.startActivity(in);
            }
        });

        holder.tv_name.setText(item.getPicName());
        String distance = DistanceUtil.formatDistance(item.getDistance());
        holder.tv_distance.setText(distance);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINCond-Medium.ttf");
        holder.tv_distance.setTypeface(typeface);

        // image height keeps the aspect ratio at half the screen width
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // Integer math scales the height to half the screen width, e.g. a 800 by 600 picture on a
        // 1080-pixel-wide screen gives 600 * 540 / 800 = 405; a width of zero throws
        // ArithmeticException.
        int perHeight = item.getHeight() * (width / 2) / item.getWidth();
        holder.ll_img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, perHeight));

        // Any other value hides the badge with INVISIBLE, which keeps its space in the layout; a
        // null type_star throws NullPointerException in the string switch.
        switch (item.getType_star()) {
            case "五星":
                holder.iv_star.setVisibility(View.VISIBLE);
                Glide.with(context).load(R.drawable.fivestar).into(holder.iv_star);
                break;
            case "四星":
                holder.iv_star.setVisibility(View.VISIBLE);
                Glide.with(context).load(R.drawable.fourstars).into(holder.iv_star);

                break;
            case "三星":
                holder.iv_star.setVisibility(View.VISIBLE);
                Glide.with(context).load(R.drawable.threestars).into(holder.iv_star);

                break;
            default:
                holder.iv_star.setVisibility(View.INVISIBLE);
                break;
        }

        // The overlay's visibility lives on the item, so a recycled holder shows the right state
        // for the row now bound.
        if (item.isRl()) {
            holder.rl_dislike.setVisibility(View.VISIBLE);
        } else {
            holder.rl_dislike.setVisibility(View.GONE);
        }
        holder.iv_first.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Log.d(TAG, "onClick: " + position + " " + picId);

                holder.rl_dislike.setVisibility(View.VISIBLE);
                item.setRl(true);
                return true;
            }
        });
        holder.rl_dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.rl_dislike.setVisibility(View.GONE);
                item.setRl(false);
            }
        });

        // Uses the flag set by changeState for this item.
        if(hasPhoto){
            holder.iv_daka.setVisibility(View.VISIBLE);
        }else {
            holder.iv_daka.setVisibility(View.GONE);
        }
        holder.iv_dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dislike tap is ignored when this row's picture has a daka record.
                if (!rowHasPhoto) {
                    // 将 picId 存入数据库

                    boolean been = false;
                    // Scans every stored record so the same picture id is not inserted twice.
                    for (int i = 0; i < disLikePicDao.loadAll().size(); i++) {
                        if (disLikePicDao.loadAll().get(i).getPicId() == item.getId()) {
                            been = true;
                        }
                    }
                    if (!been) {
                        DisLikePic disLikePic = new DisLikePic();
                        disLikePic.setPicId(item.getId());
                        disLikePicDao.insertOrReplace(disLikePic);
                    }
                    // Removes the row at its current adapter position, and skips it when the
                    // position is -1.
                    int current = holder.getAdapterPosition();
                    if (current != RecyclerView.NO_POSITION) {
                        // Needs the adapter's item list to be mutable; the row vanishes from the
                        // screen but the list it came from is edited in place.
                        getAdapter().getItems().remove(current);
                        getAdapter().notifyItemRemoved(current);
                    }
                }
            }
        });



    }

    /**
     * Reads the DAOs from the application's database session, loads all records of both tables and
     * sets disLike and hasPhoto when any record's picId equals the item's id; both flags are reset
     * first so a previous row's values never carry over.
     */
    private void changeState(PicScreen item) {
        MaEApplication application = MaEApplication.instance();
        disLikePicDao = application.getDbManager().getDaoSession().getDisLikePicDao();
        hasPhotoDao = application.getDbManager().getDaoSession().getHasPhotoDao();
        List<DisLikePic> disLikePicDaoAll = disLikePicDao.loadAll();
        List<HasPhoto> hasPhotoDaoAll = hasPhotoDao.loadAll();

        disLike=false;
        hasPhoto=false;
        for (int i = 0; i < disLikePicDaoAll.size(); i++) {
            if (disLikePicDaoAll.get(i).getPicId() == item.getId()) {
                disLike = true;
            }
        }
        for (int i = 0; i < hasPhotoDaoAll.size(); i++) {
            if (hasPhotoDaoAll.get(i).getPicId() == item.getId()) {
                hasPhoto =true;
            }
        }
    }

    /**
     * Looks up each child view once per holder so every bind reuses the same references.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_dislike;
        private ImageView iv_dislike;
        private TextView iv_pz;
        private ImageView iv_daka;
        private ImageView iv_star;
        private ImageView iv_first;
        private TextView tv_name;
        private TextView tv_distance;
        private LinearLayout ll_img;

        ViewHolder(View item) {
            super(item);
            rl_dislike = item.findViewById(R.id.rl_dislike);
            iv_dislike = item.findViewById(R.id.iv_dislike);

            iv_star = item.findViewById(R.id.iv_star);
            iv_first = item.findViewById(R.id.iv_first);

            iv_pz = item.findViewById(R.id.iv_pz);
            iv_daka = item.findViewById(R.id.iv_daka);
            tv_name = item.findViewById(R.id.tv_name);
            tv_distance = item.findViewById(R.id.tv_distance);
            ll_img = item.findViewById(R.id.ll_img);


        }
    }



    /**
     * Stores the filter and location that the image-tap request sends; call it before users can
     * tap, since the request reads these fields at tap time.
     */
    public void setData(String star,String type,double longitude, double latitude){
        this.star=star;
        this.type=type;
        this.longitude=longitude;
        this.latitude=latitude;
    }

    /**
     * Puts the static BaseEvent.TuTakeId back to -1 when it holds any other value.
     */
    public void onMainThread() {
        if (BaseEvent.TuTakeId != -1) {
            BaseEvent.TuTakeId = -1;
        }
    }

}
