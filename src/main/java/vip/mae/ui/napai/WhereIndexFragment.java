/*
 * Shows a photo-spot home page for followed cities, after first asking the server whether the user
 * follows any city. With no followed city the user is sent to ChooseInterestingCityActivity;
 * otherwise initView wires the layout and initData loads three things: the followed cities into a
 * horizontal list, city photos into a two-column staggered grid, and a count of nearby spots from
 * the device location. The grid adapter reads the fragment's data field, which initData replaces
 * and addData extends when scrolling nears the bottom, with isLoad keeping page requests one at a
 * time. On resume or when shown again, changeData reloads if the stored user id differs from the
 * current one. EventBus delivery is live only between onStart and onStop.
 */
package vip.mae.ui.napai;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.mae.R;
import vip.mae.app.LocationFaceUtil;
import vip.mae.entity.CityPicWhere;
import vip.mae.entity.FollowCity;
import vip.mae.entity.NearbyPicCount;
import vip.mae.entity.ResultData;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.index.activity.IndexSearchActivity;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.ui.act.me.msg.MessageIndexActivity;

@SuppressLint("CheckResult")
public class WhereIndexFragment extends BaseFragment {
    /**
     * Used as the log tag, as the Umeng page name in onPageStart and onPageEnd, and as the label
     * passed to addUserOperation.
     */
    private static final String TAG = "哪拍";
    private View view;
    private RelativeLayout rl_near;
    private TextView tv_land, tv_pic;
    private LinearLayout ll_add_city;
    private RecyclerView rlv_my_city, rlv_city_photo;
    private SmartRefreshLayout ptr_where;
    /**
     * Shared with PicWhereAdapter, which reads this field on every call, so both replacing the
     * reference in initData and appending in addData are seen after a notify.
     */
    private List<CityPicWhere.DataBean> data = new ArrayList<>();
    private PicWhereAdapter adapter;
    /**
     * True while an addData request is outstanding. The scroll listener sets it, and each of
     * addData's three outcomes clears it.
     */
    private boolean isLoad = false;

    /**
     * Returns the inflated view at once. Views are bound only when the follow-check reply has code
     * 0 and nonzero data. With data 0 the user is sent to pick cities, and a non-zero code does
     * nothing. In both cases ptr_where stays null, and changeData skips its reload until initView
     * has run.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.where_index_fragment, container, false);
        // Only onSuccess is overridden here, so a failed request leaves the layout unbound.
        OkGo.<String>post("https://www.app.example/api/napai/getUserIsFollowCity").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                if (resultData.getCode() == 0) {
                    if (resultData.getData() == 0) {
                        startActivity(ChooseInterestingCityActivity.class);
                    } else {
                        initView();
                        initData();
                    }
                }
            }
        });
        return view;
    }

    /**
     * Binds click targets, pull-to-refresh and both lists. It runs from onCreateView and again on
     * event code 122; each run builds a fresh PicWhereAdapter over the shared data list.
     */
    private void initView() {
        RelativeLayout rl_search = view.findViewById(R.id.rl_search);
        rl_search.setOnClickListener(view -> startActivity(IndexSearchActivity.class));
        ImageView iv_msg = view.findViewById(R.id.iv_msg);
        iv_msg.setOnClickListener(view -> startActivity(MessageIndexActivity.class));
        rl_near = view.findViewById(R.id.rl_near);
        tv_land = view.findViewById(R.id.tv_land);
        tv_pic = view.findViewById(R.id.tv_pic);
        ll_add_city = view.findViewById(R.id.ll_add_city);
        ll_add_city.setOnClickListener(view -> startActivity(HasBeenIncludedCityActivity.class));
        ptr_where = view.findViewById(R.id.ptr_where);
        ptr_where.setRefreshHeader(new ClassicsHeader(getActivity()));
        // A pull re-runs initData. The followed-city request is the one that ends the refresh
        // animation.
        ptr_where.setOnRefreshListener(refreshLayout -> initData());
        rlv_my_city = view.findViewById(R.id.rlv_my_city);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);//横向排列
        rlv_my_city.setLayoutManager(manager);
        rlv_city_photo = view.findViewById(R.id.rlv_city_photo);
        rlv_city_photo.setHasFixedSize(true);
        // Two columns stacked vertically. canScrollVertically is forced to true whatever the
        // layout's own answer would be.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL){
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        rlv_city_photo.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) rlv_city_photo.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new PicWhereAdapter();
        rlv_city_photo.setAdapter(adapter);
        rlv_city_photo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger paging; upward or horizontal motion is
                // ignored.
                if (dy>0){
                    //底部 拉倒底部加载
                    if (!isLoad){
                        // The array gets one last-visible position per span. Only the first
                        // column's entry is compared below.
                        int[] lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(new int[2]);
                        // With five or fewer items, no page load is attempted.
                        if(adapter.getItemCount() > 5){
                            Log.d(TAG, "onScrolled: " + (adapter.getItemCount() - 5) + "   " + lastVisibleItemPositions[0]);
                            // With 20 items, paging starts once the first column shows a position
                            // above 15. isLoad stays true until addData's reply arrives or the
                            // request fails, so scrolling starts no further loads before then.
                            if(adapter.getItemCount() - 5 < lastVisibleItemPositions[0]){
                                addData();
                                isLoad = true;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Fires two independent requests and then initNear. Their replies can arrive in any order and
     * each updates only its own part of the screen.
     */
    private void initData() {
        OkGo.<String>post("https://www.app.example/api/napai/getFollowCity").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Ends the refresh before checking the code, so the spinner stops on a non-zero
                // code as well. onError below covers a failed request.
                ptr_where.finishRefresh();
                FollowCity followCity = new Gson().fromJson(response.body(),FollowCity.class);
                if(followCity.getCode()==0){
                    // A new adapter is made for each reply instead of updating the old one. Its
                    // list is the one in the reply.
                    MyFollowCityAdapter followCityAdapter = new MyFollowCityAdapter(followCity.getData());
                    rlv_my_city.setAdapter(followCityAdapter);
                }else{
                    showShort(followCity.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ptr_where.finishRefresh();
            }
        });
        OkGo.<String>post("https://www.app.example/api/napai/getCityPic").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CityPicWhere entity = new Gson().fromJson(response.body(),CityPicWhere.class);
                if(entity.getCode()==0){
                    // Empties the old list before the field is pointed at the new one, so the
                    // adapter, which reads the field, shows only the fresh page. isLoad is not
                    // touched here.
                    data.clear();
                    data = entity.getData();
                    adapter.notifyDataSetChanged();
                }else{
                    showShort(entity.getMsg());
                }
            }
        });
        // The nearby-count row refreshes on every initData, including each pull-to-refresh.
        initNear();
    }

    /**
     * LocationFaceUtil hands the lambda a location, and the nearby request is sent with its
     * longitude and latitude. A zero land count hides the row; otherwise both counts are shown and
     * the row becomes clickable.
     */
    private void initNear() {
        new LocationFaceUtil(getActivity().getApplicationContext(), (location, client) -> {
            PostRequest<String> request = OkGo.<String>post("https://www.app.example/api/napai/getNearbyPicCount")
                    .params("lon", location.getLongitude())
                    .params("lat", location.getLatitude());
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    NearbyPicCount entity = new Gson().fromJson(response.body(),NearbyPicCount.class);
                    if(entity.getCode()==0){
                        if (entity.getData().getLandCount() == 0){
                            rl_near.setVisibility(View.GONE);
                        }else {
                            rl_near.setVisibility(View.VISIBLE);
                            String tv_landString = entity.getData().getLandCount() + "个景点在您附近";
                            String tv_picString = entity.getData().getPicCount() + "张照片可以拍同款";
                            tv_land.setText(tv_landString);
                            tv_pic.setText(tv_picString);
                            // Passes both lines, joined by two spaces, as the "tv_intro" extra, so
                            // the next screen shows the same text.
                            rl_near.setOnClickListener(view -> startActivity(NearWhereActivity.class,"tv_intro",tv_landString + "  " + tv_picString));
                        }
                    }else{
                        showShort(entity.getMsg());
                    }
                }
            });
        });
    }

    /**
     * Posts to the same endpoint as initData's grid request, with no extra parameters, and appends
     * the reply to the current list. isLoad is reset on success, on a non-zero code and on error,
     * so paging can resume after any outcome.
     */
    private void addData(){
        OkGo.<String>post("https://www.app.example/api/napai/getCityPic").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CityPicWhere entity = new Gson().fromJson(response.body(),CityPicWhere.class);
                if(entity.getCode()==0){
                    data.addAll(entity.getData());
                    adapter.notifyDataSetChanged();
                    isLoad = false;
                }else{
                    showShort(entity.getMsg());
                    isLoad = false;
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                isLoad = false;
            }
        });
    }

    /**
     * Closes the Umeng page session that onResume opens.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Besides starting Umeng tracking and logging the visit, changeData reloads the page if a
     * different user is now logged in.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        UserService.service(getActivity()).addUserOperation(TAG);
        MobclickAgent.onPageStart(TAG);
        changeData();
    }

    /**
     * Registered here and unregistered in onStop, so events posted while the fragment is stopped
     * are not delivered to it.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Code 122 rebinds the views and reloads all data; any other code is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event.getCode() == 122) {
            initView();
            initData();
        }
    }

    /**
     * Called when a transaction shows or hides this fragment. Only showing it triggers changeData.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            changeData();
        }
        // Runs on both hide and show, storing the token under the same key changeData reads as an
        // int.
        kv.encode("where_id",UserService.getToken());
    }

    private void changeData() {
        // Reloads only when the stored id differs from the current user. With nothing stored, the
        // default of -1 matches only a user id of -1. Until onCreateView's check has wired the
        // views, that check stands for this one.
        if (ptr_where != null && kv.decodeInt("where_id",-1) != UserService.service(getActivity()).getUserId()){
            OkGo.<String>post("https://www.app.example/api/napai/getUserIsFollowCity").execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                    if (resultData.getCode() == 0) {
                        if (resultData.getData() == 0) {
                            startActivity(ChooseInterestingCityActivity.class);
                        } else {
                            // Only data is reloaded here. ptr_where being non-null means initView
                            // has already bound the views.
                            initData();
                        }
                        // Saved only after a code-0 reply, so later resumes skip the reload until
                        // the user changes. A non-zero code stores nothing, so the next resume
                        // asks again.
                        kv.encode("where_id",UserService.service(getActivity()).getUserId());
                    }
                }
            });
        }
    }
    /**
     * Holds the last like toast so a new one cancels it instead of queueing behind it.
     */
    private Toast toastStart;
    /**
     * 点赞Toast
     */
    public void showShort() {
        if (toastStart != null) {
            toastStart.cancel();
        }
        View toastLayout = LayoutInflater.from(getActivity()).inflate(R.layout.toast_collection, null);
        toastStart = new Toast(getActivity());
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int height = wm.getDefaultDisplay().getHeight();
        toastStart.setGravity(Gravity.TOP, 0, height * 4 / 10);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(toastLayout);
        toastStart.show();
    }
    /**
     * Binds each followed city's picture and name. A tap opens CityDetailActivity with the city id
     * as a string.
     */
    private class MyFollowCityAdapter extends RecyclerView.Adapter<MyFollowCityAdapter.ViewHolder> {
        private List<FollowCity.DataBean> data;
        public MyFollowCityAdapter(List<FollowCity.DataBean> data) {
            // Keeps the reference it is given; the list is not copied here.
            this.data = data;
        }
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_city_my,parent,false));
        }
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Glide.with(getActivity()).load(data.get(position).getPicUrl()).into(holder.riv_city);
            holder.tv_city.setText(data.get(position).getName());
            holder.itemView.setOnClickListener(view -> startActivity(CityDetailActivity.class,"id",data.get(position).getId()+""));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
        class ViewHolder extends RecyclerView.ViewHolder{
            private RoundedImageView riv_city;
            private TextView tv_city;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                riv_city = itemView.findViewById(R.id.riv_city);
                tv_city = itemView.findViewById(R.id.tv_city);
            }
        }
    }

    /**
     * Has no list of its own; every call reads the fragment's data field.
     */
    private class PicWhereAdapter extends RecyclerView.Adapter<PicWhereAdapter.ViewHolder>{
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_where_pic, parent, false));
        }
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // 获取屏幕分辨率
            DisplayMetrics dm = new DisplayMetrics();
            // Screen metrics are read on every bind, not cached.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int mScreenWidth = dm.widthPixels;
            // 动态设置条目的大小
            double mHeight = data.get(position).getHeight() * (mScreenWidth / 2) / data.get(position).getWidth(); // 2表示一行有两个条目
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) mHeight);
            holder.ll_cell.setLayoutParams(layoutParams);
            Picasso.get()
                    .load(data.get(position).getPicUrl())
                    .placeholder(R.drawable.first_img)
                    .into(holder.riv_pic_where);
            holder.riv_pic_where.setOnClickListener(view -> {
                Intent intent = new Intent(getActivity(), PictureDetailActivity.class);
                // Hands the detail screen the whole current list, wrapped in a CityPicWhere,
                // together with the tapped position.
                CityPicWhere bean = new CityPicWhere(data);
                Bundle bundle = new Bundle();
                bundle.putSerializable("pics",bean);
                bundle.putInt("index",position);
                intent.putExtras(bundle);
                startActivity(intent);
            });
            holder.llLike.setOnClickListener(view -> {
                // A negative user id sends the user to login instead of sending a like request.
                if (UserService.service(getActivity()).getUserId() < 0) {
                    startActivity(LoginActivity.class);
                } else {
                    // The current collection flag picks the endpoint: flag 1 un-likes, anything
                    // else likes. The flag and count change locally only after a code-0 reply,
                    // using the position captured at bind time.
                    if (data.get(position).getIsCollection() == 1) {
                        PostRequest<String> request = OkGo.<String>post("https://www.app.example/api/firstPage/picNoLike")
                                .params("picId", data.get(position).getId());
                        request.execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData entity = new Gson().fromJson(response.body(), ResultData.class);
                                if (entity.getCode() == 0) {
                                    data.get(position).setIsCollection(0);
                                    // The shown count drops by one locally instead of being
                                    // fetched again from the server.
                                    data.get(position).setCollectionNum(data.get(position).getCollectionNum() - 1);
                                    // Rebinds whichever holder now shows this position.
                                    PicWhereAdapter.this.notifyItemChanged(position);
                                } else {
                                    showShort(entity.getMsg());
                                }
                            }
                        });
                    } else {
                        PostRequest<String> request = OkGo.<String>post("https://www.app.example/api/firstPage/picDoLike")
                                .params("picId", data.get(position).getId());
                        request.execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData entity = new Gson().fromJson(response.body(), ResultData.class);
                                if (entity.getCode() == 0) {
                                    data.get(position).setIsCollection(1);
                                    data.get(position).setCollectionNum(data.get(position).getCollectionNum() + 1);
                                    PicWhereAdapter.this.notifyItemChanged(position);
                                    // The confirmation toast appears only on a like, not an
                                    // un-like.
                                    showShort();
                                } else {
                                    showShort(entity.getMsg());
                                }
                            }
                        });
                    }
                }
            });
            // Draws the mark and count from the current item state; the like replies rebind
            // through notifyItemChanged to refresh them.
            initUI(position,holder);
        }

        /**
         * Loads the gray mark when the flag is 0 and the red mark for any other value, then shows
         * the count as text.
         */
        @SuppressLint("SetTextI18n")
        private void initUI(int position, ViewHolder finalHolder) {
            if(data.get(position).getIsCollection()==0){
                Glide.with(getActivity()).load(R.drawable.img_mark_gray).into(finalHolder.iv_isc);
            }else{
                Glide.with(getActivity()).load(R.drawable.img_mark_red).into(finalHolder.iv_isc);
            }
            finalHolder.tv_collection.setText(data.get(position).getCollectionNum()+"");
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Holds the cell's views. ll_like takes the like taps and ll_cell gets the computed
         * height.
         */
        class ViewHolder extends RecyclerView.ViewHolder{
            private RoundedImageView riv_pic_where;
            private ImageView iv_isc;
            private TextView tv_collection;
            private LinearLayout llLike;
            private LinearLayout ll_cell;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                riv_pic_where = itemView.findViewById(R.id.riv_pic_where);
                iv_isc = itemView.findViewById(R.id.iv_isc);
                tv_collection = itemView.findViewById(R.id.tv_collection);
                llLike = itemView.findViewById(R.id.ll_like);
                ll_cell = itemView.findViewById(R.id.ll_cell);
            }
        }
    }
}
