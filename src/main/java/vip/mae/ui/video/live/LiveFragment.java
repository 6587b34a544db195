/*
 * Fragment that shows a vertical list built from the item_free_live row layout. The fragment
 * attaches a FreeLiveAdapter whose row count is fixed at three and whose bind step sets nothing,
 * so each row shows the layout as inflated. getInstance stores the type argument straight into a
 * field on the new instance, before the system creates the view.
 */
package vip.mae.ui.video.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import vip.mae.R;
import vip.mae.global.ex.BaseFragment;

public class LiveFragment extends BaseFragment {
    private View view;
    private RecyclerView rlv_live;

    private int type=0;
    /**
     * The value is kept only in the field, not in the fragment's arguments Bundle, so it is set
     * once here on the fresh instance.
     */
    public static LiveFragment getInstance(int type) {
        LiveFragment fragment=new LiveFragment();
        fragment.type = type;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes from XML are not
        // resolved against the container.
        view = inflater.inflate(R.layout.fragment_free_live, null);
        // initView must run first: initData sets the adapter on rlv_live, which is only found in
        // initView.
        initView();
        initData();
        return view;
    }

    private void initView() {
        rlv_live = view.findViewById(R.id.rlv_live);
        rlv_live.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void initData() {
        rlv_live.setAdapter(new FreeLiveAdapter());
    }

    /**
     * Inner class, so it can call the fragment's getActivity() for its inflater.
     */
    class FreeLiveAdapter extends RecyclerView.Adapter<FreeLiveAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_free_live,null));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            // The count is a constant, so three rows are created no matter what data exists.
            return 3;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView riv_img;
            private TextView tv_title;
            private TextView tv_review;
            private TextView tv_visitor;

            /**
             * Each holder looks up its four child views once, when the row is first created.
             */
            public ViewHolder(@NonNull View view) {
                super(view);
                riv_img = view.findViewById(R.id.riv_img);
                tv_title = view.findViewById(R.id.tv_title);
                tv_visitor = view.findViewById(R.id.tv_visitor);
                tv_review = view.findViewById(R.id.tv_review);
            }
        }
    }
}
