/*
 * Binds recommended-article entries to cells that show a title and a grid of up to nine images.
 * Each bind sets up a NineGridImageView adapter that loads URLs with Glide. It removes empty URLs
 * from the entry's image list before handing it to the grid. Tapping an image or the whole cell
 * opens OpenArticalActivity with the entry's id under "dynId".
 */
package vip.mae.ui.act.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;

import java.util.List;

import vip.mae.R;
import vip.mae.entity.RecommendArticle;
import vip.mae.ui.act.community.OpenArticalActivity;

public class RecommendArticalAdapter extends RecyclerView.Adapter<RecommendArticalAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied. bind edits the image lists inside these entries.
     */
    private List<RecommendArticle.DataBean> data;

    public RecommendArticalAdapter(List<RecommendArticle.DataBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_recommend_artical, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private NineGridImageView nine_iv;
        private LinearLayout ll_item;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            nine_iv = itemView.findViewById(R.id.nine_iv);
            ll_item = itemView.findViewById(R.id.ll_item);//布局整体
        }

        /**
         * position is captured by both click listeners, so they open the article that was bound at
         * that moment.
         */
        public void bind(int position) {
            tv_title.setText(data.get(position).getTitle());

            //绑定图片适配器
            nine_iv.setAdapter(new NineGridImageViewAdapter<String>() {
                @Override
                protected void onDisplayImage(Context context, ImageView imageView, String s) {
                    Glide.with(context)
                            .load(s)
                            .into(imageView);
                }

                @Override
                protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                    // Runs the library's default image-click handling, then opens the article
                    // rather than a photo viewer.
                    super.onItemImageClick(context, imageView, index, list);
                    Intent intent = new Intent(context, OpenArticalActivity.class);
                    intent.putExtra("dynId", data.get(position).getId());
                    context.startActivity(intent);
                }
            });
            //去掉空地址
            for (int i = 0; i < data.get(position).getImgs().size(); i++) {
                if (data.get(position).getImgs().get(i).equals("")) {
                    data.get(position).getImgs().remove(i);
                    i--;
                }
            }
            nine_iv.setImagesData(data.get(position).getImgs(), 0);



            // Tapping anywhere on the cell opens the same article as tapping one of its images.
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OpenArticalActivity.class);
                    intent.putExtra("dynId", data.get(position).getId());
                    context.startActivity(intent);
                }
            });
        }
    }
}
