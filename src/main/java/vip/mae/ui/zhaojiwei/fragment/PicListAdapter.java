/*
 * Shows one cell per item, with a picture and a distance label. Each picture is sized to half the
 * screen width and scaled to its own aspect ratio. setData supplies the list and redraws every
 * row, and onBindViewHolder then reads each item by position. Tapping the arrow opens a location
 * screen for that item. Tapping the picture opens a pager over every picture in the list, starting
 * at the tapped one, with a shared-element transition.
 */
package vip.mae.ui.zhaojiwei.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.ui.act.circle.ViewPagerPhotoActivity;
import vip.mae.ui.zhaojiwei.PicLocationActivity;
import vip.mae.ui.zhaojiwei.entity.PicDistance;

public class PicListAdapter extends RecyclerView.Adapter<PicListAdapter.ViewHolder> {

    private Activity context;
    /**
     * Replaced by reference in setData; it starts empty, so getItemCount returns 0 before any data
     * arrives.
     */
    private List<PicDistance.DataBean> data = new ArrayList<>();
    /**
     * Parsed as an int when an arrow is tapped, so it must hold a decimal integer string.
     */
    private String id;

    public PicListAdapter(Activity context, String id) {
        this.context = context;
        this.id = id;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_pic_list, viewGroup, false));
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // The width is fixed from the screen and the height follows the picture's own proportions,
        // so each cell keeps its picture's aspect ratio on any screen.
        ViewGroup.LayoutParams layoutParams = viewHolder.iv_first
                .getLayoutParams();
        // integer division: half of the screen width minus the margins
        float w = (ScreenUtils.getScreenWidth() - 48) / 2;
        layoutParams.width = (int) w;
        // Scale factor from picture width to cell width. For example, a 1080-wide screen gives w =
        // (1080 - 48) / 2 = 516, so a 1000×1500 picture gets multiplier 0.516 and height (int)
        // 774.
        float multiplier = (w + 0.0f) / data.get(i).getWidth();
        layoutParams.height = (int) (data.get(i).getHeight() * multiplier);
        viewHolder.iv_first.setLayoutParams(layoutParams);
        viewHolder.tv_distance.setText(data.get(i).getDistance());
        // Glide loads asynchronously, and the layout params are set before this call, so the cell
        // already has its final size when the picture arrives.
        GlideApp.with(context).load(data.get(i).getPicUrl()).into(viewHolder.iv_first);
        // Both listeners capture the bind-time position i. After notifyDataSetChanged the row is
        // bound again, so the captured index matches the current list.
        viewHolder.iv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PicLocationActivity.class);
                intent.putExtra("id", data.get(i).getId());
                // Integer.parseInt throws NumberFormatException at tap time if the id given to the
                // constructor is not a decimal integer string.
                intent.putExtra("pid", Integer.parseInt(id));
                intent.putExtra("index", i);
                context.startActivity(intent);
            }
        });


        viewHolder.iv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ViewPagerPhotoActivity.class);
                ArrayList<String> list = new ArrayList<>();
                // The URL list and the id list are built in the same order, so entry k of photos
                // and entry k of ids describe the same item, and index i points into both.
                for (int i1 = 0; i1 < data.size(); i1++) {
                    String imgUrl = data.get(i1).getPicUrl();
                    list.add(imgUrl);

                }
                ArrayList<Integer> ids = new ArrayList<>();
                for (int i2 = 0; i2 < data.size(); i2++) {
                    int id = data.get(i2).getId();
                    ids.add(id);

                }

                intent.putStringArrayListExtra("photos", list);
                intent.putIntegerArrayListExtra("ids", ids);
                intent.putExtra("index", i);
                // The tapped picture is the shared element; the started activity has to use the
                // same transition name for the animation to link the two views.
                ActivityOptions activityOptions =
                        ActivityOptions.makeSceneTransitionAnimation(context, viewHolder.iv_first, "shared_element_tui_dyn");
                context.startActivity(intent, activityOptions.toBundle());

            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Keeps the caller's list by reference, not a copy, then redraws every row; a null list would
     * throw in getItemCount.
     */
    public void setData(List<PicDistance.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Caches the three views of a cell so binding does not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_first, iv_go;
        private TextView tv_distance;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_first = (ImageView) itemView.findViewById(R.id.iv_first);
            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
            iv_go = (ImageView) itemView.findViewById(R.id.iv_go);
        }
    }
}
