/*
 * Shows system or activity notices as rows of time and message. Tapping a row opens a screen
 * chosen by the notice's system_type. A long press asks whether to delete the notice; on
 * confirmation it posts the delete to the server and removes the row. The caller sets the list and
 * context together through setData, and the adapter keeps that list object, so its removals also
 * show in the caller's list. goMiniType fetches a value from the server and then opens a WeChat
 * mini program through goMiniPro.
 */
package vip.mae.ui.act.me.msg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.ResultData;
import vip.mae.entity.StringDataEntity;
import vip.mae.entity.SystemNotice;
import vip.mae.global.MyActWebViewActivity;
import vip.mae.global.UserService;
import vip.mae.ui.act.course.OldCourseBookActivity;
import vip.mae.ui.act.dyn.ActiveDetailActivity;
import vip.mae.ui.act.vip.VipCourseActivity;
import vip.mae.ui.act.vip.VipDetailWebActivity;
import vip.mae.ui.zhaojiwei.CityListMapActivity;

public class NoticeSystemAdapter extends RecyclerView.Adapter<NoticeSystemAdapter.ViewHolder> {
    /**
     * Set only by setData. Rows are inflated with it and screens are started from it.
     */
    private Activity context;
    /**
     * Starts empty, so the count is 0 and no row is inflated before setData supplies a context.
     */
    private List<SystemNotice.DataBean.MessBean> list=new ArrayList<>();

    public void setData(Activity context, List<SystemNotice.DataBean.MessBean> list) {

        this.context = context;
        // Keeps the caller's list itself rather than a copy, so removals in showAlert also change
        // the caller's data.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_notice_system, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each row reads its values from the list at the given position.
        holder.bind(position);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_time;
        private TextView tv_msg;
        private NormalDialog dialog;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_msg = itemView.findViewById(R.id.tv_msg);

        }

        public void bind(int position) {
            tv_time.setText(list.get(position).getUpdate_time());
            tv_msg.setText(list.get(position).getMessage());
            // The click captures the position at bind time. After a delete, the rows that shifted
            // are rebound, so the captured positions stay current.
            itemView.setOnClickListener(view -> {
                clickToJump(list.get(position));
            });

            // Returning true consumes the long click, so no tap follows it.
            itemView.setOnLongClickListener(view -> {
                showAlert(position);
                return true;
            });
        }

        private void clickToJump(SystemNotice.DataBean.MessBean messBean) {
            // The type is compared as a string. Any value without a case does nothing on tap.
            switch (messBean.getSystem_type()) {
                case "0":
                    Intent intent = new Intent(context, MyActWebViewActivity.class);
                    // For type 0, message_id is used as the url of the web page to open.
                    intent.putExtra("url", messBean.getMessage_id());
                    intent.putExtra("title", "");
                    context.startActivity(intent);
                    break;


                case "101":
                    // Type 101 first asks the server for a contact under a fixed group name, then
                    // opens the mini program.
                    goMiniType("客服");

                    break;

                case "102":
                    Intent intent102 = new Intent(context, OldCourseBookActivity.class);
                    // The id is passed as a String, even though message_id is used directly for
                    // the other types.
                    intent102.putExtra("id", "" + messBean.getMessage_id());
                    intent102.putExtra("name", "");
                    context.startActivity(intent102);

                    break;

                case "103":
                    Intent intent103 = new Intent(context, VipCourseActivity.class);
                    context.startActivity(intent103);

                    break;

                case "104":
                    Intent intent104 = new Intent(context, CityListMapActivity.class);
                    // For type 104, message_id is passed as the city. city_pic only gets a fixed
                    // non-empty text.
                    intent104.putExtra("city", messBean.getMessage_id());
                    intent104.putExtra("city_pic", "这里不能为空就行");
                    context.startActivity(intent104);
                    break;

                case "111":
                    Intent it_vip_web = new Intent(context, VipDetailWebActivity.class);
                    context.startActivity(it_vip_web);

                    break;

                case "112":
                    Intent intent112 = new Intent(context, ActiveDetailActivity.class);
                    intent112.putExtra("id", messBean.getMessage_id());
                    context.startActivity(intent112);
                    break;
               
            }
        }

        private void showAlert(int position) {
            // The notice object is captured, not just its index, so the delete callback can find
            // it again after the list has changed.
            SystemNotice.DataBean.MessBean notice = list.get(position);
            dialog = new NormalDialog(context);
            dialog.content("\n确定删除此条系统通知吗？").isTitleShow(false)
                    .contentGravity(Gravity.CENTER_VERTICAL)
                    .bgColor(Color.parseColor("#f7f7f7"))
                    .contentTextSize(15)
                    .contentTextColor(Color.parseColor("#3c3c3c"))
                    .style(1)
                    .btnNum(2)
                    .btnText("删除", "留着")
                    .btnTextColor(Color.parseColor("#666666"), Color.parseColor("#ea5550"))
                    .btnTextSize(16.0f, 16.0f)
                    .cornerRadius(6.0f)
                    .titleLineColor(R.color.divider_);
            // Listeners follow button order. The first (delete) posts the delete request, and the
            // second (keep) only closes the dialog.
            dialog.setOnBtnClickL(() -> {

                        OkGo.<String>post("https://www.app.example/api1.2/amyc/deleteNotice")
                                .params("noticeId", notice.getId())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        Gson gson = new Gson();
                                        ResultData resultData = gson.fromJson(response.body(), ResultData.class);
                                        if (resultData.getCode() == 0) {
                                            // The item is looked up again by identity. If it is no
                                            // longer in the list, indexOf returns -1 and nothing
                                            // is removed.
                                            int index = list.indexOf(notice);
                                            if (index >= 0) {
                                                list.remove(index);
                                                notifyItemRemoved(index);
                                                // Rebinds the rows after the removed one so their
                                                // click positions match. For example, removing index
                                                // 2 from 5 items leaves 4, so 2 rows (indexes 2 and
                                                // 3) are rebound.
                                                notifyItemRangeChanged(index, list.size() - index);
                                            }
                                            // The dialog closes only on a code of 0. On any other
                                            // code it stays open and the row remains.
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }

                                        }
                                    }
                                });
                    },

                    () -> {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    });
            // Guards against showing the same dialog twice.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Posts the group name and reads the returned data string, which is then passed to goMiniPro.
     */
    public void goMiniType(String name) {
        OkGo.<String>post("https://www.app.example/api1.2/amyc/getWechatByPage")
                .params("group", name)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        StringDataEntity resultData = gson.fromJson(response.body(), StringDataEntity.class);
                        String username = resultData.getData();

                        goMiniPro(username);
                    }
                });
    }

    public void goMiniPro(String username) {

        // The analytics event key is the pinyin form of a fixed label, recorded with MobclickAgent
        // before the launch.
        String key = UserService.ToPinyin("联系客服");
        MobclickAgent.onEvent(context, key);

        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = "?foo=bar";
        // Only this second assignment is used when the request is sent.
        req.path = "/pages/appsubs/my/addService/index";
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        // The launch request is handed to the WeChat API. Nothing here checks whether it
        // succeeded.
        api.sendReq(req);

    }
}
