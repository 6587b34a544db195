/*
 * Lists a course's evaluations with pull-to-refresh and load-more paging. A header row shows the
 * count and a button for writing one, and users can long-press their own entries to delete them.
 * initData posts id, page, size and user id to getEvaluateByCouId; page 1 replaces evalBeans and
 * later pages append to it. onResume reloads everything shown so far as one enlarged page, then
 * moves the page counter so load-more continues after it. Deleting an entry removes it locally and
 * then reloads page 1.
 */
package vip.mae.ui.act.course;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.mae.R;
import vip.mae.entity.EvaluateByCouId;
import vip.mae.entity.ResultData;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseFragment;
import vip.mae.global.UserService;
import vip.mae.ui.act.circle.ViewPagerPhotoActivity;
import vip.mae.ui.act.course.evaluation.EvaEditActivity;
import vip.mae.ui.act.login.LoginActivity;

public class CourseEvaFragment extends BaseFragment {
    private View view;
    private String id;
    private RecyclerView eva_rlv;
    private EvaluationAdapter adapter;
    /**
     * 1-based number of the last page requested. Load-more increments it before calling initData,
     * and refresh and onResume reset it to 1.
     */
    private int index = 1;
    /**
     * Becomes false once the server's page count is not above the last page loaded; load-more
     * sends no request while it is false.
     */
    private boolean hasMore = true;
    private SmartRefreshLayout eva_refreshLayout;
    private static final String TAG = "CourseEvaFrag=====";
    private List<EvaluateByCouId.DataBean.EvalBean> evalBeans =new ArrayList<>();
    /**
     * The last parsed response; the header row reads its count from here.
     */
    private EvaluateByCouId evaluateByCouId=new EvaluateByCouId();
    private LinearLayout ll_white;
    /**
     * Taken from each successful response. Together with the host activity's addLearn, it decides
     * whether the header's write button is shown.
     */
    private boolean isEval=false;
    /**
     * Page size sent by initData. It is 5 except for a resume reload, and every response sets it
     * back to 5.
     */
    private int size = 5;

    public CourseEvaFragment() {
    }

    /**
     * Stores the id in a field rather than in fragment arguments, so it survives recreation only
     * through the "saved" bundle.
     */
    public static CourseEvaFragment getInstance(String id) {
        CourseEvaFragment fragment = new CourseEvaFragment();
        fragment.id = id;
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        outState.putBundle("saved", bundle);
        Log.d(TAG, "onSaveInstanceState: " + id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            Bundle bundle = savedInstanceState.getBundle("saved");
            if (bundle != null) {
                id = bundle.getString("id");
                Log.d(TAG, "onViewStateRestored: " + id);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_course_eva, null);
        if (null != savedInstanceState) {
            Bundle bundle = savedInstanceState.getBundle("saved");
            if (bundle != null) {
                id = bundle.getString("id");
                Log.d(TAG, "onViewStateRestored: " + id);
            }
        }
        initView();
        // Resets the counter so the first load always starts at page 1.
        index = 1;
        initData();
        return view;
    }

    private void initData() {
        // Copies index and size so the callback compares against the values actually sent, since
        // refresh, load-more or onResume can change the fields before the response arrives.
        final int page = index;
        final int pageSize = size;
        PostRequest<String> postRequest = OkGo.<String>post("https://www.app.example/AppApi1.0/appCourseUrl/getEvaluateByCouId")
                .params("id", id)
                .params("page",page)
                .params("size", pageSize)
                .params("userId",UserService.service(getActivity()).getUserId());
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                evaluateByCouId = new Gson().fromJson(response.body(), EvaluateByCouId.class);
                if (evaluateByCouId.getCode()==0){
                    // For example, a page count of 3 after loading page 3 gives false, which stops
                    // further load-more requests.
                    hasMore = evaluateByCouId.getPageCount()>page;
                    isEval = evaluateByCouId.getData().isIsEval();
                    // Page 1 replaces the whole list, so a refresh or resume reload drops entries
                    // that no longer exist on the server.
                    if (page==1){
                        evalBeans.clear();
                        evalBeans.addAll(evaluateByCouId.getData().getEval());
                        // After an enlarged resume reload, the counter is set as if the pages held
                        // 5 entries each. A size of 15 gives index 3, so the next load-more asks
                        // for page 4 with size 5. A size of 5 leaves index at 1.
                        if (pageSize > 5) {
                            index = pageSize / 5;
                        }
                    }else {
                        evalBeans.addAll(evaluateByCouId.getData().getEval());
                        adapter.notifyDataSetChanged();
                    }

                }else {
                    // A non-zero code leaves evalBeans unchanged and shows the server's message.
                    showShort(evaluateByCouId.getMsg());
                }
                adapter.notifyDataSetChanged();
                // Restores the normal page size after a resume reload that covered the current item
                // count.
                size = 5;
            }
        });
    }


    private void initView() {
        eva_rlv = (RecyclerView) view.findViewById(R.id.eva_rlv);
        ll_white = (LinearLayout) view.findViewById(R.id.ll_white);
        eva_rlv.setLayoutManager(new LinearLayoutManager(getActivity()));
        eva_refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.eva_refreshLayout);
        eva_refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        eva_refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        eva_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header animation ends after 200 ms without waiting for the request.
                refreshLayout.finishRefresh(200);
                // Restarts at page 1 using the current size field, which is normally 5.
                index = 1;
                initData();
            }
        });
        eva_refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The footer always closes after 200 ms; when hasMore is false, nothing is
                // requested.
                refreshLayout.finishLoadmore(200);
                if (hasMore){
                    index++;
                    initData();
                }
            }
        });
        // The adapter is created once per view and reads evalBeans and evaluateByCouId directly,
        // so new data only needs a notify call.
        adapter = new EvaluationAdapter();
        eva_rlv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is skipped while evalBeans is empty, so the first display relies on the load in
        // onCreateView. Otherwise, page 1 is requested with a size equal to the items already
        // loaded, rounded up to whole pages of 5. For example, 12 shown items give page 1 with size 15.
        index = 1;
        if (evalBeans.size()>0){
            // A list of 5 items gives (5+4)/5*5 = 5, so the reload uses the normal size and the
            // counter stays at 1.
            size = (evalBeans.size() + 4) / 5 * 5;
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        switch (event.getCode()) {
            case 903:
                ll_white.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Row 0 is the header and row n shows evalBeans.get(n-1), which is why the item count is one
     * more than the list size.
     */
    private class EvaluationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view type is a layout resource id from getItemViewType, so it is inflated
            // directly and also picks the holder class.
            View itemView = LayoutInflater.from(getActivity()).inflate(viewType, parent, false);
            RecyclerView.ViewHolder viewHolder;
            if (viewType == R.layout.cell_eva_top) {
                viewHolder = new TopViewHolder(itemView);
            } else {
                viewHolder = new EvaViewHolder(itemView);
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (position == 0) {
                // Casts the host to CourseBookActivity, so this fragment must be hosted there. The
                // write button shows only when addLearn and isEval are both true. Each time the
                // header binds, it posts event 200 (shown) or event 400 (hidden).
                if (!((CourseBookActivity) getActivity()).addLearn || !isEval){
                    ((TopViewHolder) holder).ll_go_eva.setVisibility(View.GONE);
                    EventBus.getDefault().post(BaseEvent.event(400));
                }else {
                    ((TopViewHolder) holder).ll_go_eva.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(BaseEvent.event(200));
                }
                ((TopViewHolder) holder).ll_go_eva.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A negative user id is treated as not logged in and sends the user to the
                        // login screen instead of the editor.
                        if (UserService.service(getActivity()).getUserId()<0){
                            startActivity(LoginActivity.class);
                        }else {
                            startActivity(EvaEditActivity.class, "id", id);
                        }
                    }
                });
                ((TopViewHolder) holder).eva_count.setText(evaluateByCouId.getData().getCount()+"");

            } else {
                // Entry rows are offset by one because of the header, so row 1 shows the first
                // entry.
                Glide.with(getActivity()).load(evalBeans.get(position-1).getImg()).into(((EvaViewHolder) holder).civ_eva);
                ((EvaViewHolder) holder).eva_name.setText(evalBeans.get(position-1).getUser_name());
                ((EvaViewHolder) holder).eva_time.setText(evalBeans.get(position-1).getCe_date());
                ((EvaViewHolder) holder).eva_content.setText(evalBeans.get(position-1).getCe_message());
                ((EvaViewHolder) holder).rlv_eva_pic.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                ((EvaViewHolder) holder).rlv_eva_pic.setAdapter(new EvaPicAdapter(evalBeans.get(position-1).getEvalImg()));
                ((EvaViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Only an entry whose user id matches the current user gets the delete
                        // dialog. The long press is consumed either way, because it returns true.
                        if (evalBeans.get(position-1).getUser_id()==UserService.service(getActivity()).getUserId()){
                            new AlertDialog.Builder(getActivity())
                                    .setMessage("是否删除此评论？")
                                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // The position captured at bind time picks both the id
                                            // sent to the server and the entry removed locally.
                                            PostRequest<String> request = OkGo.<String>post("https://www.app.example/AppApi1.0/appCourseUrl/deleteCourseEvaluate").params("id",
                                                    evalBeans.get(position-1).getId());
                                            request.execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    ResultData result = new Gson().fromJson(response.body(), ResultData.class);
                                                    if (result.getCode() == 0) {
                                                        // The removed row sits at the adapter position and
                                                        // the changed range covers the rows after it. For
                                                        // example, with 4 entries, deleting row 2 leaves 3
                                                        // entries and refreshes 3-2+1=2 rows, which are rows
                                                        // 2 and 3.
                                                        evalBeans.remove(position - 1);
                                                        notifyItemRemoved(position);
                                                        notifyItemRangeChanged(position, evalBeans.size() - position + 1);
                                                        // Then reloads page 1 at the current size, so the
                                                        // list and the header count follow the server.
                                                        index=1;
                                                        initData();
                                                    }
                                                    // The server's message is shown whether or not the
                                                    // deletion succeeded.
                                                    showShort(result.getMsg());
                                                }
                                            });
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).setCancelable(true)
                                    .show();
                        }
                        return true;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return evalBeans.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return R.layout.cell_eva_top;
            }
            return R.layout.cell_eva;
        }

        public class TopViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout ll_go_eva;
            private TextView eva_count;

            public TopViewHolder(View itemView) {
                super(itemView);
                ll_go_eva = itemView.findViewById(R.id.ll_go_eva);
                eva_count = itemView.findViewById(R.id.eva_count);
            }
        }

        public class EvaViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView civ_eva;
            private TextView eva_name;
            private TextView eva_content;
            private TextView eva_time;
            private RecyclerView rlv_eva_pic;

            public EvaViewHolder(View itemView) {
                super(itemView);
                civ_eva = itemView.findViewById(R.id.civ_eva);
                eva_name = itemView.findViewById(R.id.eva_name);
                eva_time = itemView.findViewById(R.id.eva_time);
                eva_content = itemView.findViewById(R.id.eva_content);
                rlv_eva_pic = itemView.findViewById(R.id.rlv_eva_pic);

            }
        }
    }

    /**
     * Shows one evaluation's images. Tapping any image opens ViewPagerPhotoActivity with all of
     * this entry's image URLs and the tapped position.
     */
    public class EvaPicAdapter extends RecyclerView.Adapter<EvaPicAdapter.ViewHolder> {
        List<EvaluateByCouId.DataBean.EvalBean.EvalImgBean> evalImg;

        public EvaPicAdapter(List<EvaluateByCouId.DataBean.EvalBean.EvalImgBean> evalImg) {
            this.evalImg = evalImg;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_eva_pic, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            Glide.with(getActivity()).load(evalImg.get(position).getImg_url()).into(holder.eva_iv);
            holder.eva_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // URLs are added in adapter order, so the "index" extra points at the tapped
                    // image within "photos".
                    ArrayList<String> photos = new ArrayList<>();
                    photos.clear();
                    for (int i = 0; i < evalImg.size(); i++) {
                        photos.add(evalImg.get(i).getImg_url());
                    }
                    Intent intent = new Intent(getActivity(), ViewPagerPhotoActivity.class);
                    intent.putStringArrayListExtra("photos", photos);
                    intent.putExtra("index", position);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // An entry with zero images gives an empty grid.
            return evalImg.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView eva_iv;

            public ViewHolder(View itemView) {
                super(itemView);
                eva_iv = itemView.findViewById(R.id.eva_iv);
            }
        }
    }
}
