/*
 * Lets the user compose an article from a cropped cover image, a title and an ordered list of text
 * and image blocks, then publish it. A publish tap fetches an upload token; if any blocks hold
 * images, each one is compressed and uploaded under a generated key. Once every one of those
 * uploads succeeds, an HTML message is built whose img tags use those keys in block order, and
 * goSubmit uploads the cover with the same token and posts cover key, title and message. The
 * publishing flag and the uploadedCount and finishedCount counters are shared by these
 * asynchronous callbacks and block repeated taps during an attempt.
 */
package vip.mae.ui.act.community.publish;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.nutz.lang.Lang;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import vip.mae.R;
import vip.mae.entity.ResultData;
import vip.mae.entity.RichBean;
import vip.mae.entity.UploadImage;
import vip.mae.global.ex.BaseActivity;
import vip.mae.utils.Glide4Engine;

public class EditArticalActivity extends BaseActivity {
  
  private static final String TAG = "EditAAct=====";
  @BindView(R.id.iv_close)
  ImageView ivClose;
  @BindView(R.id.tv_publish)
  TextView tvPublish;
  @BindView(R.id.tv_cover)
  TextView tvCover;
  @BindView(R.id.iv_cover)
  ImageView ivCover;
  @BindView(R.id.rl_select)
  RelativeLayout rlSelect;
  @BindView(R.id.et_title)
  EditText etTitle;
  @BindView(R.id.rlv_rich)
  RecyclerView rlvRich;
  @BindView(R.id.add_photo)
  ImageView addPhoto;
  
  /**
   * Request code for the single-image cover picker; its result is passed on to UCrop, not used
   * directly.
   */
  protected static final int CAMERA_REQUEST_CODE = 1010;
  /**
   * Request code for the system crop started by crop(); its result is read from the out file.
   */
  private static final int CROP_REQUEST_CODE = 2020;
  private NormalDialog dialog;// 退出编辑的确认框
  private String coverUrl = "";// 封面图地址
  private String token;
  /**
   * Ordered editor blocks, seeded with one empty text block; the multi-image picker appends image
   * blocks followed by a new empty text block.
   */
  private List<RichBean> richBeans = new ArrayList<>();
  private RichAdapter adapter;
  /**
   * Local paths of the image blocks in block order, rebuilt on each publish tap; its size is the
   * target both counters are compared against.
   */
  private ArrayList<String> photos = new ArrayList<>();
  /**
   * Generated storage keys, index-aligned with photos; getMsg reads them in order for the img
   * tags.
   */
  private ArrayList<String> picList = new ArrayList<>();
  private int REQUEST_CODE_CHOOSE = 1011;
  private KProgressHUD hud;
  /**
   * Successful image uploads in the current attempt; goSubmit is called when it reaches
   * photos.size().
   */
  int uploadedCount = 0;
  // True from a publish tap until that attempt posts, fails, or all its uploads have finished.
  boolean publishing = false;
  /**
   * Images that have reported either outcome (failed compression or any upload result) in the
   * current attempt.
   */
  int finishedCount = 0;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_artical);
    initView();
    
  }
  
  private void initView() {
    initDialog();
    hud = new KProgressHUD(this);
    // The progress overlay cannot be dismissed by the user; code dismisses it on completion or on
    // a failure.
    hud.setCancellable(false);
    // The editor starts with one empty text block so a text field is shown before any image is
    // added.
    richBeans.add(new RichBean());
    // Vertical scrolling is turned off in the layout manager, so the block list does not scroll on
    // its own.
    rlvRich.setLayoutManager(new LinearLayoutManager(this) {
     
      @Override
      public boolean canScrollVertically() {
        return false;
      }
    });
    adapter = new RichAdapter();
    rlvRich.setAdapter(adapter);
  }
  
  @OnClick({R.id.iv_close, R.id.tv_publish, R.id.rl_select, R.id.add_photo})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_close:// 关闭
        if (!dialog.isShowing()) {
          dialog.show();
        }
        break;
      case R.id.tv_publish:// 发布
        // Taps are ignored while an attempt is in flight; every failure path clears the flag, and
        // a successful post closes the activity.
        if (publishing) {
          break;
        }
        publishing = true;
        // The token fetched here is used for both the block images and the cover upload.
        OkGo.<String>post("https://api.example/app/demo/uploadImage").execute(new StringCallback() {
          @Override
          public void onSuccess(Response<String> response) {
            UploadImage up = new Gson().fromJson(response.body(), UploadImage.class);
            // photos is rebuilt from the current blocks, so images added or removed since the last
            // attempt are reflected.
            initImgList();
            token = up.getUptoken();
            if (photos.size() > 0) {
              compressPic(token);
            } else {
              // Stale keys from an earlier attempt are dropped; with no image blocks, getMsg never
              // reads picList.
              picList.clear();
              goSubmit(getMsg(), token);
            }
          }
          
          @Override
          public void onError(Response<String> response) {
            super.onError(response);
            // A failed token request only releases the flag, so publish can be tapped again.
            publishing = false;
          }
        });
        break;
      case R.id.rl_select:// 封面图
        // Picks one image for the cover; the result comes back under CAMERA_REQUEST_CODE and goes
        // on to cropping.
        Matisse.from(EditArticalActivity.this)
            .choose(MimeType.ofImage())
            .countable(false)// 设置是否需要显示数字标识
            .capture(true)
            .captureStrategy(new CaptureStrategy(true, "vip.mae.fileprovider"))
            .maxSelectable(1)
            .theme(R.style.Matisse_Dracula)
            .spanCount(3)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .thumbnailScale(1f)
            .imageEngine(new Glide4Engine())
            .forResult(CAMERA_REQUEST_CODE);
        break;
      case R.id.add_photo:// 添加图片
        // Picks up to nine images; each becomes its own image block.
        Matisse.from(EditArticalActivity.this)
            .choose(MimeType.ofImage())
            .countable(true)
            .capture(true)
            .captureStrategy(new CaptureStrategy(true, "vip.mae.fileprovider"))
            .maxSelectable(9)
            .theme(R.style.Matisse_Dracula)
            .spanCount(3)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .thumbnailScale(1f)
            .imageEngine(new Glide4Engine())
            .forResult(REQUEST_CODE_CHOOSE);
        break;
    }
  }
  
  /**
   * Walks the blocks in order, and j advances only on image blocks, so the j-th image block gets
   * picList[j], which compressPic filled in photos order. Example: blocks [text "a\nb", image,
   * text ""] with picList ["k1"] yield "<p>a</p><p>b</p>" plus an img tag for key k1 under the
   * image host prefix. The empty text block adds nothing, and an all-empty editor yields "".
   */
  private String getMsg() {
    String msg = "";
    for (int i = 0, j = 0; i < richBeans.size(); i++) {
      if (richBeans.get(i).isImg()) {
        msg += "<img src=\"http://pic.example/" + picList.get(j) + "\"></img>";
        j++;
      } else {
        if (!TextUtils.isEmpty(richBeans.get(i).getText())) {
          // Text is HTML-escaped before newlines are turned into paragraph breaks, so the user's
          // own angle brackets show literally while the inserted p tags stay markup.
          msg += "<p>" + TextUtils.htmlEncode(richBeans.get(i).getText()).replace("\n", "</p><p>") + "</p>";
        }
      }
    }
    return msg;
  }
  
  private void initImgList() {
    photos.clear();
    for (int i = 0; i < richBeans.size(); i++) {
      if (richBeans.get(i).isImg()) {
        photos.add(richBeans.get(i).getImg());
      }
    }
  }
  
  /**
   * Shows the overlay and resets keys and counters for this attempt. It then generates one key per
   * photo and hands each file to Luban; the compressed result is uploaded under that key.
   */
  private void compressPic(final String token) {
    if (!hud.isShowing()) {
      hud.show();
    }
    picList.clear();
    uploadedCount = 0;
    finishedCount = 0;
    for (int i = 0; i < photos.size(); i++) {
      final int finalI = i;
      // Key is the last 22 hex characters of a dash-free UUID (32 minus the first 10) followed by
      // the current time in milliseconds.
      final String filename = UUID.randomUUID().toString().replace("-", "").substring(10) + new Date().getTime();// 图片名称日期+随机数
      // Keys are appended in the loop, before any compression finishes, so picList index i always
      // belongs to photos index i even if compressions finish out of order.
      picList.add(filename);
      Luban.with(EditArticalActivity.this)
          .load(new File(photos.get(i)))
          .setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            
            }
            
            @Override
            public void onSuccess(File file) {
              // Each photo uploads as soon as its own compression finishes, so uploads may
              // complete in any order.
              uploadFile(file, picList.get(finalI), token);
            }
            
            @Override
            public void onError(Throwable e) {
              // A failed compression hides the progress and counts as finished; nothing is submitted.
              if (hud.isShowing()) {
                hud.dismiss();
              }
              onUploadFinished();
            }
          }).launch();
    }
  }
  
  /**
   * Counts one finished image. Once all photos have reported, the flag is released only if at
   * least one failed; when all succeeded, goSubmit is responsible for clearing it. Example: with 3
   * photos, 2 uploaded and 1 failed, finishedCount reaches 3 while uploadedCount is 2, so
   * publishing becomes false.
   */
  private void onUploadFinished() {
    finishedCount++;
    if (finishedCount == photos.size() && uploadedCount < photos.size()) {
      publishing = false;
    }
  }
  
  private void uploadFile(File file, String filename, final String token) {
    // A new UploadManager is made for each file; the completion handler runs per file.
    UploadManager uploadManager = new UploadManager();
    uploadManager.put(file, filename, token, new UpCompletionHandler() {
          @Override
          public void complete(String key, ResponseInfo info, JSONObject res) {
            if (info.isOK()) {
              uploadedCount++;
              // Only the upload that brings the count to photos.size() submits, so goSubmit runs
              // at most once per attempt.
              if (uploadedCount == photos.size()) {
                showShort("全部上传成功");
                if (hud.isShowing()) {
                  hud.dismiss();
                }
                goSubmit(getMsg(), token);
              }
            } else {
              // A failed upload shows a message here; the flag is released by onUploadFinished
              // once every image has reported.
              showShort("图片上传出错，请重试");
              if (hud.isShowing()) {
                hud.dismiss();
              }
            }
            Log.d(TAG, key + "   " + res);
            // Runs after either branch, so on full success goSubmit has already started when
            // finishedCount reaches the total, and the flag is left alone.
            onUploadFinished();
          }
        },
        null);
  }
  
  /**
   * Checks cover, then title, then message; each failed check clears the flag, shows a hint and
   * stops. It then uploads the cover under a fresh key and posts the article with the key the
   * storage returns.
   */
  private void goSubmit(final String msg, String token) {
    if (coverUrl.equals("")) {
      publishing = false;
      showShort("请上传封面图");
      return;
    }
    if (etTitle.getText().toString().equals("")) {
      publishing = false;
      showShort("请输入文章标题");
      return;
    }
    // msg is empty when there are no image blocks and every text block is empty.
    if (msg.equals("")) {
      publishing = false;
      showShort("请输入文章内容");
      return;
    }
    
    UploadManager uploadManager = new UploadManager();
    final String filename = UUID.randomUUID().toString().replace("-", "").substring(10) + new Date().getTime();// 图片名称日期+随机数
    
    uploadManager.put(new File(coverUrl), filename, token, new UpCompletionHandler() {
          @Override
          public void complete(String key, ResponseInfo info, JSONObject res) {
            if (info.isOK()) {
              // The server receives the storage key of the cover, not its local path.
              OkGo.<String>post("https://api.example/app/adc/addDynamicArticle")
                  .params("coverUrl", key)
                  .params("title", etTitle.getText().toString())
                  .params("message", msg)
                  .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                      ResultData res = new Gson().fromJson(response.body(), ResultData.class);
                      // Code 0 means accepted: the message is shown and the editor closes, leaving
                      // the flag set.
                      if (res.getCode() == 0) {
                        showShort(res.getMsg());
                        finish();
                      } else {
                        // A rejection releases the flag and shows the server's message in an
                        // alert.
                        publishing = false;
                        alert(res.getMsg());
                      }
                    }
                    
                    @Override
                    public void onError(Response<String> response) {
                      super.onError(response);
                      publishing = false;
                    }
                  });
            } else {
              publishing = false;
              showShort("图片上传出错，请重试");
            }
          }
        },
        null);
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled picks and results without data are ignored.
    if (resultCode == RESULT_OK && data != null) {
      if (requestCode == REQUEST_CODE_CHOOSE) {
        List<String> paths = Matisse.obtainPathResult(data);
        for (int i = 0; i < paths.size(); i++) {
          // Picked images are appended after all existing blocks, not at the cursor.
          richBeans.add(new RichBean(paths.get(i)));
        }
        // 换行
        richBeans.add(new RichBean());
        adapter.notifyDataSetChanged();
        
      } else if (requestCode == CAMERA_REQUEST_CODE) {
        List<String> result = null;
        if (data != null) {
          result = Matisse.obtainPathResult(data);
        }
       
        // Cropping starts only when exactly one path came back from the cover picker.
        if (Lang.length(result) == 1) {
          String filePath = result.get(0);
          
          // The crop is written to a new file in the external cache, named with the current time,
          // so each crop has its own file.
          UCrop uCrop = UCrop.of(Uri.fromFile(new File(filePath)),
                  Uri.fromFile(new File(getExternalCacheDir(), new Date().getTime() + "cover.jpg")));
          
          UCrop.Options options = new UCrop.Options();
          options.setToolbarColor(ActivityCompat.getColor(this,R.color.crop_bar));
          options.setStatusBarColor(ActivityCompat.getColor(this,R.color.crop_bar));
          uCrop.withOptions(options);
          // Width-to-height ratio 690:388, the same ratio crop() passes to the system crop.
          uCrop.withAspectRatio(690, 388);
          uCrop.start(EditArticalActivity.this);
          
        }
        
      } else if (requestCode == CROP_REQUEST_CODE) {
        // out was set by crop() before the crop started; its path is passed to the handler.
        Log.d(TAG, "onActivityResult: " + out.getAbsolutePath());
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("path", out.getAbsolutePath());
        message.setData(bundle);
        // Must match the value handleMessage checks.
        message.what = 0xff;
        handler.sendMessage(message);
      } else if (requestCode == UCrop.REQUEST_CROP) {
        // The cropped file path becomes coverUrl, which goSubmit later uploads; the placeholder
        // text is hidden once a cover is shown.
        coverUrl = UCrop.getOutput(data).getPath();
        Glide.with(getBaseContext()).load(coverUrl).into(ivCover);
        tvCover.setVisibility(View.GONE);
        Log.d(TAG, "onActivityResult: " + UCrop.getOutput(data).getPath());
      }
    }
  }
  
  /**
   * Destination of the system crop; set in crop() and read when its result returns.
   */
  File out;
  
  /**
   * Created with the looper of the constructing thread; it stores the cropped cover path and shows
   * a downsampled copy.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 0xff) {
        coverUrl = msg.getData().getString("path");
        adjustImage(out.getAbsolutePath(), ivCover);
        tvCover.setVisibility(View.GONE);
      }
    }
  };
  
  /**
   * Starts the system crop action on the given file, writing a 690x388 result into out; any
   * exception is printed and no crop starts.
   */
  private void crop(String url) {
    Intent intent = new Intent("com.android.camera.action.CROP");
    try {
      out = new File(getExternalCacheDir(), new Date().getTime() + "cover.jpg");
      Log.d(TAG, "crop: " + out);
      intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
      intent.putExtra("crop", true);
      // aspectX aspectY 是宽高的比例
      intent.putExtra("aspectX", 690);
      intent.putExtra("aspectY", 388);
      // outputX,outputY 是剪裁图片的宽高
      intent.putExtra("outputX", 690);
      intent.putExtra("scale", true);
      intent.putExtra("scaleUpIfNeeded", true);
      intent.putExtra("outputY", 388);
      // With return-data false and the output extra, the result goes to the file instead of a
      // bitmap in the result intent.
      intent.putExtra("return-data", false);
      intent.putExtra("output", Uri.fromFile(out));
      intent.putExtra("noFaceDetection", true); // no face detection
      startActivityForResult(intent, CROP_REQUEST_CODE);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * A back key press shows the confirmation dialog and consumes the event; other keys get the
   * default handling.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
          if (!dialog.isShowing()) {
            dialog.show();
          }
          return true;
        }
    }
    return super.onKeyDown(keyCode, event);
  }
  
  private void initDialog() {
    dialog = new NormalDialog(this);
    dialog.content("\n您还没发布文章，确定不发布了吗？")
        .contentGravity(Gravity.CENTER_VERTICAL)
        .bgColor(Color.parseColor("#f7f7f7"))
        .contentTextSize(15)
        .contentTextColor(Color.parseColor("#3c3c3c"))
        .style(1)
        .isTitleShow(false)
        .btnNum(2)
        .btnText("不发了", "再看看")
        .btnTextColor(Color.parseColor("#666666"), Color.parseColor("#ea5550"))
        .btnTextSize(16f, 16f)
        .cornerRadius(6)
        .titleLineColor(R.color.divider_);
    // Listeners follow button order: the first discards the article and finishes, the second only
    // closes the dialog.
    dialog.setOnBtnClickL(
        new OnBtnClickL() {
          @Override
          public void onBtnClick() {
            finish();
          }
        },
        new OnBtnClickL() {
          @Override
          public void onBtnClick() {
            if (dialog.isShowing()) {
              dialog.dismiss();
            }
            
          }
        });
  }
  
  
  /**
   * Decodes twice: first only the bounds, then the full bitmap with an integer sample size taken
   * from the longer side against the screen size. Example: a 4000x3000 image on a 1080-wide screen
   * is landscape, so sampleSize is 4000/1080 = 3 by integer division.
   */
  private void adjustImage(String path, ImageView imgView) {
    BitmapFactory.Options opts = new BitmapFactory.Options();
    // 测量得到图片的height和width,但是不将图片读入内存
    opts.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, opts);
    int outHeight = opts.outHeight;
    int outWidth = opts.outWidth;
    // 获取屏幕的宽和高
    WindowManager wm = this.getWindowManager();
    Display display = wm.getDefaultDisplay();
    int width = display.getWidth();
    int height = display.getHeight();
    
    // inSampleSize表示缩略图大小，值越大，图片质量越低
    int sampleSize = 1;
    // Landscape images are compared with the screen width; portrait and square ones with the
    // screen height. Images that fit keep sampleSize 1.
    if (outWidth > outHeight) {
      if (outWidth > width) {
        sampleSize = outWidth / width;
      }
    } else if (outHeight > height) {
      sampleSize = outHeight / height;
    }
    opts.inSampleSize = sampleSize;
    opts.inJustDecodeBounds = false;
    Bitmap bm = BitmapFactory.decodeFile(path, opts);
    imgView.setImageBitmap(bm);
  }
  
  
  /**
   * View types are layout ids, so onCreateViewHolder can inflate viewType directly.
   */
  private class RichAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    @Override
    public int getItemViewType(int position) {
      if (richBeans.get(position).isImg()) {
        return R.layout.cell_edit_img;
      } else {
        return R.layout.cell_edit_txt;
      }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(EditArticalActivity.this).inflate(viewType, parent, false);
      if (viewType == R.layout.cell_edit_img) {
        return new ImgViewHolder(view);
      } else {
        return new EditViewHolder(view);
      }
      
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
      if (!richBeans.get(position).isImg()) {
        final EditViewHolder editHolder = (EditViewHolder) holder;
        // Holders are reused, so the watcher from the previous binding, kept in the tag, is
        // removed before setText; otherwise setText would write this text into the old block.
        if (editHolder.et_edit_txt.getTag() instanceof TextWatcher) {
          editHolder.et_edit_txt.removeTextChangedListener((TextWatcher) editHolder.et_edit_txt.getTag());
        }
        editHolder.et_edit_txt.setText(richBeans.get(position).getText());
        // Writes every edit back into the block at this position, which getMsg reads when
        // publishing.
        TextWatcher watcher = new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
          }
          
          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            
          }
          
          @Override
          public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
              richBeans.get(position).setText("");
            } else {
              richBeans.get(position).setText(s.toString());
            }
          }
        };
        editHolder.et_edit_txt.addTextChangedListener(watcher);
        editHolder.et_edit_txt.setTag(watcher);
      } else {
        Glide.with(EditArticalActivity.this)
            .load(richBeans.get(position).getImg())
            .into(((ImgViewHolder) holder).iv_edit_img);
        ((ImgViewHolder) holder).iv_edit_img.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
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
      // Rebinds the rows after the removed one so their listeners pick up the shifted positions.
      notifyItemRangeChanged(position, (getItemCount() - position));
    }
    
    
  }
  
  public class ImgViewHolder extends RecyclerView.ViewHolder {
    public ImageView iv_edit_img;
    
    public ImgViewHolder(View view) {
      super(view);
      iv_edit_img = view.findViewById(R.id.iv_edit_img);
    }
    
  }
  
  public class EditViewHolder extends RecyclerView.ViewHolder {
    public EditText et_edit_txt;
    
    public EditViewHolder(View view) {
      super(view);
      et_edit_txt = view.findViewById(R.id.et_edit_txt);
    }
  }
  
}
