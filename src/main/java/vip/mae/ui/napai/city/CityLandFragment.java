/*
 * Displays one city's message text above a vertical list of lands, each row showing a picture,
 * name, introduction and picture count. The land list and city message come in through the
 * constructor and are also saved in the arguments. onCreateView reloads both from the arguments
 * before initView binds the views, and the inner adapter reads landList directly on every count
 * and bind.
 */
package vip.mae.ui.napai.city;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.Serializable;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.LandByCityId;
import vip.mae.global.ex.BaseFragment;

@SuppressLint("ValidFragment")
public class CityLandFragment extends BaseFragment {
    private View view;
    private RecyclerView rlv_land;
    private LinearLayout ll_msg;
    private TextView tv_msg;
    private ImageView iv_pay;
    /**
     * Source of the header text and of the URL shown when the pay icon is tapped; it must be
     * non-null by the time initView runs.
     */
    private LandByCityId.DataBean.CityMessBean cityMess;


    private List<LandByCityId.DataBean.LandListBean> landList;

    /** For the system, which recreates the fragment from its arguments. */
    public CityLandFragment() {
    }

    /**
     * The list is kept by reference, not copied. The adapter reads it on every count and bind, so
     * it must be non-null by the first layout. The arguments hold it too, for a recreated fragment.
     */
    public CityLandFragment(List<LandByCityId.DataBean.LandListBean> landList, LandByCityId.DataBean.CityMessBean cityMess) {
        this.landList = landList;
        this.cityMess = cityMess;
        Bundle args = new Bundle();
        // The cast throws ClassCastException unless the caller's list implementation is
        // Serializable, since a Bundle cannot hold a plain List.
        args.putSerializable("landList", (Serializable) landList);
        args.putSerializable("cityMess", cityMess);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.city_land_fragment, container, false);
        // Arguments win over the fields set by the constructor, so a fragment the system recreated
        // with the no-arg constructor gets its list and message back here. Without arguments the
        // fields keep whatever the constructor set.
        if (getArguments() != null) {
            landList = (List<LandByCityId.DataBean.LandListBean>) getArguments().getSerializable("landList");
            cityMess = (LandByCityId.DataBean.CityMessBean) getArguments().getSerializable("cityMess");
        }
        initView();
        return view;
    }

    private void initView() {
        ll_msg = view.findViewById(R.id.ll_msg);
        tv_msg = view.findViewById(R.id.tv_msg);
        iv_pay = view.findViewById(R.id.iv_pay);
        rlv_land = view.findViewById(R.id.rlv_land);

        tv_msg.setText(cityMess.getMess());
        iv_pay.setOnClickListener(view -> showShort("去购买 " + cityMess.getPicUrl()));
        // One column, top to bottom, with each row inflated from cell_land_city by the adapter.
        rlv_land.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlv_land.setAdapter(new LandAdapter());
    }

    private class LandAdapter extends RecyclerView.Adapter<LandAdapter.ViewHolder> {
        @NonNull
        @Override
        public LandAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new LandAdapter.ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_land_city, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LandAdapter.ViewHolder viewHolder, int i) {
            viewHolder.bind(i);
        }

        @Override
        public int getItemCount() {
            return landList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView riv_img;
            private TextView tv_name;
            private TextView tv_intro;
            private TextView tv_num;

            public ViewHolder(@NonNull View view) {
                super(view);

                riv_img = view.findViewById(R.id.riv_img);
                tv_name = view.findViewById(R.id.tv_name);
                tv_intro = view.findViewById(R.id.tv_intro);
                tv_num = view.findViewById(R.id.tv_num);
            }

            public void bind(int poi) {
                // poi is the adapter position passed from onBindViewHolder and is used directly as
                // an index into landList.
                LandByCityId.DataBean.LandListBean bean = landList.get(poi);
                Glide.with(CityLandFragment.this.getActivity()).load(bean.getPicUrl()).into(riv_img);
                tv_name.setText(bean.getName());
                tv_intro.setText(bean.getIntroduce());
                // The count is printed with the 张 unit after it, so 12 becomes "12张".
                tv_num.setText(bean.getPic_count() + "张");

                // The listener is set again on every bind because holders are recycled; each time
                // it captures the bean for the current position.
                itemView.setOnClickListener(view -> CityLandFragment.this.showShort("id:" + bean.getId()));
            }
        }
    }
}
