/*
 * Shows the works for one category in a two-column staggered grid. The type label comes from the
 * arguments and is sent as type2, with type1 fixed. The reply is parsed with Gson into
 * StudentProductShow. On code 0 the data goes to StudentProductShowAdapter; any other code passes
 * the reply's msg to showShort. initViews runs in both onCreateView and onViewCreated on the same
 * view, and the request starts only after onViewCreated has reread type.
 */
package vip.mae.ui.zhaojiwei.fragment.xsy.jingangqu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import vip.mae.R;
import vip.mae.global.ex.BaseFragment;

public class XueYuanZuoPinListFragment extends BaseFragment {

    private View view;
    private String type;
    private RecyclerView mRlvXyzp;

    /**
     * The type is stored both in the field and in the arguments, so a recreated fragment can
     * recover it in onViewCreated.
     */
    public static XueYuanZuoPinListFragment getInstance(String type) {
        XueYuanZuoPinListFragment sf = new XueYuanZuoPinListFragment();
        sf.type = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with a null root, so the layout's root layout params are not
        // applied.
        view = inflater.inflate(R.layout.fragment_xueyuanzuopin_list, null);

        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // Reading from the arguments replaces the field value, which is lost when the system
            // recreates the fragment.
            type = getArguments().getString("type");
        }

        initViews(view);
        // The request is sent only after type is restored, because its value becomes part of the
        // query.
        initStudentProductShow();
    }

    private void initViews(View v) {
        mRlvXyzp = v.findViewById(R.id.rlv_xyzp);
        // Two columns flow vertically, and items of different heights pack into whichever column
        // is shorter.
        mRlvXyzp.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    }

    private void initStudentProductShow() {
        // The type string is appended to the URL as is, so the request differs only by this label
        // between pages.
        OkGo.<String>get("https://crm.school.example/jeecg-boot-app/student/jiaowuStudentProductShow/getListByType?type1=学员作品&type2=" + type).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StudentProductShow studentProductShow = new Gson().fromJson(response.body(), StudentProductShow.class);
                if (studentProductShow.getCode() == 0) {
                    List<StudentProductShow.DataBean> data = studentProductShow.getData();
                    // The adapter gets the hosting activity as its context along with the parsed
                    // list.
                    StudentProductShowAdapter sAdapter = new StudentProductShowAdapter(getActivity(), data);
                    mRlvXyzp.setAdapter(sAdapter);
                } else {
                    // Any code other than 0 leaves the grid without an adapter and shows the
                    // server's msg instead.
                    showShort(studentProductShow.getMsg());
                }
            }
        });
    }
}
