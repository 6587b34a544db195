/*
 * Lets the user write a reply to a question as an ordered list of text and image blocks, then
 * posts it as HTML. The blocks live in richBeans, which RichAdapter shows and edits: text changes
 * are written back through TextWatchers, and tapping an image removes its block. On submit, an
 * upload token is fetched first. Image paths are gathered in block order into photos, and each
 * image is compressed and uploaded under a generated name kept at the same index in picList. Once
 * uploadedCount reaches photos.size(), getMsg builds the HTML and goSubmit posts it. submitBatch
 * is raised on every tap, so callbacks left over from older taps do nothing.
 */
package vip.mae.ui.act.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import vip.mae.R;
import vip.mae.entity.ResultData;
import vip.mae.entity.RichBean;
import vip.mae.entity.UploadImage;
import vip.mae.global.ex.BaseActivity;

public class RichEditActivity extends BaseActivity {

    private static final String TAG = "RichEditAct=====";
    @BindView(R.id.et_new_title)
    TextView etNewTitle;
    @BindView(R.id.rlv_rich)
    RecyclerView rlvRich;
    @BindView(R.id.add_photo)
    ImageView addPhoto;
    @BindView(R.id.save_edit)
    ImageView saveEdit;
    /**
     * Replaced in initView by the "questionId" intent extra, which is null if the extra is absent.
     */
    private String questionId = "-1";
    /**
     * Ordered blocks that become the reply; initView seeds one empty text block.
     */
    private List<RichBean> richBeans = new ArrayList<>();
    private RichAdapter adapter;

    /**
     * Local paths of the image blocks, in block order, rebuilt by initImgList on each submit.
     */
    private ArrayList<String> photos = new ArrayList<>();

    private KProgressHUD hud;

    private Toolbar toolbar;
    private TextView toolbar_submit;

    /**
     * Generated upload names, index-aligned with photos; getMsg reads them in the same order.
     */
    private ArrayList<String> picList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xrich_edit);
        ButterKnife.bind(this);
        initView();
        initClick();
    }

    private void initClick() {
        toolbar_submit.setOnClickListener(v -> {
            // Taking a new batch number here makes every callback started by an earlier tap stale.
            int tapBatch = ++submitBatch;
            OkGo.<String>post("https://www.app.example/app1.2/demo/uploadImage")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // A token response that arrives after a newer tap is dropped, so only
                            // the latest tap goes on to upload.
                            if (tapBatch != submitBatch) {
                                return;
                            }
                            UploadImage uploadImage = new Gson().fromJson(response.body(), UploadImage.class);
                            initImgList();
                            // With no image blocks, getMsg never reads picList, so the reply is
                            // posted at once without compressing or uploading anything.
                            if (photos.size() > 0) {
                                compressPic(uploadImage.getUptoken());
                            } else {
                                picList.clear();
                                goSubmit(getMsg());
                            }
                        }
                    });
        });
    }

    /**
     * Walks the blocks in order and hands the n-th image block picList.get(n), so picList must
     * hold one name per image in the same order as photos. Empty text blocks are dropped and text
     * is HTML-encoded, so blocks [text "a<b", image] give "<p>a&lt;b</p><img
     * src=\"…name0\"></img>".
     */
    private String getMsg() {
        String message = "";
        // Counts the image blocks seen so far and serves as the index into picList.
        int num = 0;
        for (int i = 0; i < richBeans.size(); i++) {
            if (richBeans.get(i).isImg()) {
                message += "<img src=\"http://pic.app.example/" + picList.get(num) + "\"></img>";
                num++;
            } else {
                if (!TextUtils.isEmpty(richBeans.get(i).getText())) {
                    message += "<p>" + TextUtils.htmlEncode(richBeans.get(i).getText()) + "</p>";
                }
            }
        }
        return message;
    }

    private void initView() {
        questionId = getIntent().getStringExtra("questionId");
        etNewTitle.setText(getIntent().getStringExtra("title"));

        hud = new KProgressHUD(this);
        hud.setCancellable(false);
        toolbar = findViewById(R.id.base_toolbar);
        toolbar_submit = findViewById(R.id.toolbar_submit);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // Starts with one empty text block so the list shows an editable field.
        richBeans.add(new RichBean());
        rlvRich.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RichAdapter();
        rlvRich.setAdapter(adapter);
    }

    private void initImgList() {
        // Rebuilt in block order so photos index i matches picList index i, which compressPic
        // assigns.
        photos.clear();
        for (int i = 0; i < richBeans.size(); i++) {
            if (richBeans.get(i).isImg()) {
                photos.add(richBeans.get(i).getImg());
            }
        }
    }

    private void compressPic(String uptoken) {
        if (!hud.isShowing()) {
            hud.show();
        }
        // Names and the success count are reset for each attempt, so a retry starts from zero.
        picList.clear();
        uploadedCount = 0;
        // Captures the batch so compress callbacks can tell they are stale.
        int myBatch = submitBatch;
        for (int i = 0; i < photos.size(); i++) {
            String timeStamp = new Date().getTime() + "";
            String uuid = UUID.randomUUID().toString();
            uuid = uuid.replace("-", "");
            // With hyphens removed the UUID is 32 hex chars, so cutting the first 10 leaves 22.
            // The millisecond timestamp (currently 13 digits) is then appended.
            uuid = uuid.substring(10);
            String fileName = uuid + timeStamp;
            // The name is stored synchronously, before compression starts, so picList keeps photos
            // order even when compressions finish out of order.
            picList.add(fileName);

            int finalI = i;
            Luban.with(this).load(new File(photos.get(i))).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    if (myBatch != submitBatch) {
                        return;
                    }
                    // Uploads under the name reserved for index finalI, so each HTML img tag still
                    // points at the right picture.
                    uploadFile(file, picList.get(finalI), uptoken);
                }

                @Override
                public void onError(Throwable e) {
                    if (myBatch != submitBatch) {
                        return;
                    }
                    // A failed compression means its upload never runs, so uploadedCount cannot
                    // reach photos.size() and this attempt never posts.
                    showShort("图片压缩出错，请重试");
                    if (hud.isShowing()) {
                        hud.dismiss();
                    }
                }

            }).launch();
        }
    }

    /**
     * Successful uploads in the current batch; reaching photos.size() triggers the post.
     */
    int uploadedCount = 0;

    /**
     * Current submit attempt. Callbacks belonging to an earlier attempt are ignored.
     */
    private int submitBatch = 0;

    private void uploadFile(File file, String fileName, String uptoken) {
        // Captured when the upload starts; a newer tap changes submitBatch and mutes this
        // completion.
        int myBatch = submitBatch;
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(file, fileName, uptoken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (myBatch != submitBatch) {
                            return;
                        }
                        // Only successful uploads count toward the total that triggers the post.
                        if (info.isOK()) {
                            uploadedCount++;
                            if (uploadedCount == photos.size()) {
                                showShort("全部上传成功");
                                if (hud.isShowing()) {
                                    hud.dismiss();
                                }
                                // Runs only once, when the last upload of the batch succeeds.
                                goSubmit(getMsg());
                            }
                        } else {
                            showShort("图片上传出错，请重试");
                            if (hud.isShowing()) {
                                hud.dismiss();
                            }
                        }
                        // Logs every completion of the current batch, whether it succeeded or
                        // failed.
                        Log.d(TAG, key + "   " + res);
                    }
                }, null
        );
    }

    /**
     * Posts the reply; code 0 shows the server message and closes the screen, any other code shows
     * it in an alert. This method has no batch check of its own.
     */
    private void goSubmit(String message) {
        OkGo.<String>post("https://www.app.example/app1.2/quanzi/addQuestionReply")
                .params("questionId", questionId)
                .params("message", message)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                        if (resultData.getCode() == 0) {
                            showShort(resultData.getMsg());
                            finish();
                        } else {
                            alert(resultData.getMsg());
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    public class ImgViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_edit_img;

        public ImgViewHolder(View itemView) {
            super(itemView);
            iv_edit_img = itemView.findViewById(R.id.iv_edit_img);
        }
    }

    public class EditViewHolder extends RecyclerView.ViewHolder {
        public EditText et_edit_txt;

        public EditViewHolder(View itemView) {
            super(itemView);
            et_edit_txt = itemView.findViewById(R.id.et_edit_txt);
        }
    }

    /**
     * Uses the layout resource id as the view type, so onCreateViewHolder can inflate viewType
     * directly.
     */
    private class RichAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            if (richBeans.get(position).isImg()) {
                return R.layout.cell_edit_img;
            }
            return R.layout.cell_edit_txt;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(RichEditActivity.this).inflate(viewType, parent, false);
            if (viewType == R.layout.cell_edit_img) {
                return new ImgViewHolder(view);
            } else {
                return new EditViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (!richBeans.get(position).isImg()) {
                EditViewHolder editViewHolder = (EditViewHolder) holder;
                // A recycled holder still carries the watcher from its previous position in its
                // tag. Removing it first stops setText and later typing from overwriting that
                // other block.
                if (editViewHolder.et_edit_txt.getTag() instanceof TextWatcher) {
                    editViewHolder.et_edit_txt.removeTextChangedListener((TextWatcher) editViewHolder.et_edit_txt.getTag());
                }
                // The text is set before the new watcher is attached, so loading the text does not
                // write back into richBeans.
                editViewHolder.et_edit_txt.setText(richBeans.get(position).getText());

                // The watcher captures position at bind time; this stays correct only because
                // removeData rebinds every shifted row.
                TextWatcher mTextWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // An empty field is stored as "", which getMsg then skips.
                        if (TextUtils.isEmpty(s.toString())) {
                            richBeans.get(position).setText("");
                        } else {
                            richBeans.get(position).setText(s.toString());
                        }
                    }
                };
                editViewHolder.et_edit_txt.addTextChangedListener(mTextWatcher);
                editViewHolder.et_edit_txt.setTag(mTextWatcher);

            } else {
                Glide.with(RichEditActivity.this).load(richBeans.get(position).getImg()).into(((ImgViewHolder) holder).iv_edit_img);
                ((ImgViewHolder) holder).iv_edit_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping an image deletes its block.
                        removeData(position);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return richBeans.size();
        }

        private void removeData(int position) {
            richBeans.remove(position);
            notifyItemRemoved(position);
            // Rebinds every row after the removed one so the positions captured by their listeners
            // are refreshed. For example, removing index 1 of 5 rebinds positions 1 to 3.
            notifyItemRangeChanged(position, richBeans.size() - position);
        }

    }
}
