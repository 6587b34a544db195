/*
 * Each row looks up the OkDownload task for its zip url and registers a RowListener, tagged with
 * the prefix plus the url, that redraws the row on each state change. A recycled row first drops
 * the listener for the url it showed before, so one row does not follow two tasks. Rows with no
 * task show 未下载. unRegister walks all tasks and removes this adapter's listeners from them.
 */
package vip.mae.ui.act.zip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.ui.act.zip.utils.PhotoModel;

/**
 * One row per zip of spot pictures: its name and the progress of the download task whose tag is
 * the zip's url.
 */
public class DownloadListAdapter extends RecyclerView.Adapter<DownloadListAdapter.ViewHolder> {

    /**
     * The prefix marks these listener tags, so unRegister removes only the listeners this adapter
     * added.
     */
    private static final String TAG_PREFIX = "zip_";
    private final Context context;
    private final List<PhotoModel> photos;

    public DownloadListAdapter(Context context, List<PhotoModel> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_download_zip, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PhotoModel model = photos.get(position);
        holder.tv_name.setText(model.name);
        GlideApp.with(context).load(model.iconUrl).into(holder.iv_icon);
        // boundUrl is the url this holder showed last; its listener comes off before the holder
        // takes a new one, otherwise the old task would keep redrawing this row.
        if (holder.boundUrl != null) {
            DownloadTask oldTask = OkDownload.getInstance().getTask(holder.boundUrl);
            if (oldTask != null) oldTask.unRegister(TAG_PREFIX + holder.boundUrl);
        }
        holder.boundUrl = model.url;
        DownloadTask task = OkDownload.getInstance().getTask(model.url);
        // No task for this zip: show 未下载 and register nothing.
        if (task == null) {
            holder.refresh(null);
            return;
        }
        task.register(new RowListener(TAG_PREFIX + model.url, holder));
        // Draws the current state at once instead of waiting for the next callback.
        holder.refresh(task.progress);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return photos == null ? 0 : photos.size();
    }

    /**
     * Takes this adapter's listeners off every task, so the tasks no longer hold the rows.
     */
    public void unRegister() {
        for (DownloadTask task : OkDownload.getInstance().getTaskMap().values()) {
            // Rebuilds each tag from the task's progress tag, which matches the registered tag
            // because rows look tasks up by their zip url.
            task.unRegister(TAG_PREFIX + task.progress.tag);
        }
    }

    private static class RowListener extends DownloadListener {
        private final ViewHolder holder;

        RowListener(Object tag, ViewHolder holder) {
            super(tag);
            this.holder = holder;
        }

        @Override
        public void onStart(Progress progress) {
            holder.refresh(progress);
        }

        @Override
        public void onProgress(Progress progress) {
            holder.refresh(progress);
        }

        @Override
        public void onError(Progress progress) {
            holder.refresh(progress);
        }

        @Override
        public void onFinish(File file, Progress progress) {
            holder.refresh(progress);
        }

        @Override
        public void onRemove(Progress progress) {
            // A removed task resets the row to 未下载.
            holder.refresh(null);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_icon;
        private final TextView tv_name;
        private final ProgressBar pb_progress;
        private final TextView tv_state;
        /**
         * Null until the first bind.
         */
        private String boundUrl;

        ViewHolder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            pb_progress = itemView.findViewById(R.id.pb_progress);
            tv_state = itemView.findViewById(R.id.tv_state);
        }

        void refresh(Progress progress) {
            if (progress == null) {
                pb_progress.setProgress(0);
                tv_state.setText("未下载");
                return;
            }
            // fraction runs from 0 to 1 and is truncated: 0.457 gives 45.
            pb_progress.setProgress((int) (progress.fraction * 100));
            switch (progress.status) {
                case Progress.WAITING:
                    tv_state.setText("等待中");
                    break;
                case Progress.LOADING:
                    tv_state.setText(String.format("下载中 %d%%", (int) (progress.fraction * 100)));
                    break;
                case Progress.PAUSE:
                    tv_state.setText("已暂停");
                    break;
                case Progress.ERROR:
                    tv_state.setText("下载出错");
                    break;
                case Progress.FINISH:
                    tv_state.setText("下载完成");
                    break;
                // Any other status reads 未下载.
                default:
                    tv_state.setText("未下载");
            }
        }
    }
}
