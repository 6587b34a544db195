/*
 * Inflates a static layout whose only interactive view, iv_wechat, records "学摄影" and then calls
 * goMiniType("客服").
 */
package vip.mae.ui.zhaojiwei.fragment.xsy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import vip.mae.R;
import vip.mae.global.ex.BaseFragment;

public class JiChuKeFragment extends BaseFragment {

    private View view;
    private ImageView iv_wechat;


    public static JiChuKeFragment getInstance () {

        return new JiChuKeFragment();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.fragment_jichuke, null);

        // Runs before the view is returned, using the field set just above.
        initViews();

        return view;
    }

    public void initViews () {
        iv_wechat = (ImageView) view.findViewById(R.id.iv_wechat);


        // The record call comes before goMiniType, so each tap is recorded first.
        iv_wechat.setOnClickListener(view -> {
            addRecord("学摄影");
            goMiniType("客服");
        });

    }
}
