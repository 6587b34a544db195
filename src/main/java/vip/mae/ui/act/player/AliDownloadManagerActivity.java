/*
 * Shows a download-management screen for course videos on top of the Aliyun VOD download manager.
 * onCreate takes the manager and data-provider singletons and builds the views. onResume attaches
 * the state listener and onPause detaches it, so callbacks that touch the adapters only arrive
 * while the screen is in the foreground. One toolbar button toggles between stopping every active
 * download and starting every unfinished one. A second button, after confirmation, removes
 * unfinished downloads, and setSize rewrites the summary of used and free space after most state
 * changes.
 */
package vip.mae.ui.act.player;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayerview.view.download.DownloadDataProvider;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.AllSectionByCou;
import vip.mae.entity.CatalogById;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.course.download.DownloadUtil;
import vip.mae.ui.act.course.download.NumberProgressBar;

public class AliDownloadManagerActivity extends BaseToolBarActivity {
    /**
     * Log tag shared by the progress callback and the row binder.
     */
    private String TAG = "AliDownManageAct=====";
    private TextView all_load, all_del, tv_size;
    private DownloadingAdapter loadingAdapter;
    private DownFinishAdapter finishAdapter;
    private RecyclerView rlv_load, rlv_finish;
    private List<AllSectionByCou.DataBean.CatalogBean> list = new ArrayList<>();
    /**
     * True while the toggle button offers to pause. It starts true, so the first tap stops the
     * active downloads.
     */
    private boolean loading = true;
    private String courseName;
    private int[] lists;
    private AliyunDownloadManager downloadManager;
    private DownloadDataProvider downloadDataProvider;
    private CatalogById catalogByIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manager);
        setToolbarText("我的下载");
        // Taken before initView, because the click handlers and the listener registration in
        // onResume read this field.
        downloadManager = AliyunDownloadManager.getInstance(this);
        downloadDataProvider = DownloadDataProvider.getSingleton(this.getApplicationContext());
        initView();
    }

    private KProgressHUD progressHUD;

    @Override
    protected void onPause() {
        super.onPause();
        // Balances the registration in onResume, so no callback refreshes adapters or text views
        // once the activity has left the foreground.
        downloadManager.removeDownloadInfoListener(downloadInfoListener);
    }

    /**
     * Refreshes both lists and the size summary on download state changes.
     */
    private AliyunDownloadInfoListener downloadInfoListener = new AliyunDownloadInfoListener() {

        @Override
        public void onPrepared(List<AliyunDownloadMediaInfo> infos) {

        }

        @Override
        public void onStart(AliyunDownloadMediaInfo info) {

        }

        @Override
        public void onProgress(AliyunDownloadMediaInfo info, int percent) {
            // Progress ticks only refresh the downloading list and skip setSize, so the disk-usage
            // text is not recomputed on every tick.
            loadingAdapter.setData();
            Log.d(TAG, "onProgress: " + info.getTitle() + "  " + info.getProgress() + "  " + percent);
        }

        @Override
        public void onStop(AliyunDownloadMediaInfo info) {
            // A stop can change which list an item belongs in and how much is on disk, so both
            // lists and the size summary are refreshed.
            loadingAdapter.setData();
            finishAdapter.setData();
            setSize();
        }

        @Override
        public void onCompletion(AliyunDownloadMediaInfo info) {
            loadingAdapter.setData();
            finishAdapter.setData();
            setSize();
        }

        @Override
        public void onError(AliyunDownloadMediaInfo info, int what, String msg, String arg) {
            loadingAdapter.setData();
            finishAdapter.setData();
            setSize();
        }

        @Override
        public void onWait(AliyunDownloadMediaInfo alyVidInfo) {
            loadingAdapter.setData();
            finishAdapter.setData();
            setSize();
        }

        @Override
        public void onM3u8IndexUpdate(AliyunDownloadMediaInfo info, int index) {

        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens on every resume, pairing with the removal in onPause.
        if (downloadManager != null) {
            downloadManager.setDownloadInfoListener(downloadInfoListener);
        }
    }

    private void initView() {
        all_load = (TextView) findViewById(R.id.all_load);
        all_del = (TextView) findViewById(R.id.all_del);
        tv_size = (TextView) findViewById(R.id.tv_size);

        rlv_load = (RecyclerView) findViewById(R.id.rlv_loading);
        rlv_load.setLayoutManager(new LinearLayoutManager(this));
        // setSize writes into tv_size, so it has to run after tv_size is looked up above.
        setSize();
        rlv_finish = (RecyclerView) findViewById(R.id.rlv_finish);
        rlv_finish.setLayoutManager(new LinearLayoutManager(this));

        all_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用暂停，全部设置为开始
                if (loading) {
                    // Stops each media the manager currently reports as downloading.
                    List<AliyunDownloadMediaInfo> loadingList = downloadManager.getDownloadingMedias();
                    for (AliyunDownloadMediaInfo loadingMedia : loadingList) {
                        downloadManager.stopDownloadMedia(loadingMedia);
                    }
                    all_load.setText("全部开始");
                } else {
                    // Unfinished downloads include the ones just stopped, so this branch restarts
                    // what the other branch paused.
                    List<AliyunDownloadMediaInfo> list = downloadManager.getUnfinishedDownload();
                    for (AliyunDownloadMediaInfo info : list) {
                        downloadManager.startDownloadMedia(info);
                    }
                    all_load.setText("全部暂停");
                }
                // The flag flips after either branch so label and behaviour stay paired. For
                // example, tap one sees true, stops, shows 全部开始 and stores false; tap two sees
                // false, starts, shows 全部暂停 and stores true.
                loading = !loading;
            }
        });
        all_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is only performed from the dialog's positive button; cancelling or
                // dismissing does nothing.
                new AlertDialog.Builder(AliDownloadManagerActivity.this)
                        .setMessage("是否确定删除？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // This takes the manager's unfinished downloads, so only those
                                // are removed.
                                List<AliyunDownloadMediaInfo> unfinishedList = downloadManager.getUnfinishedDownload();
                                for (AliyunDownloadMediaInfo downloadMediaInfo : unfinishedList) {
                                    downloadManager.removeDownloadMedia(downloadMediaInfo);
                                }
                                // The finished list is only redrawn from its current contents,
                                // while the downloading list is reset through setData. The size
                                // text is recomputed after the removals.
                                finishAdapter.notifyDataSetChanged();
                                loadingAdapter.setData();
                                setSize();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setCancelable(true)
                        .show();
            }
        });

        // Both adapters are created here in onCreate, before onResume registers the listener, so
        // the listener's calls to loadingAdapter and finishAdapter find non-null fields.
        finishAdapter = new DownFinishAdapter();
        finishAdapter.setData();
        rlv_finish.setAdapter(finishAdapter);

        loadingAdapter = new DownloadingAdapter();
        loadingAdapter.setData();
        rlv_load.setAdapter(loadingAdapter);
    }

    private void setSize() {
        // The folder is the external storage root joined with BaseEvent.DOWNLOAD_PATH. It is
        // created if absent, so the size measured below is that of an existing directory.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + BaseEvent.DOWNLOAD_PATH);
        if (!file.exists()) {
            file.mkdir();
        }
        // The byte count from the folder is turned into a human-readable size string for the
        // current locale.
        String curSize = Formatter.formatFileSize(this, DownloadUtil.getFolderSize(file));
        String size = DownloadUtil.getSDAvailableSize(this);
        // The summary reads as downloaded size followed by available space, for example 已下载课程
        // followed by the folder size, then 可用空间 followed by the free space.
        tv_size.setText("已下载课程" + curSize + "，可用空间" + size);
    }

    /**
     * Feeds the in-progress list, binding each row by position from infoList.
     */
    private class DownloadingAdapter extends RecyclerView.Adapter<DownloadingAdapter.ViewHolder> {

        private List<AliyunDownloadMediaInfo> infoList = new ArrayList<>();

        @Override
        public DownloadingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because RecyclerView attaches row views itself.
            return new DownloadingAdapter.ViewHolder(
                    LayoutInflater.from(getBaseContext()).inflate(R.layout.item_downloading_list, parent, false));
        }

        @Override
        public void onBindViewHolder(DownloadingAdapter.ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // The row count is the size of infoList, so the list is empty whenever infoList is.
            return infoList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private NumberProgressBar progress_bar_down;
            private ImageView iv_delete;
            private TextView speed_net, tv_progress, down_pause;
            private TextView tv_load_name;
            private String tag;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_load_name = (TextView) itemView.findViewById(R.id.tv_load_name);
                speed_net = (TextView) itemView.findViewById(R.id.speed_net);
                tv_progress = (TextView) itemView.findViewById(R.id.tv_progress);
                down_pause = (TextView) itemView.findViewById(R.id.down_pause);
                progress_bar_down = (NumberProgressBar) itemView.findViewById(R.id.progress_bar_down);
                iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            }

            public void bind(int position) {
                // The bar's scale is fixed at 0 to 100, and the value from getProgress is drawn
                // against that range.
                progress_bar_down.setMax(100);
                Log.d(TAG, "bind: " + infoList.get(position).getProgress());
                progress_bar_down.setProgress(infoList.get(position).getProgress());

                tv_load_name.setText(infoList.get(position).getTitle());
                // The click listener is reassigned on each bind, because holders are recycled and
                // must not keep the previous row's handler.
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(AliDownloadManagerActivity.this)
                                .setMessage("是否确定删除？")
                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setCancelable(true)
                                .show();
                    }
                });

                down_pause.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }

        /**
         * Empties infoList and notifies the view, after which getItemCount returns 0.
         */
        public void setData() {
            infoList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Feeds the finished list, showing each entry's title and its size text.
     */
    private class DownFinishAdapter extends RecyclerView.Adapter<DownFinishAdapter.ViewHolder> {

        private List<AliyunDownloadMediaInfo> infoList = new ArrayList<>();

        @Override
        public DownFinishAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DownFinishAdapter.ViewHolder(
                    LayoutInflater.from(getBaseContext()).inflate(R.layout.item_down_finish_list, parent, false));
        }

        @Override
        public void onBindViewHolder(DownFinishAdapter.ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // The row count comes from infoList, which only setData changes here.
            return infoList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView finish_name, finish_size, finish_play;
            private ImageView finish_del;

            public ViewHolder(View itemView) {
                super(itemView);
                finish_name = (TextView) itemView.findViewById(R.id.finish_name);
                finish_size = (TextView) itemView.findViewById(R.id.finish_size);
                finish_play = (TextView) itemView.findViewById(R.id.finish_play);
                finish_del = (ImageView) itemView.findViewById(R.id.finish_del);
            }

            public void bind(int position) {
                finish_name.setText(infoList.get(position).getTitle());
                // The size shown is the library's preformatted string rather than one built with
                // Formatter.
                finish_size.setText(infoList.get(position).getSizeStr());
            }
        }

        /**
         * Like the downloading adapter's setData, it clears infoList and notifies, leaving zero
         * rows.
         */
        private void setData() {
            infoList.clear();
            notifyDataSetChanged();
        }
    }
}
