/*
 * Shows course video downloads in two lists, one for tasks still running and one for finished
 * ones, and can queue a chosen set of sections as new downloads. When opened with an "id" extra it
 * posts the course id, decodes and decrypts the reply, keeps the catalog entries whose ids appear
 * in the "list" int array, starts a download task for each and then rebuilds the screen. initView
 * wires the two buttons, restores saved tasks and calls initDownloadState, which builds both
 * adapters over the shared OkDownload instance. When every task has ended, onAllTaskEnd reloads
 * both lists and the storage figures; onDestroy detaches that listener and both adapters.
 */
package vip.mae.ui.act.course.download;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.task.XExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.AllSectionByCou;
import vip.mae.entity.CatalogById;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseToolBarActivity;
import java.util.Base64;
import vip.mae.ui.act.course.player.CommonUtil;

public class DownloadMP4Activity extends BaseToolBarActivity implements XExecutor.OnAllTaskEndListener {
    private String TAG = "DownloadMP4Act=====";
    private OkDownload okDownload;
    private RecyclerView rlv_loading, rlv_finish;
    private DLoadingAdapter loadingAdapter;
    private DFinishAdapter finishAdapter;
    private TextView all_load, all_del;
    private TextView tv_size;

    private KProgressHUD progressHUD;
    /**
     * Ids of the sections the user picked, read from the "list" extra; only set when the "id"
     * extra is present.
     */
    private int[] sectionIds;
    private CatalogById catalogByIds;
    /**
     * Catalog entries matched against sectionIds, in catalog order rather than sectionIds order;
     * cleared on each successful reply before matching.
     */
    private List<AllSectionByCou.DataBean.CatalogBean> list = new ArrayList<>();
    private String courseName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manager);
        initView();

        // Without an "id" extra the screen only shows tasks that already exist, and progressHUD is
        // never created.
        if (this.getIntent().hasExtra("id")) {
            progressHUD = new KProgressHUD(this);
            progressHUD.setCancellable(false);
            progressHUD.show();
            Bundle bundle = getIntent().getExtras();
            sectionIds = bundle.getIntArray("list");
            catalogByIds = (CatalogById) bundle.getSerializable("catalogByIds");
            courseName = getIntent().getStringExtra("name");

            OkGo.<String>post("https://www.app.example/api/appCourseUrl/allSectionByCou_id1")
                    .params("cou_id", getIntent().getStringExtra("id"))

                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.d(TAG, "onSuccess: " + response.body());
                            // the response is URL-safe Base64 of AES-encrypted JSON
                            try {
                                // Any failure in decoding, decrypting or parsing lands in the
                                // catch below, so no download starts and initView is not run
                                // again, while onFinish still hides the HUD.
                                byte[] buffer = Base64.getUrlDecoder().decode(response.body());
                                String result = new String(CommonUtil.decrypt(buffer, "AES_KEY_16_BYTES".getBytes("UTF-8")), "UTF-8");
                                AllSectionByCou allSectionByCou = new Gson().fromJson(result, AllSectionByCou.class);
                                list.clear();
                                if (allSectionByCou.getCode() == 0) {
                                    // Each catalog entry is compared with every chosen id, so an
                                    // id listed twice in sectionIds adds the same entry twice, and
                                    // entries not chosen are skipped.
                                    outer:
                                    for (int i = 0; i < allSectionByCou.getData().getCatalog().size(); i++) {
                                        for (int j = 0; j < sectionIds.length; j++) {
                                            if (sectionIds[j] == allSectionByCou.getData().getCatalog().get(i).getId()) {
                                                list.add(allSectionByCou.getData().getCatalog().get(i));
                                            }
                                        }
                                        if (list.size()-1 == sectionIds.length) {
                                            break outer;
                                        }
                                    }
                                }
                                for (int i = 0; i < list.size(); i++) {
                                    Log.d(TAG, "onSuccess: "+list.get(i));
                                    startDownload(list.get(i));
                                }

                                // Running initView again builds fresh adapters so the tasks just
                                // started appear; the decoration-count checks in initDownloadState
                                // keep the dividers from being added twice.
                                initView();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // onFinish runs after both success and error, so the HUD is dismissed
                            // either way.
                            if (progressHUD.isShowing()) {
                                progressHUD.dismiss();
                            }

                        }
                    });

        }
    }

    /**
     * Queues one section: the URL built from name1 serves both as request URL and as task tag, and
     * the file is stored under a folder named after the section name with that same name as file
     * name. save() writes the task to OkGo's database before start, which is what lets restore
     * bring it back later.
     */
    private void startDownload(AllSectionByCou.DataBean.CatalogBean catalogBean) {
        String name = catalogBean.getName();
        GetRequest<File> request = OkGo.get("http://video.app.example/" + catalogBean.getName1());  // 请求方式和请求url
        String folder = Environment.getExternalStorageDirectory() + BaseEvent.DOWNLOAD_PATH + catalogBean.getName();
        OkDownload.request("http://video.app.example/" + catalogBean.getName1(), request)
                .folder(folder)   // 设置保存的文件夹，这里需要外部存储权限
                .save()
                .fileName(name)
                .register(new LogDownloadListener())
                .start();
    }



    private void initView() {
        all_load = findViewById(R.id.all_load);
        all_del = findViewById(R.id.all_del);
        rlv_loading = findViewById(R.id.rlv_loading);
        rlv_loading.setLayoutManager(new LinearLayoutManager(this));
        rlv_finish = findViewById(R.id.rlv_finish);
        rlv_finish.setLayoutManager(new LinearLayoutManager(this));
        tv_size = findViewById(R.id.tv_size);
        setSize();
        // Recreates tasks from every record in the download database, so tasks saved in earlier
        // runs reappear in the lists.
        OkDownload.restore(DownloadManager.getInstance().getAll());
        all_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loading starts as true, so the first tap pauses every task; each tap flips the
                // flag and the button label together.
                if (loading) {
                    okDownload.pauseAll();
                    all_load.setText("全部开始");
                } else {
                    okDownload.startAll();
                    all_load.setText("全部暂停");
                }
                loading = !loading;
            }
        });
        all_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(DownloadMP4Activity.this)
                        .setMessage("是否确定删除？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Removes every task, with true also deleting the downloaded
                                // files, then reloads the finished list and recomputes the sizes.
                                okDownload.removeAll(true);
                                finishAdapter.updateData();
                                finishAdapter.notifyDataSetChanged();
                                setSize();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).setCancelable(true)
                        .show();
            }
        });
        initDownloadState();
    }

    /**
     * Fills tv_size with the total size of the download folder and the free space. File.mkdir
     * creates only the last folder level and does nothing if its parent is missing.
     */
    private void setSize() {
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + BaseEvent.DOWNLOAD_PATH);
        if (!file.exists()) {
            file.mkdir();
        }
        long size = DownloadUtil.getFolderSize(file);
        String downloadedSize = Formatter.formatFileSize(this, size);
        String sd = DownloadUtil.getSDAvailableSize(this);
        tv_size.setText("已下载课程" + downloadedSize + "，可用空间" + sd);
    }

    /**
     * Whether tasks are treated as running for the all_load toggle; it is not read from the real
     * task states.
     */
    private boolean loading = true;
    /**
     * Creates new adapters on every call, loads their data and attaches them, and registers this
     * activity for the all-tasks-ended callback.
     */
    private void initDownloadState() {
        okDownload = OkDownload.getInstance();
        loadingAdapter = new DLoadingAdapter(this);
        finishAdapter = new DFinishAdapter(this);
        loadingAdapter.updateData();
        finishAdapter.updateData();
        rlv_loading.setAdapter(loadingAdapter);
        rlv_finish.setAdapter(finishAdapter);
        okDownload.addOnAllTaskEndListener(this);
        rlv_loading.setItemAnimator(new DefaultItemAnimator());
        rlv_finish.setItemAnimator(new DefaultItemAnimator());
        if (rlv_loading.getItemDecorationCount() == 0) {
            rlv_loading.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
        if (rlv_finish.getItemDecorationCount() == 0) {
            rlv_finish.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
    }

    /**
     * Called when OkDownload reports that all tasks have ended; both adapters reload from the task
     * store before redrawing, then a short toast is shown.
     */
    @Override
    public void onAllTaskEnd() {
        setSize();
        finishAdapter.updateData();
        finishAdapter.notifyDataSetChanged();
        loadingAdapter.updateData();
        loadingAdapter.notifyDataSetChanged();
        showShort("所有下载任务已结束");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only redraws with the data each adapter already holds; nothing is reloaded here.
        loadingAdapter.notifyDataSetChanged();
        finishAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Listener and adapter registrations are released before super.onDestroy so no callback
        // reaches this finished activity.
        okDownload.removeOnAllTaskEndListener(this);
        loadingAdapter.unRegister();
        finishAdapter.unRegister();
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // Event code 600 makes the finished list reload its data; no redraw is requested here.
        if (event.getCode() == 600) {
            finishAdapter.updateData();
        }
    }


}
