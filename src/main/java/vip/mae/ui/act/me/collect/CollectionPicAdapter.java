/*
 * Lists collected photo spots in a RecyclerView and turns taps on each row into network calls and
 * screen launches. setData supplies the rows together with the user's location, which both the
 * photo-detail lookup and the walking-route screen read; the adapter keeps the list it is given,
 * not a copy. Tapping the image fetches the collected pictures near that location and opens a
 * pager at the matching one. The video label checks whether the picture can be viewed and opens
 * either the teaching screen or an order screen. The more button shows a dialog whose action sends
 * a request for the row and, on success, removes the row from the list.
 */
package vip.mae.ui.act.me.collect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vip.mae.R;
import vip.mae.entity.GetPics;
import vip.mae.entity.LandPicCollection;
import vip.mae.entity.PicIsBuy;
import vip.mae.entity.ResultData;
import vip.mae.ui.act.index.activity.ViewPagerPhotoDetailActivity;
import vip.mae.ui.act.index.activity.baidu.BaiduBikeWalkingActivity;
import vip.mae.ui.act.index.activity.teach.PicTeachActivity;
import vip.mae.ui.act.index.util.DistanceUtil;
import vip.mae.ui.act.picpay.PicOrderDetailActivity;

public class CollectionPicAdapter extends RecyclerView.Adapter<CollectionPicAdapter.ViewHolder> {
    /**
     * Used to inflate rows and to start activities, so setData must set it before any row is
     * created.
     */
    private Activity context;
    private List<LandPicCollection.DataBean.CollectionBean> beans = new ArrayList<>();

    /**
     * Read only when the image or route is tapped, not at bind time, so the location given to
     * setData must be non-null before those taps.
     */
    private BDLocation location;

    public void setData(Activity context, List<LandPicCollection.DataBean.CollectionBean> beans, BDLocation location) {
        this.location = location;
        this.context = context;
        this.beans = beans;
        // Redraws every row, because the list, the context and the location may all have changed.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_cp, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.bind(i);
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Shows a progress overlay that the user cannot cancel while the server is asked whether the
     * picture id can be viewed; onFinish closes the overlay.
     */
    private void checkPay(int id, String pic, String picName) {
        KProgressHUD hud = new KProgressHUD(context);
        hud.setCancellable(false);
        hud.show();
        PostRequest postRequest = OkGo.post("https://www.server.example/MaYiAPP1.2/Near/picIsBuy").params("id", id);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                PicIsBuy isBuy = gson.fromJson(response.body(), PicIsBuy.class);
                if (isBuy.getCode() == 0) {
                    // A flag equal to the fixed literal opens the teaching screen directly. Any
                    // other flag opens the order screen with the price, the id, the picture URL as
                    // "pic" and the name.
                    if (isBuy.getData().getFlag().equals("可查看")) {
                        Intent intent = new Intent(context, PicTeachActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("landId", 0);
                        context.startActivity(intent);
                    } else {
                        double price = isBuy.getData().getPrice();
                        Intent intent = new Intent(context, PicOrderDetailActivity.class);
                        intent.putExtra("price", price);
                        intent.putExtra("id", id);
                        intent.putExtra("pic", pic);
                        intent.putExtra("name", picName);
                        context.startActivity(intent);
                    }
                } else {
                    // A non-zero code only shows the server's message and opens no screen.
                    Toast.makeText(context, isBuy.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (hud.isShowing()) {
                    hud.dismiss();
                }
            }
        });
    }

    /**
     * Holds the most recently shown alert. Each request callback dismisses the alert that was
     * shown with it when it finishes.
     */
    AlertDialog dialog;

    /**
     * Inflates the alert layout without a parent and shows it at once; the request is sent only
     * when the dialog's action text is tapped.
     */
    private void showAlert(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_collection_alert, null, false);
        dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(true)
                .show();
        final AlertDialog shownDialog = dialog;
        TextView tv_collection = view.findViewById(R.id.tv_collection);
        tv_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is read by its bound position at tap time, then found again by indexOf
                // in the callback, because rows may shift while the request is pending.
                final LandPicCollection.DataBean.CollectionBean bean = beans.get(position);
                // Sends the row's land id as the picId parameter.
                PostRequest postRequest = OkGo.post("https://www.server.example/MaYiAPP1.2/firstPage/picNoLike").params("picId", bean.getLand_id());
                postRequest.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        ResultData resultData = gson.fromJson(response.body(), ResultData.class);
                        if (resultData.getCode() == 0) {
                            // A result below 0 means no matching row remains in the list, so the
                            // list and the notifications are left unchanged.
                            int index = beans.indexOf(bean);
                            if (index >= 0) {
                                beans.remove(index);
                                notifyItemRemoved(index);
                                // Items after the removed one are rebound so their click listeners
                                // pick up the shifted positions. For example, with 5 items left and
                                // position 2, the count is 5 - 2 = 3.
                                notifyItemRangeChanged(index, beans.size() - index);
                            }
                        } else {
                            Toast.makeText(context, resultData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success or failure; the check avoids dismissing a dialog the
                        // user has already closed.
                        if (shownDialog.isShowing()) {
                            shownDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Holds the views of one collected-spot row. bind fills them and attaches handlers that close
     * over the bound position i.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_like, tv_video, tv_name, tv_distance;
        private ImageView iv_first, iv_more;
        private LinearLayout ll_map;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_like = itemView.findViewById(R.id.tv_like);
            iv_more = itemView.findViewById(R.id.iv_more);
            tv_video = itemView.findViewById(R.id.tv_video);
            iv_first = itemView.findViewById(R.id.iv_first);
            tv_name = itemView.findViewById(R.id.tv_name);
            ll_map = itemView.findViewById(R.id.ll_map);
            tv_distance = itemView.findViewById(R.id.tv_distance);
        }

        /**
         * The handlers call beans.get(i) when tapped, not when bound, so they depend on rows being
         * rebound whenever the list shifts.
         */
        public void bind(final int i) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.first_img);
            // Caches both the original and the decoded image on disk; the placeholder shows until
            // the load completes.
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).setDefaultRequestOptions(options).load(beans.get(i).getPicUrl()).into(iv_first);
            tv_name.setText(beans.get(i).getPicName());

            // The row's raw distance is turned into display text by DistanceUtil.
            String distance = DistanceUtil.formatDistance(beans.get(i).getDistance());
            tv_distance.setText(distance);

            iv_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new overlay is created for each tap, shown while the collected pictures
                    // are fetched, and closed in onFinish.
                    KProgressHUD hud = new KProgressHUD(context);
                    if (!hud.isShowing()) {
                        hud.show();
                    }
                    // Sends the user's current location, not the row's, and receives the full list
                    // of collected pictures.
                    PostRequest postRequest = OkGo.post("https://www.server.example/MaYiAPP1.2/firstPage/getCollectionPic")
                            .params("lon", location.getLongitude())
                            .params("lat", location.getLatitude());
                    postRequest.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Gson gson = new Gson();
                            GetPics pics = gson.fromJson(response.body(), GetPics.class);
                            if (pics.getCode() == 0) {
                                // Scans the returned pictures for the one whose id equals this
                                // row's land id and opens the pager at that index m; a match at m
                                // = 3 starts the pager on the fourth picture. If nothing matches,
                                // no screen opens.
                                for (int m = 0; m < pics.getData().size(); m++) {
                                    if (beans.get(i).getLand_id() == pics.getData().get(m).getId()) {
                                        Intent intent = new Intent(context, ViewPagerPhotoDetailActivity.class);
                                        Bundle bundle = new Bundle();
                                        // The whole response is passed, not only the matching
                                        // picture, together with its index in that response.
                                        bundle.putSerializable("pics", pics);
                                        bundle.putInt("index", m);
                                        bundle.putInt("landId", 0);
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            if (hud.isShowing()) {
                                hud.dismiss();
                            }
                        }
                    });
                }
            });

            ll_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The route starts at the user's location and address and ends at the row's
                    // coordinates and picture name.
                    Intent intent = new Intent(context, BaiduBikeWalkingActivity.class);
                    intent.putExtra("slon", location.getLongitude());
                    intent.putExtra("slat", location.getLatitude());
                    intent.putExtra("sname", location.getAddrStr());
                    intent.putExtra("elon", beans.get(i).getLon());
                    intent.putExtra("elat", beans.get(i).getLat());
                    intent.putExtra("ename", beans.get(i).getPicName());
                    Map map = new HashMap();
                    map.put("gd_lng", beans.get(i).getLon());
                    map.put("gd_lat", beans.get(i).getLat());
                    map.put("destination", beans.get(i).getPicName());
                    context.startActivity(intent);
                }
            });

            // The row's land id is sent to the purchase check as the picture id, along with its
            // URL and name for the order screen.
            tv_video.setOnClickListener(view -> {
                checkPay(
                        beans.get(i).getLand_id(),
                        beans.get(i).getPicUrl(),
                        beans.get(i).getPicName()
                );
            });

            int clickNum = beans.get(i).getClickCount();
            // Appending an empty string turns the int count into display text.
            tv_like.setText(clickNum + "");

            iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog receives the bound position, and its action reads the row at that
                    // position only when tapped.
                    showAlert(i);
                }
            });
        }
    }
}
