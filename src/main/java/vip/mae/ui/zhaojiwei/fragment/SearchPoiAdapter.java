/*
 * Lists map search suggestions with their key, tag and address. setData supplies the activity and
 * the list, and the activity is used to inflate rows and start screens. Each row has a button that
 * opens the new-point screen prefilled from the suggestion. Tapping the row itself publishes the
 * suggestion's coordinate on the default EventBus.
 */
package vip.mae.ui.zhaojiwei.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.mae.R;
import vip.mae.global.BaseEvent;
import vip.mae.ui.zhaojiwei.AddUserPointActivity;

public class SearchPoiAdapter extends RecyclerView.Adapter<SearchPoiAdapter.ViewHolder> {

    private Activity activity;
    private List<SuggestionResult.SuggestionInfo> data = new ArrayList<>();


    /**
     * Keeps the list by reference and redraws every row. Call this before rows exist:
     * onCreateViewHolder inflates from activity, which stays null until then.
     */
    public void setData(Activity activity, List<SuggestionResult.SuggestionInfo> data) {
        this.activity = activity;
        this.data = data;
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.cell_search_poi, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchPoiAdapter.ViewHolder viewHolder, int i) {
        viewHolder.tv_name.setText(data.get(i).key);
        viewHolder.tv_tag.setText(data.get(i).tag);
        viewHolder.tv_address.setText(data.get(i).address);

        viewHolder.tv_new_point.setOnClickListener(view -> {
                    // A suggestion without a coordinate has nothing to prefill the location from,
                    // so the button does nothing for it.
                    if (data.get(i).pt == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, AddUserPointActivity.class);
                    intent.putExtra("pageType", "新建拍照点");
                    intent.putExtra("address", data.get(i).key);
                    intent.putExtra("cityName", data.get(i).city);
                    // Latitude and longitude are sent as strings by concatenation, so 39.9 arrives
                    // as "39.9"; the key and the city go as given.
                    intent.putExtra("lat", "" + data.get(i).pt.latitude);
                    intent.putExtra("lon", "" + data.get(i).pt.longitude);
                    activity.startActivity(intent);
                }
        );

        // Posts the suggestion's pt; a suggestion without one posts nothing.
        viewHolder.itemView.setOnClickListener(view -> {
            if (data.get(i).pt != null) {
                EventBus.getDefault().post(BaseEvent.event(715, data.get(i).pt));
            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name, tv_address;
        private Button tv_new_point;
        private TextView tv_tag;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tv_new_point = (Button) itemView.findViewById(R.id.tv_new_point);
            tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
        }
    }
}
