/*
 * Loads a course's book-style details by id and shows them in one vertical list. The first row is
 * a header with the title, duration, learner count, audience, description and a price or free
 * label. Each further row is one detail image. The response is stored in the shared data field,
 * and the adapter reads it for every row. A Picasso instance that sends a Referer header is built
 * the first time an image row is bound, reused for every later row, and shut down in onDestroy.
 * The id survives recreation through the same nested "saved" bundle used on save.
 */
package vip.mae.ui.act.course.fragment;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import vip.mae.R;
import vip.mae.entity.CourseBookDetails;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;

public class CourseIntroOldFragment extends BaseFragment {

    private static final String TAG = "课程介绍";

    private View view;
    private RecyclerView rlv_course_intro;
    private IntroAdapter adapter;
    /**
     * Sent as the "id" parameter. It is set by getInstance or restored from the "saved" bundle.
     */
    private String id;
    /**
     * Set only in the success callback, just before the adapter is created. Every adapter method
     * can therefore assume it is non-null.
     */
    private CourseBookDetails.DataBean data;
    /**
     * Created lazily by the first image row and shared by all later rows. It is nulled in
     * onDestroy after shutdown.
     */
    private Picasso picasso;

    public static CourseIntroOldFragment getInstance(String id) {
        CourseIntroOldFragment fragment = new CourseIntroOldFragment();
        fragment.id = id;
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        UserService.service(getActivity()).addUserOperation("课程介绍");
        MobclickAgent.onPageStart("课程介绍");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("课程介绍");
    }

    @Override
    public void onDestroy() {
        // Shutting down stops this Picasso instance's work. Nulling the field means any later bind
        // would build a new instance rather than use the stopped one.
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle bundle = new Bundle();
        // Same nested layout as the one read in onCreate and onCreateView: an inner bundle under
        // "saved" holding "id".
        bundle.putString("id", id);
        outState.putBundle("saved", bundle);
        Log.d(TAG, "onSaveInstanceState: " + id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        if (savedInstanceState != null) {
            Bundle saved = savedInstanceState.getBundle("saved");
            if (saved != null) {
                id = saved.getString("id");
                Log.d(TAG, "onViewStateRestored: " + id);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_course_intro_old, null);
        // Restores the id again before initView, so the request below uses the saved value after
        // recreation.
        if (savedInstanceState != null) {
            Bundle saved = savedInstanceState.getBundle("saved");
            if (saved != null) {
                id = saved.getString("id");
                Log.d(TAG, "onViewStateRestored: " + id);
            }
        }

        initView();
        return view;
    }

    private void initView() {
        // The layout manager is set here, but no adapter is set until the response arrives, so the
        // list stays empty meanwhile.
        rlv_course_intro = view.findViewById(R.id.rlv_course_intro);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rlv_course_intro.setLayoutManager(manager);
        initData();

    }

    private void initData() {
        OkGo.<String>post("https://www.course-host.example/MaYiAPP1.2/appCourseUrl/getCourseBookDetails")
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CourseBookDetails details = new Gson().fromJson(response.body(), CourseBookDetails.class);
                        // Only code 0 fills the list. Any other code leaves it empty and shows no
                        // message.
                        if (details.getCode() == 0) {
                            data = details.getData();
                            // The adapter is created after data is assigned, so getItemCount and
                            // onBindViewHolder never run before data exists.
                            adapter = new IntroAdapter();
                            rlv_course_intro.setAdapter(adapter);
                            Log.d(TAG, "onSuccess: " + details.getData().getName());
                        }

                    }
                });
    }

    class IntroAdapter extends RecyclerView.Adapter<IntroAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_course_intro, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Row 0 is the header. Every other row is an image.
            if (position == 0) {
                holder.img_detail.setVisibility(View.GONE);
                holder.ll_top.setVisibility(View.VISIBLE);
                holder.bind();
            } else {
                // Holders are recycled between the header and image rows, so each branch sets both
                // visibilities explicitly.
                holder.img_detail.setVisibility(View.VISIBLE);
                holder.ll_top.setVisibility(View.GONE);
                // Each image request carries a Referer header set to the course host. One client
                // and Picasso instance are built once and shared by every image row bound.
                if (picasso == null) {
                OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                    @NonNull
                    @Override
                    public okhttp3.Response intercept(@NonNull Chain chain) throws IOException {
                        //在这里修改请求头的部分
                        return chain.proceed(chain.request()
                                .newBuilder()
                                .header("Referer", "https://www.course-host.example")
                                .build());
                    }
                }).build();


                picasso = new Picasso.Builder(requireActivity())
                        .downloader(new OkHttp3Downloader(client))//注入自定义的okHttpClient
                        .build();
                }
                // Image rows are offset by the header. Position 1 loads image 0, and position 3
                // loads image 2.
                picasso
                        .load(data.getDetail_img_list().get(position - 1).getImg())
                        .into(holder.img_detail);
            }
        }

        @Override
        public int getItemCount() {
            // One header row plus one row per detail image. For example, 3 images give 4 rows, and
            // an empty list still gives the header.
            return data.getDetail_img_list().size() + 1;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView img_detail;
            private LinearLayout ll_top;
            private TextView course_title;
            private TextView tv_free_type;
            private TextView price;
            private TextView click_num;
            private TextView detailed_remark;
            private TextView forpeople;

            public ViewHolder(View view) {
                super(view);

                img_detail = view.findViewById(R.id.img_detail);
                ll_top = view.findViewById(R.id.ll_top);
                course_title = view.findViewById(R.id.course_title);
                tv_free_type = view.findViewById(R.id.tv_free_type);
                price = view.findViewById(R.id.price);
                click_num = view.findViewById(R.id.click_num);
                detailed_remark = view.findViewById(R.id.detailed_remark);
                forpeople = view.findViewById(R.id.forpeople);


            }

            public void bind() {
                course_title.setText(data.getName());
                // Builds one line from duration and learner count. For example, 45 and 1200 give
                // "共45分钟 · 1200人已学".
                click_num.setText("共" + data.getDuration() + "分钟 · " + data.getClick_num() + "人已学");
                forpeople.setText(data.getForpeople());
                // Turns each literal backslash-n pair in the text into a real line break. For
                // example, "a\nb" as typed with a backslash shows on two lines.
                detailed_remark.setText(data.getDetailed_remark().replace("\\n", "\n"));

                // The free labels show the label text itself and hide the price. The paid labels
                // hide the label and show the activity price with a yuan sign.
                switch (data.getIs_pay()) {
                    case "限时免费":
                    case "免费":
                        tv_free_type.setText(data.getIs_pay());
                        tv_free_type.setVisibility(View.VISIBLE);
                        price.setVisibility(View.GONE);
                        break;
                    case "付费":
                    case "特价优惠":
                        tv_free_type.setVisibility(View.GONE);
                        price.setVisibility(View.VISIBLE);
                        price.setText("￥" + data.getActivity_price());
                        break;

                    // Any other value is shown the same way as a paid course, with the activity
                    // price visible.
                    default:

                        price.setVisibility(View.VISIBLE);
                        tv_free_type.setVisibility(View.GONE);
                        price.setText("￥" + data.getActivity_price());
                        break;
                }

            }
        }
    }
}
