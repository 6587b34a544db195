/*
 * Drives the photo-taking screen: it fires the camera intent into a cache file, and the save path
 * re-encodes that file as a JPEG in the shared DCIM/Camera folder, records the shot in the local
 * database and uploads a compressed copy. An upload token is requested once in the constructor and
 * kept in a field, and uploads are skipped while it is still empty. insertDaka keeps a per-city
 * list of shot records and a rolling list of at most three saved paths in MMKV, then asks the
 * server which rule decides whether the album prompt dialog appears. State is shared through
 * fields of this presenter, PicTeachActivity's static id and native1, and MMKV keys.
 */
package vip.mae.ui.act.index.activity.teach;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qiniu.android.storage.UploadManager;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import vip.mae.R;
import vip.mae.app.MaEApplication;
import vip.mae.db.HasPhoto;
import vip.mae.db.HasPhotoDao;
import vip.mae.db.PicShowShare;
import vip.mae.db.PicShowShareDao;
import vip.mae.entity.ResultData;
import vip.mae.entity.ResultDataStr;
import vip.mae.entity.UploadImage;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.ui.act.caincamera.ImageEditActivity;
import vip.mae.ui.act.photo.PhotoPositionActivity;

public class PicTeachPresenterCompl implements IPicTeachPresenter {

    private static final String TAG = "PicTeachCompl=====";
    /**
     * Request code passed to startActivityForResult in previewCamera.
     */
    static final int REQUEST_CAMERA = 1235;

    IPicTeachView iPicTeachView;
    Activity context;
    Handler handler;
    /**
     * Assigned only inside loadData; insertDaka's server callback calls loadData before touching
     * this DAO, so it is set by the time it is used there.
     */
    private PicShowShareDao picShowShareDao;
    /**
     * Absolute path of the cache file the latest camera intent writes to; set by previewCamera and
     * read by baocun, xiutu and yulan, so those only make sense after a capture.
     */
    private String paths;

    /**
     * Upload token from the constructor's request; it stays empty until that reply arrives, or for
     * good if the request fails, and startUpload checks for the empty string.
     */
    private String token="";

    //已经拍摄过的图片
    private List<PicShowShare> picShowShares=new ArrayList<>();
    //当前城市已经拍摄过的图片
    private List<PicShowShare> newPicShow=new ArrayList<>();

    /**
     * Default MMKV store holding the rolling path list, the every-third-shot counter and the
     * half-day and day stamps.
     */
    MMKV kv=MMKV.defaultMMKV();

    public PicTeachPresenterCompl(IPicTeachView iPicTeachView, Activity context) {
        this.iPicTeachView = iPicTeachView;
        this.context = context;
        handler = new Handler(Looper.getMainLooper());


        // Fetches the upload token asynchronously; a save that finishes before this reply
        // compresses the file but skips the upload.
        OkGo.<String>post("https://api.example/app/demo/uploadImage").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                UploadImage uploadImage=new Gson().fromJson(response.body(),UploadImage.class);
                token=uploadImage.getUptoken();
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d(TAG, "Apis.uploadImage onError: 无法上传图片");
            }
        });
    }


    /**
     * Opens the album screen for the current city only when the server answers code 0; any other
     * code toasts the server's message. The empty path passed to insertDaka records the shot id
     * but skips the city bookkeeping.
     */
    public void onTuCameraFragmentAlbum() {
        insertDaka("");
        Log.d(TAG, "onTuCameraFragmentAlbum: ");

        Intent intent=new Intent(context, PhotoPositionActivity.class);
        intent.putExtra("city",PicTeachActivity.native1.getData().getCityName());
        intent.putExtra("show",true);

        OkGo.<String>post("https://api.example/app/photoTemplate/queryPhotoTemplateIsExist")
                .params("city",PicTeachActivity.native1.getData().getCityName())
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ResultData resultData=new Gson().fromJson(response.body(),ResultData.class);
               if (resultData.getCode()==0){
                   UserService.service(context).addUserOperation("点击电子相册按钮");
                   context.startActivity(intent);
               }else {
                   Toast.makeText(context, resultData.getMsg(), Toast.LENGTH_SHORT).show();
               }
            }
        });
    }

    /*
    初始化相机操作
     */
    @Override
    public void initCamera() {
        previewCamera();
    }


    @Override
    public void xiutu() {
        Intent intent = new Intent(context, ImageEditActivity.class);
        intent.putExtra(ImageEditActivity.IMAGE_PATH, paths);
        context.startActivity(intent);
    }

    public void saveBitmap(Bitmap mBitmap) {

        // Example: id 42 saved at millis 5000 gives zapai_42_5000.jpg, so repeated saves of one id
        // get distinct names.
        String filename = "zapai_" + PicTeachActivity.id + "_" + System.currentTimeMillis() + ".jpg";
        String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        Log.d(TAG, "saveBitmap: " + path);
        File sd = new File(path);
        // mkdir creates only the last folder level, so the parent DCIM folder must already exist
        // for this to succeed.
        if (!sd.exists()) {
            sd.mkdir();
        }

        File save_file = new File(sd, filename);
        if (save_file.exists()) {
            save_file.delete();
        }
        // Quality 90 JPEG; the database insert and upload sit after the write inside the try, so
        // an exception during the write returns before either runs.
        try (FileOutputStream fos = new FileOutputStream(save_file)) {
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            Toast.makeText(context, "成功保存图片至系统相册", Toast.LENGTH_SHORT).show();
            Log.d(TAG, "saveBitmap: 成功保存图片至系统相册\n"+save_file.getAbsolutePath());


            //开始数据库记录
            insertDaka(save_file.getAbsolutePath());
            //开始上传到服务器
            startUpload(save_file.getAbsolutePath());

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "保存图片失败", Toast.LENGTH_SHORT).show();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "保存图片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The media scan sits outside the try block and is requested only after the file was
        // written.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(save_file));
        context.sendBroadcast(intent);
    }

    /**
     * Compresses the saved file with Luban, uploads the result with Qiniu's UploadManager under a
     * random key, and after a successful upload reports that key with the shot id to the server.
     * Compression errors are ignored.
     */
    private void startUpload(String path) {
        Luban.with(context)
                .load(new File(path))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (token.equals("")) {
                            Log.d(TAG, "onSuccess: token为空");
                            return;
                        }
                        // The UUID without dashes has 32 hex characters; dropping the first 10
                        // leaves 22, and the current millis are appended to form the key.
                        String key=UUID.randomUUID().toString().replace("-","").substring(10)+new Date().getTime();
                        UploadManager uploadManager = new UploadManager();
                        uploadManager.put(file, key, token, (key1, info, response) -> {
                            if (info.isOK()) {
                                Log.d(TAG, "onSuccess: 全部上传成功");
                                OkGo.<String>post("https://api.example/app/amyc/takePhotoUpload")
                                        .params("picId",PicTeachActivity.id)
                                        .params("picUrl",key).execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        Log.d(TAG, "onSuccess: "+response.body());
                                    }
                                });
                            } else {
                                Log.d(TAG, "onSuccess: 图片上传出错，请重试");
                            }
                            Log.d(TAG, key1 + "   " + response);
                        }, null);

                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
    }

    /*
    数据库插入一条数据表示已拍摄
     */
    private void insertDaka(String paths) {
        // Scans every stored HasPhoto for the current id instead of querying by key; if a match is
        // found the table is left unchanged.
        HasPhotoDao dao = MaEApplication.instance().getDbManager().getDaoSession().getHasPhotoDao();
        List<HasPhoto> all = dao.loadAll();
        boolean alreadyShot=false;
        for (int j = 0; j < all.size(); j++) {
            if (all.get(j).getPicId() == PicTeachActivity.id) {
                alreadyShot=true;
            }
        }

        if (!alreadyShot){
            // BaseEvent.TuTakeId is set only on the first recorded shot of this id.
            BaseEvent.TuTakeId=PicTeachActivity.id;
            HasPhoto hasPhoto = new HasPhoto();
            hasPhoto.setPicId(PicTeachActivity.id);
            dao.insertOrReplace(hasPhoto);
        }

        // City bookkeeping runs only for a real saved path; the album button passes an empty
        // string and skips it.
        if (!paths.equals("")) {
        OkGo.<String>post("https://api.example/app/photoTemplate/queryPhotoTemplateIsExist").params("city", PicTeachActivity.native1.getData().getCityName()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ResultDataStr resultData = new Gson().fromJson(response.body(), ResultDataStr.class);
                if (resultData.getCode() == 0) {
                    String city = PicTeachActivity.native1.getData().getCityName();
                    //加载对应城市的数据
                    loadData(city);

                    List<String> pathsPosition = new ArrayList<>();
                    // Stored as up to three paths joined with five underscores, for example
                    // a_____b_____c; an empty string means no paths yet.
                    String pathsPositionStr = kv.decodeString("paths_position", "");

                    if (!pathsPositionStr.equals("")) {
                        String[] split = pathsPositionStr.split("_____");
                        for (int i = 0; i < split.length; i++) {
                            pathsPosition.add(split[i]);
                        }
                    }

                    //如果此id被拍摄了，则删除，替换为新的拍摄
                    int isDe=0;
                    // When this id already has a record in the city, the old record is deleted and
                    // its path removed from the list, and isDe marks this shot as a replacement.
                    if (newPicShow.size()>0) {
                        for (int j = 0; j < newPicShow.size(); j++) {
                            if (newPicShow.get(j).getId() == PicTeachActivity.id) {
                                picShowShareDao.deleteByKey((long) PicTeachActivity.id);
                                for (int k = 0; k < pathsPosition.size(); k++) {
                                    if (pathsPosition.get(k).equals(newPicShow.get(j).getPath())) {
                                        pathsPosition.remove(k);
                                    }
                                }
                                isDe=1;
                            }
                        }
                    }

                    PicShowShare picShowShare = new PicShowShare(PicTeachActivity.id, 0, paths, city);
                    //插入到数据库
                    picShowShareDao.insert(picShowShare);

                    // Keeps only the newest three paths: with a, b, c stored, adding d drops a and
                    // gives b, c, d.
                    if (pathsPosition.size() < 3) {
                        pathsPosition.add(paths);
                    } else {
                        pathsPosition.remove(0);
                        pathsPosition.add(paths);
                    }

                    // Reloads so newPicShow includes the record just inserted before it is
                    // counted.
                    loadData(city);
                    int picShowSize=newPicShow.size();
                    // The server's data string picks the prompt rule: once per morning or
                    // afternoon, every third new shot, or once per day; any other value shows
                    // nothing.
                    switch (resultData.getData()){
                        case "上午一次下午一次":
                            // More than two records for this city means at least three shots are
                            // needed before the half-day check runs.
                            if (picShowSize>2) {
                                if (todayMIsShow()) {
                                    showDialog();
                                }
                            }
                            break;
                        case "够三张就弹":
                            //如果不是替换式的，则去显示弹框
                            if (isDe==0) {
                                if (shouldThree()) {
                                    showDialog();
                                }
                            }
                            break;
                        case "一天一次":
                            if (picShowSize > 2) {
                                //是否已经显示了
                                if (todayIsShow()) {
                                    showDialog();
                                }
                            }
                            break;

                        default:
                            break;
                    }

                    // Rejoins the list with the same separator; it holds at least one path here
                    // because one was just added.
                    String huoqu = "";
                    //获取text
                    if (pathsPosition.size() == 1) {
                        huoqu = pathsPosition.get(0);
                    } else if (pathsPosition.size() == 2) {
                        huoqu = pathsPosition.get(0) + "_____" + pathsPosition.get(1);
                    } else {
                        huoqu = pathsPosition.get(0) + "_____" + pathsPosition.get(1) + "_____" + pathsPosition.get(2);
                    }
                    //mmkv数据保存
                    kv.encode("paths_position", huoqu);
                }
            }
        });
        }
        // Moves rec state "1" to "11" and "0" to "00"; any other value is left as it is.
        if (UserService.getRecState().equals("1")) {
            UserService.setRecState("11");
        } else if (UserService.getRecState().equals("0")) {
            UserService.setRecState("00");
        }
    }

    /**
     * Rebuilds both lists from the whole PicShowShare table, keeping in newPicShow only records
     * whose city equals the argument exactly.
     */
    private void loadData(String city) {
        newPicShow.clear();
        picShowShares.clear();

        picShowShareDao = MaEApplication.instance().getDbManager().getDaoSession().getPicShowShareDao();
        List<PicShowShare> storedShares=picShowShareDao.loadAll();

        if (storedShares.size()>0) {
            picShowShares.addAll(picShowShareDao.loadAll());
            for (int j = 0; j < picShowShares.size(); j++) {
                if (picShowShares.get(j).getCity().equals(city)) {
                    Log.d(TAG, "onSuccess: picShowShares id " + picShowShares.get(j).getId());
                    newPicShow.add(picShowShares.get(j));
                }
            }
        }
    }

    //逻辑2，每拍三张弹框
    private boolean shouldThree() {
        // The counter starts at 1 and is increased on every call, including calls that return
        // false, so true comes on counts 3, 6, 9 and so on; calls reading 1, 2, 3 return false,
        // false, true.
        int three_k_count=kv.decodeInt("album_t_dialog",1);
        kv.encode("album_t_dialog",three_k_count+1);
        Log.d(TAG, "shouldThree: "+three_k_count);
        if (three_k_count<3){
            return false;
        }else if(three_k_count%3==0){
            return true;
        }
        return false;
    }

    //拍上午和下午分别去弹框的逻辑
    private boolean todayMIsShow() {
        // The yyyy-MM-dd-a pattern adds the AM/PM marker, so the first call in each half-day
        // returns true and later ones in that half return false; the stamp is rewritten on every
        // call, and the default "123" never matches a formatted stamp.
        String today = kv.decodeString("album_m_dialog", "123");

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-a");
        String format = simpleDateFormat.format(new Date());
        boolean equals = today.equals(format);
        kv.encode("album_m_dialog", format);

        boolean isShow = !equals;

        Log.d(TAG, "todayIsShow: " + isShow);

        return isShow;
    }

     //每天拍到第三张的时候去弹框
    private boolean todayIsShow() {

        // Same stamp scheme with a whole-day pattern: only the first call on a given day returns
        // true.
        String today = kv.decodeString("album_dialog", "123");

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String format = simpleDateFormat.format(new Date());
        boolean equals = today.equals(format);
        kv.encode("album_dialog", format);

        boolean isShow = !equals;

        Log.d(TAG, "todayIsShow: " + isShow);

        return isShow;
    }

    /**
     * A non-cancelable dialog: the image button opens the album screen for the current city, the
     * close button only dismisses, and both log the choice through UserService.
     */
    private void showDialog() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.cell_adj_album, null, false);

        AlertDialog dialog = new AlertDialog.Builder(context, R.style.custom_dialog)
                .setView(dialogView)
                .setCancelable(false)
                .show();


        ImageView iv_fudai = dialogView.findViewById(R.id.iv_fudai);
        ImageView iv_close = dialogView.findViewById(R.id.iv_close);

        iv_fudai.setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent=new Intent(context, PhotoPositionActivity.class);
            intent.putExtra("city",PicTeachActivity.native1.getData().getCityName());
            intent.putExtra("show",true);
            UserService.service(context).addUserOperation("点击相册弹窗");
            context.startActivity(intent);
        });
        iv_close.setOnClickListener(v -> {
            dialog.dismiss();
            UserService.service(context).addUserOperation("关闭相册弹窗");
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    /*
   重拍按钮执行的动作
    */
    @Override
    public void chongpai() {
        previewCamera();
    }

    /*
    保存按钮执行的动作
     */
    @Override
    public void baocun() {
        Log.d(TAG, "baocun: " + paths);
        // Reads the camera output at paths; saveBitmap then re-encodes it into the public gallery
        // folder.
        Bitmap bitmap = BitmapFactory.decodeFile(paths);
        saveBitmap(bitmap);
    }

    /*
    印歌按钮执行的动作
     */
    @Override
    public void yinge() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse("https://songzhaopian.com/?channel=zpzp");
        intent.setData(content_url);
        ActivityUtils.startActivity(intent);
    }

    /*
    相册按钮执行的动作
     */
    @Override
    public void xiangce() {
        onTuCameraFragmentAlbum();
    }


    /*
    拍好后打开预览
     */
    @Override
    public void yulan() {
        Intent intent = new Intent(context, ImageCainPreviewActivity.class);
        intent.putExtra(ImageCainPreviewActivity.IMAGE_PATH, paths);
        context.startActivity(intent);
    }

    /**
     * Each capture gets a new cache file name, so a retake never overwrites the previous file; the
     * FileProvider authority is the package name plus .fileprovider and must match the provider
     * declared for the app.
     */
    private void previewCamera() {
        // The camera app writes the shot into this file; PicTeachActivity's result opens the preview.
        File file = new File(context.getCacheDir(), "paizhao_" + PicTeachActivity.id + "_" + System.currentTimeMillis() + ".jpg");
        paths = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
        context.startActivityForResult(intent, REQUEST_CAMERA);
    }
}
