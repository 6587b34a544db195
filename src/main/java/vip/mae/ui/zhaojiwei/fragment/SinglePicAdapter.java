/*
 * Shows one picture per URL in a string array. Tapping a picture opens a full-screen pager over
 * all of them, starting at the tapped position, with a shared-element transition. setData replaces
 * the array and redraws every row.
 */
package vip.mae.ui.zhaojiwei.fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.ui.act.circle.ViewPagerPhotoActivity;

public class SinglePicAdapter extends RecyclerView.Adapter<SinglePicAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Starts as an empty array, so getItemCount returns 0 before setData; a null array passed in
     * later would throw there.
     */
    private String[] data = new String[0];

    public SinglePicAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = activity.getLayoutInflater()
                .inflate(R.layout.item_single_pic, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SinglePicAdapter.ViewHolder viewHolder, int i) {
        GlideApp.with(activity)
                .load(data[i])
                .into(viewHolder.iv_pic);

        viewHolder.iv_pic.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ViewPagerPhotoActivity.class);
            // Arrays.asList wraps the array and the ArrayList copies it, since the extra needs an
            // ArrayList; entry i of photos is the tapped picture.
            intent.putStringArrayListExtra("photos",new ArrayList<>(Arrays.asList(data)));
            intent.putExtra("index", i);
            ActivityOptions activityOptions =
                    ActivityOptions.makeSceneTransitionAnimation(activity, viewHolder.iv_pic, "shared_element_tui_dyn");
            activity.startActivity(intent, activityOptions.toBundle());

        });

    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    public void setData(String[] data) {
        this.data = data;
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_pic;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
        }
    }
}
