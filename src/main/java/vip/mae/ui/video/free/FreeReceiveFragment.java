/*
 * Shows up to six course cover images in a three-column grid for either the current or the next
 * list of a free-course offer. getInstance stores the list selector and the data in fields.
 * onCreateView then inflates the layout, initView sets up the grid, and initData picks the list
 * and rebinds the adapter. The adapter reads the fragment's itemDataBeans field, so it shows
 * whichever list initData last assigned.
 */
package vip.mae.ui.video.free;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.VipCourseFree;
import vip.mae.global.ex.BaseFragment;

public class FreeReceiveFragment extends BaseFragment {
    private View view;
    private RecyclerView rlv_free;
    private TextView tv_time;
    /**
     * 0 selects the current list and title; any other value selects the next list and title.
     */
    private int type=0;
    private VipCourseFree.DataBean data;
    private List<VipCourseFree.DataBean.ItemDataBean> itemDataBeans=new ArrayList<>();

    /**
     * The values go straight into fields rather than an arguments Bundle, so they are set only
     * when the fragment is built here. data must be non-null, because initData reads it without a
     * check.
     */
    public static FreeReceiveFragment getInstance(int type,VipCourseFree.DataBean dataBean) {
        FreeReceiveFragment fragment = new FreeReceiveFragment();
        fragment.type=type;
        fragment.data=dataBean;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_free_receive,null);
        initView();
        // initView must run first because initData writes into rlv_free and tv_time.
        initData();
        return view;
    }

    private void initView() {
        rlv_free = (RecyclerView) view.findViewById(R.id.rlv_free);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        rlv_free.setLayoutManager(new GridLayoutManager(getActivity(),3));
        rlv_free.setAdapter( new FreeReceiveAdapter());
    }

    private void initData() {
        if(type==0){
            itemDataBeans=data.getCurrentData();
            tv_time.setText(data.getCurrentTitle());
        }else{
            itemDataBeans=data.getNextData();
            tv_time.setText(data.getNextTitle());
        }
        // A fresh adapter is attached after itemDataBeans is reassigned, so binding reads the
        // chosen list and not the empty initial one.
        rlv_free.setAdapter( new FreeReceiveAdapter());
        // This call comes last, so tv_time ends up showing the describe text rather than the
        // period title set above.
        tv_time.setText(data.getDescribe());

    }

    class FreeReceiveAdapter extends RecyclerView.Adapter<FreeReceiveAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_free_receive,null));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // position is always below getItemCount, so get stays within the list. Each cell loads
            // the item's getShu image; for example, with four items the cells for positions 0 to 3
            // are filled.
            GlideApp.with(requireActivity())
                    .load(itemDataBeans.get(position).getShu())
                    .into(holder.riv_img);
        }

        // At most six items are shown
        @Override
        public int getItemCount() {
            return Math.min(itemDataBeans.size(), 6);
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private RoundedImageView riv_img;
            private TextView tv_receive;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                riv_img = (RoundedImageView) itemView.findViewById(R.id.riv_img);
                tv_receive = (TextView) itemView.findViewById(R.id.tv_receive);
            }
        }
    }
}
