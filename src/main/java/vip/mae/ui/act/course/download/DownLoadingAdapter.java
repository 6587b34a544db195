/*
 * Lists course downloads that still have a task in the downloading query, one RecyclerView row per
 * course, chapter and section key, holding every task from the full list with that key, finished
 * ones included. updateData loads all and downloading records from OkGo's download database, keeps
 * the keys seen among downloading tasks, and groups matching tasks into loadList; it does not
 * notify, so callers pair it with notifyDataSetChanged. Binding registers a ListDownloadListener
 * per task under "2_" plus its progress tag. Its progress callback writes the new Progress into
 * loadList, redraws the row, and reloads the list once any group has no task in the LOADING state.
 */
package vip.mae.ui.act.course.download;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.DownLoadExtra;

public class DownLoadingAdapter extends RecyclerView.Adapter<DownLoadingAdapter.ViewHolder>{
    private static final String TAG = "=====DownLoading=====";

    /**
     * Every restored course task; row contents are taken from this list.
     */
    private List<DownloadTask> allValues;
    private List<DownloadTask> finishValues;
    /**
     * Tasks from the downloading query; only their keys decide which rows exist.
     */
    private List<DownloadTask> loadingValues;
    /**
     * Tasks from allValues whose key appears among downloading keys, kept in allValues order.
     */
    private List<DownloadTask> beanList;
    /**
     * beanList grouped by key; each inner list holds at least one task and inner list i is row i.
     */
    private List<List<DownloadTask>> loadList;



    private Context context;

    public static final int TYPE_ING = 2;

    public DownLoadingAdapter(Context context) {
        this.context = context;
    }

    public void updateData() {
        allValues = OkDownload.restore(DownloadManager.getInstance().getAll());
        finishValues = OkDownload.restore(DownloadManager.getInstance().getFinished());
        loadingValues = OkDownload.restore(DownloadManager.getInstance().getDownloading());
        // Only course videos carry a DownLoadExtra; other downloads (a guide book's data) are left out.
        allValues.removeIf(task -> !(task.progress.extra1 instanceof DownLoadExtra));
        // The downloading list needs the same filter because the key loop below casts extra1 to
        // DownLoadExtra.
        loadingValues.removeIf(task -> !(task.progress.extra1 instanceof DownLoadExtra));
        beanList = new ArrayList<DownloadTask>();
        beanList.clear();
        List<String> loading = new ArrayList<String>();
        loading.clear();


        // Distinct keys of downloading tasks, e.g. tasks keyed A_1_S, A_1_S, B_2_T give [A_1_S,
        // B_2_T].
        for (int i = 0; i < loadingValues.size(); i++){
            DownLoadExtra extra1 = (DownLoadExtra) loadingValues.get(i).progress.extra1;
            String s = extra1.getCourseName()+"_"+extra1.getChapter()+"_"+extra1.getSectionName();
            if (!loading.contains(s)){
                loading.add(s);
            }
        }

        // Pulls in every task, finished or not, whose key is pending, so a row's totals cover the
        // whole section; loading has no duplicates, so each task is added at most once.
        for (int i = 0; i < allValues.size(); i++){
            DownLoadExtra extra1 = (DownLoadExtra) allValues.get(i).progress.extra1;
            String allStr = extra1.getCourseName()+"_"+extra1.getChapter()+"_"+extra1.getSectionName();

            for (int j = 0; j < loading.size(); j++){
                String loadingStr = loading.get(j);
                if (loadingStr.equals(allStr)){
                    beanList.add(allValues.get(i));
                }
            }
        }

        loadList = new ArrayList<List<DownloadTask>>();
        loadList.clear();
        // Groups by comparing with the first task of each group, e.g. beanList keyed A_1_S, B_2_T,
        // A_1_S gives [[t0, t2], [t1]]; an empty loadList goes straight to the else branch, which
        // opens the first group.
        for (int i = 0; i < beanList.size(); i++){
            DownLoadExtra extra1 = (DownLoadExtra) beanList.get(i).progress.extra1;
            String strName = extra1.getCourseName()+"_"+extra1.getChapter()+"_"+extra1.getSectionName();
            if (loadList.size() > 0) {
                boolean isHave = false;
                for (int j = 0; j < loadList.size(); j++) {
                    DownLoadExtra extra = (DownLoadExtra) loadList.get(j).get(0).progress.extra1;
                    String name = extra.getCourseName()+"_"+extra.getChapter()+"_"+extra.getSectionName();
                    if (name.equals(strName)) {
                        loadList.get(j).add(beanList.get(i));
                        isHave = true;
                    }
                }
                if (!isHave){
                    List<DownloadTask> list = new ArrayList<>();
                    list.add(beanList.get(i));
                    loadList.add(list);
                }
            }else {
                List<DownloadTask> list = new ArrayList<>();
                list.add(beanList.get(i));
                loadList.add(list);
            }
        }
    }

    /**
     * Needs updateData to have run first; counts the same distinct keys as loadList when the
     * queries in updateData saw the same records.
     */
    @Override
    public int getItemCount() {
        List<String> name = new ArrayList<String>();
        name.clear();
        for (int i = 0; i < loadingValues.size(); i++){
            DownLoadExtra extra1 = (DownLoadExtra) loadingValues.get(i).progress.extra1;
            String s = extra1.getCourseName()+"_"+extra1.getChapter()+"_"+extra1.getSectionName();
            if (!name.contains(s)){
                name.add(s);
            }
        }
        Log.d(TAG, "getItemCount: allValues.size() " + loadingValues.size() + " name.size() " + name.size());

        return name.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_downloading_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Fresh lists replace the holder's, so tags from an earlier bind of this holder are no
        // longer in its list.
        List<String> tags = new ArrayList<>();
        List<DownloadTask> tasks = new ArrayList<>();
        tags.clear();
        tasks.clear();

        // loadList.get(position) holds at least one task, which refresh and bind rely on when
        // reading get(0).
        for (int i = 0; i < loadList.get(position).size(); i++) {
            DownloadTask task = loadList.get(position).get(i);
            String tag = createTag(task);
            task.register(new ListDownloadListener(tag, holder)).register(new LogDownloadListener());
            tasks.add(task);
            tags.add(tag);
        }
        holder.setTag(tags);
        holder.setTask(tasks);
        holder.refresh(loadList.get(position));
        holder.bind(loadList.get(position), position);
    }

    public void unRegister() {
        for (DownloadTask task : OkDownload.getInstance().getTaskMap().values())
            task.unRegister(createTag(task));
    }

    private String createTag(DownloadTask task) {
        return TYPE_ING + "_" + task.progress.tag;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_load_name;
        private TextView speed_net;
        private TextView tv_progress;
        private TextView down_pause;
        private NumberProgressBar progress_bar_down;
        private ImageView iv_delete;
        private List<DownloadTask> task;
        private List<String> tag = new ArrayList<>();

        public ViewHolder(View itemView) {
            super(itemView);
            tv_load_name = itemView.findViewById(R.id.tv_load_name);
            speed_net = itemView.findViewById(R.id.speed_net);
            tv_progress = itemView.findViewById(R.id.tv_progress);
            down_pause = itemView.findViewById(R.id.down_pause);
            progress_bar_down = itemView.findViewById(R.id.progress_bar_down);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }

        public void setTask(List<DownloadTask> task) {
            this.task = task;
        }

        /**
         * The title joins course, chapter and section with no separator, read from the group's
         * first task.
         */
        public void bind(List<DownloadTask> mDatas, final int position) {
            DownLoadExtra extra = (DownLoadExtra) mDatas.get(0).progress.extra1;
            tv_load_name.setText(extra.getCourseName()+extra.getChapter()+extra.getSectionName());

            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes every task of the row, then rebuilds and notifies here, because
                    // updateData in this class does not notify.
                    for (int i = 0; i < task.size(); i++) {
                        task.get(i).remove(true);
                    }
                    updateData();
                    DownLoadingAdapter.this.notifyDataSetChanged();
                }
            });
        }

        /**
         * Downloaded size is the sum of currentSize, but the total shown is the first task's
         * extra.getTotalSize() with two decimals and an M suffix, e.g. 12.5 gives "12.50M". The
         * bar counts FINISH tasks out of the group size, and any other status shows the pause
         * label with the summed speed.
         */
        public void refresh(List<DownloadTask> taskList) {
            long totalDown = 0;
            long totalLoad = 0;
            long speed = 0;
            boolean isDowning = false;
            int finished = 0;
            for (int i = 0; i < taskList.size(); i++) {
                totalDown += taskList.get(i).progress.currentSize;
                totalLoad += taskList.get(i).progress.totalSize;
                speed += taskList.get(i).progress.speed;
                if (taskList.get(i).progress.status != Progress.FINISH) {
                    isDowning = true;
                }else {
                    finished++;
                }
            }
            if (isDowning){
                down_pause.setText("暂停");

                String speed_format = Formatter.formatFileSize(context, speed);
                speed_net.setText(String.format("%s/s", speed_format));
            }else {
                speed_net.setText("下载完成");
                down_pause.setText("完成");
            }
            String down_format = Formatter.formatFileSize(context, totalDown);
            String load_format = Formatter.formatFileSize(context, totalLoad);
            // An empty list would throw here; groups from loadList always hold at least one task.
            DownLoadExtra extra = (DownLoadExtra) taskList.get(0).progress.extra1;
            tv_progress.setText(down_format + "/" + new DecimalFormat("#0.00").format(extra.getTotalSize()) + "M");
            Log.d(TAG, "refresh: 大小  进度  "+finished+"/"+taskList.size() +"  速度  "+speed);
            progress_bar_down.setMax(taskList.size());
            progress_bar_down.setProgress(finished);
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }

        public List<String> getTag() {
            return tag;
        }
    }

    /**
     * One instance per bound task; it writes new Progress objects into loadList and redraws only
     * the holder it was built with.
     */
    private class ListDownloadListener extends DownloadListener {

        private ViewHolder holder;

        ListDownloadListener(Object tag, ViewHolder holder) {
            super(tag);
            this.holder = holder;
        }

        @Override
        public void onStart(Progress progress) {
        }

        @Override
        public void onProgress(Progress progress) {
            // Compares by reference: createTag builds a new String on each bind, so only the
            // listener from this holder's latest bind holds the same object, and listeners from
            // earlier binds never match.
            for (int j = 0; j < holder.getTag().size(); j++) {
                if (this.tag == holder.getTag().get(j)) {
                    for (int i = 0; i < loadList.size(); i++){
                        for (int k = 0; k < loadList.get(i).size(); k++) {
                            // Finds the task by progress tag across all groups and swaps in the
                            // callback's Progress object.
                            if (loadList.get(i).get(k).progress.tag.equals(progress.tag)) {
                                loadList.get(i).get(k).progress = progress;

                                // Redraws group i on this holder; group i is this holder's row,
                                // because the tag check above matched.
                                holder.refresh(loadList.get(i));

                                // reload the list once any group has no task still downloading
                                for (int v = 0; v < loadList.size(); v ++){
                                    // Only LOADING counts as downloading, so a group of paused,
                                    // waiting or failed tasks also triggers the reload.
                                    boolean isDowning = false;
                                    for (int m = 0; m < loadList.get(v).size(); m++){
                                        if (loadList.get(v).get(m).progress.status == Progress.LOADING){
                                            isDowning = true;
                                        }
                                    }
                                    if (!isDowning){
                                        Log.d(TAG, "refresh: 大小  onProgress: 更新");
                                        updateData();
                                        DownLoadingAdapter.this.notifyDataSetChanged();
                                        // After the reload loadList is a new list, so the loops
                                        // stop here instead of going on with old indexes.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onError(Progress progress) {
            Throwable throwable = progress.exception;
            // Only logs the failure; the status shows on the row at the next refresh.
            if (throwable != null) throwable.printStackTrace();
        }

        @Override
        public void onFinish(File file, Progress progress) {
            // Rebuilds the lists without notifying; rows redraw at the next notifyDataSetChanged,
            // such as the reload in onProgress.
            updateData();
        }

        @Override
        public void onRemove(Progress progress) {

        }
    }
}
