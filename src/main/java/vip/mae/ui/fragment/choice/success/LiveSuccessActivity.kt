/*
 * Shows the result after signing up for a live course. It displays the name from the intent,
 * requests a WeChat id for the live group and shows it. It then wires add and copy actions that
 * both use that returned id. The close icon finishes the activity.
 */
package vip.mae.ui.fragment.choice.success

import android.content.ClipboardManager
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import vip.mae.R
import vip.mae.entity.StringDataEntity
import vip.mae.global.ex.BaseActivity

class LiveSuccessActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_success_live)
        // If the "name" extra is missing, the Kotlin string template prints "null" after the
        // prefix.
        findViewById<TextView>(R.id.tv_name).text = "报名课程: ${intent.getStringExtra("name")}"
        OkGo.post<String>("https://api.app.example/MaYiAPP1.2/amyc/getWechatByPage").params("group","直播课结果反馈").execute(object : StringCallback(){
            override fun onSuccess(response: Response<String>) {
                var entity = Gson().fromJson(response.body(),StringDataEntity::class.java)
                findViewById<TextView>(R.id.tv_wx).text = "微信号:" + entity.data
                // These handlers exist only after a successful reply, so before it arrives or
                // after a failure they are not attached.
                findViewById<TextView>(R.id.tv_add).setOnClickListener {
                    // This passes the server-returned id, not an intent extra, which differs from
                    // CampSuccessActivity.
                    goMiniType(entity.data)
                }
                findViewById<TextView>(R.id.tv_fz).setOnClickListener {
                    var cmb: ClipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager;
                    cmb.text = entity.data
                }
            }
        })
        findViewById<ImageView>(R.id.iv_finish).setOnClickListener {
            finish()
        }
    }

}
