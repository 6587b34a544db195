/*
 * Lists download tasks as one row per course, chapter and section name, with combined size, speed
 * and a bar counting finished tasks. updateData loads the tasks of one type from the
 * DownloadManager database into values and groups them into beanList, each group holding its task
 * indexes and progress records. onBindViewHolder registers a listener on each task of the row.
 * Progress events replace that task's record in its group and redraw the row, while a finish or a
 * delete reloads everything through updateData. updateData must run before the list is shown, as
 * values starts null.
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

public class DownloadingListAdapter extends RecyclerView.Adapter<DownloadingListAdapter.ViewHolder> {
    private static final String TAG = "=====DingLAdapter=====";
    private List<DownloadTask> values;
    private Context context;
    private NumberFormat numberFormat;
    /**
     * These choose which stored tasks updateData loads; the chosen type also prefixes every
     * listener tag.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_FINISH = 1;
    public static final int TYPE_ING = 2;
    private int type;
    /**
     * One group per distinct name, in the order each name first appears in values.
     */
    private List<BlockBean> beanList;

    public DownloadingListAdapter(Context context) {
        this.context = context;
        numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMinimumFractionDigits(2);
    }

    /**
     * The group key joins course, chapter and section with "_". When a name recurs, the task's
     * progress and index go to the existing group through setProgress and setPosition, and
     * getProgress and getPosition later return them as lists. Tasks named A, B, A give two groups,
     * A first and B second.
     */
    public void updateData(int type) {
        this.type = type;
        // A type other than the three constants leaves values as it was.
        if (type == TYPE_ALL)
            values = OkDownload.restore(DownloadManager.getInstance().getAll());
        if (type == TYPE_FINISH)
            values = OkDownload.restore(DownloadManager.getInstance().getFinished());
        if (type == TYPE_ING)
            values = OkDownload.restore(DownloadManager.getInstance().getDownloading());
        beanList = new ArrayList<BlockBean>();
        beanList.clear();
        // group the tasks by course, chapter and section name
        for (int i = 0; i < values.size(); i++) {
            DownLoadExtra extra = (DownLoadExtra) values.get(i).progress.extra1;
            boolean isHave = false;
            for (int j = 0; j < beanList.size(); j++) {
                if (beanList.get(j).getName().equals(extra.getCourseName() + "_" + extra.getChapter() + "_" + extra.getSectionName())) {
                    beanList.get(j).setName(extra.getCourseName() + "_" + extra.getChapter() + "_" + extra.getSectionName());
                    beanList.get(j).setProgress(values.get(i).progress);
                    beanList.get(j).setPosition(i);
                    isHave = true;
                }
            }
            if (!isHave) {
                // The group's m3u8 flag comes from extra2 of the first task with that name.
                beanList.add(new BlockBean(extra.getCourseName() + "_" + extra.getChapter() + "_" + extra.getSectionName(), (Boolean) values.get(i).progress.extra2, i));
                beanList.get(beanList.size() - 1).setProgress(values.get(i).progress);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_downloading_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        List<String> tag = new ArrayList<>();
        List<DownloadTask> task = new ArrayList<>();
        tag.clear();
        task.clear();
        // Collects every task of the group, registering on each a row listener tagged type_tag so
        // progress reaches this holder.
        for (int i = 0; i < beanList.get(position).getPosition().size(); i++) {
            DownloadTask _task = values.get(beanList.get(position).getPosition().get(i));
            String _tag = createTag(_task);
            _task.register(new ListDownloadListener(_tag, holder))
                    .register(new LogDownloadListener());
            tag.add(_tag);
            task.add(_task);
        }
        holder.setTag(tag);
        holder.setTask(task);
        holder.refresh(beanList.get(position).getProgress());
        holder.bind(beanList, position);
    }


    /**
     * Counts distinct names afresh on each call, with the same key as updateData, so it matches
     * beanList's size for the current values; tasks named A, A, B give 2.
     */
    @Override
    public int getItemCount() {
        List<String> name = new ArrayList<>();
        name.clear();
        for (int i = 0; i < values.size(); i++) {
            DownLoadExtra extra = (DownLoadExtra) values.get(i).progress.extra1;
            String nam = extra.getCourseName() + "_" + extra.getChapter() + "_" + extra.getSectionName();
            if (!name.contains(nam))
                name.add(nam);
        }
        Log.d(TAG, "getItemCount: values.size() " + values.size() + " name.size() " + name.size());
        return name.size();
    }

    /**
     * For every task OkDownload holds, drops the listener tagged with this adapter's current type.
     */
    public void unRegister() {
        for (DownloadTask task : OkDownload.getInstance().getTaskMap().values()) task.unRegister(createTag(task));
    }

    /**
     * Prefixing the type keeps listeners from adapters of different types apart on a shared task;
     * type 2 and task tag "u" give "2_u".
     */
    private String createTag(DownloadTask task) {
        return type + "_" + task.progress.tag;
    }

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
            // A recycled holder may now show another group; its tag list then lacks this
            // listener's tag and the event is ignored. Otherwise the matching progress record is
            // replaced and that group's totals are redrawn.
            if (holder.getTag().contains(tag)) {
                for (int i = 0; i < beanList.size(); i++) {
                    for (int j = 0; j < beanList.get(i).getProgress().size(); j++) {
                        if (beanList.get(i).getProgress().get(j).tag.equals(progress.tag)) {
                            beanList.get(i).getProgress().set(j, progress);
                            holder.refresh(beanList.get(i).getProgress());
                        }
                    }
                }
            }
        }

        @Override
        public void onError(Progress progress) {
            Throwable throwable = progress.exception;
            if (throwable != null) throwable.printStackTrace();
        }

        @Override
        public void onFinish(File file, Progress progress) {
            // A finished task reloads the list of the same type, rebuilding every group.
            updateData(type);
        }

        @Override
        public void onRemove(Progress progress) {

        }
    }

    /**
     * Holds the tags and tasks of the group it was last bound to; the tags let listeners tell
     * whether the holder still shows their task.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_load_name;
        private TextView speed_net;
        private TextView tv_progress;
        private TextView down_pause;
        private NumberProgressBar progress_bar_down;
        private List<String> tag = new ArrayList<>();
        private List<DownloadTask> task;
        private ImageView iv_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_load_name = itemView.findViewById(R.id.tv_load_name);
            speed_net = itemView.findViewById(R.id.speed_net);
            tv_progress = itemView.findViewById(R.id.tv_progress);
            down_pause = itemView.findViewById(R.id.down_pause);
            progress_bar_down = itemView.findViewById(R.id.progress_bar_down);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }

        public void setTask(List<DownloadTask> value) {
            task = value;
        }

        public void bind(List<BlockBean> data, int pos) {
            Progress progress = task.get(0).progress;
            tv_load_name.setText(data.get(pos).getName());
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes every task of the row together with its files, then reloads so the
                    // row disappears.
                    for (int i = 0; i < task.size(); i++) {
                        task.get(i).remove(true);
                    }
                    updateData(type);
                }
            });
        }

        /**
         * Sums sizes and speeds over the group's tasks, and any unfinished task makes the row show
         * the speed and the running label. The bar counts tasks, not bytes: 3 tasks with 2
         * finished give 2 of 3.
         */
        public void refresh(List<Progress> progresses) {
            long currentSize = 0;
            long totalSize = 0;
            long netSpeed = 0;
            boolean isDowning = false;
            int finished = 0;
            for (int i = 0; i < progresses.size(); i++) {
                currentSize += progresses.get(i).currentSize;
                totalSize += progresses.get(i).totalSize;
                netSpeed += progresses.get(i).speed;
                if (progresses.get(i).status != Progress.FINISH) isDowning = true;
                else finished += 1;
            }
            if (isDowning) {
                down_pause.setText("暂停");
                String speed = Formatter.formatFileSize(context, netSpeed);
                speed_net.setText(String.format("%s/s", speed));
            } else {
                speed_net.setText("下载完成");
                down_pause.setText("完成");
            }

            String currentSizeStr = Formatter.formatFileSize(context, currentSize);
            String totalSizeStr = Formatter.formatFileSize(context, totalSize);
            tv_progress.setText(currentSizeStr + "/" + totalSizeStr);
            progress_bar_down.setMax(progresses.size());
            progress_bar_down.setProgress(finished);
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }

        public List<String> getTag() {
            return tag;
        }

        @Override
        public void onClick(View v) {

        }
    }
}
