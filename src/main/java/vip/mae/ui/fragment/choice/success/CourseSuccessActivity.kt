/*
 * Shows the result after a course purchase. It displays the course name from the intent and
 * requests a WeChat id for this activity's own group name. The id is shown once the reply arrives,
 * and copy is wired at that point. The go-to-course button is hidden, and the close icon finishes
 * the activity.
 */
package vip.mae.ui.fragment.choice.success

import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import vip.mae.R
import vip.mae.entity.StringDataEntity
import vip.mae.global.ex.BaseActivity

class CourseSuccessActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_success_course)
        // If the "name" extra is missing, the Kotlin string template prints "null" after the
        // prefix.
        findViewById<TextView>(R.id.tv_name).text = "购买课程: ${intent.getStringExtra("name")}"
        OkGo.post<String>("https://api.app.example/MaYiAPP1.2/amyc/getWechatByPage").params("group","公开课结果反馈").execute(object : StringCallback(){
            override fun onSuccess(response: Response<String>) {
                var entity = Gson().fromJson(response.body(),StringDataEntity::class.java)
                // The text and the handlers below are set only after a successful reply, so they
                // stay unset if the request fails.
                findViewById<TextView>(R.id.tv_wx).text = "微信号:" + entity.data
                findViewById<TextView>(R.id.tv_add).setOnClickListener {
                }
                findViewById<TextView>(R.id.tv_fz).setOnClickListener {
                    var cmb: ClipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager;
                    // This copies the server-returned id to the system clipboard.
                    cmb.text = entity.data
                }
            }
        })
        // The view is GONE, so the user cannot reach it to tap it while it stays hidden.
        findViewById<TextView>(R.id.tv_go_course).visibility = View.GONE
        findViewById<TextView>(R.id.tv_go_course).setOnClickListener {
            showShort("暂未转移")
        }
        // Finishing returns to whichever screen launched this activity.
        findViewById<ImageView>(R.id.iv_finish).setOnClickListener {
            finish()
        }
    }

}
