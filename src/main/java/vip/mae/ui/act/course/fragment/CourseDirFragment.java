/*
 * Shows a course's catalog as an expandable list. The course id comes from the arguments or from
 * saved state and is posted to the catalog endpoint. Each returned chapter becomes a top-level
 * item with its sections attached as sub-items, and that list goes to ExpandableItemAdapter inside
 * a one-column grid. The request runs when the view is created and again whenever event code 903
 * arrives on the event bus, which the fragment joins in onCreate. Each reload clears the shared
 * list and builds a new adapter, so items from earlier loads never pile up.
 */
package vip.mae.ui.act.course.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.mae.R;
import vip.mae.entity.CatalogById;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.course.adapter.ExpandableItemAdapter;

public class CourseDirFragment extends BaseFragment {

    /**
     * TAG serves as the analytics page name, the user-operation label and the log tag.
     */
    private static final String TAG = "课程目录";
    private RecyclerView dir_rlv;
    private String id;
    /**
     * Holds only the top-level chapter items; it is cleared and refilled on each successful
     * response and handed to a freshly built adapter.
     */
    ArrayList<MultiItemEntity> list = new ArrayList<>();
    ExpandableItemAdapter adapter;
    private View view;

    /**
     * Stores the course id in the arguments bundle, which the framework keeps across re-creation
     * and onCreate reads back.
     */
    public static CourseDirFragment getInstance(String id) {
        CourseDirFragment fragment = new CourseDirFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
       UserService.service(getActivity()).addUserOperation(TAG);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The id is also written under "saved" so onCreate and onCreateView can restore it.
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        outState.putBundle("saved", bundle);

        Log.d(TAG, "onSaveInstanceState: " + id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            id = getArguments().getString("id");
        }
        // Saved state is read after the arguments, so when both hold an id the saved one wins.
        if (savedInstanceState != null) {
            Bundle savedBundle = savedInstanceState.getBundle("saved");
            if (savedBundle != null) {
                id = savedBundle.getString("id");
                Log.d(TAG, "onViewStateRestored: " + id);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout params are not resolved
        // against a container.
        view = inflater.inflate(R.layout.fragment_course_dir, null);
        if (savedInstanceState != null) {
            Bundle savedBundle = savedInstanceState.getBundle("saved");
            if (savedBundle != null) {
                id = savedBundle.getString("id");
                Log.d(TAG, "onViewStateRestored: " + id);
            }
        }
        // initView only starts the network request; the list appears once the response arrives.
        initView();
        return view;
    }

    private void initView() {
        dir_rlv = view.findViewById(R.id.dir_rlv);
        OkGo.<String>post("https://www.course-app.example/app/appCourseUrl/getCatalogById")
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Clearing first makes a reload from event 903 replace the chapters
                        // instead of appending a second copy.
                        list.clear();
                        Gson gson = new Gson();
                        CatalogById catalogById = gson.fromJson(response.body(), CatalogById.class);
                        if (catalogById.getCode() == 0) {
                            // Example: two chapters with three and two sections give a list of two
                            // level-0 items, with the five sections held as their sub-items until
                            // expanded.
                            for (int i = 0; i < catalogById.getData().size(); i++) {
                                CatalogById.DataBean lv0 = catalogById.getData().get(i);
                                for (int j = 0; j < catalogById.getData().get(i).getSection().size(); j++) {
                                    CatalogById.DataBean.SectionBean section = catalogById.getData().get(i).getSection().get(j);
                                    lv0.addSubItem(section);
                                }
                                list.add(lv0);
                            }
                        } else {
                            // On a nonzero code the server message is shown, yet the adapter below
                            // is still built, over an empty list.
                            showShort(catalogById.getMsg());
                        }
                        // A new adapter is created for every response and also receives the course
                        // id.
                        adapter = new ExpandableItemAdapter(getActivity(), list, id);
                        // Every id except "2" starts with all chapters expanded; id "2" starts
                        // collapsed.
                        if (!id.equals("2"))
                            adapter.expandAll();
                        // With a span count of 1, manager.getSpanCount() is also 1, so both
                        // branches of the lookup return 1 and the grid acts as a single column.
                        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
                        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                // view type 1 takes a single span, every other type the full row
                                switch (adapter.getItemViewType(position)) {
                                    case ExpandableItemAdapter.TYPE_LEVEL_1:
                                        return 1;
                                    default:
                                        return manager.getSpanCount();
                                }
                            }
                        });
                        dir_rlv.setAdapter(adapter);
                        dir_rlv.setLayoutManager(manager);
                    }
                });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent baseEvent) {
        // Only code 903 triggers a reload; every other code is ignored.
        if (baseEvent.getCode() == 903) {
            initView();
        }
    }
}
