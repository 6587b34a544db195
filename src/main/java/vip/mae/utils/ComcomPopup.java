/*
 * Bottom popup for writing a comment: the user's avatar, a text field with a publish button, image
 * controls, and a horizontal row of comment templates fetched from a server. initViews hands the
 * publish button whatever listener is stored at that moment, so setOnOkClickListener has to come
 * before the views are built. The fetch fills the shared list and shows the hidden template row
 * only when the response code is 0. Tapping a template calls the listener from setOneComListener
 * with the tapped item view.
 */
package vip.mae.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zyyoona7.popup.BasePopup;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.CommentTemplate;
import vip.mae.global.UserService;

public class ComcomPopup extends BasePopup<ComcomPopup> {

    public EditText et_comment;
    public TextView tv_publish;
    public RelativeLayout rl_img;
    public ImageView iv_select;
    public RoundedImageView riv_img;
    public ImageView iv_close;
    public RecyclerView rlv_com;
    private LinearLayout ll_one;

    public CircleImageView civ_my;
    public Context context;
    private View.OnClickListener mOkListener;
    /**
     * Template texts behind the adapter; cleared and refilled on each successful fetch.
     */
    public List<String> list=new ArrayList<>();
    private View.OnClickListener comListener;

    public ComcomPopup(Context context) {
        setContext(context);
        this.context = context;
    }

    public static ComcomPopup create(Context context) {
        return new ComcomPopup(context);
    }

    @Override
    protected void initAttributes() {
        final int anim = R.style.BottomPopAnim;
        // Full width and content height; ADJUST_RESIZE lets the window shrink so the input stays
        // above the soft keyboard.
        setContentView(R.layout.popup_comments_new, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setAnimationStyle(anim)
                .setDimValue(0.5f)
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void initViews(View view) {

        civ_my = findViewById(R.id.civ_my);
        // Loads the current user's head image into the avatar as soon as the views are built.
        GlideApp.with(context).load(UserService.service(context).getHeadURL()).into(civ_my);
        et_comment = (EditText) findViewById(R.id.et_comment);
        tv_publish = (TextView) findViewById(R.id.tv_publish);
        rl_img = (RelativeLayout) findViewById(R.id.rl_img);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        riv_img = (RoundedImageView) findViewById(R.id.riv_img);
        iv_close = (ImageView) findViewById(R.id.iv_close);

        ll_one=(LinearLayout)findViewById(R.id.ll_one);
        // Hidden until templates arrive, so a failed request or a non-zero code leaves the row
        // gone.
        ll_one.setVisibility(View.GONE);
        rlv_com=(RecyclerView)findViewById(R.id.rlv_com);

        // Copies mOkListener now; a listener set after this point never reaches the button.
        tv_publish.setOnClickListener(mOkListener);


        rlv_com.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
        // Asynchronous GET; the popup is usable before it answers, and nothing is done on failure.
        OkGo.<String>get("https://www.photo-app.example/api/home/getCommentTemplate").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CommentTemplate commentTemplateJson=new Gson().fromJson(response.body(),CommentTemplate.class);
                // Only code 0 counts as success; the data list is then copied into list.
                if(commentTemplateJson.getCode()==0){
                    ll_one.setVisibility(View.VISIBLE);
                    list.clear();
                    list.addAll(commentTemplateJson.getData());
                    // Sets a fresh adapter each time; it reads list directly, so no notify call is
                    // needed.
                    rlv_com.setAdapter(new OneCommentAdapter());
                }
            }
        });
    }

    /**
     * set the ok button click listener
     */
    public ComcomPopup setOnOkClickListener(View.OnClickListener listener) {
        mOkListener = listener;
        return this;
    }

    public ComcomPopup setOneComListener(View.OnClickListener listener){
        comListener=listener;
        return this;
    }

    /**
     * 显示软键盘
     */
    public ComcomPopup showSoftInput() {
        if (et_comment != null) {
            // Posting queues the call behind the field's pending work, so calling this right after
            // showing the popup still finds the field attached.
            et_comment.post(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showSoftInput(et_comment);
                }
            });
        }
        return this;
    }

    /**
     * 隐藏软键盘
     */
    public ComcomPopup hideSoftInput() {
        if (et_comment != null) {
            et_comment.post(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.hideSoftInput(et_comment);
                }
            });
        }
        return this;
    }

    /**
     * 一行评论模板
     */
    class OneCommentAdapter extends RecyclerView.Adapter<OneCommentAdapter.ViewHolder>{

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_one_comment,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.tv_tag.setText(list.get(position));
            // The listener receives the item view, not the text; it must read the template from
            // the view's tv_tag child.
            holder.itemView.setOnClickListener(v->{
                if(comListener!=null){
                    comListener.onClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero rows until a fetch succeeds.
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            private TextView tv_tag;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_tag=(TextView)itemView.findViewById(R.id.tv_tag);
            }
        }
    }
}
