/*
 * Shows a membership page: a vertical list of intro images and a pay button. initData sends two
 * separate POST requests. The first replaces the image list and refreshes the adapter. The second
 * wires the pay button only on code 0, so until that response arrives the button has no listener.
 * goPay builds the payment intent from that response, starting it only for a logged-in user and
 * otherwise handing off to UMVerifyCheck.
 */
package vip.mae.ui.zhaojiwei.fragment.xsy;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.SuperVipMess;
import vip.mae.global.AddDataStatistics;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.picpay.PicPayTypeActivity;
import vip.mae.ui.zhaojiwei.entity.VipDetailImage;
import vip.mae.utils.UMVerifyCheck;

public class HuiYuanFragment extends BaseFragment {

    private View view;

    private RecyclerView rlv_pic;
    private ImageView iv_wx;
    private TextView tv_pay;

    private VipPicAdapter adapter;

    /**
     * Starts empty, so the adapter reports zero items until the first request succeeds.
     */
    private List<VipDetailImage.DataBean.VipIntroduceImagesBean> vipIntroduceImages=new ArrayList<>();

    public static HuiYuanFragment getInstance () {

        return new HuiYuanFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.fragment_huiyuan, null);

        // Runs before the view is returned, relying on the field assigned on the line above.
        initViews();

        return view;
    }


    public void initViews () {


        rlv_pic = (RecyclerView) view.findViewById(R.id.rlv_pic);
        iv_wx = (ImageView) view.findViewById(R.id.iv_wx);
        tv_pay = (TextView) view.findViewById(R.id.tv_pay);


        // The lambda parameter view shadows the field of the same name.
        iv_wx.setOnClickListener(view -> {
            addRecord("学摄影");
            goMiniType("客服");
        });






        rlv_pic.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VipPicAdapter();
        rlv_pic.setAdapter(adapter);
        // Called after the adapter is attached, so notifyDataSetChanged in the callback reaches a
        // bound adapter.
        initData();

    }

    private void initData() {
        OkGo.<String>post("https://www.mae.vip/MaYiAPP1.2/firstPage/getVipDetailImage")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        VipDetailImage vipDetailImage = new Gson().fromJson(response.body(), VipDetailImage.class);
                        // Only code 0 is handled; any other code is ignored and the list keeps its
                        // previous contents.
                        switch (vipDetailImage.getCode()){
                            case 0:
                                VipDetailImage.DataBean data = vipDetailImage.getData();
                                // Replaces the field rather than filling the old list; the adapter
                                // reads this field on every call, so it sees the new list.
                                vipIntroduceImages = data.getVipIntroduceImages();
                                adapter.notifyDataSetChanged();
                                break;
                        }
                    }
                });



        OkGo.<String>post("https://www.mae.vip/MaYiAPP1.2/firstPage/getSuperVipMess")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        SuperVipMess superVipMess=new Gson().fromJson(response.body(), SuperVipMess.class);
                        switch (superVipMess.getCode()){
                            case 0:
                                // Captures this response, so the price and id sent to payment come
                                // from it; on any other code the message is shown and the button
                                // stays without a listener.
                                tv_pay.setOnClickListener(view -> goPay(superVipMess));
                                break;
                            default:
                                showShort(superVipMess.getMsg());
                                break;
                        }
                    }
                });
    }


    private void goPay(SuperVipMess superVipMess) {

        // Recorded before the login check, so it counts taps by logged-out users too.
        AddDataStatistics.addData(getActivity(), "388会员页立即加入");

        Intent intent = new Intent(getActivity(), PicPayTypeActivity.class);
        intent.putExtra("price", superVipMess.getData().getAndroid_price());
        intent.putExtra("id", superVipMess.getData().getId());
        intent.putExtra("picId", 0);
        intent.putExtra("landpicId", 2);
        intent.putExtra("t_name", "388页面");
        intent.putExtra("goodsType", "D");

        // The intent is built either way but only started for a logged-in user.
        if (UserService.service(getActivity()).isLogin()) {
            startActivity(intent);
        } else {

            UMVerifyCheck.service(getActivity());

        }

    }






    class VipPicAdapter extends RecyclerView.Adapter<VipPicAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_pic_rlv, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // requireActivity throws if the fragment is detached when a row binds.
            GlideApp.with(requireActivity())
                    .load(vipIntroduceImages.get(position).getUrl())
                    .into(holder.cell_iv);
        }

        @Override
        public int getItemCount() {
            // Reads the current field, which may have been replaced by initData.
            return vipIntroduceImages.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView cell_iv;

            public ViewHolder(View itemView) {
                super(itemView);
                cell_iv = itemView.findViewById(R.id.cell_iv);

            }
        }
    }
}
