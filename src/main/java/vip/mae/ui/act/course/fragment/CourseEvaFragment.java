/*
 * Lists a course's evaluations below a header row, page by page, and lets an evaluation's author
 * delete it. initData posts id, page index and size; page 1 replaces evalBeans and later pages
 * append, while EvaluationAdapter maps adapter position p to evalBeans index p-1. Refresh,
 * onResume, event 905 and a successful delete all restart at page 1, the last three sized to cover
 * what is loaded. Load-more advances the page while the server reports more pages. Header binds
 * post event 200 or 400, and pictures open a full-screen pager.
 */
package vip.mae.ui.act.course.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.EvaluateByCouId;
import vip.mae.entity.ResultData;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.circle.ViewPagerPhotoActivity;
import vip.mae.ui.act.course.evaluation.EvaEditActivity;
import vip.mae.ui.act.login.LoginActivity;

public class CourseEvaFragment extends BaseFragment {

    private static final String TAG = "课程评价";
    private String id;
    private View view;
    private RecyclerView eva_rlv;
    private SmartRefreshLayout eva_refreshLayout;
    private EvaluationAdapter adapter;
    /**
     * 1-based page of the next request; resetting it to 1 makes the next response replace the list
     * instead of extending it.
     */
    private int index = 1;
    /**
     * Set by each successful response: pageCount 3 after page 2 gives true, after page 3 gives
     * false.
     */
    private boolean hasMore = true;
    /**
     * Backing list for the entry rows; initData fills it and a successful delete removes from it.
     */
    private List<EvaluateByCouId.DataBean.EvalBean> evalBeans=new ArrayList<>();
    /**
     * Starts as an empty instance and is replaced by every parsed response; the header row reads
     * its count from here.
     */
    private EvaluateByCouId evaluateByCouId=new EvaluateByCouId();
    /**
     * Copied from each successful response; it decides whether the header shows the evaluate
     * entry.
     */
    private boolean isEval = false;
    /**
     * Page size sent to the server. The first request asks for 20. onResume raises it to the number
     * already loaded so that one request fetches them all again.
     */
    private int size=20;

    /**
     * The id goes into a field, not the arguments, so after re-creation it comes back only through
     * the "saved" bundle written in onSaveInstanceState.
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets events 903 and 905 reach onEventMainThread from creation onward.
        EventBus.getDefault().register(this);
        if (savedInstanceState != null) {
            Bundle savedBundle = savedInstanceState.getBundle("saved");
            if (savedBundle != null) {
                id = savedBundle.getString("id");
                Log.d(TAG, "onViewStateRestored: " + id);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_course_eva, null);
        // The same restore as in onCreate; a saved id replaces whatever the field holds.
        if (savedInstanceState != null) {
            Bundle savedBundle = savedInstanceState.getBundle("saved");
            if (savedBundle != null) {
                id = savedBundle.getString("id");
                Log.d(TAG, "onViewStateRestored: " + id);
            }
        }

        // initView must come first because it creates the adapter that the response handler
        // notifies.
        initView();
        // Page 1 so the first response replaces the list.
        index = 1;
        initData();
        return view;
    }
    private void initData() {
        // Reads index and size at call time, so every caller sets them before calling.
        OkGo.<String>post("https://www.course-app.example/app/appCourseUrl/getEvaluateByCouId")
                .params("id", id)
                .params("page", index)
                .params("size", size)
                .execute(new StringCallback() {
                 @Override
                 public void onSuccess(Response<String> response) {
                     evaluateByCouId = new Gson().fromJson(response.body(),EvaluateByCouId.class);
                     if (evaluateByCouId.getCode()==0){
                         hasMore = evaluateByCouId.getPageCount() > index;
                         isEval = evaluateByCouId.getData().isIsEval();
                         // Page 1 replaces the whole list and later pages append: with size 20,
                         // page 2 adds entries 21 to 40, which show at adapter positions 21 to 40
                         // after the header.
                         if (index == 1) {
                             evalBeans.clear();
                             evalBeans.addAll(evaluateByCouId.getData().getEval());
                         } else {
                             evalBeans.addAll(evaluateByCouId.getData().getEval());
                             adapter.notifyDataSetChanged();
                         }
                     }else {
                         showShort(evaluateByCouId.getMsg());
                     }
                     // Notified on error responses too, so the header is rebound with the current
                     // isEval and count.
                     adapter.notifyDataSetChanged();
                 }
             });
    }
    private void initView() {
        eva_rlv = view.findViewById(R.id.eva_rlv);
        eva_rlv.setLayoutManager(new LinearLayoutManager(getActivity()));
        eva_refreshLayout = view.findViewById(R.id.eva_refreshLayout);
        eva_refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        eva_refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        eva_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh indicator closes after 200 ms regardless of the request, which
                // reloads page 1 with the current size.
                refreshLayout.finishRefresh(200);
                index = 1;
                initData();
            }
        });
        eva_refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The indicator closes after 200 ms; when hasMore is false no request is sent and
                // index stays put.
                refreshLayout.finishLoadMore(200);
                if (hasMore) {
                    index += 1;
                    initData();
                }
            }
        });
        // Created before initData is first called, so every response handler has an adapter to
        // notify.
        adapter =new EvaluationAdapter();
        eva_rlv.setAdapter(adapter);
    }
    @Override
    public void onResume() {
        super.onResume();
        index=1;
        // With nothing loaded yet no request is made here; the first load comes from onCreateView.
        // With 45 entries loaded, one request for page 1 with size 45 fetches them all again.
        if(evalBeans.size()>0){
            size = evalBeans.size();
            initData();
        }
        MobclickAgent.onResume(getActivity());
       UserService.service(getActivity()).addUserOperation(TAG);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(TAG);
    }
    /**
     * Code 905 reloads from page 1, sized to the items already loaded. Code 903 is received and
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent baseEvent) {
        switch (baseEvent.getCode()) {
            case 903:
                break;
            case 905:
                index=1;
                // With no entries loaded, size keeps its previous value, 20 on a fresh fragment.
                if(evalBeans.size()>0){
                    size = evalBeans.size();
                }
                initData();
                break;
        }
    }
    /**
     * The view type is the layout resource id itself, so onCreateViewHolder inflates viewType
     * directly and picks the holder by comparing it with the header layout.
     */
    private class EvaluationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(viewType, parent, false);
            if (viewType == R.layout.cell_eva_top) {
                return new TopViewHolder(view);
            } else {
                return new EvaViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (position == 0) {
                // Each header bind shows or hides the evaluate entry from isEval and posts event
                // 200 when shown or 400 when hidden. That happens again on every rebind, including
                // after each notifyDataSetChanged.
                if (isEval) {
                    ((TopViewHolder) holder).ll_go_eva.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(BaseEvent.event(200));
                }else {
                    ((TopViewHolder) holder).ll_go_eva.setVisibility(View.GONE);
                    EventBus.getDefault().post(BaseEvent.event(400));
                }
                ((TopViewHolder) holder).ll_go_eva.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A negative user id sends the user to login instead of the editor; the
                        // editor gets the course id under "id".
                        if(UserService.service(getActivity()).getUserId()<0){
                            startActivity(LoginActivity.class);
                        }else {
                            startActivity(EvaEditActivity.class, "id", id);
                        }
                    }
                });
                ((TopViewHolder) holder).eva_count.setText("" + evaluateByCouId.getData().getCount());
            } else {
                // Entry rows read evalBeans at position-1 because row 0 is the header.
                GlideApp.with(getActivity()).load(evalBeans.get(position - 1).getImg()).into(((EvaViewHolder) holder).civ_eva);
                ((EvaViewHolder) holder).eva_name.setText(evalBeans.get(position - 1).getUser_name());
                ((EvaViewHolder) holder).eva_time.setText(evalBeans.get(position - 1).getCe_date());
                ((EvaViewHolder) holder).eva_content.setText(evalBeans.get(position - 1).getCe_message());
                ((EvaViewHolder) holder).rlv_eva_pic.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                ((EvaViewHolder) holder).rlv_eva_pic.setAdapter(new EvaPicAdapter(evalBeans.get(position - 1).getEvalImg()));
                ((EvaViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // only the author may delete their own comment
                        if (evalBeans.get(position - 1).getUser_id() == UserService.service(getActivity()).getUserId()) {
                            // Only the positive button sends the delete request, carrying the
                            // entry's server id; the negative button just closes the dialog.
                            new AlertDialog.Builder(getActivity())
                                    .setMessage("是否删除此评论？")
                                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            OkGo.<String>post("https://www.course-app.example/app/appCourseUrl/deleteCourseEvaluate")
                                                    .params("id",evalBeans.get(position-1).getId())
                                                    .execute(new StringCallback() {
                                                        @Override
                                                        public void onSuccess(Response<String> response) {
                                                            ResultData resultData=new Gson().fromJson(response.body(),ResultData.class);
                                                            if (resultData.getCode()==0){
                                                                // The item is removed locally right away. Page 1 is
                                                                // then reloaded sized to the items loaded before the
                                                                // removal so the list matches the server.
                                                                evalBeans.remove(position-1);
                                                                // adapter positions are shifted by the header row
                                                                notifyItemRemoved(position);
                                                                // Rebinds the rows from the removed position to the
                                                                // end so their listeners capture updated positions.
                                                                // Example: 5 entries with the third (position 3)
                                                                // removed leave 4, giving a count of 4-3+1=2, so
                                                                // rows 3 and 4 rebind.
                                                                notifyItemRangeChanged(position,evalBeans.size()-position+1);
                                                                index=1;
                                                                size=evalBeans.size()+1;
                                                                initData();
                                                            }
                                                            // The server message is shown whether or not the
                                                            // delete succeeded.
                                                            showShort(resultData.getMsg());

                                                        }
                                                    });
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).setCancelable(true).show();
                        }
                        // Returns true for every long press, also when no dialog is shown, so the
                        // press always counts as handled.
                        return true;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the header, so an empty list still yields a count of 1.
            return evalBeans.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return R.layout.cell_eva_top;
            } else {
                return R.layout.cell_eva;
            }
        }

        public class EvaViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView civ_eva;
            private TextView eva_name;
            private TextView eva_time;
            private TextView eva_content;
            private RecyclerView rlv_eva_pic;
            public EvaViewHolder(@NonNull View itemView) {
                super(itemView);
                civ_eva = itemView.findViewById(R.id.civ_eva);
                eva_name = itemView.findViewById(R.id.eva_name);
                eva_time = itemView.findViewById(R.id.eva_time);
                eva_content = itemView.findViewById(R.id.eva_content);
                rlv_eva_pic = itemView.findViewById(R.id.rlv_eva_pic);
            }
        }

        public class TopViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout ll_go_eva;
            private TextView eva_count;
            public TopViewHolder(@NonNull View itemView) {
                super(itemView);
                ll_go_eva = itemView.findViewById(R.id.ll_go_eva);
                eva_count = itemView.findViewById(R.id.eva_count);
            }
        }
    }
    /**
     * Binds one entry's pictures in a grid; tapping any picture opens ViewPagerPhotoActivity with
     * all of the entry's URLs and the tapped position as start index.
     */
    public class EvaPicAdapter extends RecyclerView.Adapter<EvaPicAdapter.ViewHolder> {
        List<EvaluateByCouId.DataBean.EvalBean.EvalImgBean> evalImg;
        public EvaPicAdapter(List<EvaluateByCouId.DataBean.EvalBean.EvalImgBean> evalImg){
            this.evalImg = evalImg;
        }
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.cell_eva_pic, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // requireActivity throws IllegalStateException when the fragment is not attached,
            // whereas getActivity elsewhere returns null.
            GlideApp.with(requireActivity()).load(evalImg.get(position).getImg_url()).into(holder.eva_iv);
            holder.eva_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rebuilt on each tap in evalImg order, so the "index" extra points at the
                    // same picture inside "photos".
                    ArrayList<String> list = new ArrayList<>();
                    list.clear();
                    for (int i = 0; i < evalImg.size(); i++) {
                        list.add(evalImg.get(i).getImg_url());
                    }
                    Intent intent = new Intent(getActivity(), ViewPagerPhotoActivity.class);
                    intent.putStringArrayListExtra("photos", list);
                    intent.putExtra("index", position);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return evalImg.size();
        }
        class ViewHolder extends RecyclerView.ViewHolder{
            private ImageView eva_iv;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                eva_iv = itemView.findViewById(R.id.eva_iv);
            }
        }
    }
}
