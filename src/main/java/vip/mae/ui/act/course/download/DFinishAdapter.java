/*
 * Lists course video downloads grouped by section, keeping only sections in which every file has
 * finished. updateData restores all download tasks, keeps those that carry a DownLoadExtra, groups
 * them by a course_chapter_section key and rebuilds finishList, which backs every row. Binding a
 * row registers tagged listeners on each task, so a finishing download rebuilds the list;
 * unRegister removes those listeners by the same tag. Each row shows the key and the group's total
 * size, deletes the whole group when its delete icon is tapped, and opens the player when the row
 * is tapped.
 */
package vip.mae.ui.act.course.download;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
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
import java.util.Map;

import vip.mae.R;
import vip.mae.entity.DownLoadExtra;
import vip.mae.ui.act.index.activity.FullPlayVideoActivity;

public class DFinishAdapter extends RecyclerView.Adapter<DFinishAdapter.ViewHolder> {

    public static final int TYPE_FINISH = 0X1;
    private static final String TAG = "=====DFinish=====";
    private List<DownloadTask> values;
    /**
     * Groups in which every task has FINISH status; an adapter position indexes directly into this
     * list.
     */
    private List<List<DownloadTask>> finishList;
    private Context context;
    /**
     * All groups before the finished filter, one inner list per key.
     */
    private List<List<DownloadTask>> loadList;
    private List<List<List<BlockBean>>> courseList;
    private List<List<BlockBean>> chapterList;

    public DFinishAdapter(Context context) {
        // Field initializers run before this body, so numberFormat, declared further down, already
        // exists here; it formats percentages with at least two decimals, e.g. 0.5 as "50.00%".
        numberFormat.setMinimumFractionDigits(2);
        this.context = context;
    }

    public void updateData() {
        values = OkDownload.restore(DownloadManager.getInstance().getAll());
        // Only course videos carry a DownLoadExtra; other downloads (a guide book's data) are left out.
        values.removeIf(task -> !(task.progress.extra1 instanceof DownLoadExtra));
        //课程名字 章节名字 小结名字
        loadList = new ArrayList<>();
        loadList.clear();
        for (int i = 0; i < values.size(); i++) {
            DownLoadExtra downLoadExtra = (DownLoadExtra) values.get(i).progress.extra1;
            // Group key: for example course "A", chapter 1 and section "x" give "A_1_x". The same
            // key names the row and the folder the player reads from.
            String name = downLoadExtra.getCourseName() + "_" + downLoadExtra.getChapter() + "_" + downLoadExtra.getSectionName();
            if (loadList.size() > 0) {
                boolean inlist = false;
                // Compares against the first task of each group; since each group holds a single
                // key, at most one group matches. Example: keys A_1_x, A_1_x, B_2_y yield two
                // groups, of sizes 2 and 1.
                for (int j = 0; j < loadList.size(); j++) {
                    DownLoadExtra extra = (DownLoadExtra) loadList.get(j).get(0).progress.extra1;
                    String name1 = extra.getCourseName() + "_" + extra.getChapter() + "_" + extra.getSectionName();
                    if (name1.equals(name)) {
                        loadList.get(j).add(values.get(i));
                        inlist = true;
                    }
                }
                if (!inlist) {
                    List<DownloadTask> tasks = new ArrayList<>();
                    tasks.add(values.get(i));
                    loadList.add(tasks);
                }
            } else {
                // The first task always starts a new group.
                List<DownloadTask> tasks = new ArrayList<>();
                tasks.add(values.get(i));
                loadList.add(tasks);
            }

        }

        finishList = new ArrayList<>();

        for (int i = 0; i < loadList.size(); i++) {
            // A group stays out if any one of its tasks is not FINISH, e.g. two finished files and
            // one still downloading.
            boolean isfinish = true;
            for (int j = 0; j < loadList.get(i).size(); j++) {
                if (loadList.get(i).get(j).progress.status != Progress.FINISH) {
                    isfinish = false;
                }
            }
            if (isfinish) {
                finishList.add(loadList.get(i));
            }
        }

        // Refreshes all rows, because groups may have appeared, vanished or shifted position.
        notifyDataSetChanged();
        Log.d(TAG, "updateData: finishList.size()" + " " + finishList.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_down_finish_list, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // These lists are built fresh on each bind, so the holder gets the tags and tasks of this
        // position only.
        List<String> listTag = new ArrayList<>();
        List<DownloadTask> listTas = new ArrayList<>();
        listTag.clear();
        listTas.clear();
        for (int i = 0; i < finishList.get(position).size(); i++) {
            DownloadTask task = finishList.get(position).get(i);
            //因为 item 会复用，为了保证这里面的 holder 和 listener 都是正确匹配的，每次拿到都是重新生成的
            String tag = createTag(task);
            // Tags come from createTag, the same function unRegister uses, so its calls reach the
            // listeners added here.
            task.register(new ListDownloadListener(tag, holder))
                    .register(new LogDownloadListener());
            listTas.add(task);
            listTag.add(tag);
        }
        holder.setTag(listTag);
        holder.setTask(listTas);
        holder.refresh(finishList.get(position));
        holder.bind(finishList.get(position),position);
    }

    @Override
    public int getItemCount() {
        // Counts section groups, not individual tasks.
        return finishList.size();
    }

    public void unRegister() {
        // Walks every task known to OkDownload, not just the listed ones, removing this adapter's
        // tagged listener from each.
        Map<String, DownloadTask> taskMap = OkDownload.getInstance().getTaskMap();
        for (DownloadTask task : taskMap.values()) {
            task.unRegister(createTag(task));
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView finish_name;
        private TextView finish_size;
        private TextView finish_play;
        private ImageView finish_del;
        private List<DownloadTask> task;
        private List<String> tag = new ArrayList<>();


        public ViewHolder(View itemView) {
            super(itemView);

            finish_name = (TextView) itemView.findViewById(R.id.finish_name);
            finish_size = (TextView) itemView.findViewById(R.id.finish_size);
            finish_play = (TextView) itemView.findViewById(R.id.finish_play);
            finish_del = (ImageView) itemView.findViewById(R.id.finish_del);

        }

        public void setTask(List<DownloadTask> task) {
            this.task = task;
        }

        public void bind(List<DownloadTask> listTask,int position) {

            // The name and the play path come from the first task's extra; all tasks in a group
            // share the same key.
            final DownLoadExtra extra = (DownLoadExtra) listTask.get(0).progress.extra1;

            finish_name.setText(extra.getCourseName() + "_" + extra.getChapter() + "_" + extra.getSectionName());

            finish_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove(true) drops each task and deletes its file; updateData then rebuilds
                    // the list, so the row disappears.
                    for (int i = 0; i < listTask.size(); i++) {
                        listTask.get(i).remove(true);
                    }
                    updateData();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, FullPlayVideoActivity.class);
                    // Only a task whose extra2 is true supplies the url. The path is external
                    // storage plus "/123/", the group key, and that task's file name, matching the
                    // key built in updateData. If no task has extra2 true, the tap opens nothing.
                    for (int i = 0; i < listTask.size(); i++) {
                        if ((boolean) listTask.get(i).progress.extra2) {
                            intent.putExtra("url", Environment.getExternalStorageDirectory().getPath() + "/123/" + extra.getCourseName() + "_" + extra.getChapter() + "_" + extra.getSectionName() + "/" + listTask.get(i).progress.fileName);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }

        public void refresh(List<DownloadTask> listTask) {
            // Sums totalSize in bytes over the group, so the row shows one size for the whole
            // section; formatFileSize renders it in readable units.
            long totalsize = 0;
            for (int i = 0; i < listTask.size(); i++) {
                totalsize = totalsize + listTask.get(i).progress.totalSize;
            }
            String totalSizeString = Formatter.formatFileSize(context,totalsize);
            finish_size.setText(totalSizeString);
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }

        public List<String> getTag() {
            return tag;
        }
    }

    private NumberFormat numberFormat = NumberFormat.getPercentInstance();

    private String createTag(DownloadTask task) {
        // TYPE_FINISH is 1, so a task tagged "abc" gets the listener tag "1_abc".
        return TYPE_FINISH + "_" + task.progress.tag;
    }

    /**
     * A listener tied to one row; it reacts to a finished download by rebuilding the whole list.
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
            // A progress update already in FINISH status rebuilds the list, as onFinish does, so a
            // section enters finishList once its last file completes.
            if (progress.status == Progress.FINISH) {
                updateData();
            }
        }

        @Override
        public void onError(Progress progress) {
            // Errors are only printed; the row is left unchanged.
            Throwable throwable = progress.exception;
            if (throwable != null)
                throwable.printStackTrace();
        }

        @Override
        public void onFinish(File file, Progress progress) {
        updateData();
        }

        @Override
        public void onRemove(Progress progress) {
        }
    }

}
