/*
 * Shows the point id as text in a single label, set when the view is created and again whenever
 * setPointID changes it.
 */
package vip.mae.ui.zhaojiwei.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import vip.mae.R;
import vip.mae.global.ex.BaseFragment;

public class PointMoreFragment extends BaseFragment {
    private String id;
    private TextView tv_flag;
    private View view;

    public static PointMoreFragment getInstance(String id) {
        PointMoreFragment pf = new PointMoreFragment();
        pf.id = id;
        return pf;
    }

    /**
     * Stores the id as its decimal string and refreshes the label at once. initView reads view, so
     * this must only be called after onCreateView has run.
     */
    public void setPointID(int id) {
        this.id = id + "";
        initView();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_point_more, null);
        initView();
        return view;
    }


    private void initView() {
        tv_flag = view.findViewById(R.id.tv_flag);
        tv_flag.setText(id);
    }
}
