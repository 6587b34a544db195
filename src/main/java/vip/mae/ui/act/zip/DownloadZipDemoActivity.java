/*
 * Lists six fixed zip downloads, registers each as an OkDownload task keyed by its url, and starts
 * them once storage permission is granted. onCreate configures the shared OkDownload singleton
 * (target folder, core pool size, the all-tasks-ended listener), restores tasks persisted in its
 * database, then builds one task per PhotoModel and gives the same photos list to
 * DownloadListAdapter. Without permission the tasks are saved and registered but idle until
 * onRequestPermissionsResult starts them by url. The start-all button restarts every listed task,
 * and pauseAll pauses whatever the singleton holds. onDestroy removes this activity as the
 * all-tasks-ended listener and calls adapter.unRegister.
 */
package vip.mae.ui.act.zip;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.lzy.okserver.task.XExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.course.download.LogDownloadListener;
import vip.mae.ui.act.zip.utils.PhotoModel;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Registered as the all-tasks-ended listener in onCreate and removed in onDestroy, so onAllTaskEnd
 * only reaches a live activity.
 */
public class DownloadZipDemoActivity extends BaseToolBarActivity implements XExecutor.OnAllTaskEndListener {

    private OkDownload okDownload;
    private TextView folder;
    private Button startAll;
    private RecyclerView recyclerView;
    private DownloadListAdapter adapter;

    /**
     * Filled once by initData before any loop reads it; each PhotoModel travels with its task
     * through extra1.
     */
    private List<PhotoModel> photos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_zip_demo);
        setToolbarText("下载景点图片");
        // initView must run before the folder label is set below, and initData before the task
        // loop, because both read the fields these calls fill.
        initView();
        initData();
        okDownload = OkDownload.getInstance();
        okDownload.addOnAllTaskEndListener(this);
        File externalFilesDir = Environment.getExternalStorageDirectory();
        // The folder lives on the singleton, so any other code that sets it, as DownloadPicComp's
        // constructor does, changes where tasks created afterwards save.
        OkDownload.getInstance().setFolder(externalFilesDir.getAbsolutePath() + "/" + "aaaaaa/");
        // Sets the download pool's core at three threads.
        OkDownload.getInstance().getThreadPool().setCorePoolSize(3);
        folder.setText(String.format("下载路径: %s", OkDownload.getInstance().getFolder()));
        //设置列表显示的模式
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        //从数据库中恢复任务
        OkDownload.restore(DownloadManager.getInstance().getAll());
        // Checked once, before the loop: with permission each task starts now; without it the
        // tasks are only saved and registered, and onRequestPermissionsResult starts them later.
        boolean granted = ActivityCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        for (PhotoModel model : photos) {
            GetRequest<File> request = OkGo.<File>get(model.url)
                    .headers("aaa", "111")
                    .params("bbb", "222"); //这里可以随意添加你的下载请求参数
            // The url is the task tag, the same key getTask uses after permission is granted; save
            // persists the task so a later restore call can recover it.
            DownloadTask task = OkDownload.request(model.url, request)
                    .extra1(model)
                    .save()
                    .register(new LogDownloadListener());
            if (granted) task.start();
        }
        adapter = new DownloadListAdapter(this, photos);
        recyclerView.setAdapter(adapter);
        // Asks only when permission is missing; the answer arrives in onRequestPermissionsResult.
        checkSDCardPermission();
    }

    private void initView() {
        folder = (TextView) findViewById(R.id.targetFolder);
        startAll = (Button) findViewById(R.id.startAll);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The click can only come after onCreate returns, so adapter is assigned by the time this
        // lambda reads it; each photo goes through the same request, extra1, save and register
        // chain as in onCreate.
        startAll.setOnClickListener(v -> {
            for (PhotoModel model : photos) {
                GetRequest<File> request = OkGo.<File>get(model.url)
                        .headers("aaa", "111")
                        .params("bbb", "222"); //这里可以随意添加你的下载请求参数
                OkDownload.request(model.url, request)
                        .extra1(model)
                        .save()
                        .register(new LogDownloadListener()).start();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Matched in onRequestPermissionsResult to recognise the storage request.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 0x01;

    protected void checkSDCardPermission() {
        int permission = ActivityCompat.checkSelfPermission(this,
                WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_STORAGE: {
                // An empty result array means the request was cancelled, so it counts as a denial,
                // as does a denied first entry.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showShort("权限被禁止，无法下载文件！");
                } else {
                    for (PhotoModel model : photos) {
                        // Tasks are looked up on the singleton by url; a url with no task yields
                        // null and is skipped.
                        DownloadTask task = okDownload.getTask(model.url);
                        if (task != null) task.start();
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        okDownload.removeOnAllTaskEndListener(this);
        adapter.unRegister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every row each time the activity comes to the front.
        adapter.notifyDataSetChanged();
    }

    //暂停下载
    @OnClick(R.id.pauseAll)
    public void pauseAll(View view) {
        // Pauses every task the singleton holds, not only the six listed here.
        okDownload.pauseAll();
    }

    /**
     * Builds the fixed list of six items; each url doubles as the task tag used everywhere else in
     * this class.
     */
    private void initData() {
        photos = new ArrayList<>();
        PhotoModel photo1 = new PhotoModel();
        photo1.name = "烟台大学";
        photo1.iconUrl = "http://file.market.xiaomi.com/thumbnail/PNG/l114/AppStore/0c10c4c0155c9adf1282af008ed329378d54112ac";
        photo1.url = "http://pic.example/%E7%83%9F%E5%8F%B0%E5%A4%A7%E5%AD%A61554101948715.zip";
        photos.add(photo1);
        PhotoModel photo2 = new PhotoModel();
        photo2.name = "山东工商学院";
        photo2.iconUrl = "http://file.market.xiaomi.com/thumbnail/PNG/l114/AppStore/00814b5dad9b54cc804466369c8cb18f23e23823f";
        photo2.url = "http://pic.example/山东工商学院1554102124522.zip";
        photos.add(photo2);

        PhotoModel photo3 = new PhotoModel();
        photo3.name = "鲁东大学";
        photo3.iconUrl = "http://file.market.xiaomi.com/thumbnail/PNG/l114/AppStore/01db44d7f809430661da4fff4d42e703007430f38";
        photo3.url = "http://pic.example/鲁东大学1554106254234.zip";
        photos.add(photo3);
        PhotoModel photo4 = new PhotoModel();
        photo4.name = "渔人码头";
        photo4.iconUrl = "http://file.market.xiaomi.com/thumbnail/PNG/l114/AppStore/072725ca573700292b92e636ec126f51ba4429a50";
        photo4.url = "http://pic.example/渔人码头1554106619160.zip";
        photos.add(photo4);
        PhotoModel photo5 = new PhotoModel();
        photo5.name = "月亮湾";
        photo5.iconUrl = "http://file.market.xiaomi.com/thumbnail/PNG/l114/AppStore/06006948e655c4dd11862d060bd055b4fd2b5c41b";
        photo5.url = "http://pic.example/月亮湾1554106663476.zip";
        photos.add(photo5);
        PhotoModel photo6 = new PhotoModel();
        photo6.name = "烟台山景区";
        photo6.iconUrl = "http://file.market.xiaomi.com/thumbnail/PNG/l114/AppStore/017a859792d09d7394108e0a618411675ec43f220";
        photo6.url = "http://pic.example/烟台山景区1554106737112.zip";
        photos.add(photo6);
    }

    @Override
    public void onAllTaskEnd() {
        // Runs as the callback registered in onCreate.
        showShort("所有下载任务已结束");
    }
}
