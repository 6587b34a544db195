/*
 * Shows photos taken near the device in a two-column staggered grid, loaded page by page from the
 * server by longitude and latitude. initData resets to page 1, gets a fresh location fix through
 * LocationFaceUtil and replaces the list. addData asks for the next page with the last saved
 * location and appends to the list. Pull-to-refresh and a downward scroll on a short list both
 * call initData, while scrolling near the end calls addData; isLoad and reloadCount keep these
 * requests from overlapping or mixing. Each cell opens the photo viewer with the whole loaded
 * list, and its pose button asks the server whether the photo may be viewed before opening the
 * lesson, the purchase page or login.
 */
package vip.mae.ui.napai;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.app.LocationFaceUtil;
import vip.mae.entity.CityPicWhere;
import vip.mae.entity.PicIsBuy;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.index.activity.teach.PicTeachActivity;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.ui.act.picpay.PayVipActivity;

public class NearWhereActivity extends BaseToolBarActivity {
    private static final String TAG = "NearWhereAct=====";
    private RecyclerView rlv_near;
    private NearAdapter nearAdapter;
    /**
     * Set by initData when a location fix arrives. addData reuses it, so a next-page request needs
     * a first fix to have arrived.
     */
    private BDLocation location;
    private TextView tv_intro;
    private SmartRefreshLayout ptr_near;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Blocks another load while one is pending. It is set when a scroll triggers a load and
     * cleared in the success and error callbacks of both requests.
     */
    private boolean isLoad = false;
    /**
     * Counts calls to initData, so a next-page response started before a reload can be dropped.
     */
    private int reloadCount = 0;
    /**
     * Page number of the last request. initData sets it to 1 and addData increments it before
     * sending.
     */
    private int page = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_where);
        // The toolbar shows the activity's own title.
        setToolbarText(getTitle().toString());
        initView();
    }

    private void initView() {
        tv_intro = findViewById(R.id.tv_intro);
        // The intro text comes from the launching intent's tv_intro extra.
        tv_intro.setText(getIntent().getStringExtra("tv_intro"));
        ptr_near = findViewById(R.id.ptr_near);
        ptr_near.setRefreshHeader(new ClassicsHeader(getBaseContext()));
        // Pull-to-refresh reloads from page 1. Each response path calls finishRefresh to stop the
        // header.
        ptr_near.setOnRefreshListener(refreshLayout -> {
            initData();
        });

        rlv_near = findViewById(R.id.rlv_near);
        rlv_near.setHasFixedSize(true);
        // Two spans, so findLastVisibleItemPositions below fills an array of two entries, one per
        // column.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rlv_near.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) rlv_near.getItemAnimator()).setSupportsChangeAnimations(false);
        nearAdapter = new NearAdapter();
        rlv_near.setAdapter(nearAdapter);
        // A load can start only on a downward scroll (dy > 0) and only while none is pending.
        rlv_near.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    if (!isLoad) {//加载的时候让他不能重复加载
                        //找到最后一个可见的item的position
                        int[] lastPositions = layoutManager.findLastVisibleItemPositions(new int[2]);
                        //加载的逻辑   当内容长度小于5的时候，就会加载下面的
                        if (nearAdapter.getItemCount() > 5) {
                            Log.d(TAG, "onScrolled: " + (nearAdapter.getItemCount() - 5) + "   " + lastPositions[0]);
                            // Only the first column's last visible position is compared. With 20
                            // items the threshold is 15, so a last visible position of 16 in that
                            // column starts the next page, while 15 does not.
                            if ((nearAdapter.getItemCount() - 5 < lastPositions[0])) {
                                addData();
                                // The flag is set right after the call starts and is cleared when
                                // the request's callback runs.
                                isLoad = true;
                            }
                        } else {
                            // With five items or fewer, a downward scroll reloads from page 1
                            // instead of paging.
                            initData();
                            isLoad = true;
                        }
                    }
                }
            }
        });

        initData();
    }

    private void addData() {
        // The page is increased before the request, so the first call after a reload asks for page
        // 2.
        page++;
        // Remembers which reload this request belongs to.
        final int startedAt = reloadCount;
        //加载下一页数据，在新数据回调之后通知适配器改变
        OkGo.<String>post("https://api.example/app/napai/getNearbyPic")
                .params("lon", location.getLongitude())
                .params("lat", location.getLatitude())
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A reload started after this request makes its result stale, so it is
                        // dropped without appending. isLoad is then cleared by the reload's own
                        // callback instead.
                        if (startedAt != reloadCount) {
                            return;
                        }
                        ptr_near.finishRefresh();
                        Log.d(TAG, "onSuccess: " + page);

                        isLoad = false;
                        CityPicWhere cpw = new Gson().fromJson(response.body(), CityPicWhere.class);
                        if (cpw.getCode() == 0) {
                            // Appends after the pages already loaded, so the list stays in page
                            // order.
                            data.addAll(cpw.getData());
                            nearAdapter.notifyDataSetChanged();
                        } else {
                            showShort(cpw.getMsg());
                            // A non-zero code shows the server message and closes the page, the
                            // same as for the first page.
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On error nothing is appended, but the refresh header is stopped and
                        // paging is allowed again.
                        ptr_near.finishRefresh();
                        isLoad = false;
                    }
                });

    }

    private void initData() {
        // Bumping the counter makes any next-page request still in flight discard its response.
        reloadCount++;
        page = 1;
        // The list request waits for a fresh location fix, whose coordinates are stored for later
        // pages.
        new LocationFaceUtil(getBaseContext().getApplicationContext(), (location, client) -> {
            this.location = location;
            //进行数据请求
            OkGo.<String>post("https://api.example/app/napai/getNearbyPic")
                    .params("lon", location.getLongitude())
                    .params("lat", location.getLatitude())
                    .params("page", page)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ptr_near.finishRefresh();
                            Log.d(TAG, "onSuccess: " + page);

                            isLoad = false;
                            CityPicWhere cpw = new Gson().fromJson(response.body(), CityPicWhere.class);
                            if (cpw.getCode() == 0) {
                                // A reload replaces the list rather than appending, so the grid
                                // starts over from page 1.
                                data.clear();
                                data.addAll(cpw.getData());
                                nearAdapter.notifyDataSetChanged();
                            } else {
                                showShort(cpw.getMsg());
                                finish();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            ptr_near.finishRefresh();
                            isLoad = false;
                        }
                    });
        });
    }

    /**
     * Loaded photos in page order, shared by the adapter, both loaders and the photo viewer
     * launch.
     */
    List<CityPicWhere.DataBean> data = new ArrayList<>();

    private class NearAdapter extends RecyclerView.Adapter<NearAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_near_where, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(data.get(position), position);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_first;
            private ImageView iv_pz;
            private ImageView iv_vip;
            private TextView tv_distance;
            private LinearLayout ll_img;
            private ImageView iv_free;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_first = itemView.findViewById(R.id.iv_first);
                iv_pz = itemView.findViewById(R.id.iv_pz);
                tv_distance = itemView.findViewById(R.id.tv_distance);
                ll_img = itemView.findViewById(R.id.ll_img);
                iv_vip = itemView.findViewById(R.id.iv_vip);
                iv_free = itemView.findViewById(R.id.iv_free);

            }

            /**
             * Binds one cell. The position is captured so the viewer opens at this photo.
             */
            public void bind(CityPicWhere.DataBean dataBean, int position) {
                Picasso.get().load(dataBean.getPicUrl()).placeholder(R.drawable.first_img).into(iv_first);
                iv_first.setOnClickListener(view -> {
                    Intent intent = new Intent(getBaseContext(), PictureDetailActivity.class);
                    // The viewer receives the whole loaded list wrapped in a CityPicWhere, plus
                    // this cell's index, so it can page through every loaded photo.
                    CityPicWhere cpw = new CityPicWhere(data);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pics", cpw);
                    bundle.putInt("index", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                });
                // is_pay chooses the badge: 付费 shows the VIP badge, 限时免费 shows the free badge, and
                // any other value hides both.
                if (dataBean.getIs_pay().equals("付费")) {
                    iv_vip.setVisibility(View.VISIBLE);
                } else {
                    iv_vip.setVisibility(View.GONE);
                }

                if (dataBean.getIs_pay().equals("限时免费")) {
                    iv_free.setVisibility(View.VISIBLE);
                } else {
                    iv_free.setVisibility(View.GONE);
                }

                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int widthPixels = dm.widthPixels;
                //设置图片高度
                int dataHeight = widthPixels / 2 * dataBean.getHeight() / dataBean.getWidth();
                ll_img.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dataHeight));

                // The distance is shown as the server gives it with an m suffix, e.g. 350 becomes
                // 350m.
                tv_distance.setText(dataBean.getDistance() + "m");

                iv_pz.setOnClickListener(v -> {
                    //先判断该图片是否可查看
                    KProgressHUD hud = new KProgressHUD(NearWhereActivity.this);
                    hud.setCancellable(false);
                    hud.show();
                    // The ids are copied into locals so the lesson or purchase page gets the same
                    // ids the check used.
                    int picId = dataBean.getId();
                    int landId = dataBean.getLandId();
                    OkGo.<String>post("https://api.example/app/Near/picIsBuy")
                            .params("id", picId)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    PicIsBuy pisb = new Gson().fromJson(response.body(), PicIsBuy.class);
                                    if (pisb.getCode() == 0) {
                                        // 可查看 opens the lesson directly. Any other flag means a
                                        // purchase is needed, which requires login first.
                                        if (pisb.getData().getFlag().equals("可查看")) {
                                            Intent intent = new Intent(getBaseContext(), PicTeachActivity.class);
                                            intent.putExtra("id", picId);
                                            intent.putExtra("landId", landId);
                                            startActivity(intent);
                                        } else {
                                            //需要购买，首先去判断登陆，未登录 先去登录，已登录走购买流程
                                            if (UserService.service(getBaseContext()).isLogin()) {
                                                Intent intent = new Intent(getBaseContext(), PayVipActivity.class);
                                                intent.putExtra("picId", picId);
                                                intent.putExtra("landId", landId);
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                    } else {
                                        // A non-zero code only shows the message, and no page
                                        // opens.
                                        showShort(pisb.getMsg());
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
                });
            }
        }
    }
}
