/*
 * Shows the practice-class tab by inflating a fixed layout with no data or listeners. initViews
 * runs inside onCreateView, before the view is returned, and sets nothing up; getInstance takes no
 * arguments.
 */
package vip.mae.ui.zhaojiwei.fragment.xsy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vip.mae.R;
import vip.mae.global.ex.BaseFragment;

/**
 * 学摄影  -- 实战班
 */
public class ShiZhanBanFragment extends BaseFragment {

    private View view;

    public static ShiZhanBanFragment getInstance() {
        ShiZhanBanFragment shiZhanBanFragment = new ShiZhanBanFragment();
        return shiZhanBanFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shizhanban, null);
        initViews();
        return view;
    }

    public void initViews() {

    }


}
