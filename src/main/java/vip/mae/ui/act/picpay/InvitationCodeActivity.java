/*
 * Fetches the user's invitation code and invite list with an OkGo POST and parses the JSON body
 * with Gson into ImmediateInvitation. A response code of 0 hands the data to setData; any other
 * code shows the server message and closes the screen. setData fills the code views, the copy
 * button and the invite list, builds filePath from the code, and only then calls initClick. Each
 * share button calls getPic to render the rlScreen area into a PNG at filePath, then passes that
 * file to a UMShare ShareAction for one platform. onActivityResult forwards results to UMShareAPI
 * so the share SDK can finish its callbacks.
 */
package vip.mae.ui.act.picpay;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.ImmediateInvitation;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseToolBarActivity;

public class InvitationCodeActivity extends BaseToolBarActivity {


    private TextView tvInvNum, tvInv, tvMy, tvCode, tvCopy, tvCodeShare;
    private ImageView ivWx, ivCircle, ivQq, ivZone, ivWb, ivClose;
    private RecyclerView rlvInv;
    private CardView cardMy;
    private RelativeLayout rlShare;
    private LinearLayout llShare;
    /**
     * Null until the request succeeds; it is shown twice, copied to the clipboard and used as the
     * PNG file name.
     */
    private String code;
    private GestureFrameLayout rlScreen;
    private String pic_url;

    private static final String TAG = "InvCodeAct=====";
    String sdCardPath = Environment.getExternalStorageDirectory().getPath(); // 获取内置SD卡路径
    /**
     * Set only in setData, so it stays null until the code arrives; with code "AB12" it becomes
     * sdCardPath + SHARE_PATH + "AB12.png".
     */
    String filePath;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_code);
        setToolbarText("邀请");
        // initView must run first, because the request callback writes into the views that it
        // looks up.
        initView();
        initData();


    }

    private void initData() {
        // Only onSuccess is overridden, so only a received body leads to either filling the screen
        // or closing it.
        OkGo.<String>post("https://app.example/api/firstPage/getImmediateInvitation")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        ImmediateInvitation entity = gson.fromJson(response.body(), ImmediateInvitation.class);
                        // 0 means success; on any other value the message is shown and the
                        // activity finishes, so no share buttons are ever wired.
                        if (entity.getCode() == 0) {
                            code = entity.getData().getCode();
                            setData(entity.getData().getInvList());

                        } else {
                            showShort(entity.getMsg());
                            finish();
                        }
                    }
                });
    }

    /**
     * Runs once per successful response and installs every listener on the screen, including the
     * share buttons through initClick at its end.
     */
    private void setData(List<ImmediateInvitation.DataBean.InvListBean> list) {
        tvCode.setText(code);
        tvCodeShare.setText(code);
        // The lambda reads the field code when tapped, not when it is installed.
        tvCopy.setOnClickListener(view -> {
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cm.setText(code);
            showShort("已复制到剪贴板");
        });

        // With an empty list no adapter is set; the count text becomes INVISIBLE and keeps its
        // space, while the title and card become GONE and leave none.
        if (list.size() > 0) {
            tvInvNum.setText("您已邀请" + list.size() + "位好友");
            rlvInv.setAdapter(new MyInvAdapter(list));
        } else {
            tvInvNum.setVisibility(View.INVISIBLE);
            tvMy.setVisibility(View.GONE);
            cardMy.setVisibility(View.GONE);
        }
        // Must come after code is assigned and before initClick, so the share handlers never build
        // a File from a null path.
        filePath = sdCardPath + BaseEvent.SHARE_PATH + this.code + ".png";
        tvInv.setOnClickListener(view -> {
            rlShare.setVisibility(View.VISIBLE);
        });
        ivClose.setOnClickListener(view -> rlShare.setVisibility(View.GONE));
        initClick();
    }

    private void initView() {
        tvInvNum = findViewById(R.id.tv_inv_num);
        tvInv = findViewById(R.id.tv_inv);
        tvMy = findViewById(R.id.tv_my);
        cardMy = findViewById(R.id.card_my);
        rlvInv = findViewById(R.id.rlv_inv);
        // A RecyclerView lays out no rows without a layout manager, so it is set here, before
        // setData adds the adapter.
        rlvInv.setLayoutManager(new LinearLayoutManager(this));
        tvCode = findViewById(R.id.tv_code);
        tvCopy = findViewById(R.id.tv_copy);
        rlShare = findViewById(R.id.rl_share);
        llShare = findViewById(R.id.ll_share);
        ivWx = findViewById(R.id.iv_wx);
        ivCircle = findViewById(R.id.iv_circle);
        ivQq = findViewById(R.id.iv_qq);
        ivZone = findViewById(R.id.iv_zone);
        ivWb = findViewById(R.id.iv_wb);
        rlScreen = findViewById(R.id.rl_screen);
        tvCodeShare = findViewById(R.id.tv_code_share);
        ivClose = findViewById(R.id.iv_close);

        // 分享图片的保存目录
        final File _saveFile = new File(Environment.getExternalStorageDirectory(), BaseEvent.SHARE_PATH);
        // getPic writes into this folder.
        if (!_saveFile.exists()) {
            // mkdirs also creates any missing parent folders, because FileOutputStream in getPic
            // cannot create a file in a folder that does not exist.
            _saveFile.mkdirs();
        }
    }

    /**
     * All five handlers run the same steps and differ only in the SHARE_MEDIA value: WEIXIN,
     * WEIXIN_CIRCLE, QQ, QZONE or SINA.
     */
    private void initClick() {
        ivWx.setOnClickListener(view -> {
            getPic();
            // Skips sharing when no file is on disk, such as after a null drawing cache or a
            // failed write that deleted it; a file kept from an earlier save still passes.
            if (!new File(filePath).exists()) return;
            UMImage image2 = new UMImage(this, new File(filePath));
            // The text, platform, image and umShareListener are set on the builder before share()
            // starts the SDK flow.
            new ShareAction(this).withText("#旅游拍照用蚂蚁摄影# ").setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(image2)
                    .setCallback(umShareListener).share();

        });
        ivCircle.setOnClickListener(view -> {
            getPic();
            if (!new File(filePath).exists()) return;
            UMImage image2 = new UMImage(this, new File(filePath));
            new ShareAction(this).withText("#旅游拍照用蚂蚁摄影# ").setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(image2)
                    .setCallback(umShareListener).share();

        });
        ivQq.setOnClickListener(view -> {
            getPic();
            if (!new File(filePath).exists()) return;
            UMImage image2 = new UMImage(this, new File(filePath));
            new ShareAction(this).withText("#旅游拍照用蚂蚁摄影# ").setPlatform(SHARE_MEDIA.QQ)
                    .withMedia(image2)
                    .setCallback(umShareListener).share();

        });
        ivZone.setOnClickListener(view -> {
            getPic();
            if (!new File(filePath).exists()) return;
            UMImage image2 = new UMImage(this, new File(filePath));
            new ShareAction(this).withText("#旅游拍照用蚂蚁摄影# ").setPlatform(SHARE_MEDIA.QZONE)
                    .withMedia(image2)
                    .setCallback(umShareListener).share();

        });
        ivWb.setOnClickListener(view -> {
            getPic();
            if (!new File(filePath).exists()) return;
            UMImage image2 = new UMImage(this, new File(filePath));
            new ShareAction(this).withText("#旅游拍照用蚂蚁摄影# ").setPlatform(SHARE_MEDIA.SINA)
                    .withMedia(image2)
                    .setCallback(umShareListener).share();

        });
    }

    /**
     * 把分享区域保存成图片
     */
    private void getPic() {
        // Renders rlScreen as it is now drawn, including the code in tvCodeShare, and overwrites
        // the PNG at filePath with it.
        Log.d(TAG, "getPic: show");
        rlScreen.setDrawingCacheEnabled(true);
        rlScreen.buildDrawingCache();
        Bitmap _screenBitmap = rlScreen.getDrawingCache();
        // A null cache, for example before the view has been laid out, skips the save, and the
        // caller then relies on the file check.
        if (null != _screenBitmap) {
            try {

                File mediaFile = new File(filePath);// 要保存文件先建好目录，不然会报错
                FileOutputStream mediaOutputStream = new FileOutputStream(mediaFile);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                _screenBitmap.compress(Bitmap.CompressFormat.PNG, 100, mediaOutputStream); // 保存成PNG
                mediaOutputStream.flush();
                mediaOutputStream.close();
                RequestOptions options = new RequestOptions();
                options.diskCacheStrategy(DiskCacheStrategy.NONE);
                options.skipMemoryCache(true);
            } catch (Exception e) {
                Log.e(TAG, "getPic: ", e);
                // Removes a partly written file so that the existence check in the share handler
                // skips the share.
                new File(filePath).delete();
                showShort("图片保存失败");
            }
        }
        // Frees the cached bitmap, so the next call builds a fresh one that shows any change in
        // the view.
        rlScreen.destroyDrawingCache();
    }

    /**
     * Every callback only writes to the log; the user gets no message on success, error or cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.d(TAG, "onStart: ");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.d(TAG, "onResult: "+share_media.toString());
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Log.d(TAG, "onError: "+share_media.getName()+"    "+throwable.toString());

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Log.d(TAG, "onCancel: ");
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Some share platforms return through an activity result, and the SDK only finishes their
        // callbacks when the result is forwarded here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps the list it is given and reads it on each bind; nothing in this adapter changes it.
     */
    private class MyInvAdapter extends RecyclerView.Adapter<MyInvAdapter.ViewHolder> {
        private List<ImmediateInvitation.DataBean.InvListBean> invList;

        public MyInvAdapter(List<ImmediateInvitation.DataBean.InvListBean> invList) {
            this.invList = invList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches each row itself.
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_inv_my, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Java evaluates left to right, so position + 1 is an int sum before the string joins:
            // position 0 with tel "138…" shows "1、138…".
            holder.tv_name.setText(position + 1 + "、" + invList.get(position).getTel());
            holder.tv_money.setText("已返现" + invList.get(position).getPrice() + "元");
        }

        @Override
        public int getItemCount() {
            // Matches the size of the list, which setData keeps above zero whenever this adapter
            // is set.
            return invList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_name, tv_money;

            public ViewHolder(View view) {
                super(view);
                tv_name = view.findViewById(R.id.tv_name);
                tv_money = view.findViewById(R.id.tv_money);
            }
        }
    }
}
