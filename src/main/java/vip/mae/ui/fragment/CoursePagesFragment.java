/*
 * Shows one label's courses and reloads them on request. getInstance fills both the fields and the
 * argument bundle, and onCreate reads the bundle back, so a recreated fragment keeps its label.
 * onCreateView binds the list and starts the first load, and onEvent starts later ones. Each
 * successful load replaces the shared courses list, which the adapter reads directly. Every
 * response that reaches onSuccess posts event 138.
 */
package vip.mae.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.CourseByLabel;
import vip.mae.global.Apis;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.book.NoContentCourseActivity;

/**
 * One study label's page in LearnCourseFragment: the label's courses as cover cards. A pull to
 * refresh there posts event 137 with the selected label id; the page with that id reloads and
 * answers 138.
 */
public class CoursePagesFragment extends BaseFragment {
    private String title;
    private int id;
    /**
     * Cleared and refilled in place by each successful load; the adapter never keeps its own copy.
     */
    private final List<CourseByLabel.DataBean> courses = new ArrayList<>();
    private RecyclerView rlv_pic;

    /**
     * The fields serve the instance as it is built here. The arguments survive the system
     * recreating the fragment, where only the no-argument constructor runs and both fields would
     * otherwise be lost.
     */
    public static CoursePagesFragment getInstance(String title, int id) {
        CoursePagesFragment fragment = new CoursePagesFragment();
        fragment.title = title;
        fragment.id = id;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are missing only for an instance built without getInstance; title and id then
        // keep their defaults, null and 0.
        if (args != null) {
            title = args.getString("title");
            id = args.getInt("id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_simple_card, container, false);
        rlv_pic = view.findViewById(R.id.rlv_pic);
        rlv_pic.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlv_pic.setAdapter(new CourseAdapter());
        // Each new view starts a fresh load, so returning to the page fetches the list again.
        getCourses();
        return view;
    }

    @Override
    public void onEvent(BaseEvent event) {
        // Boxing id lets equals compare by value with the posted assign. A null or non-Integer
        // assign never matches, so only the page whose id equals the posted label id reloads; for
        // example, id 5 with assign 5 reloads.
        if (event.getCode() == 137 && Integer.valueOf(id).equals(event.getAssign())) getCourses();
    }

    /**
     * Asks by the label's title rather than its id, and only for page 1.
     */
    private void getCourses() {
        OkGo.<String>get(Apis.getCourseByLabel)
                .params("label", title)
                .params("page", 1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CourseByLabel result = new Gson().fromJson(response.body(), CourseByLabel.class);
                        // A null parse, as from an empty body, shows nothing. A code other than 0
                        // shows the server's message and leaves the current list untouched.
                        if (result != null && result.getCode() == 0 && result.getData() != null) {
                            courses.clear();
                            courses.addAll(result.getData());
                            // Guards against a response that arrives when no list view exists;
                            // courses is still updated.
                            if (rlv_pic != null) rlv_pic.getAdapter().notifyDataSetChanged();
                        } else if (result != null) {
                            alert(result.getMsg());
                        }
                        // Sent for error codes and unparseable bodies too, so the refresh that
                        // posted 137 is always answered once a response arrives. A request that
                        // fails before onSuccess posts nothing.
                        EventBus.getDefault().post(BaseEvent.event(138));
                    }
                });
    }

    private class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section_single, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            CourseByLabel.DataBean course = courses.get(position);
            holder.tv_name.setText(course.getName());
            GlideApp.with(holder.itemView).load(course.getHeng()).into(holder.riv_cover);
            holder.itemView.setOnClickListener(v -> {
                // Records the visit under the course name, then opens the course screen with
                // cou_id passed as a string extra.
                addRecord("学摄影-" + course.getName());
                startActivity(NoContentCourseActivity.class, "id", "" + course.getCou_id());
            });
        }

        @Override
        public int getItemCount() {
            return courses.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView riv_cover;
            final TextView tv_name;

            ViewHolder(View itemView) {
                super(itemView);
                tv_name = itemView.findViewById(R.id.tv_name);
                riv_cover = itemView.findViewById(R.id.riv_cover);
            }
        }
    }
}
