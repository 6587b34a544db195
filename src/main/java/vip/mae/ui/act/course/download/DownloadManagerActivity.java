/*
 * Shows the download queue in two lists with a storage summary and, when opened with an "id"
 * extra, turns chosen course sections into download tasks. onCreate fetches the course catalog and
 * keeps the sections whose ids came in the "list" extra. startDownload then asks the server to
 * read each section's playlist and queues, through startDownloadTask, one task for the playlist
 * plus one per segment under the 123 folder of external storage. initView has to run first: it
 * sets up the views and, via initDownloadState, the shared okDownload and the two adapters that
 * every new task and onAllTaskEnd refresh.
 */
package vip.mae.ui.act.course.download;

import android.os.Bundle;
import android.os.Environment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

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
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.AllSectionByCou;
import vip.mae.entity.CatalogById;
import vip.mae.entity.DownLoadExtra;
import vip.mae.entity.ReadM3U8;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.global.UserService;

/**
 * Implements the all-task-end callback so the size line and both lists refresh when OkDownload
 * reports that all tasks have ended.
 */
public class DownloadManagerActivity extends BaseToolBarActivity implements XExecutor.OnAllTaskEndListener {
    private RecyclerView rlv_loading;
    private RecyclerView rlv_finish;
    private OkDownload okDownload;
    private DownLoadingAdapter loadingAdapter;
    private DFinishAdapter finishAdapter;
    private TextView tv_size;
    /**
     * Section ids from the "list" extra; set only when the activity was opened with an "id" extra,
     * so the catalog callback is their only reader.
     */
    private int[] sectionIds;
    /**
     * Catalog entries matched against sectionIds; the catalog request's onFinish reads whether it
     * is empty to decide if it must close the HUD itself.
     */
    private List<AllSectionByCou.DataBean.CatalogBean> list = new ArrayList<>();
    /**
     * Chapter tree from the "catalogByIds" extra; startDownload searches it for the chapter that
     * holds each section.
     */
    private CatalogById catalogByIds;
    private KProgressHUD progressHUD;
    private String courseName;
    private String TAG = "=====DMA=====";
    private TextView all_load;
    private TextView all_del;
    /**
     * Tracks the all_load toggle; it starts true, so the first tap pauses every task and the next
     * tap starts them again.
     */
    private boolean loading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manager);
        Log.d(TAG, "onCreate: ");
        initView();
        // The HUD is created only on this path and cannot be cancelled. It is dismissed in
        // startDownload's onFinish for sections that matched, or in the list request's onFinish
        // when no section was queued.
        if (getIntent().hasExtra("id")) {
            progressHUD = new KProgressHUD(this);
            progressHUD.setCancellable(false);
            progressHUD.show();
            Bundle extras = getIntent().getExtras();
            sectionIds = extras.getIntArray("list");
            catalogByIds = (CatalogById) extras.getSerializable("catalogByIds");
            courseName = getIntent().getStringExtra("name");
            // Sends the course id and the current user's id; the reply's catalog lists the
            // course's sections, and only the requested ones are kept.
            OkGo.<String>post("https://app.example/api/appCourseUrl/allSectionByCou_id1")
                    .params("cou_id", getIntent().getStringExtra("id"))
                    .params("userId", UserService.service(getBaseContext()).getUserId())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.d(TAG, "onSuccess: " + response.body());
                            AllSectionByCou sectionByCou = new Gson().fromJson(response.body(), AllSectionByCou.class);
                            list.clear();
                            // With a non-zero code nothing is matched, list stays empty, and
                            // onFinish closes the HUD.
                            if (sectionByCou.getCode() == 0) {
                                // keep only the sections whose ids were passed in
                                loop:
                                for (int i = 0; i < sectionByCou.getData().getCatalog().size(); i++) {
                                    // Each catalog entry is compared with every passed id, so an
                                    // id repeated in sectionIds adds that entry more than once.
                                    for (int j = 0; j < sectionIds.length; j++) {
                                        if (sectionIds[j] == sectionByCou.getData().getCatalog().get(i).getId()) {
                                            list.add(sectionByCou.getData().getCatalog().get(i));
                                        }
                                    }
                                    // The scan ends early only once list holds one entry more than
                                    // there are ids; otherwise every catalog entry is checked.
                                    if ((list.size() - 1) == sectionIds.length) break loop;
                                }
                            }
                            // Each matched entry gets its own playlist request, so two equal
                            // entries start that section twice.
                            for (int i = 0; i < list.size(); i++) {
                                Log.d(TAG, "onSuccess: " + list.get(i));
                                startDownload(list.get(i));
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // With no section queued, no startDownload onFinish will close the HUD.
                            if (list.isEmpty() && progressHUD.isShowing()) progressHUD.dismiss();
                        }

                    });
        }
    }

    /**
     * Reads one section's playlist through the server, then names the download by course, chapter
     * and section. The chapter name comes from the first chapter in catalogByIds whose sections
     * include this section's id. With no match it stays empty, and the folder name then has two
     * underscores side by side, e.g. "C__S".
     */
    private void startDownload(AllSectionByCou.DataBean.CatalogBean catalogBean) {
        OkGo.<String>post("https://app.example/api/appCourseUrl/readM3U8")
                .params("url", catalogBean.getUrl())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ReadM3U8 readM3U8 = new Gson().fromJson(response.body(), ReadM3U8.class);
                        if (readM3U8.getCode() == 0) {
                            String chapterName = "";
                            // The outer loop repeats the same search; the empty-name checks make
                            // every pass after a match do nothing, and the break only leaves the
                            // section loop.
                            for (int h = 0; h < catalogByIds.getData().size(); h++) {
                                if (chapterName.equals("")) {
                                    List<CatalogById.DataBean> d = catalogByIds.getData();
                                    for (int i = 0; i < d.size(); i++) {
                                        if (chapterName.equals("")) {
                                            List<CatalogById.DataBean.SectionBean> sectionBeans = d.get(i).getSection();
                                            for (int j = 0; j < sectionBeans.size(); j++) {
                                                if (catalogBean.getId() == sectionBeans.get(j).getId()) {
                                                    chapterName = d.get(i).getChapterName();
                                                    break;
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                            // An empty section url queues no tasks for this section.
                            if (catalogBean.getUrl().equals("")) return;
                            // Keeps the url up to and including its last "/", so "a/b/index.m3u8"
                            // gives "a/b/", the prefix that the playlist's relative segment paths
                            // are appended to.
                            String baseUrl = catalogBean.getUrl().substring(0, catalogBean.getUrl().lastIndexOf("/")) + "/";
                            // The section folder is external storage/123/<name
                            // extra>_<chapter>_<section>; startDownloadTask drops it if these
                            // names lead outside the 123 folder.
                            String path = Environment.getExternalStorageDirectory() + "/123/" + getIntent().getStringExtra("name") + "_" + chapterName + "_" + catalogBean.getName();
                            DownLoadExtra extra = new DownLoadExtra();
                            extra.setCourseName(courseName);
                            extra.setChapter(chapterName);
                            extra.setSectionName(catalogBean.getName());
                            int videoCount = readM3U8.getData().size();
                            extra.setVideoCount(videoCount);
                            extra.setTotalSize(readM3U8.getSize());
                            Log.d("====m3u8==", catalogBean.getUrl());
                            // The playlist task goes first: its startDownloadTask call creates the
                            // section folder, and the segment subfolders below are made inside it.
                            startDownloadTask(catalogBean.getUrl(), extra, true, path);
                            // Each entry is a path relative to baseUrl, and the part before its
                            // last "/" becomes a subfolder, so "seg/0001.ts" downloads baseUrl +
                            // "seg/0001.ts" into path/seg. An entry without "/" makes lastIndexOf
                            // return -1 and substring throw.
                            for (int i = 0; i < readM3U8.getData().size(); i++) {
                                DownLoadExtra eExtra = new DownLoadExtra();
                                eExtra.setCourseName(courseName);
                                eExtra.setChapter(chapterName);
                                eExtra.setSectionName(catalogBean.getName());
                                // Segment tasks carry these fixed numbers instead of the
                                // playlist's counts. Their course, chapter and section names match
                                // the playlist task's, which is what grouping by name relies on.
                                eExtra.setVideoCount(15);
                                eExtra.setTotalSize(50.0);
                                String fold = readM3U8.getData().get(i).substring(0, readM3U8.getData().get(i).lastIndexOf("/"));
                                startDownloadTask(baseUrl + readM3U8.getData().get(i), eExtra, false, path + "/" + fold);
                            }
                        } else {
                            // A non-zero code shows the server's message and queues nothing for
                            // this section.
                            showShort(readM3U8.getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs once per section, so the first section to finish closes the HUD
                        // while later sections may still be loading.
                        if (progressHUD.isShowing()) progressHUD.dismiss();
                    }
                });
    }


    /**
     * isM3u8 is stored as extra2; the adapter reads it when it builds a group. The file name is
     * everything after the last "/", so ".../0001.ts" gives "0001.ts".
     */
    private void startDownloadTask(String url, DownLoadExtra extra, boolean isM3u8, String path) {
        File file = new File(path);
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        // Canonical paths resolve ".." and links, so a section or segment name that leads out of
        // the 123 folder is logged and dropped before any folder or task exists.
        if (!isInsideFolder(new File(Environment.getExternalStorageDirectory(), "123"), new File(file, fileName))) {
            Log.d(TAG, "startDownloadTask: skipped path: " + path + " fileName: " + fileName);
            return;
        }
        if (!file.exists()) {
            // mkdir makes only the last level. The 123 folder comes from setSize and the section
            // folder from the playlist task, so each segment subfolder's parent already exists by
            // then.
            file.mkdir();
        }
        GetRequest<File> request = OkGo.<File>get(url);
        // The url serves as the task's tag. save() stores the task in the DownloadManager
        // database, which initView and the adapters restore from.
        OkDownload.request(url, request)
                .extra1(extra)
                .extra2(isM3u8)
                .folder(path)
                .save()
                .fileName(fileName)
                .register(new LogDownloadListener())
                .start();
        Log.d(TAG, "startDownloadTask: url: " + url + " cs_name: " + extra.getSectionName() + " path: " + path + " fileName: " + fileName);
        // Every queued task rebuilds both adapters from the database so the new task shows at
        // once.
        initDownloadState();
        loadingAdapter.notifyDataSetChanged();
        finishAdapter.notifyDataSetChanged();

    }

    /**
     * The separator appended to the base keeps a sibling such as "123abc" from passing as inside
     * "123". If either path cannot be resolved, the target counts as outside.
     */
    private static boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Order matters: setSize creates the 123 folder, restore loads stored tasks into OkDownload,
     * and initDownloadState sets okDownload before the end listener is added to it.
     */
    private void initView() {
        setToolbarText("下载管理");
        rlv_loading = findViewById(R.id.rlv_loading);
        rlv_finish = findViewById(R.id.rlv_finish);
        all_load = findViewById(R.id.all_load);
        all_del = findViewById(R.id.all_del);

        rlv_loading.setLayoutManager(new LinearLayoutManager(this));
        rlv_finish.setLayoutManager(new LinearLayoutManager(this));
        rlv_loading.setItemAnimator(new DefaultItemAnimator());
        rlv_finish.setItemAnimator(new DefaultItemAnimator());
        rlv_loading.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rlv_finish.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        tv_size = findViewById(R.id.tv_size);
        setSize();
        OkDownload.restore(DownloadManager.getInstance().getAll());
        all_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label flips with loading; pauseAll and startAll act on every task in
                // OkDownload, not only this course's.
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
                // Removes every task together with its files, then reloads the finished list and
                // recomputes the size line.
                okDownload.removeAll(true);
                finishAdapter.updateData();
                finishAdapter.notifyDataSetChanged();
                setSize();
            }
        });

        initDownloadState();
        // Added once here, as onDestroy removes it once.
        okDownload.addOnAllTaskEndListener(this);
    }

    /**
     * Creates the 123 folder if absent, then shows its total size, formatted by Formatter, next to
     * the free space that DownloadUtil reports.
     */
    private void setSize() {
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/123");
        if (!file.exists()) {
            file.mkdir();
        }
        String download = Formatter.formatFileSize(this, DownloadUtil.getFolderSize(file));
        String sdAvailable = DownloadUtil.getSDAvailableSize(this);
        tv_size.setText("已下载课程" + download + "，可用空间" + sdAvailable);
    }

    /**
     * Creates new adapters on each call, so whatever the views held before is replaced and
     * reloaded from the database.
     */
    private void initDownloadState() {
        okDownload = OkDownload.getInstance();
        loadingAdapter = new DownLoadingAdapter(this);
        finishAdapter = new DFinishAdapter(this);
        loadingAdapter.updateData();
        finishAdapter.updateData();
        rlv_loading.setAdapter(loadingAdapter);
        rlv_finish.setAdapter(finishAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws both lists from the adapters' current data on return to the screen, without
        // reloading that data.
        loadingAdapter.notifyDataSetChanged();
        finishAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Listeners come off before super.onDestroy so OkDownload does not call back into this
        // finished activity or its rows.
        okDownload.removeOnAllTaskEndListener(this);
        loadingAdapter.unRegister();
        finishAdapter.unRegister();
        super.onDestroy();
    }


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
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        switch (event.getCode()) {

        }
    }
}
