/*
 * Shows a paid PDF course. On each resume the screen fetches the course by the intent's "id"
 * extra, and setData fills the page and binds buttons according to whether the course is paid.
 * Paid users download the file with OkDownload into the download folder through a progress dialog.
 * The file then opens in an external PDF viewer, or in PdfRendererActivity when none exists.
 * Unpaid users are sent to order confirmation or VIP purchase, and a share board posts the course
 * link. Download state lives in the fileExists flag, the task field and the dialog view fields,
 * which setData, initDialog, DesListener and refreshUi all read.
 */
package vip.mae.ui.act.course;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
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
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.io.File;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.OpenGonglue;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.course.download.LogDownloadListener;
import vip.mae.ui.act.course.pay.OrderConfirmActivity;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.ui.act.picpay.PayVipActivity;

public class PDFBookActivity extends BaseToolBarActivity {
    private static final String TAG = "PDFBookAct=====";
    /**
     * Request code that onRequestPermissionsResult matches against.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 1;
    /**
     * Folder for both the existence check and the OkDownload target. Paths are built by plain
     * concatenation with the file name, so the value must end with a separator.
     */
    private String path = BaseEvent.Download_PATH;
    private TextView tvTitle;
    private TextView tvDownloadCount;
    private LinearLayout llDownload;
    private LinearLayout llShare;
    private SubsamplingScaleImageView imgDetail;
    private TextView tvBuy;
    private TextView tvPrice;
    private TextView tv_e_price;
    private ImageView ivCover;
    private ImageView iv_te;
    private ImageView ivVipFree;
    private LinearLayout llVipBtn;
    private ImageView iv_down;
    private TextView tv_size;
    private TextView tv_already;
    /**
     * Result of the latest existence check. setData, initDialog and the watch click each refresh
     * it before use.
     */
    private boolean fileExists;
    /**
     * Set only in initDialog, from a task OkDownload already holds for the file URL.
     * startDownloadFile creates a task only while this is null.
     */
    private DownloadTask task;
    /**
     * These dialog views are rebound on every initDialog call, so refreshUi and DesListener always
     * update the most recently built dialog.
     */
    private DonutProgress donut_progress;
    private RelativeLayout rl_download;
    private AlertDialog dialog;
    private View alertView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfbook);
        setToolbarText(getTitle().toString());
        initView();
        checkSDCardPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from the order or login screen shows the current
        // purchase state and rebinds every click listener.
        initData();

    }

    @Override
    protected void onDestroy() {
        // Removes the listener tag from every task in OkDownload's map, not only this course's, so
        // no callback touches this screen's views after it is gone.
        for (DownloadTask t : OkDownload.getInstance().getTaskMap().values())
            t.unRegister("DesListener");
        super.onDestroy();
    }

    private void initData() {
        PostRequest<String> stringPostRequest = OkGo.<String>post("https://app.example/api1.2/appCourseUrl/openGonglue");
        // The course id comes from the launching intent's "id" extra.
        stringPostRequest.params("courseId", getIntent().getStringExtra("id"));
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                OpenGonglue openGonglue = new Gson().fromJson(response.body(), OpenGonglue.class);
                // Code 0 is success. Any other code shows the server message and closes the
                // screen.
                if (openGonglue.getCode() == 0) {
                    OpenGonglue.DataBean data = openGonglue.getData();
                    setData(data);

                } else {
                    showShort(openGonglue.getMsg());
                    finish();
                }
            }
        });

    }

    private void setData(OpenGonglue.DataBean data) {
        // The file name is the part after the last slash, e.g. ".../files/book.pdf" gives
        // "book.pdf". A URL with no slash yields the whole URL, because lastIndexOf returns -1 and
        // the substring starts at 0.
        String fileName = data.getUrl().substring(data.getUrl().lastIndexOf("/") + 1);
        fileExists = FileUtils.isFileExists(path + fileName);
        Log.d(TAG, "setData: " + path + fileName + fileExists);

        // Glide downloads the detail image to a file first, because the view is given a file URI
        // rather than a bitmap.
        imgDetail.setZoomEnabled(false);
        GlideApp.with(getBaseContext()).load(data.getDetail_url()).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                imgDetail.setImage(ImageSource.uri(Uri.fromFile(resource)));
            }
        });
        // Buy handler for unpaid courses. The paid branch below replaces it.
        tvBuy.setOnClickListener(v -> {
            if (service.isLogin()) {
                startActivity(OrderConfirmActivity.class, "id", data.getCou_id() + "");
            } else {
                startActivity(LoginActivity.class);
            }
        });

        // Paid course: the VIP prompts are hidden, and the buy button opens or downloads the file.
        if (data.isIsPay()) {

            ivVipFree.setVisibility(View.GONE);
            llVipBtn.setVisibility(View.GONE);
            tvBuy.setText("立即观看");
            llDownload.setOnClickListener(v -> {
                // When the file is already on disk, a click only hides the download row.
                if (fileExists) {
                    llDownload.setVisibility(View.GONE);
                } else {
                    initDialog(data);
                }
            });
            tvBuy.setOnClickListener(v -> {
                if (service.isLogin()) {
                    // Rechecked at click time, because a download may have finished after setData
                    // ran.
                    fileExists = FileUtils.isFileExists(path + fileName);
                    if (fileExists) {

                        // An external viewer is tried first. PdfRendererActivity opens only when
                        // no app accepts the intent, and it gets the path plus getStrengths under
                        // "size".
                        boolean result = openPDFInNative(path + fileName);
                        if (!result)
                            startActivity(PdfRendererActivity.class, "path", path + fileName, "size", data.getStrengths());
                    } else {

                        // The file is missing, so the download dialog opens instead.
                        initDialog(data);

                    }
                } else {
                    startActivity(LoginActivity.class);
                }
            });
        } else {

            // Unpaid course: the VIP badge and button show, and the download row leads to the
            // order screen.
            ivVipFree.setVisibility(View.VISIBLE);
            llVipBtn.setVisibility(View.VISIBLE);
            llDownload.setOnClickListener(v -> {
                startActivity(OrderConfirmActivity.class, "id", data.getCou_id() + "");
            });
        }
        tvTitle.setText(data.getName());
        GlideApp.with(getBaseContext()).load(data.getPoster_url()).into(ivCover);
        tvPrice.setText(data.getActivity_price() + "");
        if (data.getPrice() == data.getActivity_price()) {
            iv_te.setVisibility(View.GONE);
            tv_e_price.setVisibility(View.GONE);
        } else {
            iv_te.setVisibility(View.VISIBLE);
            tv_e_price.setVisibility(View.VISIBLE);
            tv_e_price.setText("原价" + data.getPrice() + "元");
            // ORing keeps the existing paint flags and adds the strike-through.
            tv_e_price.getPaint().setFlags(tv_e_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
        }
        tvDownloadCount.setText(data.getClick_num() + "人已下载");
        llVipBtn.setOnClickListener(v -> jumpVip());
        ivVipFree.setOnClickListener(v -> jumpVip());
        // The download row is hidden whenever the file is already on disk.
        llDownload.setVisibility(fileExists ? View.GONE : View.VISIBLE);
        llShare.setOnClickListener(v -> {
            // This first ShareAction only opens the board. The board click builds a second
            // ShareAction that sends a web link to the chosen platform.
            final ShareAction shareAction = new ShareAction(this);
            shareAction.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
            shareAction.setShareboardclickCallback((snsPlatform, share_media) -> {
                // The shared link is the course remark field, titled with the course name.
                String url = data.getRemark();
                UMWeb web = new UMWeb(url);
                Log.d(TAG, "setData: url  " + url);
                web.setTitle(data.getName() + "");
                // A thumbnail is attached only when a poster URL exists.
                if (data.getPoster_url() != null) {
                    web.setThumb(new UMImage(this, data.getPoster_url()));  //缩略图
                }
                web.setDescription(data.getDetailed_remark());//描述
                new ShareAction(this)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .setPlatform(share_media)
                        .share();
            });

            // The board sits at the bottom with circular icons, and has no title, cancel button or
            // indicator.
            ShareBoardConfig config = new ShareBoardConfig();
            config.setTitleVisibility(false);
            config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
            config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
            config.setCancelButtonVisibility(false);
            config.setIndicatorVisibility(false);
            shareAction.open(config);
        });


    }

    /**
     * Builds and shows a new download dialog. When the file exists, it shows only the downloaded
     * label. Otherwise it reattaches to any OkDownload task for the URL and shows that task's
     * progress, and a click on the download area starts the download.
     */
    private void initDialog(OpenGonglue.DataBean data) {
        String fileName = data.getUrl().substring(data.getUrl().lastIndexOf("/") + 1);
        fileExists = FileUtils.isFileExists(path + fileName);
        Log.d(TAG, "initDialog: " + path + fileName + fileExists);
        // The folder is set before any task is created, so the file lands where the existence
        // checks look.
        OkDownload.getInstance().setFolder(path);
        alertView = LayoutInflater.from(this).inflate(R.layout.cell_download_pdf, null, false);
        donut_progress = alertView.findViewById(R.id.donut_progress);
        tv_size = alertView.findViewById(R.id.tv_size1);
        rl_download = alertView.findViewById(R.id.rl_download);
        iv_down = alertView.findViewById(R.id.iv_down);
        tv_already = alertView.findViewById(R.id.tv_already);
        // Each new dialog starts at 0 until a progress callback or refreshUi updates it.
        donut_progress.setProgress(0);


        // Not cancelable, so back does not close it. Only onFinish or onError dismisses it. A new
        // dialog and new views are built on every call.
        dialog =
                new AlertDialog.Builder(this, R.style.custom_dialog).setView(alertView).setCancelable(false).create();
        if (!dialog.isShowing())
            dialog.show();
        if (fileExists) {
            iv_down.setVisibility(View.GONE);
            donut_progress.setVisibility(View.GONE);
            tv_already.setVisibility(View.VISIBLE);
        } else {
            iv_down.setVisibility(View.VISIBLE);
            donut_progress.setVisibility(View.GONE);
            tv_already.setVisibility(View.GONE);
            // Reattaches to a download OkDownload already holds for this URL, e.g. one started
            // before the screen was reopened, so its progress shows in this dialog.
            if (OkDownload.getInstance().hasTask(data.getUrl()))
                task = OkDownload.getInstance().getTask(data.getUrl())
                        .register(new DesListener("DesListener"))
                        .register(new LogDownloadListener());
            // Shows the task's stored progress at once instead of waiting for the next callback.
            if (task != null)
                refreshUi(task.progress);
            tv_size.setVisibility(View.GONE);
            tv_size.setText(data.getClick_num() + "M");
            // The download area is the only control in the dialog that starts a download.
            rl_download.setOnClickListener(v -> {
                startDownloadFile(data);


            });
        }

    }

    /**
     * Creates and starts an OkDownload task keyed by the file URL. The task carries the course
     * data as extra1 and the same file name that setData checks for. DesListener drives the dialog
     * and LogDownloadListener is attached alongside it. Nothing happens when initDialog has
     * already found an existing task.
     */
    public void startDownloadFile(OpenGonglue.DataBean data) {
        if (task == null) {
            GetRequest<File> request = OkGo.get(data.getUrl());
            OkDownload.request(data.getUrl(), request)
                    .extra1(data) // 可以设置扩展key
                    .save()
                    .fileName(data.getUrl().substring(data.getUrl().lastIndexOf("/") + 1))
                    .register(new DesListener("DesListener"))
                    .register(new LogDownloadListener()).start();
        }


    }


    /**
     * Connects download callbacks to the current dialog. Its tag is what onDestroy unregisters.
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
            // Each progress callback redraws the ring through refreshUi.
            refreshUi(progress);
        }

        @Override
        public void onError(Progress progress) {
            Throwable throwable = progress.exception;
            if (throwable != null)
                throwable.printStackTrace();
            // A failure closes the dialog, since back cannot close it.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

        }

        @Override
        public void onFinish(File file, Progress progress) {
            // The ring is swapped for the downloaded label before the delayed close.
            donut_progress.setVisibility(View.GONE);
            tv_already.setVisibility(View.VISIBLE);
            // The short delay lets the downloaded label show before the row hides and the dialog
            // closes.
            new Handler().postDelayed(() -> {
                llDownload.setVisibility(View.GONE);
                showShort("完成下载！！！");
                if (dialog.isShowing())
                    dialog.dismiss();
            }, 100);

        }

        @Override
        public void onRemove(Progress progress) {
        }

    }

    /**
     * Converts the 0 to 1 fraction to a whole percent. For example, 0.456 becomes 45 because the
     * int cast truncates. The first call swaps the download icon for the ring. At 100 the ring is
     * replaced by the downloaded label.
     */
    private void refreshUi(Progress progress) {
        if (donut_progress.getVisibility() == View.GONE) {
            donut_progress.setVisibility(View.VISIBLE);
            iv_down.setVisibility(View.GONE);
        }
        donut_progress.setProgress((int) (progress.fraction * 100));
        if ((int) (progress.fraction * 100) == 100) {
            donut_progress.setVisibility(View.GONE);
            tv_already.setVisibility(View.VISIBLE);
        }
    }


    /**
     * mkdir creates only the last path segment, and its result is not checked. Any exception is
     * only logged.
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


    /**
     * Logged-in users go to VIP purchase; others go to login.
     */
    private void jumpVip() {
        Intent intent = new Intent(this, PayVipActivity.class);
        intent.putExtra("picId", -1);
        intent.putExtra("landId", -1);
        if (service.isLogin()) {
            startActivity(PayVipActivity.class);
        } else {
            startActivity(LoginActivity.class);
        }
    }


    private void initView() {
        tv_e_price = findViewById(R.id.tv_e_price);
        iv_te = findViewById(R.id.iv_te);
        ivCover = findViewById(R.id.iv_cover);
        tvTitle = findViewById(R.id.tv_title);
        tvDownloadCount = findViewById(R.id.tv_download_count);
        tvPrice = findViewById(R.id.tv_price);
        ivVipFree = findViewById(R.id.iv_vip_free);
        llDownload = findViewById(R.id.ll_download);
        llShare = findViewById(R.id.ll_share);
        imgDetail = findViewById(R.id.img_detail);
        tvBuy = findViewById(R.id.tv_buy);
        llVipBtn = findViewById(R.id.ll_vip_btn);

    }

    /**
     * 检查读写权限
     */
    protected void checkSDCardPermission() {
        // Runs from onCreate, so a denied request is asked again only when the screen is created.
        int permission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_PERMISSION_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            // An empty result array, which happens when the request is interrupted, is treated the
            // same as a denial.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showShort("权限被禁止，无法下载文件！");
            }
        }
    }

    /**
     * The share callbacks only log the platform's outcome.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d(TAG, "onStart: ");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d(TAG, "onResult: ");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.d(TAG, "onError: " + platform.getName() + "    " + t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.d(TAG, "onCancel: ");
        }
    };

    /**
     * 用系统自带的软件打开PDF文件
     */
    public boolean openPDFInNative(String path) {
        String type = "application/pdf";
        File file = new File(path);

        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果在Android7.0以上,使用FileProvider获取Uri
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            intent.setDataAndType(contentUri, type);
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }

        // A missing viewer is reported through the return value so the caller can fall back to the
        // in-app renderer.
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {

            return false;
        }

    }
}
