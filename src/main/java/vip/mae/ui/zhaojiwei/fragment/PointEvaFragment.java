/*
 * Sets up a vertical list whose own nested scrolling is turned off and fills it with rows from an
 * inner adapter. Once the view exists, it posts one request for the first page, carrying the given
 * id, the current user id and a fixed type value. The response body is written to the log.
 */
package vip.mae.ui.zhaojiwei.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;

public class PointEvaFragment extends BaseFragment {
    private String id;
    private View view;
    private RecyclerView rlv_eva;

    /**
     * The id lives in a plain field and is read when initView builds the request.
     */
    public static PointEvaFragment getInstance(String id) {
        PointEvaFragment pf = new PointEvaFragment();
        pf.id = id;
        return pf;
    }

    private PointEvaAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not resolved against the
        // container. The view is kept in a field for initView.
        view = inflater.inflate(R.layout.fragment_point_eva, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the stored view is already inflated when initView looks up
        // the list.
        initView();
    }

    private void initView() {
        rlv_eva = view.findViewById(R.id.rlv_eva);
        // With nested scrolling off, the list does not take nested scroll events itself, and
        // scrolling is left to an enclosing scrolling parent.
        rlv_eva.setNestedScrollingEnabled(false);
        rlv_eva.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new PointEvaAdapter();
        rlv_eva.setAdapter(adapter);

        // The page is fixed at 1, so only the first page is requested; userId comes from
        // UserService for the hosting activity.
        OkGo.<String>post("https://photo.example/AppApi1.2/firstPage/getDynamicCommentByType")
                .params("dynId", id)
                .params("page", 1)
                .params("userId", UserService.service(getActivity()).getUserId())
                .params("type", "拍照点")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("TAG", "onSuccess: " + response.body());
                    }
                });

    }

    /**
     * Inflates item_point_eva rows and loads images through requireActivity, which throws
     * IllegalStateException if a row binds while the fragment is detached.
     */
    class PointEvaAdapter extends RecyclerView.Adapter<PointEvaAdapter.ViewHolder> {

        @Override
        public PointEvaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point_eva, parent, false);

            return new ViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(PointEvaAdapter.ViewHolder holder, int position) {
            holder.tv_name.setText("123");
            holder.tv_time.setText("123");
            holder.tv_context.setText("123");
            GlideApp.with(requireActivity()).load("").into(holder.riv_img);
        }

        @Override
        public int getItemCount() {
            return 36;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView tv_name;
            TextView tv_time;
            TextView tv_context;
            RoundedImageView riv_img;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_context = itemView.findViewById(R.id.tv_context);
                riv_img = itemView.findViewById(R.id.riv_img);
            }
        }
    }
}
