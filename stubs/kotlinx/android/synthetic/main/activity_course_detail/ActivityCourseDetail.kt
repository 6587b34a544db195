/* Stands in for kotlin-android-extensions' synthetic properties (the plugin is gone in Kotlin 2): views of layout activity_course_detail. */
package kotlinx.android.synthetic.main.activity_course_detail

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import vip.mae.R

/**
 * Each getter runs findViewById again on every access; the plugin's synthetic properties keep a
 * per-activity cache after the first lookup.
 */
val Activity.iv_finish: ImageView get() = findViewById(R.id.iv_finish)
val Activity.iv_share: ImageView get() = findViewById(R.id.iv_share)
val Activity.rlv_course_detail: RecyclerView get() = findViewById(R.id.rlv_course_detail)
val Activity.tv_name: TextView get() = findViewById(R.id.tv_name)
val Activity.tv_number: TextView get() = findViewById(R.id.tv_number)
val Activity.tv_shengyu: TextView get() = findViewById(R.id.tv_shengyu)
val Activity.progressbar_bg: ProgressBar get() = findViewById(R.id.progressbar_bg)
val Activity.ll_dir: LinearLayout get() = findViewById(R.id.ll_dir)
val Activity.ll_com: LinearLayout get() = findViewById(R.id.ll_com)
val Activity.ll_course: LinearLayout get() = findViewById(R.id.ll_course)
val Activity.tv_price: TextView get() = findViewById(R.id.tv_price)
val Activity.ll_buy: LinearLayout get() = findViewById(R.id.ll_buy)
val Activity.ll_want: LinearLayout get() = findViewById(R.id.ll_want)
val Activity.tv_want: TextView get() = findViewById(R.id.tv_want)
val Activity.ll_join: LinearLayout get() = findViewById(R.id.ll_join)
val Activity.ll_go_wechat: LinearLayout get() = findViewById(R.id.ll_go_wechat)
val Activity.ll_camp: LinearLayout get() = findViewById(R.id.ll_camp)
val Activity.tv_price_camp: TextView get() = findViewById(R.id.tv_price_camp)
val Activity.ll_join_camp: LinearLayout get() = findViewById(R.id.ll_join_camp)
val Activity.ll_go_wechat_camp: LinearLayout get() = findViewById(R.id.ll_go_wechat_camp)
val Activity.ll_live: LinearLayout get() = findViewById(R.id.ll_live)
val Activity.ll_open_live: LinearLayout get() = findViewById(R.id.ll_open_live)
val Activity.ll_go_wechat_live: LinearLayout get() = findViewById(R.id.ll_go_wechat_live)
val Activity.ll_camera: LinearLayout get() = findViewById(R.id.ll_camera)
val Activity.tv_camera_price: TextView get() = findViewById(R.id.tv_camera_price)
val Activity.ll_buy_camera: LinearLayout get() = findViewById(R.id.ll_buy_camera)
val Activity.ll_camera_want: LinearLayout get() = findViewById(R.id.ll_camera_want)
val Activity.ll_go_wechat_camera: LinearLayout get() = findViewById(R.id.ll_go_wechat_camera)
