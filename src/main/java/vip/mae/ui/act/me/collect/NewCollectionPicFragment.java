/*
 * Shows the user's collected pictures grouped by place, each group a title over a four-column
 * grid, and lets the user select pictures and remove them in bulk. Every load starts with a
 * location fix: locateAndLoad asks LocationFaceUtil for a position, and its callback hands it to
 * initData, which posts the longitude and latitude and replaces data with the groups returned.
 * Both adapters read the fragment's data list and isEditState flag directly. Each picture's is_pay
 * field doubles as its selection mark, so the long-press, the checkboxes, the cancel button and
 * the back key all act on that shared state. The static needRefresh flag lets other code request
 * one reload on the next resume.
 */
package vip.mae.ui.act.me.collect;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.app.LocationFace;
import vip.mae.app.LocationFaceUtil;
import vip.mae.entity.LandPicCollection3;
import vip.mae.entity.ResultData;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.zhaojiwei.UserPicDetailActivity;

public class NewCollectionPicFragment extends BaseFragment {

    private static final String TAG = "图片收藏";
    private SmartRefreshLayout srl_cp;
    private RecyclerView rlv_cp;
    private KProgressHUD hud;
    private View view;
    /**
     * Static, so it is shared by every instance and can be set from outside; onResume reads it,
     * clears it and reloads once.
     */
    public static boolean needRefresh = false;//图片收藏页面是否需要重新刷新
    /**
     * Groups from the last successful load; initData replaces it wholesale rather than merging,
     * and both adapters and the cancel handler read it.
     */
    private List<LandPicCollection3.DataBean> data = new ArrayList<>();
    private BDLocation location;
    private MyCollectionPicAdapter adapter;
    /**
     * True while checkboxes are shown; set and cleared only through editState and editExitState,
     * and read by picture binding and the back-key handler.
     */
    private boolean isEditState = false;
    private LinearLayout ll_null;
    private TextView tv_null_btn;
    private TextView tv_cancel_collect;

    public static NewCollectionPicFragment getInstance() {
        return new NewCollectionPicFragment();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.new_community_page_fragment, container, false);
        // Shown before the first load and dismissed from initData's callbacks, so it covers the
        // time spent both locating and fetching.
        hud = new KProgressHUD(getActivity());
        if (!hud.isShowing()) {
            hud.show();
        }
        srl_cp = (SmartRefreshLayout) view.findViewById(R.id.srl_layout);
        rlv_cp = (RecyclerView) view.findViewById(R.id.rlv_community);
        ll_null = (LinearLayout) view.findViewById(R.id.ll_null);
        tv_null_btn = (TextView) view.findViewById(R.id.tv_null_btn);
        tv_cancel_collect = (TextView) view.findViewById(R.id.tv_cancel_collect);
        rlv_cp.setLayoutManager(new LinearLayoutManager(getActivity()));

        srl_cp.setRefreshHeader(new ClassicsHeader(getActivity()));
        srl_cp.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                locateAndLoad();
            }
        });
        // The footer gets no height; the list has no paging, and each refresh reloads all groups.
        srl_cp.setFooterHeight(0);
        //空收藏页面的,立即发布事件
        tv_null_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts BaseEvent 701 on the default EventBus, then finishes the hosting activity,
                // which also removes this fragment.
                EventBus.getDefault().post(BaseEvent.event(701));
                getActivity().finish();
            }
        });

        locateAndLoad();
        return view;
    }

    /**
     * 这里是请求定位
     */
    private void locateAndLoad() {

        // Building LocationFaceUtil starts the location request. The refresh animation ends as
        // soon as initData sends its request, not when the response arrives.
        new LocationFaceUtil(getActivity().getApplicationContext(), new LocationFace() {
            @Override
            public void locationResult(BDLocation location, LocationClient locationClient) {
                initData(location);
                srl_cp.finishRefresh();
            }
        });
    }

    /**
     * 这里是获取网络数据,先定位,后获取数据
     */
    private void initData(BDLocation location) {
        this.location = location;
        // The fix's coordinates are sent as lon and lat; the JSON reply is read as code, msg and a
        // list of groups.
        OkGo.<String>post("https://api.example/app/amyc/getLandPicCollectionBy3")
                .params("lon", location.getLongitude())
                .params("lat", location.getLatitude())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LandPicCollection3 landPicCollection3 = new Gson().fromJson(response.body(), LandPicCollection3.class);
                        if (landPicCollection3.getCode() == 0) {
                            // data is replaced, so the adapters and the cancel handler see only
                            // this result from here on.
                            data = landPicCollection3.getData();
                            if (data.size() > 0) {
                                ll_null.setVisibility(View.GONE);
                                // A fresh adapter is built on every non-empty load, and
                                // initClickCancel then rebinds the cancel button so its handler
                                // uses this adapter.
                                adapter = new MyCollectionPicAdapter();
                                rlv_cp.setAdapter(adapter);
                                initClickCancel();
                            } else {
                                // With no groups the empty panel is shown, and an existing adapter
                                // redraws against the empty list so old rows disappear.
                                ll_null.setVisibility(View.VISIBLE);
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            // The HUD shown in onCreateView is dismissed here, and also in
                            // onFinish for any other outcome.
                            if (hud.isShowing()) {
                                hud.dismiss();
                            }
                        } else {
                            // A non-zero code only shows the message; the HUD is then closed by
                            // onFinish.
                            showShort(landPicCollection3.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showShort("加载失败");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish follows both success and error, so the HUD is closed whatever
                        // the outcome.
                        if (hud.isShowing()) {
                            hud.dismiss();
                        }
                    }
                });
    }

    //取消
    private void initClickCancel() {
        tv_cancel_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A picture counts as selected when is_pay is anything but "免费"; ticking its
                // checkbox sets it to "un".
                List<Integer> ids = new ArrayList<>();//这个是被删除的id集合
                ids.clear();
                for (int i = 0; i < data.size(); i++) {
                    //实际判断是哪个被删除,如果那个的group的child选中了的话
                    for (int j = 0; j < data.get(i).getPics().size(); j++) {
                        if (!data.get(i).getPics().get(j).getIs_pay().equals("免费")) {
                            ids.add(data.get(i).getPics().get(j).getLand_id());
                            Log.d(TAG, "onClick: 被删除的id： " + data.get(i).getPics().get(j).getId());
                        }

                    }
                }
                // With nothing selected no request is sent, but edit mode is still left below.
                if (ids.size() > 0) {
                    // Joins the ids with commas and no trailing comma; for example ids 12, 7 and
                    // 30 give "12,7,30".
                    String landPicIds = "";
                    for (int i = 0; i < ids.size(); i++) {
                        if (i == ids.size() - 1) {
                            landPicIds += ids.get(i);
                        } else {
                            landPicIds += (ids.get(i) + ",");
                        }
                    }

                    OkGo.<String>post("https://api.example/app/amyc/deletePiLiangUserCollectionPic")
                            .params("landPicIds", landPicIds)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                    if (resultData.getCode() == 0) {
                                        showShort(resultData.getMsg() + " 正在刷新");
                                        // On success the list is reloaded through a new location
                                        // fix rather than edited locally.
                                        locateAndLoad();
                                    } else {
                                        showShort(resultData.getMsg());
                                    }
                                }
                            });
                }
                // Runs right after the request is sent, before it replies; the string is already
                // built, and the rebind this triggers resets every picture's is_pay to "免费",
                // clearing all marks.
                adapter.editExitState();

            }
        });
    }

    /**
     * One row per place group; each row holds its own grid adapter over that group's pictures.
     */
    private class MyCollectionPicAdapter extends RecyclerView.Adapter<MyCollectionPicAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_new_collection_pic, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_place;
            private RecyclerView rlv_coll_pic;
            private CollectPicAdapter adapter;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_place = itemView.findViewById(R.id.tv_place);
                rlv_coll_pic = itemView.findViewById(R.id.rlv_coll_pic);
            }

            public void bind(int position) {
                tv_place.setText(data.get(position).getLandName());
                // A new grid layout manager and inner adapter are made on every bind, so
                // notifyDataSetChanged on this adapter rebuilds every grid, which is how edit-mode
                // changes reach the checkboxes.
                rlv_coll_pic.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                adapter = new CollectPicAdapter(data.get(position).getPics());
                rlv_coll_pic.setAdapter(adapter);

            }
        }


        /**
         * Entered by long-pressing any picture; shows the cancel button and rebinds all rows so
         * every checkbox appears.
         */
        public void editState() {
            isEditState = true;
            tv_cancel_collect.setVisibility(View.VISIBLE);
            notifyDataSetChanged();
        }

        /**
         * Hides the cancel button and rebinds; rebinding outside edit mode clears every selection.
         */
        public void editExitState() {
            isEditState = false;
            tv_cancel_collect.setVisibility(View.GONE);
            notifyDataSetChanged();
        }

        //以下是相片详情的recyclerView
        private class CollectPicAdapter extends RecyclerView.Adapter<CollectPicAdapter.ViewHolder> {

            /**
             * Pictures of one group, as passed from the outer row's bind.
             */
            private List<LandPicCollection3.DataBean.PicsBean> pics;

            public CollectPicAdapter(List<LandPicCollection3.DataBean.PicsBean> pics) {
                this.pics = pics;
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_collect_pic_detail, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                holder.bind(position);
            }

            @Override
            public int getItemCount() {
                return pics.size();
            }

            class ViewHolder extends RecyclerView.ViewHolder {
                private ImageView iv_pic_detail;
                private CheckBox cb_pic_detail;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);
                    iv_pic_detail = itemView.findViewById(R.id.iv_pic_detail);
                    cb_pic_detail = itemView.findViewById(R.id.cb_pic_detail);
                }

                public void bind(final int position) {
                    if (isEditState) {
                        cb_pic_detail.setVisibility(View.VISIBLE);

                    } else {
                        cb_pic_detail.setVisibility(View.GONE);
                        // Outside edit mode every picture in every group, not just this one, is
                        // reset to "免费", so no selection survives leaving edit mode.
                        for (int i = 0; i < data.size(); i++) {
                            for (int j = 0; j < data.get(i).getPics().size(); j++) {
                                data.get(i).getPics().get(j).setIs_pay("免费");
                            }

                        }
                    }
                    // Removed before setChecked so restoring a recycled checkbox does not fire the
                    // previous binding's listener and overwrite another picture's mark.
                    cb_pic_detail.setOnCheckedChangeListener(null);
                    // Checked exactly when is_pay is not "免费"; after a tick it holds "un", so the
                    // box stays checked when rebound in edit mode.
                    cb_pic_detail.setChecked(!"免费".equals(pics.get(position).getIs_pay()));
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.first_img);
                    GlideApp.with(requireActivity())
                            .setDefaultRequestOptions(options)
                            .load(pics.get(position).getPicUrl())//在线地址
                            .into(iv_pic_detail);
                    iv_pic_detail.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // adapter here is the fragment's outer adapter, so a long-press on any
                            // picture switches every grid into edit mode.
                            adapter.editState();
                            return false;
                        }
                    });

                    iv_pic_detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), UserPicDetailActivity.class);
                            // The picture id is passed as a string extra named "id".
                            intent.putExtra("id", pics.get(position).getId() + "");
                            startActivity(intent);
                        }
                    });

                    cb_pic_detail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                // "un" is the selection mark the cancel handler looks for.
                                pics.get(position).setIs_pay("un");//这里是选中状态,这里要存被删除的id
                                Log.d(TAG, "onCheckedChanged: 选中id: " + pics.get(position).getId());
                            } else {
                                //这里是不选中状态
                                pics.get(position).setIs_pay("免费");
                                Log.d(TAG, "onCheckedChanged: 不选id: " + pics.get(position).getId());

                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view takes focus so its key listener gets the back key; the listener is
        // installed again on every resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {  //处理事件

                        // Back leaves edit mode first if it is on, and only otherwise closes the
                        // activity; either way the key press is consumed.
                        if (isEditState) {
                            adapter.editExitState();
                        } else {
                            getActivity().finish();

                        }
                        return true;

                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });

        // The flag is cleared before reloading, so one request leads to exactly one reload.
        if (needRefresh) {
            needRefresh = false;
            locateAndLoad();
        }

        // Analytics session and page timing start here and end in onPause.
        MobclickAgent.onResume(getActivity());
        //用户行为统计
        UserService.service(getActivity()).addUserOperation("图片收藏");
        //友盟统计页面开始
        MobclickAgent.onPageStart("图片收藏");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics session and page opened in onResume.
        MobclickAgent.onPause(getActivity());
        //友盟统计页面结束
        MobclickAgent.onPageEnd("图片收藏");
    }
}
