/*
 * Shows recommended photos in cells that are half the screen wide, with each cell's height scaled
 * to keep the photo's own aspect ratio. Tapping a cell opens UserPicDetailActivity, but only once
 * fine location permission is granted. If it is granted, the screen opens at once. If a rationale
 * should be shown, only a toast appears. Otherwise a tip layer offers a button that requests both
 * location permissions through RxPermissions and opens the screen when they are granted. The list
 * is filled only by setItems.
 */
package vip.mae.ui.fragment.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import vip.mae.R;
import vip.mae.global.BaseEvent;
import vip.mae.ui.zhaojiwei.UserPicDetailActivity;
import vip.mae.utils.GlideLocalUtils;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {
    private Activity context;
    private List<FirstRecommendImageEntity.DataBean> datas = new ArrayList<>();

    public RecommendAdapter(Activity context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_recomend, parent, false);
        return new ViewHolder(inflate);
    }

    /**
     * Overwritten on every bind, so it holds only the path of the most recently bound item, not
     * the one for any given holder.
     */
    private String localPath = "";

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FirstRecommendImageEntity.DataBean dataBean = datas.get(position);
        ViewGroup.LayoutParams layoutParams = holder.iv_first.getLayoutParams();
        // Both operands are ints, so the halving truncates before the float conversion. A 1080 px
        // screen gives (1080 - 48) / 2 = 516, which leaves three 16 px gaps.
        float itemWidth = (ScreenUtils.getScreenWidth() - 16 * 3) / 2;
        layoutParams.width = (int) itemWidth;
        // Float division scales the source height to the cell width. A 1032x1548 photo in a 516 px
        // cell gives a ratio of 0.5, so the height is 774.
        float radio = (itemWidth + 0.0f) / dataBean.getWidth();
        layoutParams.height = (int) (dataBean.getHeight() * radio);
        holder.iv_first.setLayoutParams(layoutParams);
        // The local cache path is the download directory with the picture URL appended. It is
        // passed to GlideLocalUtils together with the remote URL.
        localPath = BaseEvent.Download_PATH + dataBean.getPicUrl();
        GlideLocalUtils.LoadImg(context, dataBean.getPicUrl(), holder.iv_first, localPath);
        holder.tv_name.setText(dataBean.getCity());
        // Appending "" turns the int count into a String, so the CharSequence overload of setText
        // is called rather than the one taking a resource id.
        holder.tv_collect_num.setText(dataBean.getCollectioncount() + "");
        holder.itemView.setOnClickListener(v -> {
            //跳转详情
            if (ContextCompat.checkSelfPermission(Objects.requireNonNull(context), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // When the system says a rationale should be shown, no request is made and only
                // this toast appears. The tip layer and request path run only in the other branch.
                if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Toast.makeText(context, "应用定位权限已被拒绝，暂无法使用该功能，若要使用请手动打开应用权限", Toast.LENGTH_SHORT).show();
                } else {
                    //需要权限申请
                    ShowAnyLayer(dataBean.getId());
                }
            } else {
                Intent intent = new Intent(context, UserPicDetailActivity.class);
                // The id is sent as a String extra under "id". The granted path in
                // permission_check sends it the same way.
                intent.putExtra("id", dataBean.getId() + "");
                context.startActivity(intent);
            }


        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * Keeps the caller's list object itself, so the caller's later changes to that list show up
     * here at the next redraw.
     */
    public void setItems(List<FirstRecommendImageEntity.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_first;
        private TextView tv_name;
        private TextView tv_collect_num;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_first = itemView.findViewById(R.id.iv_first);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_collect_num = itemView.findViewById(R.id.tv_collect_num);
        }
    }

    /**
     * Centered tip layer that closes on an outside touch or Back. The tv_never_tip button only
     * dismisses it. The tv_know button dismisses it and then starts the permission request for
     * this id.
     */
    private void ShowAnyLayer(int id) {
        AnyLayer.with(context)
                .contentView(R.layout.anylayer_location_tip)
                .backgroundColorRes(R.color.any_dialog_bg)
                .gravity(Gravity.CENTER)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public long inAnim(View content) {
                        AnimHelper.startBottomInAnim(content, 200);
                        // The returned value is the animation length, matching the 200 ms handed
                        // to AnimHelper, so the layer waits that long.
                        return 200;
                    }

                    @Override
                    public long outAnim(View content) {
                        AnimHelper.startBottomOutAnim(content, 200);
                        return 200;
                    }
                })
                .onClick(R.id.tv_never_tip, (layer, view) -> layer.dismiss())
                .onClick(R.id.tv_know, (layer, view) -> {
                    layer.dismiss();
                    permission_check(id);
                })
                .show();

    }

    private void permission_check(int id) {

        RxPermissions rxPermissions = new RxPermissions(context);
        // With several permissions, RxPermissions' request emits one Boolean, which is true only
        // if every requested permission was granted.
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            //获取权限成功
                            Intent intent = new Intent(context, UserPicDetailActivity.class);
                            intent.putExtra("id", id + "");
                            context.startActivity(intent);

                        } else {
                            //获取权限失败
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
}
