/*
 * Lists articles in a RecyclerView, each row showing a cover image, a round avatar, a title and a
 * name, and opens OpenArticalActivity for the tapped article. setData must run before rows appear,
 * because it supplies both the list and the Context used to inflate rows and start the activity.
 */
package vip.mae.ui.act.index.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.db.ArticleBean;
import vip.mae.ui.act.community.OpenArticalActivity;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder>{
    private Context context;
    private List<ArticleBean> articles = new ArrayList<>();

    /**
     * Keeps the caller's list object itself rather than a copy, so later edits to that list change
     * what the adapter reads, but rows are not redrawn until notifyDataSetChanged is called again.
     */
    public void setData(Context context, List<ArticleBean> articles){
        this.articles = articles;
        this.context = context;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // context is still null before setData, but this is not reached then, because the default
        // list is empty and getItemCount returns 0.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_article_index, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_bg;
        private CircleImageView civ_small;
        private TextView tv_name_small;
        private TextView tv_art;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_bg = itemView.findViewById(R.id.iv_bg);
            civ_small = itemView.findViewById(R.id.civ_small);
            tv_name_small = itemView.findViewById(R.id.tv_name_small);
            tv_art = itemView.findViewById(R.id.tv_art);
        }

        public void bind(int position){
            Glide.with(iv_bg).load(articles.get(position).getCover_url()).into(iv_bg);
            Glide.with(civ_small).load(articles.get(position).getImg()).into(civ_small);
            tv_art.setText(articles.get(position).getTitle());
            tv_name_small.setText(articles.get(position).getName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OpenArticalActivity.class);
                    // The article id travels under the key dynId; position is the one captured
                    // when this row was bound.
                    intent.putExtra("dynId", articles.get(position).getId());
                    context.startActivity(intent);
                }
            });
        }

    }

}
