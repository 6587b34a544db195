/*
 * Binds a list of taken-photo entries to rows showing a thumbnail, a name and a formatted
 * distance, each with a button that opens PicTeachActivity for that entry. The adapter keeps the
 * caller's list by reference, so changes to it appear only after the caller notifies the adapter.
 */
package vip.mae.ui.act.index.activity.teach;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.db.HasTakePhoto;
import vip.mae.global.UserService;
import vip.mae.ui.act.index.util.DistanceUtil;

public class RecAdapter extends RecyclerView.Adapter<RecAdapter.ViewHolder> {

    private Context context;
    private List<HasTakePhoto> hasTakePhotos;

    public RecAdapter(Context context, List<HasTakePhoto> hasTakePhotos) {
        this.context = context;
        this.hasTakePhotos = hasTakePhotos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_rec_pic,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.first_img);

        // first_img is shown while the URL loads.
        GlideApp.with(context).setDefaultRequestOptions(options).load(hasTakePhotos.get(position).getUrl()).into(holder.iv_first);

        // The listener captures the bind-time position; it logs an analytics event, then opens the
        // teach screen with the entry id and landId 0.
        holder.iv_pz.setOnClickListener(v -> {
            MobclickAgent.onEvent(context, UserService.ToPinyin("带我去"));

            Intent intent=new Intent(context,PicTeachActivity.class);
            intent.putExtra("id",hasTakePhotos.get(position).getId());
            intent.putExtra("landId",0);
            context.startActivity(intent);
        });

        holder.tv_name.setText(hasTakePhotos.get(position).getName());
        // The distance string is parsed as a double and truncated toward zero before formatting,
        // so "152.8" becomes 152; a non-numeric string throws NumberFormatException.
        String distance= DistanceUtil.formatDistance((int) Double.parseDouble(hasTakePhotos.get(position).getDistance()));
        holder.tv_distance.setText(distance);
        // The font is loaded from assets again on every bind.
        holder.tv_distance.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DINCond-Medium.ttf"));
    }

    @Override
    public int getItemCount() {
        return hasTakePhotos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_star;
        private TextView iv_pz;
        private TextView tv_distance;
        private TextView tv_name;
        private ImageView iv_first;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_star = itemView.findViewById(R.id.iv_star);
            iv_first = itemView.findViewById(R.id.iv_first);
            iv_pz = itemView.findViewById(R.id.iv_pz);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_distance=itemView.findViewById(R.id.tv_distance);

            // The star icon is hidden on every row.
            iv_star.setVisibility(View.GONE);
        }
    }
}
