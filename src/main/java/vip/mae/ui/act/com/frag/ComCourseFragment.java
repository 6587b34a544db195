/*
 * Shows a course list below a fixed header row, loaded from the server in one request and reloaded
 * by pull-to-refresh. initData replaces the shared mess list and notifies CouAdapter, whose
 * holders read mess by position at bind time. The fragment registers with EventBus when its view
 * is created and unregisters when that view is destroyed. When it becomes visible it posts event
 * 712. A hidden feedback icon holds a dialog that sends a six-character invitation code.
 */
package vip.mae.ui.act.com.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.mae.R;
import vip.mae.entity.MobileCourse1;
import vip.mae.entity.ResultData;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.com.InviteFriendsActivity;
import vip.mae.ui.act.course.CourseBookActivity;
import vip.mae.ui.act.login.LoginActivity;

public class ComCourseFragment extends BaseFragment {

    private String TAG = "CommunityFrag=====";
    private View view;
    private RecyclerView rlv_course;
    private CouAdapter adapter;
    private ImageView iv_feedback;
    private boolean slide = true;
    private SmartRefreshLayout refreshLayout;


    /**
     * Returns a fresh fragment with no arguments; all data is fetched after the view is created.
     */
    public static ComCourseFragment getInstance() {
        ComCourseFragment fragment = new ComCourseFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // EventBus registration happens in this method and is undone in onDestroyView, so it
        // matches the view's lifetime rather than the fragment's.
        view = inflater.inflate(R.layout.course_com_fragment, container, false);
        // 注册EventBus
        EventBus.getDefault().register(this);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super keeps events from reaching a fragment whose view is gone.
        // EventBus needs at least one @Subscribe method on a registered class, which the empty
        // onMessageEvent provides.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Shared by the fragment and CouAdapter; initData replaces the reference, and the adapter
     * reads the current one each time.
     */
    List<MobileCourse1.DataBean.MessBean> mess = new ArrayList<>();


    private void initView() {
        iv_feedback = view.findViewById(R.id.iv_feedback);
        // The icon is hidden, so its click listener below runs only if the icon is shown again.
        iv_feedback.setVisibility(View.GONE);
        rlv_course = view.findViewById(R.id.rlv_course);
        adapter = new CouAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rlv_course.setLayoutManager(manager);
        rlv_course.setAdapter(adapter);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setEnableLoadMore(false);
        // The header closes after a fixed 200 ms whatever the request's outcome, and the list
        // changes later when the response arrives.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshLayout.finishRefresh(200);
            initData();
        });
        initData();

        iv_feedback.setOnClickListener(view -> {
            // Logged-out users go to the login screen before any dialog is built.
            if (!UserService.service(getActivity()).isLogin()) {
                startActivity(LoginActivity.class);
                return;
            }
            final View dialogView = Views.inflate(getActivity(), R.layout.dialog_invite);
            final TextView et_dialog = (TextView) dialogView.findViewById(R.id.et_dialog);
            TextView tv_help = (TextView) dialogView.findViewById(R.id.tv_help);

            // The dialog is shown at once and can be cancelled; its reference is kept so the
            // success callback can dismiss it.
            final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.custom_dialog).setView(dialogView).setCancelable(true).show();
            tv_help.setOnClickListener(v -> {
                // Only a code of exactly six characters is sent; anything else shows a hint and no
                // request is made.
                if (et_dialog.getText().toString().length()==6){
                    OkGo.<String>post("https://api.example/MaYiAPP1.2/appCourseUrl/helpFriend").params("invitationCode", et_dialog.getText().toString()).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String json = response.body();
                            Gson gson = new Gson();
                            ResultData resultData = gson.fromJson(json, ResultData.class);
                            if (resultData.getCode() == 0) {
                                // The dialog may already be closed by the user, so it is dismissed
                                // only while still showing; the server's message is shown on
                                // success and on failure.
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                showShort(resultData.getMsg());
                            } else {
                                showShort(resultData.getMsg());
                            }
                        }
                    });
                }else {
                    showShort("请输入正确的邀请码");
                }
            });

            // The keyboard is requested 100 ms later, giving the just-shown dialog time to attach
            // its input field so focus can move to it.
            et_dialog.postDelayed(() -> {
                InputMethodManager inputManager =
                        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    et_dialog.requestFocus();
                    inputManager.showSoftInput(et_dialog, 0);
                }
            }, 100);
        });

    }

    /**
     * Fetches every course in one request with no paging; load-more is disabled to match.
     */
    private void initData() {
        OkGo.<String>post("https://api.example/MaYiAPP1.2/appCourseUrl/getmobilecourse").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body();
                Gson gson = new Gson();
                MobileCourse1 resultData = gson.fromJson(json, MobileCourse1.class);
                if (resultData.getCode() == 0) {
                    // The whole list is replaced, so the adapter is told that all of its data
                    // changed.
                    mess = resultData.getData().getMess();
                    adapter.notifyDataSetChanged();
                } else {
                    showShort(resultData.getMsg());
                }
            }
        });
    }

    /**
     * Called when the fragment's visibility in its pager changes; only the visible case posts the
     * event.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.d(TAG, "setUserVisibleHint: ");
            EventBus.getDefault().post(BaseEvent.event(712));
        }
    }

    /**
     * Row 0 is a static header and rows 1 to n map to mess entries 0 to n-1. View types are the
     * layout resource ids themselves, so onCreateViewHolder can inflate the type directly.
     */
    private class CouAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The header type gets a holder with no fields; every other type gets the course
            // holder.
            if (viewType == R.layout.course_com_top) {
                return new TopViewHolder(LayoutInflater.from(getActivity()).inflate(viewType, null, false));
            } else {
                return new ViewHolder(LayoutInflater.from(getActivity()).inflate(viewType, null, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Row 0 needs no binding; other rows shift back by one. Example: with three courses
            // there are four rows, and row 2 binds mess.get(1).
            if (position != 0) {
                ((ViewHolder) holder).bind(position - 1);
            }
        }

        @Override
        public int getItemCount() {
            // The extra one is the header row, so an empty list still shows it.
            return mess.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0)
                return R.layout.course_com_top;
            return R.layout.cell_course_com;
        }

        class TopViewHolder extends RecyclerView.ViewHolder {

            public TopViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {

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
             * Each bind resets visibility and listeners for the course, because holders are reused
             * for other courses.
             */
            public void bind(int position) {
                MobileCourse1.DataBean.MessBean bean = mess.get(position);
                // Courses the user can watch show the watch button; the others show the invite
                // button.
                if (bean.getIsLook()) {
                    tv_inv.setVisibility(View.GONE);
                    tv_watch.setVisibility(View.VISIBLE);
                } else {
                    tv_inv.setVisibility(View.VISIBLE);
                    tv_watch.setVisibility(View.GONE);
                }
                itemView.setOnClickListener(view -> {
                    Intent intent = new Intent(getActivity(), CourseBookActivity.class);
                    intent.putExtra("id", bean.getCou_id() + "");
                    intent.putExtra("name", bean.getName());
                    startActivity(intent);
                });
                // Logged-in users open the invite screen with the course id under the key couId;
                // others go to login.
                tv_inv.setOnClickListener(view -> {
                    if (UserService.service(getActivity()).isLogin()) {
                        startActivity(InviteFriendsActivity.class, "couId", bean.getCou_id() + "");
                    } else
                        startActivity(LoginActivity.class);
                });
                tv_watch.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), CourseBookActivity.class);
                    intent.putExtra("id", bean.getCou_id() + "");
                    intent.putExtra("name", bean.getName());
                    startActivity(intent);
                });
                // Cover, title, description, view count and price are filled on every bind, so
                // reused rows never keep old text.
                Glide.with(getActivity()).load(bean.getCover_url()).into(riv_cover);
                tv_title.setText(bean.getName());
                tv_dsc.setText(bean.getRemark());
                tv_pv.setText(bean.getClick_num() + "人看过");
                tv_price.setText(bean.getPrice() + "");
            }
        }
    }

    // EventBus模式 接收通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
    }

}
