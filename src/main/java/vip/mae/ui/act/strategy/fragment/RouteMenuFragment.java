/*
 * Shows a grid of travel routes handed in through getInstance, one cell per route, with a cover
 * image and a title cut out of the route's remark. The adapter reads the fragment's routeBeans
 * field directly for its count, items and binding, so the list must be set before onCreateView
 * runs. Tapping a cell only sends two analytics events and does not open anything.
 */
package vip.mae.ui.act.strategy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import vip.mae.R;
import vip.mae.entity.OpenCityStrategy;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;

public class RouteMenuFragment extends BaseFragment{

    private static final String TAG = "游玩路线";
    private View view;
    private GridView grid_view;

    //路线数据
    private List<OpenCityStrategy.DataBean.RouteBean> routeBeans ;

    /**
     * Only assigns the field, with no copy and nothing put into the fragment arguments, so the
     * adapter works on the caller's list exactly as given.
     */
    public static RouteMenuFragment getInstance(List<OpenCityStrategy.DataBean.RouteBean> routeBeans){
        RouteMenuFragment fragment = new RouteMenuFragment();
        fragment.routeBeans = routeBeans;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.route_menu_fragment, container, false);
        initView();
        return view;
    }

    private void initView() {
        grid_view = view.findViewById(R.id.grid_view);
        GridAdapter adapter = new GridAdapter();
        grid_view.setAdapter(adapter);
        // Both event names go through UserService.ToPinyin before sending: first a general
        // route-click event, then one whose name ends with the tapped route's full remark, looked
        // up by position.
        grid_view.setOnItemClickListener((parent, view, position, id) -> {
            //友盟统计，用户点击事件
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("本地-游玩路线"));
            //友盟统计，用户点击事件
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("本地-游玩路线-" + routeBeans.get(position).getRemark()));
        });
    }

    //适配器
    class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return routeBeans.size();
        }
        @Override
        public Object getItem(int position) {
            return routeBeans.get(position);
        }
        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener uses the position instead.
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell already carries its ViewHolder as a tag, so the findViewById lookups
            // run once per inflated cell rather than on every bind.
            if (convertView == null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_route_menu_grid,null);
                holder = new ViewHolder();
                holder.tv_menu = convertView.findViewById(R.id.tv_menu);
                holder.iv_menu = convertView.findViewById(R.id.iv_menu);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            OpenCityStrategy.DataBean.RouteBean routeBean = routeBeans.get(position);
            //设置数据到视图
            if (routeBean != null){
                // The remark is split on single spaces and the second piece is shown with every
                // '#' removed, e.g. "x #y z" gives "y"; a remark with no space has no second
                // piece, and indexing it throws.
                String[] split = routeBean.getRemark().split(" ");
                holder.tv_menu.setText(split[1].replace("#",""));
                Glide.with(getActivity()).load(routeBean.getCover_url()).into(holder.iv_menu);
            }
            return convertView;
        }

        class ViewHolder{
            TextView tv_menu;
            RoundedImageView iv_menu;
        }
    }
}
