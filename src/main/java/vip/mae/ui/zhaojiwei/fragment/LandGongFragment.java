/*
 * Fetches the first page of items for one id and shows them in a two-column staggered grid, where
 * each tapped item opens DynDetailActivity. getInstance puts the id into the fragment arguments,
 * and onCreate reads it back. onCreateView sets up the grid and starts the request in initData.
 * The network callback replaces the shared dataBeans list, then attaches a fresh adapter that
 * reads that list directly, and shows or hides the empty-state text. The nested LabelDataByLand
 * classes mirror the JSON reply that Gson parses.
 */
package vip.mae.ui.zhaojiwei.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.dyn.DynDetailActivity;

public class LandGongFragment extends BaseFragment {
    private static final String TAG = "拍摄建议";
    private View view;//这个是View对象，方便获取里面的控件
    private RecyclerView rlvNear;
    private TextView tv_null;
    private LandGongAdapter landGongAdapter;
    /**
     * Written only by the network callback and read by the adapter, so the adapter always shows
     * whatever the last reply held.
     */
    private List<LabelDataByLand.DataBean> dataBeans = new ArrayList<>();
    private String pointId = "" ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reading back from the arguments restores the id when the system recreates the
            // fragment with its no-argument constructor, because the field set in getInstance is
            // then lost; a missing key gives "".
            pointId = getArguments().getString("pointId", "");
        }
    }
    /**
     * pointId is kept in this field and in the fragment arguments. A fragment created without this
     * factory sends an empty landId.
     */
    public static LandGongFragment getInstance(String pointId){
        LandGongFragment landGongFragment = new LandGongFragment() ;
        landGongFragment.pointId = pointId ;
        Bundle args = new Bundle();
        args.putString("pointId", pointId);
        landGongFragment.setArguments(args);
        return landGongFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_near_pic, null);
        rlvNear = view.findViewById(R.id.rlv_near) ;
        tv_null = view.findViewById(R.id.tv_null) ;
        // Items of different heights pack into two vertical columns, since each cell's image
        // height is set from its cover's aspect ratio.
        rlvNear.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        initData();
        return view;
    }
    private void initData(){
        // Only page 1 is ever requested, so the grid holds just the first page of results.
        OkGo.<String>post("https://www.mae.vip/MaYiAPP1.2/home/getLabelDataByLand")
                .params("landId",pointId)
                .params("page",1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LabelDataByLand labelDataByLand = new Gson().fromJson(response.body(),LabelDataByLand.class) ;
                        // A null data array becomes an empty list, so getItemCount and the
                        // emptiness check below do not hit null.
                        dataBeans = labelDataByLand.getData() != null ? labelDataByLand.getData() : new ArrayList<>();
                        // A new adapter is built for each reply instead of notifying an existing
                        // one, so no change notification is needed.
                        landGongAdapter = new LandGongAdapter() ;
                        rlvNear.setAdapter(landGongAdapter);
                        // The "nothing here" text is visible only when the reply held no items;
                        // the grid itself stays attached either way.
                        if(!dataBeans.isEmpty()){
                            tv_null.setVisibility(View.GONE);
                        }else{
                            tv_null.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
    class LandGongAdapter extends RecyclerView.Adapter<LandGongAdapter.ViewHolder>{
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_land_pic,parent,false));
            return holder;
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each column is resized on bind because the image height depends on the item's cover
            // size.
            ViewGroup.LayoutParams layoutParams = holder.mIvFirst.getLayoutParams();
            // Screen width minus 48 pixels, split in two with integer division; a 1080-pixel
            // screen gives (1080-48)/2 = 516.
            layoutParams.width =  (ScreenUtils.getScreenWidth() -3*16)/2 ;
            // Adding 0f forces float division; integer division would give 0 for any cover wider
            // than the column. For a 1000x1500 cover in a 516 column, scale is 0.516.
            float scale = (layoutParams.width+0f) / dataBeans.get(position).getCover().getWidth() ;
            // Continuing the example, the height becomes (int)(1500*0.516) = 774, which keeps the
            // cover's aspect ratio.
            layoutParams.height = (int)(dataBeans.get(position).getCover().getHeight()*scale);
            holder.mIvFirst.setLayoutParams(layoutParams);
            GlideApp.with(requireActivity())
                    .load(dataBeans.get(position).getCover().getImg_url())
                    .into(holder.mIvFirst) ;
            holder.mTvName.setText(dataBeans.get(position).getMessage());
            // The lambda captures the position at bind time and reads the item's id from the
            // shared list when tapped.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(),DynDetailActivity.class);
                intent.putExtra("id",dataBeans.get(position).getId());
                intent.putExtra("type","动态");
                startActivity(intent);
            });
        }
        @Override
        public int getItemCount() {
            return dataBeans.size();
        }
        public class ViewHolder extends RecyclerView.ViewHolder{
            ImageView mIvFirst ;
            TextView mTvName ;
            LinearLayout mLlInfo ;
            public ViewHolder(View itemView) {
                super(itemView);
                mIvFirst = itemView.findViewById(R.id.iv_first);
                mTvName = itemView.findViewById(R.id.tv_name);
                mLlInfo = itemView.findViewById(R.id.ll_info);
            }
        }
    }
    @Data
    class LabelDataByLand{
        private String msg ;
        private Integer code ;
        private List<DataBean> data ;
        @Data
        public class DataBean {
            private String landName ;
            private CoverBean cover ;
            private Integer like_num ;
            private String img ;
            private String landId ;
            private String isLike ;
            private String name ;
            private Integer id ;
            private String message ;
            @Data
             public class CoverBean {
                private Integer dynId ;
                private String img_url ;
                private Integer width ;
                private Integer id ;
                private Integer order ;
                private Integer height ;
            }

        }
    }
}
