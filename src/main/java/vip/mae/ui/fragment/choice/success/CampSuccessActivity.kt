/*
 * Shows the result after someone joins a camp. It displays the name passed in the intent, then
 * asks the server for a WeChat id for this activity's group. The add and copy buttons are wired
 * only once that reply arrives. The close icon finishes the activity.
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

class CampSuccessActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_success_camp)
        // If the "name" extra is missing, the Kotlin string template prints "null" after the
        // prefix.
        findViewById<TextView>(R.id.tv_name).text = "参加: ${intent.getStringExtra("name")}"
        OkGo.post<String>("https://api.app.example/MaYiAPP1.2/amyc/getWechatByPage").params("group","训练营结果反馈").execute(object : StringCallback(){
            override fun onSuccess(response: Response<String>) {
                var entity = Gson().fromJson(response.body(),StringDataEntity::class.java)
                findViewById<TextView>(R.id.tv_wx).text = "微信号:" + entity.data
                // These handlers are set only inside onSuccess, so they are not attached before
                // the reply arrives or when the request fails.
                findViewById<TextView>(R.id.tv_add).setOnClickListener {
                    // This passes the "couId" extra from the intent, not the value returned by the
                    // server.
                    goMiniType(intent.getStringExtra("couId"))
                }
                findViewById<TextView>(R.id.tv_fz).setOnClickListener {
                    // This puts the returned WeChat id on the system clipboard.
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
