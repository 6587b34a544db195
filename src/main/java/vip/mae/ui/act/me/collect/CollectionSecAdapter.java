/*
 * Lists collected course sections as one-line text rows and, on a tap, opens the section either as
 * a web page or in the course player, depending on its type. The owner must call setData before
 * any row is created, because the inflater is built from the stored context. The list is held by
 * reference, so the caller's later changes show after a notify call.
 */
package vip.mae.ui.act.me.collect;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.SectionCollection;
import vip.mae.ui.act.course.MyWebViewActivity;
import vip.mae.ui.act.player.AliCoursePlayerActivity;

public class CollectionSecAdapter extends RecyclerView.Adapter<CollectionSecAdapter.ViewHolder> {


    private Context context;
    private List<SectionCollection.DataBean> dataBeans = new ArrayList<>();

    /**
     * Stores the caller's list itself rather than a copy; CollectionSecFragment passes its own
     * dataBeans, so its clears and appends are exactly what this adapter reads.
     */
    public void setData(Context context, List<SectionCollection.DataBean> dataBeans) {
        this.context = context;
        this.dataBeans = dataBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_collection_sec, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_sec;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_sec = itemView.findViewById(R.id.tv_sec);
        }

        public void bind(int position) {
            tv_sec.setText(dataBeans.get(position).getCs_name());
            tv_sec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One type label opens the web view on the section's showContent address, the
                    // other opens the player, and any other type does nothing. Both routes pass
                    // the course id as a string under "id" and the section id under "sid".
                    if (dataBeans.get(position).getType().equals("图文")) {
                        Intent intent = new Intent(context, MyWebViewActivity.class);
                        intent.putExtra("url", "https://app.example/api1.2/Section/showContent?cs_id=" + dataBeans.get(position).getCs_id());
                        intent.putExtra("title", dataBeans.get(position).getCs_name());
                        intent.putExtra("id", "" + dataBeans.get(position).getCou_id());
                        intent.putExtra("sid", dataBeans.get(position).getCs_id());
                        context.startActivity(intent);
                    } else if (dataBeans.get(position).getType().equals("视频")) {
                        Intent intent = new Intent(context, AliCoursePlayerActivity.class);
                        intent.putExtra("id", "" + dataBeans.get(position).getCou_id());
                        intent.putExtra("sid", dataBeans.get(position).getCs_id());
                        context.startActivity(intent);
                    }
                }
            });

        }
    }
}
