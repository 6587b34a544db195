/*
 * Shows a vertical list of camera video entries passed in by the hosting screen, each row with
 * cover, title, message and like count, and opens the detail screen for an entry when it is
 * tapped. getInstance stores the list on the new fragment, onCreateView inflates the card layout
 * and attaches the adapter, and the inner adapter reads the fragment's data field on every count
 * and bind, so the rows always show whatever list is held there.
 */
package vip.mae.ui.video.list;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.DailyDataByType;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.dyn.DynDetailActivity;

public class VideoItemFragment extends BaseFragment {


    private int index;

    /**
     * Sets index and the list reference straight on the new instance; the adapter later reads that
     * same list object, so changes the caller makes to it show up on the next rebind.
     */
    public static VideoItemFragment getInstance(int index, List<DailyDataByType.DataBean.CameraDataBean> datas) {
        VideoItemFragment sf = new VideoItemFragment();
        sf.index = index;
        sf.data = datas;

        return sf;
    }


    private RecyclerView rlv_pic;
    private VideoItemAdapter adapter;
    private View view;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fr_simple_card, null);
        initView();
        initData();
        return view;
    }

    private void initView() {
        rlv_pic = view.findViewById(R.id.rlv_pic);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rlv_pic.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) rlv_pic.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new VideoItemAdapter();
        rlv_pic.setAdapter(adapter);
    }

    private void initData() {
        setListData();
    }


    private void setListData() {
        // The list is already set by getInstance, so only a refresh is needed; with no items
        // getItemCount returns 0 and the list stays empty.
        adapter.notifyDataSetChanged();
    }

    /**
     * Starts empty so the adapter reports zero rows if getInstance is never used; getInstance
     * replaces it with the caller's list.
     */
    List<DailyDataByType.DataBean.CameraDataBean> data = new ArrayList<>();

    class VideoItemAdapter extends RecyclerView.Adapter<VideoItemAdapter.ViewHolder> {

        @NonNull
        @Override
        public VideoItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_video_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemView);
            return viewHolder;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            DailyDataByType.DataBean.CameraDataBean cameraDataBean = data.get(position);
            GlideApp.with(requireActivity()).load(cameraDataBean.getCover()).into(holder.riv_img);
            holder.tv_title.setText(cameraDataBean.getTitle());
            holder.tv_time.setText(cameraDataBean.getMessage());
            // Appending an empty string turns the numeric like count into text, so 12 becomes
            // "12"; passing the int itself to setText would be read as a string resource id.
            holder.tv_count_like.setText(cameraDataBean.getLike_num() + "");
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent(getActivity(), DynDetailActivity.class);
                // The jump id must be a decimal integer string, because Integer.parseInt throws
                // NumberFormatException on anything else, including null.
                intent.putExtra("id", Integer.parseInt(cameraDataBean.getJump_id()));
                intent.putExtra("type", "动态");
                startActivity(intent);
            });

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Looks up the four child views once per holder so that binding does not call findViewById
         * again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView riv_img;
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_count_like;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                riv_img = itemView.findViewById(R.id.riv_img);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_count_like = itemView.findViewById(R.id.tv_count_like);
            }
        }
    }

}
