/*
 * Shows a course's catalog as an expandable list. The course id given to getInstance is posted to
 * the getCatalogById endpoint. Each returned chapter gets its sections attached as sub-items, and
 * the chapters are then handed to ExpandableItemAdapter. The id is kept across recreation in a
 * nested "saved" bundle, which is read back in both onCreate and onCreateView. A BaseEvent with
 * code 903 hides the ll_white layout.
 */
package vip.mae.ui.act.course;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.mae.R;
import vip.mae.entity.CatalogById;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.course.adapter.ExpandableItemAdapter;

public class CourseDirFragment extends BaseFragment {
    private static final String TAG = "CourseDirFrag=====";
    private View view;
    private String id;
    private RecyclerView dir_rlv;
    ArrayList<MultiItemEntity> list = new ArrayList<>();
    ExpandableItemAdapter adapter;
    private LinearLayout ll_white;

    public CourseDirFragment() {
    }

    /**
     * Sets the field directly rather than through fragment arguments. After a system recreation
     * the no-argument constructor leaves id null, and only the bundle written in
     * onSaveInstanceState brings it back.
     */
    public static CourseDirFragment getInstance(String id) {
        CourseDirFragment fragment = new CourseDirFragment();
        fragment.id = id;
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        outState.putBundle("saved", bundle);
        Log.d(TAG, "onSaveInstanceState: " + id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            // The id sits in a nested bundle under "saved", matching the key written in
            // onSaveInstanceState; if that bundle is absent, id keeps its current value.
            Bundle bundle = savedInstanceState.getBundle("saved");
            if (bundle != null) {
                id = bundle.getString("id");
                Log.d(TAG, "onViewStateRestored: " + id);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_course_dir, null);
        if (null != savedInstanceState) {
            Bundle bundle = savedInstanceState.getBundle("saved");
            if (bundle != null) {
                id = bundle.getString("id");
                Log.d(TAG, "onViewStateRestored: " + id);
            }
        }
        initView();
        return view;
    }

    private void initView() {
        dir_rlv = (RecyclerView) view.findViewById(R.id.dir_rlv);
        ll_white = (LinearLayout) view.findViewById(R.id.ll_white);
        // The list field belongs to the fragment instance and the response appends to it, so
        // chapters from an earlier view creation are cleared here first.
        list.clear();

        PostRequest<String> request = OkGo.<String>post("https://www.app.example/AppApi1.0/appCourseUrl/getCatalogById")
                .params("id", id);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CatalogById catalogById = new Gson().fromJson(response.body(), CatalogById.class);
                if (catalogById.getCode()==0){
                    for (int i = 0; i < catalogById.getData().size(); i++) {
                        CatalogById.DataBean dataBean = catalogById.getData().get(i);
                        // Sections are attached with addSubItem before their chapter is added to
                        // the list, so the adapter can expand a chapter into its sections; a
                        // chapter with zero sections is still listed.
                        for (int j = 0; j < catalogById.getData().get(i).getSection().size(); j++) {
                            CatalogById.DataBean.SectionBean sectionBean = catalogById.getData().get(i).getSection().get(j);
                            dataBean.addSubItem(sectionBean);
                        }
                        list.add(dataBean);
                    }
                }else {
                    showShort(catalogById.getMsg());
                }
                // The adapter and layout manager are built even when the code is non-zero, so a
                // failed load still ends with an empty list bound to the RecyclerView.
                adapter = new ExpandableItemAdapter(getActivity(), list, id);
                final GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
                // With a span count of 1, both branches give a span of 1, so every row takes the
                // full width. Level-1 rows get one span and every other type gets the whole count.
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int type = adapter.getItemViewType(position);
                        return type == ExpandableItemAdapter.TYPE_LEVEL_1 ? 1 : manager.getSpanCount();
                    }
                });
                dir_rlv.setAdapter(adapter);
                dir_rlv.setLayoutManager(manager);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // Only code 903 is handled; other event codes are ignored.
        switch (event.getCode()) {
            case 903:
                ll_white.setVisibility(View.GONE);
                Log.d(TAG, "onEventMainThread: ");
                break;
        }
    }
}
