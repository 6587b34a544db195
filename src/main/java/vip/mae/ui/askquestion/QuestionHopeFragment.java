/*
 * Shows one of HopeDataManager's two lists as a two-column grid of images, and each tap flips that
 * entity's selected flag. The flag lives on the shared entity objects themselves, so whoever later
 * reads the same HopeDataManager list sees the user's choices. getInstance records which list was
 * passed. onCreate then fetches that list again from HopeDataManager, and the adapter works on the
 * same list object.
 */
package vip.mae.ui.askquestion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.global.ex.BaseFragment;

public class QuestionHopeFragment extends BaseFragment {
    private View view;
    private static final String TAG = "期待在这里学什么";
    private RecyclerView rlv_hope;
    private List<HopeEntity> hopeList = new ArrayList<>();

    /**
     * The list is kept as given, not copied, so toggles made here land on the caller's entities.
     * The arguments say which of HopeDataManager's lists it is, so a fragment the system recreates
     * gets the same list back.
     */
    public static QuestionHopeFragment getInstance(List<HopeEntity> hopeList) {
        QuestionHopeFragment fragment = new QuestionHopeFragment();
        fragment.hopeList = hopeList;
        Bundle args = new Bundle();
        // This is a reference check, so it is true only for the exact object getWantList returns.
        // Any other list, even one with the same contents, is treated as the hope list when it is
        // restored.
        args.putBoolean("want", hopeList == HopeDataManager.getInstance().getWantList());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This replaces the list set in getInstance with the HopeDataManager list chosen by
            // the flag. A fragment built through getInstance therefore always ends up backed by
            // one of the two shared lists.
            hopeList = getArguments().getBoolean("want") ? HopeDataManager.getInstance().getWantList() : HopeDataManager.getInstance().getHopeList();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null root, so the root view's layout_ attributes are not
        // applied against a parent.
        view = inflater.inflate(R.layout.fragment_hope_question, null);
        initView();
        return view;
    }

    private void initView() {
        rlv_hope = view.findViewById(R.id.rlv_hope);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        rlv_hope.setLayoutManager(manager);
        // The adapter holds the same list reference, so selections made in the grid change the
        // entities the activity reads later.
        rlv_hope.setAdapter(new HopeAdapter(hopeList));

    }

    private class HopeAdapter extends RecyclerView.Adapter<HopeAdapter.ViewHolder> {

        List<HopeEntity> list ;

        public HopeAdapter(List<HopeEntity> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_hope_question, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            GlideApp.with(getActivity())
                    .load(list.get(position).getPicUrl())
                    .into(holder.iv_item);
            // The position is captured at bind time. The click inverts that entity's flag and
            // rebinds only that item, so onBindViewHolder runs again and redraws its background.
            holder.itemView.setOnClickListener(view -> {
                list.get(position).setSelect(!list.get(position).isSelect());
                notifyItemChanged(position);
            });
            // The background is set on every bind because item views are recycled: ext_8_shape
            // when the item is selected, wait_strategy when it is not.
            holder.iv_item.setBackground(list.get(position).isSelect() ? getResources().getDrawable(R.drawable.ext_8_shape) : getResources().getDrawable(R.drawable.wait_strategy));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_item;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_item = itemView.findViewById(R.id.iv_item);
            }
        }
    }
}
