/*
 * Lets the user write a question with a title, a description and local photos, then publish it.
 * Tapping submit first fetches an upload token; with photos, each is compressed with Luban and
 * uploaded to Qiniu under a new key, and the question is posted with those keys only after every
 * upload succeeds. With no photos the question is posted at once with an empty url list. A counter
 * shared by all callbacks lets each asynchronous step drop results that belong to an earlier tap.
 * On success it opens InvitationActivity with the question's details and closes itself.
 */
package vip.mae.ui.act.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import vip.mae.R;
import vip.mae.entity.AddQuestion;
import vip.mae.entity.UploadImage;
import vip.mae.global.ex.BaseActivity;

public class AddQuestionActivity extends BaseActivity{
    private static final String TAG = "=====提问问题";

    private Toolbar toolbar;
    private TextView toolbar_submit;
    private EditText et_title;
    private EditText et_eva;                        //问题描述内容
    private RecyclerView rlv_photos;
    private QuePhotosAdapter photosAdapter;

    /**
     * Checked only when the add tile is tapped, to show a limit message once the list holds three
     * or more paths.
     */
    private static final int maxsize = 3;           //最大上传3张图片

    /**
     * Drives the grid, which shows one tile per path plus a trailing add tile, and the upload
     * loop; index i here matches index i in picList.
     */
    private ArrayList<String> photos = new ArrayList<>();           //待上传的本地照片路径
    /**
     * Refilled in compressPic before any compression starts, so its order follows photos and not
     * the order in which uploads finish.
     */
    private ArrayList<String> picList = new ArrayList<>();       //上传到七牛的图片key
    /**
     * Reset at the start of each upload round and compared against photos.size() to detect that
     * the round is complete.
     */
    int uploadedCount = 0;                                          //已经上传完的图片数量
    /**
     * Current submit attempt. Callbacks belonging to an earlier attempt are ignored.
     */
    private int submitBatch = 0;
    /**
     * Shown during compression and upload, and hidden when the round succeeds or any step fails.
     */
    private KProgressHUD hud;

    /**
     * Fixed here; sent as typeId and forwarded to InvitationActivity.
     */
    private int questionTypeId = 2;

    /**
     * Set from the server reply before it is passed to InvitationActivity.
     */
    private int questionId;




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_question);
        initToolBar();
    }

    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.base_toolbar);
        toolbar_submit = (TextView) findViewById(R.id.toolbar_submit);
        et_title = (EditText) findViewById(R.id.et_title);
        et_eva = (EditText) findViewById(R.id.et_eva);
        rlv_photos = (RecyclerView) findViewById(R.id.rlv_photos);
        // Four columns hold three photos plus the add tile in a single row.
        rlv_photos.setLayoutManager(new GridLayoutManager(this, 4));
        photosAdapter = new QuePhotosAdapter();
        rlv_photos.setAdapter(photosAdapter);

        hud = new KProgressHUD(this);
        // The user cannot dismiss the indicator while uploads are still running.
        hud.setCancellable(false);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);      // 使用 toolbar 自带的箭头标志

            actionBar.setDisplayShowTitleEnabled(false);    // 不显示标题栏上的 title 文字

        }

        toolbar_submit.setOnClickListener(new View.OnClickListener() {      //发布提问
            @Override
            public void onClick(View v) {
                // Each tap claims a new round number; callbacks from an earlier tap compare their
                // captured number against this field and stop, so a double tap cannot post the
                // question twice.
                int tapBatch = ++submitBatch;
                OkGo.<String>post("https://api.example/app1.2/demo/uploadImage")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                if (tapBatch != submitBatch) {
                                    return;
                                }
                                // The reply carries the Qiniu upload token used for every photo in
                                // this round.
                                UploadImage uploadImage = new Gson().fromJson(response.body(), UploadImage.class);
                                //先上传七牛，再上传服务器
                                if (photos.size() > 0) {
                                    compressPic(uploadImage.getUptoken());
                                }else {
                                    // Clears keys left over from an earlier round so they are not
                                    // attached to a question that has no photos.
                                    picList.clear();
                                    submitQuestion();
                                }
                            }


                        });
            }
        });
    }

    /**
     * Reached either directly after a photo-less submit or from the last successful upload. An
     * empty title stops it here, even after the photos have already uploaded.
     */
    private void submitQuestion() {
        if (TextUtils.isEmpty(et_title.getText().toString())) {
            alert("请输入问题");
            return;
        }
        // Joins keys with commas and no trailing comma, e.g. keys a, b, c become "a,b,c".
        StringBuilder urls = new StringBuilder();
        if (picList.size() == 0) {
            urls = null;
        }else {
            for (int i = 0; i < picList.size(); i++) {
                if (i == picList.size() - 1) {
                    urls.append(picList.get(i));
                } else {
                    urls.append(picList.get(i)).append(",");
                }
            }
        }

        // An empty key list is sent as an empty string, not omitted.
        String pics = urls == null ? "" : urls.toString();
        String message = et_eva.getText().toString();

        OkGo.<String>post("https://api.example/app1.2/quanzi/addQuestion")
                .params("typeId", questionTypeId)
                .params("title", et_title.getText().toString())
                .params("message", message)
                .params("urls", pics)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AddQuestion addQuestion = new Gson().fromJson(response.body(),AddQuestion.class);
                        // A code of 0 means the server accepted the question; any other code shows
                        // the server's message and leaves the form open for another try.
                        if (addQuestion.getCode() == 0){                                    //请求成功
                            questionId = addQuestion.getData().getQuestionId();
                            showShort(addQuestion.getMsg());
                            Intent intent = new Intent(AddQuestionActivity.this, InvitationActivity.class);
                            intent.putExtra("title", et_title.getText().toString());
                            intent.putExtra("message", et_eva.getText().toString());
                            intent.putExtra("questionTypeId", questionTypeId);
                            intent.putExtra("questionId", questionId);
                            // Passes the local paths, not the Qiniu keys.
                            intent.putExtra("photos", photos);
                            startActivity(intent);
                            finish();
                        }else {
                            alert(addQuestion.getMsg());
                        }
                    }
                });
    }

    /**
     * 压缩图片
     */
    private void compressPic(String token) {
        if (!hud.isShowing()){
            hud.show();
        }
        picList.clear();
        uploadedCount = 0;
        // Captures the round so that late compression results from an older tap are dropped.
        int myBatch = submitBatch;
        for (int i = 0; i < photos.size(); i++) {
            // The UUID without hyphens has 32 hex characters; substring(10) keeps the last 22, and
            // the millisecond timestamp appended next makes the key harder to repeat across
            // rounds.
            String uuid = UUID.randomUUID().toString().replace("-", "").substring(10);                  //图片key的规则
            String qiniuKey =uuid + new Date().getTime();
            // The key is stored before compression is launched, so each compression callback can
            // look up its own key by index.
            picList.add(qiniuKey);
            // Copied into a final local so the anonymous listener can read the loop index.
            final int finalI = i;
            Luban.with(AddQuestionActivity.this).load(new File(photos.get(i))).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    if (myBatch != submitBatch) {
                        return;
                    }
                    // The compressed file, not the original, is uploaded under the key reserved
                    // for this photo's index.
                    uploadFile(file, picList.get(finalI), token);
                }

                @Override
                public void onError(Throwable e) {
                    if (myBatch != submitBatch) {
                        return;
                    }
                    Log.e(TAG, "compress error", e);
                    // Only the indicator is cleared on failure; the user must tap submit again,
                    // which starts a new round and resets the keys and the count.
                    showShort("图片上传出错，请重试");
                    if (hud.isShowing()){
                        hud.dismiss();
                    }
                }
            }).launch();
        }
    }



    /**
     * 七牛上传文件
     */
    private void uploadFile(File image, String key, String token){
        // Captured when the upload starts, so a result that arrives after a newer tap is ignored.
        int myBatch = submitBatch;
        // A new UploadManager is created for each file; nothing is shared between uploads.
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(image, key, token,
                new UpCompletionHandler() {                                             //上传图片完成回调
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (myBatch != submitBatch) {
                            return;
                        }
                        if (info.isOK()){
                            // Counts only successful uploads. One failure keeps the count below
                            // the total, so submitQuestion is reached only when every photo has
                            // uploaded.
                            uploadedCount++;                                            //当所有图片上传成功时，uploadedCount的值等于文件总数
                            if (uploadedCount == photos.size()){
                                showShort("全部上传成功");
                                if (hud.isShowing()){
                                    hud.dismiss();
                                }
                                submitQuestion();
                            }
                        }else {
                            // A failed photo never adds to uploadedCount, so this round never
                            // reaches submitQuestion.
                            showShort("图片上传出错，请重试");
                            if (hud.isShowing()){
                                hud.dismiss();
                            }
                        }
                        // Runs for both success and failure, logging the key with the server's
                        // JSON reply.
                        Log.d(TAG, key + "   " + response);
                    }
                }, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow closes the screen without saving any input.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 图片适配器
     */
    private class QuePhotosAdapter extends RecyclerView.Adapter<PhotosViewHolder> {
        @NonNull
        @Override
        public PhotosViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(AddQuestionActivity.this).inflate(R.layout.item_eva_photos, viewGroup, false);
            return new PhotosViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull PhotosViewHolder photosViewHolder, int position) {
            // The position just past the last photo is the add tile; it shows a plus icon and has
            // no close button.
            if (position == photos.size()) {                                        //最后一个默认为添加图片按钮
                photosViewHolder.photo_iv.setImageResource(R.drawable.fatuw_icon_plus);
                photosViewHolder.close.setVisibility(View.GONE);
            } else {
                Glide.with(AddQuestionActivity.this)
                        .load(new File(photos.get(position)))
                        .into(photosViewHolder.photo_iv);
                photosViewHolder.close.setVisibility(View.VISIBLE);
            }

            // The listener captures the position at bind time; removeData rebinds later items so
            // these captured positions stay current.
            photosViewHolder.photo_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == photos.size()) {                    //默认为添加图片
                        // Only shows a limit message; when fewer than three photos are present a
                        // tap on the add tile does nothing here.
                        if (photos.size() >= maxsize) {
                            showShort("最多上传3张图片");
                        }

                    }
                }
            });


            // The close button removes the photo at this position, and the add tile is excluded
            // because its button is hidden.
            photosViewHolder.close.setOnClickListener(new View.OnClickListener() {      //取消
                @Override
                public void onClick(View v) {
                    if (position != photos.size()) {    //默认为添加图片
                        removeData(position);

                    }


                }
            });


        }

        @Override
        public int getItemCount() {
            // The extra item is the add tile, so an empty list still shows one tile.
            return photos.size() + 1;
        }

        private void removeData(int position) {                     //点击图片删除
            if (position != photos.size()) {    //默认为添加图片
                photos.remove(position);
                Log.d(TAG, "removeData: photos.size() " + photos.size());
                notifyItemRemoved(position);
                // Rebinds every item after the removed one, including the add tile, so their
                // captured positions shift down. For example, removing position 0 from three
                // photos leaves two, giving a range of 2 - 0 + 1 = 3 items.
                notifyItemRangeChanged(position, photos.size() - position + 1);

            }
        }
    }

    /**
     * Holds the photo image and its close button for one grid tile.
     */
    private class PhotosViewHolder extends RecyclerView.ViewHolder {
        private ImageView photo_iv;
        private ImageView close;

        public PhotosViewHolder(@NonNull View itemView) {
            super(itemView);
            photo_iv = itemView.findViewById(R.id.photo_iv);
            close = itemView.findViewById(R.id.close);
        }
    }

}
