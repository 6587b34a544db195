/*
 * Shows a dialog for one land id: it fetches the land's details by POST, then shows either an
 * already-downloaded label or a button that downloads the land's zip through OkDownload while a
 * donut ring tracks progress. The presenter holds the id, the fetched data, the dialog and a
 * single DownloadTask; the view is told to hide when the server answers with a nonzero code. A
 * finished download is recorded by creating a directory named path + city + "~" + name + "~" + id,
 * which prepareAlert checks on a later fetch to choose the label. onActDestroy removes the
 * progress listener by its tag.
 */
package vip.mae.ui.act.zip.down;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.FileUtils;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;

import vip.mae.R;
import vip.mae.entity.DownloadLand;
import vip.mae.global.BaseEvent;
import vip.mae.ui.act.course.download.LogDownloadListener;

public class DownloadPicComp implements IDownloadPicPresenter {
    private static final String TAG = "DownloadPicComp=====";
    private IDownloadPicView iDownloadPicView;
    /**
     * Null until prepareAlert finds an existing task for the zip url or startDownloadFile creates
     * one; reused afterwards, so later starts act on the same task.
     */
    private DownloadTask task;
    /**
     * Set only by a successful prepareAlert response; startDownloadFile's click handler and
     * DesListener.onFinish read it.
     */
    private DownloadLand.DataBean data;
    private AlertDialog dialog;
    private View alertView;
    private DonutProgress donut_progress;
    private TextView tv_size;
    private RelativeLayout rl_download;
    private ImageView iv_down;
    private TextView tv_already;
    /**
     * Sent as landId and used in the marker directory name; startDownload only replaces it and
     * sends no request.
     */
    private int id;
    private Activity activity;
    private String path = BaseEvent.Download_PATH;

    public DownloadPicComp(IDownloadPicView iDownloadPicView, Activity activity, int id) {
        this.iDownloadPicView = iDownloadPicView;
        this.activity = activity;
        this.id = id;
        // Sets the folder on the shared OkDownload singleton, so downloads created after this
        // point save there until other code sets it again.
        OkDownload.getInstance().setFolder(path);//设置下载路径
        alertView = LayoutInflater.from(activity).inflate(R.layout.cell_download, null, false);
        donut_progress = (DonutProgress) alertView.findViewById(R.id.donut_progress);
        tv_size = (TextView) alertView.findViewById(R.id.tv_size1);
        rl_download = alertView.findViewById(R.id.rl_download);
        iv_down = alertView.findViewById(R.id.iv_down);
        tv_already = alertView.findViewById(R.id.tv_already);
        donut_progress.setProgress(0.0f);
    }

    @Override
    public void startDownload(int id) {
        this.id = id;
    }

    @Override
    public void showAlert() {
        // The dialog is built only inside a successful response, so until one arrives each call
        // sends the request again; afterwards the same dialog is shown.
        if (dialog == null) {
            donut_progress.setProgress(0.0f);
            prepareAlert(true);
        } else {
            dialog.show();
        }
    }

    @Override
    public void prepareAlert(boolean isShow) {
        // The reply is JSON parsed into DownloadLand; a code of 0 means data is present.
        PostRequest<String> request = OkGo.<String>post("https://api.example/app/amyc/downloadLand").params("landId", id);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DownloadLand downloadLand = new Gson().fromJson(response.body(), DownloadLand.class);
                if (downloadLand.getCode() == 0) {
                    data = downloadLand.getData();
                    dialog = new AlertDialog.Builder(activity, R.style.custom_dialog)
                            .setView(alertView)
                            .setCancelable(true)
                            .create();
                    if (isShow) dialog.show();
                    // Example: with city A, name B and id 7 this is path + "A~B~7", the directory
                    // onFinish creates once the zip is done.
                    String name_id = path + data.getCityName() + "~" + data.getName() + "~" + id;
                    boolean exists = FileUtils.isFileExists(name_id);
                    if (exists) {
                        //已经下载
                        iv_down.setVisibility(View.GONE);
                        donut_progress.setVisibility(View.GONE);
                        tv_already.setVisibility(View.VISIBLE);
                    } else {
                        //未下载
                        iv_down.setVisibility(View.VISIBLE);
                        donut_progress.setVisibility(View.GONE);
                        tv_already.setVisibility(View.GONE);
                        // Reattaches to a download started earlier, so its current progress shows
                        // as soon as the dialog opens.
                        if (OkDownload.getInstance().hasTask(data.getZip_url())) {
                            task = OkDownload.getInstance().getTask(data.getZip_url()).register(new DesListener("DesListener"))
                                    .register(new LogDownloadListener());
                        }
                        if (task != null) refreshUi(task.progress);
                        tv_size.setText(data.getLandSize() + "M");
                        rl_download.setOnClickListener(v -> startDownloadFile(data));
                    }
                } else {
                    iDownloadPicView.hideAlert();
                }
            }
        });
    }

    private void refreshUi(Progress progress) {
        if (donut_progress.getVisibility() == View.GONE) {
            donut_progress.setVisibility(View.VISIBLE);
            iv_down.setVisibility(View.GONE);
        }
        // Example: fraction 0.456 gives (int) 45.6 = 45; only a fraction of exactly 1.0 reaches
        // 100, since 0.9999 truncates to 99.
        int p = (int) (progress.fraction * 100);
        donut_progress.setProgress(p);
        if (p == 100) {
            donut_progress.setVisibility(View.GONE);
            tv_already.setVisibility(View.VISIBLE);
        }
    }

    /**
     * mkdir creates only the last path element, so the parent must already exist; exceptions are
     * logged and mkdir's boolean result is not checked.
     */
    public void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }

    @Override
    public void startDownloadFile(DownloadLand.DataBean data) {
        // A new task is created only when prepareAlert found none for this url; an existing one
        // is started again so a paused or failed download resumes.
        if (task == null) {
            GetRequest<File> request = OkGo.get(data.getZip_url());
            task = OkDownload.request(data.getZip_url(), request).extra1(data).save().register(new DesListener("DesListener"))
                    .register(new LogDownloadListener());
        }
        task.start();
    }

    @Override
    public void onActDestroy() {
        // Removes only the listener tagged "DesListener", the tag passed to DesListener's
        // constructor; LogDownloadListener stays registered.
        if (task != null) task.unRegister("DesListener");
    }

    /**
     * Drives the dialog views from the task's callbacks; its tag is what onActDestroy uses to
     * remove it.
     */
    private class DesListener extends DownloadListener {

        DesListener(String tag) {
            super(tag);
        }

        @Override
        public void onStart(Progress progress) {
        }

        @Override
        public void onProgress(Progress progress) {
            refreshUi(progress);
        }

        @Override
        public void onError(Progress progress) {
            Throwable throwable = progress.exception;
            if (throwable != null) throwable.printStackTrace();
        }

        @Override
        public void onFinish(File file, Progress progress) {
            donut_progress.setVisibility(View.GONE);
            tv_already.setVisibility(View.VISIBLE);
            // new Handler() binds to the current thread's Looper, so onFinish must run on a thread
            // that has one; the marker directory appears 100 ms later.
            new Handler().postDelayed(() -> {
                String name_id = path + data.getCityName() + "~" + data.getName() + "~" + id;
                makeRootDirectory(name_id);
            }, 100);
        }

        @Override
        public void onRemove(Progress progress) {
        }
    }

}
