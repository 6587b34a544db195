/*
 * Builds a course home screen with three vertical lists (paid mobile courses, free courses and
 * course series) and a help button that lets a logged-in user submit a six-character invitation
 * code. onCreateView inflates the layout, registers with EventBus and calls initView, which wires
 * the adapters and pull-to-refresh and then calls initData. initData fires three independent POST
 * requests. Each success callback replaces one list field, hides or shows its RecyclerView and
 * notifies its adapter. The adapters always read those fields directly rather than holding their
 * own copies, so replacing a field and notifying is enough to redraw. initData runs again on every
 * onResume, alongside analytics page tracking.
 */
package vip.mae.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.android.commons.ui.Views;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.mae.R;
import vip.mae.entity.AllCourse_Free;
import vip.mae.entity.MobileCourse1;
import vip.mae.entity.ResultData;
import vip.mae.entity.ServiesByPage;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.com.InviteFriendsActivity;
import vip.mae.ui.act.course.CourseBookActivity;
import vip.mae.ui.act.course.OldCourseBookActivity;
import vip.mae.ui.act.login.LoginActivity;

/**
 * The three list fields below are shared state between the request callbacks in initData and the
 * inner adapters, all touched on the main thread through OkGo callbacks and RecyclerView binding.
 */
public class HomeCourseFragment extends BaseFragment {

    private View view;
    private RecyclerView rlv_course;
    private RecyclerView rlv_course_free;
    private RecyclerView rlv_course_series;
    /**
     * Adapter for the paid course list backed by mess; the free and series adapters follow the
     * same header-plus-rows layout.
     */
    private CouAdapter adapter;

    /**
     * Used as the page name for analytics and as the operation label passed to addUserOperation in
     * onResume.
     */
    private String TAG = "课程模块";
    /**
     * Each list starts empty so its adapter shows only the header row before the first response;
     * callbacks replace the reference rather than filling the list.
     */
    List<MobileCourse1.DataBean.MessBean> mess = new ArrayList<>();
    List<AllCourse_Free.DataBean> free_mess = new ArrayList<>();
    List<ServiesByPage.DataBean.DataCourseSeriesBean> series_mess = new ArrayList<>();
    private FreeAdapter freeAdapter;
    private SeriesAdapter seriesAdapter;

    private ImageView iv_feedback;

    /**
     * Returns a fresh instance with no arguments; all data is fetched after the view is created.
     */
    public static HomeCourseFragment getInstance() {
        return new HomeCourseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.course_home_fragment, container, false);
        // Registers on every onCreateView call; the empty subscriber further down is what gives
        // this object a method EventBus can register.
        EventBus.getDefault().register(this);
        initView();
        return view;
    }

    /**
     * iv_feedback must be looked up before initHelp, which attaches its click listener.
     */
    private void initView() {
        iv_feedback = view.findViewById(R.id.iv_feedback);
        initHelp();
        rlv_course = view.findViewById(R.id.rlv_course);
        rlv_course_free = view.findViewById(R.id.rlv_course_free);
        rlv_course_series = view.findViewById(R.id.rlv_course_series);
        freeAdapter = new FreeAdapter();
        seriesAdapter = new SeriesAdapter();
        adapter = new CouAdapter();
        // Each RecyclerView needs its own LayoutManager, because a single LayoutManager instance
        // can be attached to only one RecyclerView.
        LinearLayoutManager linearLayoutManager_fr = new LinearLayoutManager(getActivity());
        LinearLayoutManager linearLayoutManager_se = new LinearLayoutManager(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rlv_course_free.setLayoutManager(linearLayoutManager_fr);
        rlv_course_free.setAdapter(freeAdapter);
        rlv_course_series.setLayoutManager(linearLayoutManager_se);
        rlv_course_series.setAdapter(seriesAdapter);
        rlv_course.setLayoutManager(linearLayoutManager);
        rlv_course.setAdapter(adapter);
        SmartRefreshLayout smartRefreshLayout = view.findViewById(R.id.pre_refresh);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Load-more is off because every request asks only for page 1.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // The header is closed after a fixed 200 ms delay whether or not the reload has
            // finished; the three requests keep running in the background.
            refreshLayout.finishRefresh(200);
            initData();
        });
        // Initial load; onResume also calls initData, so the first display of the fragment can
        // issue the requests twice.
        initData();
    }

    /**
     * Guests are sent to LoginActivity; logged-in users get a dialog with a code field and a
     * submit view.
     */
    private void initHelp() {
        iv_feedback.setOnClickListener(view -> {
            if (UserService.service(getActivity()).isLogin()) {
                View dialog_view = Views.inflate(getActivity(), R.layout.dialog_invite);
                TextView et_dialog = dialog_view.findViewById(R.id.et_dialog);
                TextView tv_help = dialog_view.findViewById(R.id.tv_help);
                // The dialog is cancelable, so it may already be closed by the time the request
                // below returns.
                AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.custom_dialog)
                        .setView(dialog_view)
                        .setCancelable(true)
                        .show();
                // Only the length is checked locally, so a six-character entry such as AB12CD is
                // sent, while a four-character entry shows a short message and sends nothing.
                tv_help.setOnClickListener(view1 -> {
                    // invitation codes are exactly 6 characters long
                    if (et_dialog.getText().toString().length() == 6) {
                        OkGo.<String>post("https://app.example/api/appCourseUrl/helpFriend")
                                .params("invitationCode", et_dialog.getText().toString())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        // ResultData carries a code and a message; code 0 means
                                        // the server accepted the code.
                                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                        // On success the dialog is dismissed only if it is still
                                        // showing, since the user may have cancelled it while
                                        // waiting. On any other code it stays open for another
                                        // try, and the server message is shown either way.
                                        if (resultData.getCode() == 0) {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            showShort(resultData.getMsg());
                                        } else {
                                            showShort(resultData.getMsg());
                                        }
                                    }
                                });
                    } else {
                        showShort("请输入正确的邀请码");
                    }
                });
                // The keyboard is requested 100 ms later so that the dialog window is on screen
                // when focus is requested and the soft input is shown.
                et_dialog.postDelayed(() -> {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        et_dialog.requestFocus();
                        imm.showSoftInput(et_dialog, 0);
                    }
                }, 100);
            } else
                startActivity(LoginActivity.class);
        });
    }

    /**
     * The three requests do not depend on each other and may complete in any order; each callback
     * touches only its own list, RecyclerView and adapter. Only onSuccess is overridden, so a
     * failed request leaves whatever was shown before.
     */
    private void initData() {

        OkGo.<String>post("https://app.example/api/appCourseUrl/getAllCourse_Free")
                .params("page", 1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The free list arrives directly as the data array of the response.
                        AllCourse_Free resultData = new Gson().fromJson(response.body(), AllCourse_Free.class);
                        if (resultData.getCode() == 0) {
                            free_mess = resultData.getData();
                            // An empty result hides the whole RecyclerView, including its header
                            // row, rather than showing a lone title.
                            if (free_mess.size() == 0) {
                                rlv_course_free.setVisibility(View.GONE);
                            } else {
                                rlv_course_free.setVisibility(View.VISIBLE);
                            }
                            freeAdapter.notifyDataSetChanged();
                        } else {
                            showShort(resultData.getMsg());
                        }
                    }
                });

        // The series list is nested one level deeper, under data and then data_course_series.
        OkGo.<String>post("https://app.example/api/appCourseUrl/getServiesByPageCount")
                .params("page", 1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ServiesByPage resultData = new Gson().fromJson(response.body(), ServiesByPage.class);
                        if (resultData.getCode() == 0) {
                            series_mess = resultData.getData().getData_course_series();
                            if (series_mess.size() == 0) {
                                rlv_course_series.setVisibility(View.GONE);
                            } else {
                                rlv_course_series.setVisibility(View.VISIBLE);
                            }
                            seriesAdapter.notifyDataSetChanged();
                        } else {
                            showShort(resultData.getMsg());
                        }
                    }
                });

        // Unlike the other two, this request sends no page parameter.
        OkGo.<String>post("https://app.example/api/appCourseUrl/getmobilecourse").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                MobileCourse1 resultData = new Gson().fromJson(response.body(), MobileCourse1.class);
                if (resultData.getCode() == 0) {
                    // The paid course items sit under data and then mess.
                    mess = resultData.getData().getMess();
                    if (mess.size() == 0) {
                        rlv_course.setVisibility(View.GONE);
                    } else {
                        rlv_course.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    showShort(resultData.getMsg());
                }
            }
        });
    }

    /**
     * Reloads all three lists each time the fragment resumes, then starts analytics page tracking
     * under TAG; onPause ends the same page, keeping the start and end calls paired.
     */
    @Override
    public void onResume() { super.onResume(); initData();
        MobclickAgent.onResume(getActivity());
        UserService.service(getActivity()).addUserOperation(TAG);
        MobclickAgent.onPageStart(TAG);
    }

    /**
     * Mirrors onResume so that every onPageStart has a matching onPageEnd for the same TAG.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(TAG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
    }

    /**
     * Row 0 is a header and rows 1 to n show mess[position - 1]. The view type is the layout
     * resource id itself, so onCreateViewHolder can inflate it directly.
     */
    private class CouAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == R.layout.course_com_top) {
                // The header layout here is inflated without a parent and has no bound data, so it
                // shows whatever text the layout defines.
                return new TopViewHolder(LayoutInflater.from(getActivity()).inflate(viewType, null, false));
            }
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(viewType, null, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The header has nothing to bind, and the other rows are shifted by one, so position 3
            // binds mess.get(2).
            if (position != 0) {
                ((ViewHolder) holder).bind(position - 1);
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return R.layout.course_com_top;
            } else
                return R.layout.cell_course_com;
        }

        @Override
        public int getItemCount() {
            // One extra row for the header. With an empty list the count is 1, but the callback
            // hides the RecyclerView in that case.
            return mess.size() + 1;
        }

        /**
         * Caches the views of one cell_course_com row so bind only sets data and listeners.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView riv_cover;
            private TextView tv_title;
            private TextView tv_dsc;
            private TextView tv_pv;
            private TextView tv_price;
            private TextView tv_inv;
            private TextView tv_watch;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                riv_cover = itemView.findViewById(R.id.riv_cover);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_dsc = itemView.findViewById(R.id.tv_dsc);
                tv_pv = itemView.findViewById(R.id.tv_pv);
                tv_price = itemView.findViewById(R.id.tv_price);
                tv_inv = itemView.findViewById(R.id.tv_inv);
                tv_watch = itemView.findViewById(R.id.tv_watch);
            }

            /**
             * Listeners are set again on each bind because holders are recycled and the captured
             * messBean must match the row now shown. getIsLook picks the button: true shows the
             * watch button, false shows the invite button.
             */
            public void bind(int position) {
                MobileCourse1.DataBean.MessBean messBean = mess.get(position);
                if (messBean.getIsLook()) {
                    tv_inv.setVisibility(View.GONE);
                    tv_watch.setVisibility(View.VISIBLE);
                } else {
                    tv_inv.setVisibility(View.VISIBLE);
                    tv_watch.setVisibility(View.GONE);
                }
                itemView.setOnClickListener(view -> {
                    Intent intent = new Intent(getActivity(), CourseBookActivity.class);
                    // The course id is passed as a String by concatenation, and the name is passed
                    // with it.
                    intent.putExtra("id", "" + messBean.getCou_id());
                    intent.putExtra("name", messBean.getName());
                    startActivity(intent);
                });
                // Inviting needs a login; the course id goes to InviteFriendsActivity as a String
                // extra named couId.
                tv_inv.setOnClickListener(view -> {
                    if (UserService.service(getActivity()).isLogin()) {
                        startActivity(InviteFriendsActivity.class, "couId", messBean.getCou_id() + "");
                    } else
                        startActivity(LoginActivity.class);
                });
                // Same target and extras as the row click, so tapping the watch button or the row
                // opens the same course.
                tv_watch.setOnClickListener(view -> {
                    Intent intent = new Intent(getActivity(), CourseBookActivity.class);
                    intent.putExtra("id", "" + messBean.getCou_id());
                    intent.putExtra("name", messBean.getName());
                    startActivity(intent);
                });
                // Loads the cover image from its URL into the rounded image view.
                Glide.with(getActivity()).load(messBean.getCover_url()).into(riv_cover);
                tv_title.setText(messBean.getName());
                tv_dsc.setText(messBean.getRemark());
                // The click count is followed by a fixed suffix label.
                tv_pv.setText(messBean.getClick_num() + "人看过");
                tv_price.setText("" + messBean.getPrice());
            }
        }

        /**
         * Holds the header row; this adapter leaves its title as defined in the layout.
         */
        private class TopViewHolder extends RecyclerView.ViewHolder {

            public TopViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Same header-plus-rows scheme as CouAdapter, backed by free_mess. Rows open
     * OldCourseBookActivity and pass getId rather than cou_id.
     */
    private class FreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == R.layout.course_com_top) {
                return new TopViewHolder(LayoutInflater.from(getActivity()).inflate(viewType, null, false));
            }
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(viewType, null, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (position != 0) {
                ((ViewHolder) holder).bind(position - 1);
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return R.layout.course_com_top;
            } else
                return R.layout.cell_course_com;
        }

        @Override
        public int getItemCount() {
            return free_mess.size() + 1;
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView riv_cover;
            private TextView tv_title;
            private TextView tv_dsc;
            private TextView tv_pv;
            private TextView tv_price;
            private TextView tv_inv;
            private TextView tv_watch;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                riv_cover = itemView.findViewById(R.id.riv_cover);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_dsc = itemView.findViewById(R.id.tv_dsc);
                tv_pv = itemView.findViewById(R.id.tv_pv);
                tv_price = itemView.findViewById(R.id.tv_price);
                tv_inv = itemView.findViewById(R.id.tv_inv);
                tv_watch = itemView.findViewById(R.id.tv_watch);
            }

            public void bind(int position) {
                AllCourse_Free.DataBean messBean = free_mess.get(position);

                // Both visibilities are set on every bind, because a recycled holder could
                // otherwise keep an earlier state; free rows never offer the invite button.
                tv_inv.setVisibility(View.GONE);
                tv_watch.setVisibility(View.VISIBLE);

                itemView.setOnClickListener(view -> {
                    Intent intent = new Intent(getActivity(), OldCourseBookActivity.class);
                    intent.putExtra("id", "" + messBean.getId());
                    intent.putExtra("name", messBean.getName());
                    startActivity(intent);
                });
                tv_watch.setOnClickListener(view -> {
                    Intent intent = new Intent(getActivity(), OldCourseBookActivity.class);
                    intent.putExtra("id", "" + messBean.getId());
                    intent.putExtra("name", messBean.getName());
                    startActivity(intent);
                });
                Glide.with(getActivity()).load(messBean.getCover_url()).into(riv_cover);
                tv_title.setText(messBean.getName());
                tv_dsc.setText(messBean.getRemark());
                tv_pv.setText(messBean.getClick_num() + "人看过");
                // The price text is a fixed value rather than read from the item.
                tv_price.setText("0.0");

            }
        }

        /**
         * The title is set once in the constructor, which is enough because the header text never
         * changes between binds.
         */
        private class TopViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_course_type;

            public TopViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_course_type = itemView.findViewById(R.id.tv_course_type);
                tv_course_type.setText("免费好课");
            }
        }
    }

    /**
     * Same header-plus-rows scheme, backed by series_mess; rows open OldCourseBookActivity using
     * the series item id.
     */
    private class SeriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == R.layout.course_com_top) {
                return new TopViewHolder(LayoutInflater.from(getActivity()).inflate(viewType, null, false));
            }
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(viewType, null, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (position != 0) {
                ((ViewHolder) holder).bind(position - 1);
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return R.layout.course_com_top;
            } else
                return R.layout.cell_course_com;
        }

        @Override
        public int getItemCount() {
            return series_mess.size() + 1;
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView riv_cover;
            private TextView tv_title;
            private TextView tv_dsc;
            private TextView tv_pv;
            private TextView tv_price;
            private TextView tv_inv;
            private TextView tv_watch;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                riv_cover = itemView.findViewById(R.id.riv_cover);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_dsc = itemView.findViewById(R.id.tv_dsc);
                tv_pv = itemView.findViewById(R.id.tv_pv);
                tv_price = itemView.findViewById(R.id.tv_price);
                tv_inv = itemView.findViewById(R.id.tv_inv);
                tv_watch = itemView.findViewById(R.id.tv_watch);
            }

            public void bind(int position) {
                ServiesByPage.DataBean.DataCourseSeriesBean messBean = series_mess.get(position);
                // As in the free list, only the watch button is shown and it is set on each bind
                // for recycled holders.
                tv_inv.setVisibility(View.GONE);
                tv_watch.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(view -> {
                    Intent intent = new Intent(getActivity(), OldCourseBookActivity.class);
                    intent.putExtra("id", "" + messBean.getId());
                    intent.putExtra("name", messBean.getName());
                    startActivity(intent);
                });
                tv_watch.setOnClickListener(view -> {
                    Intent intent = new Intent(getActivity(), OldCourseBookActivity.class);
                    intent.putExtra("id", "" + messBean.getId());
                    intent.putExtra("name", messBean.getName());
                    startActivity(intent);
                });
                Glide.with(getActivity()).load(messBean.getCover_url()).into(riv_cover);
                tv_title.setText(messBean.getName());
                tv_dsc.setText(messBean.getRemark());
                tv_pv.setText(messBean.getClick_num() + "人看过");
                // Unlike the free list, the price comes from the item and is shown as its String
                // form.
                tv_price.setText("" + messBean.getPrice());

            }
        }

        private class TopViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_course_type;

            public TopViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_course_type = itemView.findViewById(R.id.tv_course_type);
                // Gives this list its own header label, while the paid list keeps the layout
                // default.
                tv_course_type.setText("系列课程");
            }
        }
    }
}
