/*
 * Shows a course syllabus as a vertical list of images, one per entry, each loaded by Glide from
 * that entry's URL. getInstance keeps the list both in a field and in the arguments. onCreateView
 * reads it back from the arguments when they exist, and initViews hands it to the adapter once the
 * view is created.
 */
package vip.mae.ui.zhaojiwei.fragment.xsy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.CourseTypeDetail;
import vip.mae.global.ex.BaseFragment;

public class JingYingBanDaGangFragment extends BaseFragment{

    private View view;
    private RecyclerView rlv;

    private List<CourseTypeDetail.DataBean.DagangBean> dagang;

    /**
     * The list is kept in the arguments too, so a fragment recreated by the system gets it back.
     */
    public static JingYingBanDaGangFragment getInstance(List<CourseTypeDetail.DataBean.DagangBean> dagang){
        JingYingBanDaGangFragment fragment=new JingYingBanDaGangFragment();
        fragment.dagang =dagang;
        Bundle args = new Bundle();
        // The list's runtime type must implement Serializable, or this cast throws
        // ClassCastException.
        args.putSerializable("dagang", (Serializable) dagang);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_jingyingban_dagang,null);
        if (getArguments() != null) {
            // Replaces the field with the list stored under dagang, which a fragment recreated by
            // the system depends on.
            dagang = (List<CourseTypeDetail.DataBean.DagangBean>) getArguments().getSerializable("dagang");
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        rlv = (RecyclerView) view.findViewById(R.id.rlv);
        rlv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter keeps the reference it receives here, so a later reassignment of the field
        // is not seen by it.
        rlv.setAdapter(new DGPicsListAdapter(dagang));
    }

    private class DGPicsListAdapter extends RecyclerView.Adapter<DGPicsListAdapter.ViewHolder>{
        List<CourseTypeDetail.DataBean.DagangBean> detail;

        public DGPicsListAdapter(List<CourseTypeDetail.DataBean.DagangBean> detail) {
            this.detail = detail;
        }

        @NonNull
        @Override
        public DGPicsListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DGPicsListAdapter.ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_single_pic,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull DGPicsListAdapter.ViewHolder holder, int position) {
            // requireActivity throws IllegalStateException if the fragment is no longer attached
            // when a row binds.
            GlideApp.with(requireActivity()).load(detail.get(position).getUrl()).into(holder.iv);
        }

        @Override
        public int getItemCount() {
            // A null list, for example from getInstance(null), yields an empty list instead of an
            // exception.
            return detail == null ? 0 : detail.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            private ImageView iv;
            public ViewHolder(@NonNull View view){
                super(view);
                iv = (ImageView) view.findViewById(R.id.iv);
            }
        }
    }
}
