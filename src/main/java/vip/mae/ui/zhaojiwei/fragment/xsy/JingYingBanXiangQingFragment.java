/*
 * Shows a course intro as a list: a header row with name, price, learner count and remark,
 * followed by one image per detail entry. The course data comes from getInstance and is restored
 * from the arguments in onCreateView. The fragment times the span from each onResume to onPause
 * and tracks the deepest scroll reached. On every pause, addRecord posts a learning record with
 * the seconds spent and a progress value measured against the total scaled height of the images.
 */
package vip.mae.ui.zhaojiwei.fragment.xsy;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.CourseTypeDetail;
import vip.mae.entity.ResultData;
import vip.mae.global.ex.BaseFragment;

/**
 * 学摄影  -- 精英班  --  详情
 */
public class JingYingBanXiangQingFragment extends BaseFragment {

    private View view;
    private RecyclerView rlv;

    private CourseTypeDetail.DataBean dataBean;

    private static final String TAG = "jybxqFragment=====";

    /**
     * startTime is reset on each resume, so each record covers only the latest visible span.
     */
    private long startTime;
    private long endTime;

    /**
     * scrollY is the running sum of vertical scroll deltas and maxScrollY the deepest value it has
     * reached; neither is reset between pauses.
     */
    int scrollY = 0;
    int maxScrollY = 0;

    /**
     * dataBean must carry non-null info and detail; both are read without checks. It is kept in
     * the arguments too, so a fragment recreated by the system gets it back.
     */
    public static JingYingBanXiangQingFragment getInstance(CourseTypeDetail.DataBean dataBean) {
        JingYingBanXiangQingFragment jingYingBanXiangQingFragment = new JingYingBanXiangQingFragment();
        jingYingBanXiangQingFragment.dataBean = dataBean;
        Bundle args = new Bundle();
        args.putSerializable("dataBean", dataBean);
        jingYingBanXiangQingFragment.setArguments(args);
        return jingYingBanXiangQingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_jingyingban_xiangqing, null);
        if (getArguments() != null) {
            // Replaces the field with the copy from the arguments, which is what a recreated
            // fragment relies on.
            dataBean = (CourseTypeDetail.DataBean) getArguments().getSerializable("dataBean");
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        rlv = view.findViewById(R.id.rlv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rlv.setLayoutManager(linearLayoutManager);
        // With no detail images it shows a toast and finishes the hosting activity, skipping the
        // adapter and scroll listener.
        if (dataBean.getDetail().isEmpty()) {
            showShort("暂无数据");
              requireActivity().finish();
            return;
        }

        rlv.setAdapter(new XSYPicsListAdapter(dataBean));

        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is negative when scrolling up, so scrollY drops, but maxScrollY keeps the
                // peak.
                scrollY += dy;
                if (scrollY > maxScrollY) {
                    maxScrollY = scrollY;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause posts a record, so one visit with several pauses sends several records.
        addRecord();
    }

    /**
     * Seconds come from startTime, so onResume must run first; info must be non-null because
     * getCou_id is read unchecked.
     */
    private synchronized void addRecord() {
        endTime = System.currentTimeMillis();
        long time = endTime - startTime;
        // The cast applies to time before the division, then integer division truncates, e.g.
        // 12,345 ms gives 12 seconds.
        int second = (int) time / 1000;

        Integer cou_id = dataBean.getInfo().getCou_id();
        Log.d(TAG, "用户在当前 " + cou_id + " 停留了 " + second + " 秒");

        DisplayMetrics outMetrics = new DisplayMetrics();
        // Screen width scales the images; screen height is added to the scroll depth in the
        // progress formula.
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        //获取屏幕的宽
        int width = outMetrics.widthPixels;
        //获取屏幕的高
        int height = outMetrics.heightPixels;

        // Each image is scaled to screen width: 1000×1500 on a 1080 px screen adds 1500 × 1080 /
        // 1000 = 1620. Each detail width must be non-zero.
        int imgHeight = 0;
        for (int i = 0; i < dataBean.getDetail().size(); i++) {
            imgHeight += dataBean.getDetail().get(i).getHeight() * width / dataBean.getDetail().get(i).getWidth();
        }

        // 没有图片时总高度为0，进度按0计
        int jindu = imgHeight == 0 ? 0 : (int) ((long) (maxScrollY + height - 400) * 100 * 1000 / imgHeight);

        // jindu is a percentage times 1000: scroll 1000, screen height 2000 and image total 3240
        // give (1000 + 2000 − 400) × 100000 / 3240 = 80246; the long math keeps the product from
        // overflowing int.
        Log.d(TAG, "addRecord: jindu " + jindu);
        // Posts the course id with secId fixed at 0 alongside the progress and seconds.
        OkGo.<String>post("https://www.photoapp.example/api1.2/home/addCourseLearnRecord")
                .params("couId", cou_id.intValue())
                .params("secId", 0)
                .params("jindu", jindu)
                .params("times", second)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                        // Only a non-zero code gives user feedback; success is silent.
                        if (resultData.getCode() != 0) {
                            showShort(resultData.getMsg());
                        }
                    }
                });
    }

    /**
     * Row 0 is the course header and rows 1..n show the detail images, so the count is one more
     * than the list size.
     */
    private class XSYPicsListAdapter extends RecyclerView.Adapter<XSYPicsListAdapter.ViewHolder> {

        List<CourseTypeDetail.DataBean.DetailBean> detail;

        public XSYPicsListAdapter(CourseTypeDetail.DataBean detailBean) {
            detail = detailBean.getDetail();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_single_pic, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


            // Rows are recycled, so each branch sets both the header and image visibility
            // explicitly.
            if (position == 0) {

                holder.iv.setVisibility(View.GONE);

                holder.ll_top.setVisibility(View.VISIBLE);
                holder.course_title.setText(dataBean.getInfo().getName());
                holder.price.setText("￥" + dataBean.getInfo().getPrice());
                holder.click_num.setText(dataBean.getInfo().getClick_num() + "人已学");

                String detailed_remark = dataBean.getInfo().getDetailed_remark();

                // A remark that is empty or only whitespace hides its view.
                if (detailed_remark.isEmpty() || detailed_remark.trim().isEmpty()) {
                    holder.detailed_remark.setVisibility(View.GONE);
                } else {
                    holder.detailed_remark.setVisibility(View.VISIBLE);
                    holder.detailed_remark.setText(detailed_remark);
                }

            } else {
                holder.iv.setVisibility(View.VISIBLE);

                holder.ll_top.setVisibility(View.GONE);

                // Row positions are shifted by one past the header, so row 1 shows detail index 0.
                GlideApp.with(requireActivity())
                        .load(detail.get(position - 1).getImg())
                        .into(holder.iv);
            }
        }

        @Override
        public int getItemCount() {
            return detail.size() + 1;
        }

        /**
         * One layout serves both row kinds; the binder shows either ll_top or iv.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView iv;
            private LinearLayout ll_top;
            private TextView course_title;
            private TextView price;
            private TextView click_num;
            private TextView detailed_remark;


            public ViewHolder(View view) {
                super(view);

                iv = view.findViewById(R.id.iv);
                ll_top = view.findViewById(R.id.ll_top);
                course_title = view.findViewById(R.id.course_title);
                price = view.findViewById(R.id.price);
                click_num = view.findViewById(R.id.click_num);
                detailed_remark = view.findViewById(R.id.detailed_remark);
            }
        }
    }
}
