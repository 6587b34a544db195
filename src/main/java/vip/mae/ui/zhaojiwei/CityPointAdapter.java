/*
 * Feeds a RecyclerView of shooting points from a caller-supplied list of QueryLan message beans,
 * with one cell_point_info row per entry. Each bind fills in the cover image, the shot and sample
 * counts, the order text, the name and the formatted distance. A tap on a row opens
 * LandDetailActivity, with a shared-element transition on the cover image. The list is stored as
 * given, so the caller must call a notify method after changing it.
 */
package vip.mae.ui.zhaojiwei;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.QueryLan;
import vip.mae.ui.act.index.util.DistanceUtil;

public class CityPointAdapter extends RecyclerView.Adapter<CityPointAdapter.ViewHolder> {
    /**
     * Backing list kept as passed in; getItemCount reads its size on every layout pass.
     */
    private List<QueryLan.DataBean.MessageBean> bean;

    private Activity activity;

    public CityPointAdapter(Activity activity, List<QueryLan.DataBean.MessageBean> bean) {
        this.activity = activity;
        this.bean = bean;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent and attachToRoot false gives the row the parent's layout
        // params, while RecyclerView does the attaching itself.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.cell_point_info, parent, false));
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return bean.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView ivFirst;//背景图像
        TextView  tvName, tvSum, tvOrder, tvDistance, tvAlready;//点位名称

        public ViewHolder(View itemView) {
            super(itemView);
            ivFirst = itemView.findViewById(R.id.iv_first);
            tvName = itemView.findViewById(R.id.tv_name);
            tvSum = itemView.findViewById(R.id.tv_sum);
            tvOrder = itemView.findViewById(R.id.tv_order);
            tvDistance = itemView.findViewById(R.id.tv_distance);
            tvAlready = itemView.findViewById(R.id.tv_already);

        }

        /**
         * Reads every field fresh from bean at the given position, so rebinding a recycled holder
         * overwrites all six views.
         */
        public void bind(int position) {
            GlideApp.with(activity).load(bean.get(position).getPicUrl()).into(ivFirst);
            tvAlready.setText(bean.get(position).getClickCount() + "人拍过");
            tvSum.setText(bean.get(position).getSumPic() + "张示例图");
            tvOrder.setText(bean.get(position).getOrder());
            tvName.setText(bean.get(position).getName());
            String s = DistanceUtil.formatDistance(bean.get(position).getDistance());
            tvDistance.setText(s);
            // Fake bold is cleared on every bind, so the distance text's paint does not depend on
            // what the reused view held before.
            tvDistance.getPaint().setFakeBoldText(false);

            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(activity, LandDetailActivity.class);
                // The same id is sent twice: as a string under "pointId" and in its own type under
                // "id", so the target screen can read either key.
                intent.putExtra("pointId", "" + bean.get(position).getId());
                intent.putExtra("id", bean.get(position).getId());
                intent.putExtra("name", bean.get(position).getName());
                ActivityOptions options =
                        ActivityOptions.makeSceneTransitionAnimation(activity, ivFirst, "shared_element_land");
                activity.startActivity(intent, options.toBundle());

            });

        }
    }
}
