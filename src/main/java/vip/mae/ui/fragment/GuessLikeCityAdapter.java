/*
 * Binds a list of suggested cities into RecyclerView rows, each showing the city picture loaded
 * with Glide and the city name. Tapping the name opens IndexSearchResultActivity with that name as
 * the "keyword" extra; the picture has no click handler.
 */
package vip.mae.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import vip.mae.R;
import vip.mae.entity.GuessLikeCity;
import vip.mae.ui.act.index.activity.IndexSearchResultActivity;

public class GuessLikeCityAdapter extends RecyclerView.Adapter<GuessLikeCityAdapter.ViewHolder> {

    private List<GuessLikeCity.DataBean> data;
    /**
     * Used to inflate rows, to bind Glide loads and to start the search screen.
     */
    private Context context;

    public GuessLikeCityAdapter(Context context,List<GuessLikeCity.DataBean> data){
        this.data = data;
        this.context = context;
    }

    @Override
    public GuessLikeCityAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_guess_like, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(GuessLikeCityAdapter.ViewHolder viewHolder, int i) {
        Glide.with(context).load(data.get(i).getPicUrl()).into(viewHolder.riv_img);
        viewHolder.tv_city.setText(data.get(i).getName());

        //点击城市名，以城市名为关键词打开搜索结果页
        viewHolder.tv_city.setOnClickListener(v -> {
            Intent intent = new Intent(context, IndexSearchResultActivity.class);
            intent.putExtra("keyword", data.get(i).getName());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // One row per city in data, read as the list was passed to the constructor.
        return this.data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private RoundedImageView riv_img;
        private TextView tv_city;

        public ViewHolder(View view) {
            super(view);
            riv_img = view.findViewById(R.id.riv_img);
            tv_city = view.findViewById(R.id.tv_city);
        }
    }
}
