/*
 * Fetches a list of travel-photo sections from the server for a given orderType and id and shows
 * them as cards in a vertical RecyclerView. The two values come in through getInstance, are read
 * back from the arguments in onCreateView, then sent with the POST in initView. The adapter is
 * attached only once a reply with code 0 arrives, so the list stays empty until then. Tapping a
 * card posts its id to a click endpoint and, without waiting for that reply, opens
 * MyTourismWebViewActivity for the section.
 */
package vip.mae.ui.act.strategy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import vip.mae.R;
import vip.mae.entity.OpenLvpaibibei;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.strategy.MyTourismWebViewActivity;

public class TourismNecessaryFragment extends BaseFragment{

    private static final String TAG = "旅拍必备";
    private View view;
    private String orderType ;
    private RecyclerView rlv_tn;
    private int id = 0;

    /**
     * Arguments are kept in the fragment's arguments, read into fields and sent as request
     * parameters. If getInstance is not used, id stays 0 and orderType stays null.
     */
    public static TourismNecessaryFragment getInstance(String orderType,int id){
        TourismNecessaryFragment fragment = new TourismNecessaryFragment();
        fragment.id = id;
        fragment.orderType = orderType;
        Bundle args = new Bundle();
        args.putString("orderType", orderType);
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reading the arguments here sets the fields to the values getInstance stored, so they are
        // restored when the fragment is rebuilt from its arguments with the fields back at their
        // defaults.
        if (getArguments() != null) {
            orderType = getArguments().getString("orderType");
            id = getArguments().getInt("id", 0);
        }
        this.view = inflater.inflate(R.layout.tourism_necessary_fragment, container, false);
        initView();
        return view;
    }

    private void initView() {

        rlv_tn = view.findViewById(R.id.rlv_tn);
        rlv_tn.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The request runs asynchronously and only onSuccess is handled, so a failed request
        // leaves the list without an adapter.
        OkGo.<String>post("https://app.example/api/astrategy/openLvpaibibei")
                .params("orderType", orderType)
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        OpenLvpaibibei openLvpaibibei = new Gson().fromJson(response.body(), OpenLvpaibibei.class);
                        // Code 0 marks success; any other code passes the server's msg to
                        // showShort and sets no adapter.
                        if(openLvpaibibei.getCode() == 0){
                            rlv_tn.setAdapter(new TourismNecessaryAdapter(openLvpaibibei.getData().getMess()));
                        }else {
                            showShort(openLvpaibibei.getMsg());
                        }
                    }
                });
    }

    public class TourismNecessaryAdapter extends RecyclerView.Adapter<TourismNecessaryAdapter.ViewHolder> {

        /**
         * Held as it came from the parsed reply; each bind and each click reads from it by
         * position.
         */
        private List<OpenLvpaibibei.DataBean.MessBean> mess;

        public TourismNecessaryAdapter(List<OpenLvpaibibei.DataBean.MessBean> mess){
            this.mess = mess;
        }
        @Override
        public TourismNecessaryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_tourism_necessary, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(TourismNecessaryAdapter.ViewHolder viewHolder, int i) {
            // The img_wait drawable shows until the cover has loaded.
            Picasso.get().load(mess.get(i).getSection_cover()).placeholder(R.drawable.img_wait).into(viewHolder.riv_top);
            viewHolder.tv_title.setText(mess.get(i).getCs_name());
            viewHolder.tv_content.setText(mess.get(i).getDetail());
            viewHolder.tv_read.setText(mess.get(i).getClick_count()+ "次阅读");

            //条目点击事件
            viewHolder.itemView.setOnClickListener(v -> {
                //点击后请求网络
                OkGo.<String>post("https://app.example/api/astrategy/onClickSection")
                        .params("id", mess.get(i).getId())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {

                            }
                        });
                // Extras are given as key/value pairs: the section id as a string under "url", its
                // name under "title" and its cover address under "img".
                startActivity(MyTourismWebViewActivity.class, "url", mess.get(i).getId()+"", "title", mess.get(i).getCs_name(), "img", mess.get(i).getSection_cover());
            });
        }

        @Override
        public int getItemCount() {
            // One card per section in the reply's list.
            return mess.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            private RoundedImageView riv_top;
            private TextView tv_title;
            private TextView tv_content;
            private TextView tv_read;

            public ViewHolder(View view) {
                super(view);
                riv_top = view.findViewById(R.id.riv_top);
                tv_title = view.findViewById(R.id.tv_title);
                tv_content = view.findViewById(R.id.tv_content);
                tv_read = view.findViewById(R.id.tv_read);
            }
        }
    }
}
