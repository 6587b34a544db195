/*
 * Lets the user write a description and attach local photos, then publishes them as a shared work
 * tied to the "id" extra of the launching intent. Submitting first posts for an upload token; with
 * photos, each is compressed with Luban and sent to Qiniu storage under a generated key, and once
 * every upload has succeeded the description and the comma-joined keys go to the share endpoint.
 * Without photos the share request goes out at once with an empty image list. The photos list
 * feeds both the grid and the upload loop, picList holds the matching keys by index, and a
 * non-cancellable progress HUD marks a submit in progress.
 */
package vip.mae.ui.act.index.activity;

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

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.ResultData;
import vip.mae.entity.UploadImage;
import vip.mae.global.ex.BaseActivity;

/**发布作品*/

public class ShareWorksActivity extends BaseActivity {
    /**
     * Cap on photos; the add tile warns once this many are held.
     */
    private static final int maxsize = 9;

    private static final String TAG = "EvaEditAct=====";
    private PhotosAdapter photosAdapter;

    private Toolbar toolbar;

    private TextView toolbar_submit;
    private EditText et_eva;
    private RecyclerView rlv_photos;
    private KProgressHUD hud;

    /**
     * Local file paths of the chosen photos in grid order; index i here matches index i in
     * picList.
     */
    private ArrayList<String> photos = new ArrayList<>();

    /**
     * Storage keys generated for each photo during upload, later joined with commas as the image
     * list of the share request.
     */
    private ArrayList<String> picList = new ArrayList<>();
    /**
     * Counts successful uploads in the current submit; the share request is sent when it reaches
     * photos.size().
     */
    int uploadedCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_works);

        initToolBar();

    }


    /**
     * Binds the views, sets up a four-column photo grid and a toolbar with an up arrow and no
     * title, and wires the submit button.
     */
    private void initToolBar() {
        toolbar = findViewById(R.id.base_toolbar);
        toolbar_submit = findViewById(R.id.toolbar_submit);
        et_eva = findViewById(R.id.et_eva);
        rlv_photos = findViewById(R.id.rlv_photos);
        rlv_photos.setLayoutManager(new GridLayoutManager(this, 4));
        photosAdapter = new PhotosAdapter();
        rlv_photos.setAdapter(photosAdapter);

        hud = new KProgressHUD(this);
        hud.setCancellable(false);

        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();

        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }

        toolbar_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The HUD cannot be cancelled by the user, so while it shows a submit is already
                // running and further taps are ignored.
                if (hud.isShowing()) {
                    return;
                }
                hud.show();

                OkGo.<String>post("https://app.example/api/demo/uploadImage")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // The response carries the upload token that compressPic passes on
                                // to every Qiniu upload.
                                UploadImage uploadImage = new Gson().fromJson(response.body(), UploadImage.class);
                                if (photos.size() > 0) {
                                    compressPic(uploadImage.getUptoken());
                                } else {
                                    // No photos to upload: stale keys are cleared so the share
                                    // request sends an empty image list.
                                    picList.clear();
                                    hud.dismiss();
                                    addPicShare();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                // A failed token request hides the HUD so the user can submit
                                // again.
                                if (hud.isShowing()) {
                                    hud.dismiss();
                                }
                            }
                        });
            }
        });


    }

    private void addPicShare() {
        // An empty description stops here with a prompt, before any network call.
        if (TextUtils.isEmpty(et_eva.getText().toString())) {
            alert("请输入描述内容");
            return;
        }
        // Joins the keys with commas, e.g. [a, b, c] gives "a,b,c"; with no keys the value sent is
        // the empty string.
        StringBuilder sunImages = new StringBuilder();
        if (picList.size() == 0) {
            sunImages = null;
        } else {
            for (int i = 0; i < picList.size(); i++) {
                if (i == picList.size() - 1) {
                    sunImages.append(picList.get(i));
                } else {
                    sunImages.append(picList.get(i));
                    sunImages.append(",");
                }
            }
        }
        String images = sunImages == null ? "" : sunImages.toString();
//分享作品
        OkGo.<String>post("https://app.example/api/firstPage/addPicShare")
                .params("picId",getIntent().getStringExtra("id"))
                .params("message", et_eva.getText().toString())
                .params("shareImgUrl", images)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                        // Code 0 means success, which closes the screen; any other code shows the
                        // server message.
                        if (resultData.getCode() == 0) {
                            showShort("上传成功");
                            finish();

                        } else {
                            alert(resultData.getMsg());
                        }

                    }
                });

    }

    /**
     * Launches one compression per photo without waiting for the others; each finished file is
     * uploaded under the key reserved for its index, so keys stay in photo order whatever order
     * the compressions finish in.
     */
    private void compressPic(String token) {
        if (!hud.isShowing()) {
            hud.show();
        }
        // Keys and counter are reset so a repeated submit starts from zero instead of adding to
        // earlier keys.
        picList.clear();
        uploadedCount = 0;
        for (int i = 0; i < photos.size(); i++) {
            // Key is the dash-free UUID (32 hex chars) from index 10 on, 22 chars, plus the epoch
            // milliseconds, e.g. 22 + 13 digits = 35 chars.
            String fileName = UUID.randomUUID().toString().replace("-","").substring(10) + new Date().getTime();
            // Added before compression starts so picList.get(finalI) in the callback finds this
            // photo's key.
            picList.add(fileName);
            final int finalI = i;
            Luban.with(this)
                    .load(new File(photos.get(finalI)))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            uploadFile(file, picList.get(finalI), token);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed compression hides the HUD so the user can retry.
                            showShort("图片上传出错，请重试");
                            if (hud.isShowing()) {
                                hud.dismiss();
                            }
                        }
                    }).launch();
        }

    }

    /**
     * Uploads one compressed file to Qiniu with the given key and token, using a fresh
     * UploadManager for each call.
     */
    private void uploadFile(File file, String fileName, String token) {
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(file, fileName, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    uploadedCount++;
                    // Only the callback that brings the count up to the number of photos sends the
                    // share request; with three photos, the third success does it.
                    if (uploadedCount == photos.size()) {
                        showShort("全部上传成功");
                        if (hud.isShowing()) {
                            hud.dismiss();
                        }

                        addPicShare();
                    }
                } else {
                    // A failed upload hides the HUD; the count then stays below the total, so this
                    // submit sends no share request.
                    showShort("图片上传出错，请重试");
                    if (hud.isShowing()) {
                        hud.dismiss();
                    }
                }
                Log.d(TAG, key + "   " + response);
            }
        }, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Grid adapter showing every chosen photo plus one trailing tile for adding.
     */
    private class PhotosAdapter extends RecyclerView.Adapter<PhotosViewHolder> {

        @NonNull
        @Override
        public PhotosViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ShareWorksActivity.this).inflate(R.layout.item_eva_photos, parent, false);
            return new PhotosViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PhotosViewHolder holder, final int position) {
            // The slot at index photos.size() is the add tile, drawn as a plus with no remove
            // button.
            if (position == photos.size()) {
                holder.photo_iv.setImageResource(R.drawable.fatuw_icon_plus);
                holder.close.setVisibility(View.GONE);
            } else {
                GlideApp.with(ShareWorksActivity.this).load(new File(photos.get(position))).into(holder.photo_iv);
                holder.close.setVisibility(View.VISIBLE);
            }

            holder.photo_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == photos.size()) {
                        if (photos.size() >= maxsize) {
                            showShort("最多上传9张图片");
                        }
                    }

                }

            });

            holder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != photos.size()) {
                        removeData(position);
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            // One more than the photo count for the add tile, e.g. 3 photos give 4 items with the
            // plus at position 3.
            return photos.size() + 1;
        }

        private void removeData(int position) {
            if (position != photos.size()) {
                photos.remove(position);
                Log.d(TAG, "removeData: photos.size() " + photos.size());
                notifyItemRemoved(position);

                // Listeners captured their bind-time position, so every row from the removed one
                // to the end, add tile included, is rebound; removing index 1 of 5 leaves 4 photos
                // and rebinds 4 - 1 + 1 = 4 rows, positions 1 to 4.
                notifyItemRangeChanged(position, photos.size() - position + 1);
            }
        }
    }

    private class PhotosViewHolder extends RecyclerView.ViewHolder {
        private ImageView photo_iv, close;

        public PhotosViewHolder(@NonNull View itemView) {
            super(itemView);
            photo_iv = itemView.findViewById(R.id.photo_iv);
            close = itemView.findViewById(R.id.close);
        }
    }



}
