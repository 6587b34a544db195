/*
 * Shows a two-column staggered grid of pictures whose ids are kept in the local HasPhoto table. On
 * opening and on each pull-to-refresh, it waits for a location fix and stores the coordinates in
 * lat and lon. It then passes star, type and the coordinates to the adapter and calls initData.
 * initData reads every local row, joins the picIds into a comma list and posts it with lat and
 * lon; a response with code 0 is handed to the adapter. With no local rows it shows an empty panel
 * instead, whose button closes the host activity.
 */
package vip.mae.ui.act.img;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Objects;

import vip.mae.R;
import vip.mae.app.LocationFaceUtil;
import vip.mae.app.MaEApplication;
import vip.mae.db.HasPhoto;
import vip.mae.db.HasPhotoDao;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.filter.PicScreenAdapter;
import vip.mae.ui.act.filter.PicScreens;

public class ExamplesPicFragment extends BaseFragment {
    private static final String TAG = "示例图";
    private View view;
    private HasPhotoDao hasPhotoDao;
    private List<HasPhoto> hasPhotos;
    private LinearLayout ll_null;//没有数据的时候
    private TextView tv_null_btn;//打卡按钮
    private SmartRefreshLayout ptr_near;
    private RecyclerView rlv_filter;
    private PicScreenAdapter screenAdapter;
    private double lat;
    private double lon;
    /**
     * Checked by the load-more listener before it calls initData.
     */
    private boolean hasMore = true;
    /**
     * Passed unchanged, together with type, to screenAdapter.setData on every location fix.
     */
    private String star = "A";
    private String type = "A";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        UserService.service(getActivity()).addUserOperation("示例图");
        MobclickAgent.onPageStart("示例图");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("示例图");
    }
    public static ExamplesPicFragment getInstance() {
        ExamplesPicFragment fragment = new ExamplesPicFragment();

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // view must be assigned before initView, because every lookup there goes through
        // view.findViewById.
        view = inflater.inflate(R.layout.examples_pic_fragment, container, false);
        initView();
        return view;
    }

    private void initView() {
        hasPhotoDao = MaEApplication.instance().getDbManager().getDaoSession().getHasPhotoDao();
        hasPhotos = hasPhotoDao.loadAll();
        ll_null = view.findViewById(R.id.ll_null);
        tv_null_btn = view.findViewById(R.id.tv_null_btn);
        tv_null_btn.setText("去打卡");
        // requireNonNull throws if the fragment is no longer attached when the button is tapped.
        tv_null_btn.setOnClickListener(v->{
            Objects.requireNonNull(getActivity()).finish();
        });
        //刷新
        ptr_near = view.findViewById(R.id.ptr_near);
        ptr_near.setRefreshHeader(new ClassicsHeader(getActivity()));
        ptr_near.setRefreshFooter(new ClassicsFooter(getActivity()));
        // A refresh asks for a new location fix, and the refresh spinner is only closed later by
        // one of the finishRefresh calls inside initData.
        ptr_near.setOnRefreshListener((refreshLayout -> {
            new LocationFaceUtil(getActivity().getApplicationContext(), (location, mLocationClient) -> {
                lat = location.getLatitude();
                lon = location.getLongitude();
                Log.d(TAG, "initView: "+location.getLongitude()+" "+location.getLatitude());

                screenAdapter.setData(star,type,location.getLongitude(),location.getLatitude());
                initData();
            });
        }));

        ptr_near.setOnLoadMoreListener(refreshLayout -> {
            // The load-more indicator is closed after 200 ms whatever happens; load-more then
            // repeats the same full query rather than fetching a further page.
            refreshLayout.finishLoadMore(200);
            if(!hasMore)return;
            initData();
        });
        rlv_filter = view.findViewById(R.id.rlv_filter);
        rlv_filter.setHasFixedSize(true);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rlv_filter.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) rlv_filter.getItemAnimator()).setSupportsChangeAnimations(false);
        // Created before the first location callback, which calls setData on it.
        screenAdapter = new PicScreenAdapter(getActivity(), 0);
        rlv_filter.setAdapter(screenAdapter);
        //进入页面加载定位
        KProgressHUD dialog = new KProgressHUD(getActivity());
        dialog.setCancellable(false);
        dialog.show();
        new LocationFaceUtil(getActivity().getApplicationContext(), (location, mLocationClient) -> {
            //定位
            lat = location.getLatitude();
            lon = location.getLongitude();
            if (dialog.isShowing()) dialog.dismiss();
            screenAdapter.setData(star,type,location.getLongitude(),location.getLatitude());
            initData();
        });
    }

    private void initData() {

        // Rows are reloaded on every call, so photos saved since the last load are included.
        hasPhotoDao = MaEApplication.instance().getDbManager().getDaoSession().getHasPhotoDao();
        hasPhotos = hasPhotoDao.loadAll();
        // With no rows, no request is sent; the spinner is stopped here because nothing else would
        // stop it.
        if (hasPhotos.size()!=0){
            ll_null.setVisibility(View.GONE);
        }else {
            //显示没有数据的情况
            ll_null.setVisibility(View.VISIBLE);
            ptr_near.finishRefresh();
            return;
        }

        // Builds the list with no separator before the first id, e.g. picIds 5, 9 and 12 give
        // "5,9,12".
        String ids = "";
        for (int i = 0; i < hasPhotos.size(); i++) {
            if (ids.equals("")){
                ids = hasPhotos.get(i).getPicId()+"";
            }else {
                ids = ids+","+hasPhotos.get(i).getPicId();
            }
        }
        Log.d(TAG, "initData: ids    "+ids);
        // lat and lon are the last fix stored in the fields, or 0.0 if no fix has arrived yet.
        OkGo.<String>post("https://api.example/api/amyc/getpicdetil")
                .params("pics",ids)
                .params("lat", lat)
                .params("lon", lon)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        PicScreens picScreens = new Gson().fromJson(response.body(), PicScreens.class);
                        // Code 0 means success; any other code shows the server message via
                        // showShort and leaves the grid unchanged.
                        if (picScreens.getCode() == 0) {
                            screenAdapter.setItems(picScreens.getData());


                            // Redraws the whole list rather than the changed range.
                            screenAdapter.notifyDataSetChanged();
                            ptr_near.finishRefresh();
                        } else {
                            showShort(picScreens.getMsg());
                            ptr_near.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On a network or parse error only the spinner is stopped; the list keeps
                        // its previous items.
                        super.onError(response);
                        ptr_near.finishRefresh();
                    }

                });

    }




}
