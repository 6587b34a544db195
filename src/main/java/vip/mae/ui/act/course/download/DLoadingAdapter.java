/*
 * Shows course downloads restored from OkGo's download database as RecyclerView rows, one row per
 * course, chapter and section key made by joining those three DownLoadExtra fields with
 * underscores. updateData rebuilds values and beanList and notifies the adapter, and
 * onBindViewHolder reads each BlockBean's task indexes to find its tasks in values. Every bound
 * task gets a ListDownloadListener under the tag "2_" plus its progress tag. Progress callbacks
 * update the matching BlockBean entry and redraw the holder, and a finished task triggers a full
 * updateData.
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
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.DownLoadExtra;

public class DLoadingAdapter extends RecyclerView.Adapter<DLoadingAdapter.ViewHolder>{
    private static final String TAG = "=====DLoading=====";

    /**
     * Stays null until updateData runs, so updateData must be called before the adapter is counted
     * or bound; the indexes kept in each BlockBean point into this list, so it is only replaced
     * together with beanList.
     */
    private List<DownloadTask> values;
    /**
     * One BlockBean per distinct key, in order of first appearance in values.
     */
    private List<BlockBean> beanList;

    private NumberFormat numberFormat = NumberFormat.getPercentInstance();
    private Context context;

    /**
     * Prefix for listener tags, so a progress tag "abc" registers as "2_abc" and unRegister can
     * rebuild the same tag later.
     */
    public static final int TYPE_ING = 2;

    public DLoadingAdapter(Context context) {
        numberFormat.setMinimumFractionDigits(2);
        this.context = context;
    }

    public void updateData() {
        values = OkDownload.restore(DownloadManager.getInstance().getAll());
        beanList = new ArrayList<BlockBean>();
        beanList.clear();

        // Groups tasks by key: three tasks whose extras give course A, chapter 1, section S all
        // end in one BlockBean named A_1_S; the first creates it and the other two call
        // setProgress and setPosition on it with their own Progress and index.
        for (int i = 0; i < values.size(); i++){
            // Every record must carry a DownLoadExtra in extra1, or this cast throws
            // ClassCastException.
            DownLoadExtra extra1 = (DownLoadExtra) values.get(i).progress.extra1;
            boolean isHave = false;
            for (int j = 0; j < beanList.size(); j++) {
                if (beanList.get(j).getName().equals(extra1.getCourseName()+"_"+extra1.getChapter()+"_"+extra1.getSectionName())) {
                    beanList.get(j).setName(extra1.getCourseName()+"_"+extra1.getChapter()+"_"+extra1.getSectionName());
                    beanList.get(j).setProgress(values.get(i).progress);
                    beanList.get(j).setPosition(i);
                    isHave = true;
                }
            }
            if (!isHave){
                // extra2 is unboxed to boolean here, so a null extra2 throws NullPointerException.
                beanList.add(new BlockBean(extra1.getCourseName()+"_"+extra1.getChapter()+"_"+extra1.getSectionName(),
                        (boolean) values.get(i).progress.extra2, i));
                beanList.get(beanList.size() - 1).setProgress(values.get(i).progress);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_downloading_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Fresh lists replace the holder's, so a recycled holder no longer holds the tags of the
        // row it showed before and older listeners stop matching it.
        List<String> tags = new ArrayList<>();
        List<DownloadTask> tasks = new ArrayList<>();
        tags.clear();
        tasks.clear();

        // getPosition() is read as the list of indexes into values for this row's tasks.
        for (int i = 0; i < beanList.get(position).getPosition().size(); i++) {
            DownloadTask task = values.get(beanList.get(position).getPosition().get(i));
            String tag = createTag(task);
            task.register(new ListDownloadListener(tag, holder)).register(new LogDownloadListener());
            tasks.add(task);
            tags.add(tag);
        }
        holder.setTag(tags);
        holder.setTask(tasks);
        holder.refresh(beanList.get(position).getProgress());
        holder.bind(beanList, position);
    }

    @Override
    public int getItemCount() {
        // Recounts distinct keys from values on each call; this equals beanList.size() because
        // both use the same key built from the same values.
        List<String> name = new ArrayList<String>();
        name.clear();
        for (int i = 0; i < values.size(); i++){
            DownLoadExtra extra1 = (DownLoadExtra) values.get(i).progress.extra1;
            String s = extra1.getCourseName()+"_"+extra1.getChapter()+"_"+extra1.getSectionName();
            if (!name.contains(s)){
                name.add(s);
            }
        }
        Log.d(TAG, "getItemCount: values.size() " + values.size() + " name.size() " + name.size());

        return name.size();
    }

    /**
     * Covers every task in OkDownload's task map, not only the ones bound here, using the same tag
     * createTag gave at bind time.
     */
    public void unRegister() {
        for (DownloadTask task : OkDownload.getInstance().getTaskMap().values())
            task.unRegister(createTag(task));
    }

    private String createTag(DownloadTask task) {
        return TYPE_ING + "_" + task.progress.tag;
    }

    /**
     * tag holds the listener tags of the tasks bound to this row; ListDownloadListener checks it
     * to skip callbacks after the holder is rebound.
     */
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

        public void bind(List<BlockBean> mDatas, final int position) {
            tv_load_name.setText(mDatas.get(position).getName());

            // Removes every task of this row, then rebuilds from the database; updateData also
            // calls notifyDataSetChanged, so the row disappears.
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < task.size(); i++) {
                        task.get(i).remove(true);
                    }
                    updateData();
                }
            });
        }

        /**
         * Sums sizes and speeds over the row's Progress entries; any status other than FINISH,
         * paused or failed included, shows the pause label and the summed speed. The bar counts
         * finished tasks, e.g. 4 tasks with 1 finished give max 4 and progress 1; an empty list
         * takes the finished branch with 0/0.
         */
        public void refresh(List<Progress> taskList) {
            long totalDown = 0;
            long totalLoad = 0;
            long speed = 0;
            boolean isDowning = false;
            int finished = 0;
            for (int i = 0; i < taskList.size(); i++) {
                totalDown += taskList.get(i).currentSize;
                totalLoad += taskList.get(i).totalSize;
                speed += taskList.get(i).speed;
                if (taskList.get(i).status != Progress.FINISH) {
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
            tv_progress.setText(down_format + "/" + load_format);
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
     * One instance per bound task, created with that task's createTag tag; it edits beanList in
     * place and redraws only the holder it was built with.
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
            // Ignores the update once this holder has been bound to a row that does not contain
            // this listener's tag.
            if (holder.getTag().contains(tag)) {
                for (int i = 0; i < beanList.size(); i++){
                    for (int j = 0; j < beanList.get(i).getProgress().size(); j++){
                        // Replaces the entry with the same progress tag; rows whose isM3u8 is true
                        // are updated but not redrawn here.
                        if (beanList.get(i).getProgress().get(j).tag.equals(progress.tag)) {
                            beanList.get(i).getProgress().set(j, progress);
                            if (!beanList.get(i).isM3u8()) {
                                holder.refresh(beanList.get(i).getProgress());
                            }
                        }
                    }
                }

            }
        }

        @Override
        public void onError(Progress progress) {
            Throwable throwable = progress.exception;
            // Only logs the failure; the task's status shows on the row at the next refresh.
            if (throwable != null) throwable.printStackTrace();
        }

        @Override
        public void onFinish(File file, Progress progress) {
            // Rebuilds the whole list from the database, which also notifies the adapter.
            updateData();
        }

        @Override
        public void onRemove(Progress progress) {

        }
    }
}
