/*
 * Shows the detail screen for one course, picked by the "couId" extra, in one of four layouts: a
 * plain course, "直播", "训练营" or "器材", chosen by the optional "type" extra. onCreate shows the
 * matching bottom bar at once and then posts the course id. When the reply's code is 0, it fills
 * the image list through CourseIntroAdapter and passes the parsed detail to setLiveData,
 * setCampData, setCameraData or setClickListener, which wire that layout's buttons and may send
 * more requests. The course name is kept in a field, so success screens opened later, from the
 * sign-up dialog or from a code-100 event, can receive it.
 */
package vip.mae.ui.act.course

import android.net.Uri
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.ShareBoardConfig

import java.io.File

import kotlinx.android.synthetic.main.activity_course_detail.*

import per.goweii.anylayer.AnyLayer

import vip.mae.R
import vip.mae.entity.NumResult
import vip.mae.entity.OpenNewAllCourse
import vip.mae.entity.OpenNewAllCourseData
import vip.mae.entity.OpenNewAllCourseDetailImg
import vip.mae.entity.ResultData
import vip.mae.global.AddDataStatistics
import vip.mae.global.BaseEvent
import vip.mae.global.UserService
import vip.mae.global.ex.BaseActivity
import vip.mae.ui.act.course.pay.CheckStandActivity
import vip.mae.ui.act.picpay.PreferentialActivity
import vip.mae.ui.act.picpay.VipComboActivity
import vip.mae.ui.fragment.choice.ChoiceCourseFragment
import vip.mae.ui.fragment.choice.success.CampSuccessActivity
import vip.mae.ui.fragment.choice.success.CourseSuccessActivity
import vip.mae.ui.fragment.choice.success.LiveSuccessActivity
import vip.mae.utils.AlibcJumpUtils
import vip.mae.utils.UMVerifyCheck

class CourseDetailActivity : BaseActivity() {

    /**
     * Set only when the detail reply succeeds, so a success screen started before that reply gets
     * an empty name.
     */
    var name = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_detail)
        // May be null if the extra is missing. The layout setters below run only for a non-null
        // id, but the statistics call and the detail request receive it as is.
        val id = intent.getStringExtra("couId")
        iv_finish.setOnClickListener { finish() }

        // Logged once each time the screen is created, keyed by the course id.
        AddDataStatistics.addData(baseContext, "课程（相机）介绍页：每堂课的UV", id, 0)

        // The layout manager is set here; the adapter is attached only inside the reply callback.
        rlv_course_detail.layoutManager = LinearLayoutManager(this)
        // The request is asynchronous, so the visibility block after this call runs before any
        // reply, and the right bottom bar shows while the detail loads.
        OkGo.post<String>("https://app.example/app1.2/appCourseUrl/openNewAllCourse")
                .params("couId", id)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        val bean = Gson().fromJson(response.body(), OpenNewAllCourse::class.java)
                        // A code of 0 means success. Any other code shows the server message and
                        // closes the screen.
                        if (bean.code == 0) {
                            val detail = bean.data
                            rlv_course_detail!!.adapter = CourseIntroAdapter(detail)
                            name = detail.name
                            tv_name!!.text = detail.name
                            // Only the three known type values get a setter. Any other type leaves
                            // the buttons and the price unwired, and the visibility block below
                            // leaves the bars as the layout defines them.
                            if (intent.hasExtra("type")) {
                                if (intent.getStringExtra("type") == "直播") {
                                    if (id != null) {
                                        setLiveData(id, detail)
                                    }

                                } else if (intent.getStringExtra("type") == "训练营") {
                                    if (id != null) {
                                        setCampData(id, detail)
                                    }

                                } else if (intent.getStringExtra("type") == "器材") {
                                    if (id != null) {
                                        setCameraData(id, detail)
                                    }
                                }
                            } else {
                                // The price is written here only for the plain course layout; each
                                // other setter writes its own price view.
                                tv_price!!.text = "￥" + detail.activity_price
                                if (id != null) {
                                    setClickListener(id, detail)
                                }
                            }
                        } else {
                            showShort(bean.msg)
                            finish()
                        }
                    }
                })

        // For each known type, exactly one of the four bottom bars is made visible and the other
        // three are hidden.
        if (intent.hasExtra("type")) {
            if (intent.getStringExtra("type") == "直播") {
                ll_course.visibility = View.GONE
                ll_live.visibility = View.VISIBLE
                ll_camera.visibility = View.GONE
                ll_camp.visibility = View.GONE
            } else if (intent.getStringExtra("type") == "训练营") {
                ll_course.visibility = View.GONE
                ll_live.visibility = View.GONE
                ll_camera.visibility = View.GONE
                ll_camp.visibility = View.VISIBLE
            } else if (intent.getStringExtra("type") == "器材") {
                ll_course.visibility = View.GONE
                ll_live.visibility = View.GONE
                ll_camera.visibility = View.VISIBLE
                ll_camp.visibility = View.GONE
            }
        } else {
            ll_course.visibility = View.VISIBLE
            ll_live.visibility = View.GONE
            ll_camp.visibility = View.GONE
            ll_camera.visibility = View.GONE
        }
    }


    /**
     * Wires the training-camp bar: share, customer service, quota progress and the join button
     * that leads to checkout.
     */
    fun setCampData(id: String, detail: OpenNewAllCourseData) {
        iv_share!!.setOnClickListener { goShare(id, detail) }

        ll_go_wechat_camp!!.setOnClickListener {
            AddDataStatistics.addData(baseContext, "课程（相机）介绍页：客服按钮点击", id, 0)
            JumpService(this@CourseDetailActivity, "实战训练营", id)
        }

        // Shows the registered count over the quota, read straight from the detail.
        tv_shengyu!!.text = "剩余名额 " + detail.registered + "/" + detail.quota
        // Multiplying before the integer division keeps the percent. For example, 7 registered of
        // a quota of 30 gives 700 / 30 = 23, shown as "23%". Dividing first would give 7 / 30 = 0.
        // The same value drives the progress bar below.
        tv_number!!.text = (detail.registered * 100 / detail.quota)
                .toString() + "%"
        tv_price_camp!!.text = "￥" + detail.activity_price
        progressbar_bg!!.progress = detail.registered * 100 / detail.quota

        ll_join_camp!!.setOnClickListener {
            // A negative user id is treated as logged out: the verification flow starts and the
            // screen stays open. Otherwise checkout opens with the course id.
            if (UserService.service(baseContext).userId < 0) {
                UMVerifyCheck.service(this@CourseDetailActivity)
                return@setOnClickListener
            } else {
                startActivity(CheckStandActivity::class.java, "id", id)
            }
        }
    }


    /**
     * Wires the live-class bar. The two requests below are independent, and their replies may
     * arrive in either order.
     */
    fun setLiveData(id: String, detail: OpenNewAllCourseData) {
        iv_share!!.setOnClickListener { goShare(id, detail) }

        ll_go_wechat_live!!.setOnClickListener { JumpService(this@CourseDetailActivity, "直播课", id) }

        // Hidden until the started-live request reports a non-empty list, so a failed or empty
        // reply leaves it hidden.
        ll_open_live!!.visibility = View.GONE
        OkGo.post<String>("https://app.example/app1.2/appCourseUrl/getStartedLiveCourseById")
                .params("couId", id)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        val bean = Gson().fromJson<ChoiceCourseFragment.StartedLiveCourse>(
                                response.body(), ChoiceCourseFragment.StartedLiveCourse::class.java)
                        if (bean.code == 0) {
                            if (!bean.data.isEmpty()) {
                                // The button only shows a toast when tapped; it does not open a
                                // live room.
                                ll_open_live!!.setOnClickListener { Toast.makeText(this@CourseDetailActivity, "暂未转移", Toast.LENGTH_SHORT).show() }

                                ll_open_live!!.visibility = View.VISIBLE
                            } else {
                                ll_open_live!!.visibility = View.GONE
                            }
                        }
                    }
                })

        // The plan id comes from the "id" extra, and the course id is read again from the intent
        // rather than taken from the id parameter.
        OkGo.post<String>("https://app.example/app1.2/appCourseUrl/getLiveBroadcastPlanIsSignUp")
                .params("planId", intent.getStringExtra("id"))
                .params("couId", intent.getStringExtra("couId"))
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        val bean = Gson().fromJson(response.body(), NumResult::class.java)
                        if (bean.code == 0) {
                            // A value of 0 means not signed up, so the button offers the sign-up
                            // dialog. Any other value shows the signed-up state, and tapping it
                            // just repeats the message.
                            if (bean.data == 0) {
                                tv_want!!.text = "想听"
                                ll_want!!.background = ContextCompat.getDrawable(baseContext
                                        , R.drawable.ext_shape_10)
                                ll_want!!.setOnClickListener { showAnyLayer(id) }
                            } else {
                                tv_want!!.text = "已报名"
                                ll_want!!.background = ContextCompat.getDrawable(baseContext
                                        , R.drawable.a0a2a4_15)
                                // These signed-up text, drawable and listener values match what
                                // showAnyLayer sets after a successful sign-up, so both places
                                // must change together.
                                ll_want!!.setOnClickListener { showShort("已报名") }
                            }
                        }
                    }
                })

    }

    /**
     * Wires the equipment bar. Sharing is hidden for this type.
     */
    fun setCameraData(id: String, detail: OpenNewAllCourseData) {
        iv_share!!.visibility = View.GONE
        tv_camera_price!!.text = "￥" + detail.activity_price

        ll_go_wechat_camera!!.setOnClickListener { JumpService(this@CourseDetailActivity, "相机", id) }

        ll_buy_camera!!.setOnClickListener {
            AddDataStatistics.addData(baseContext, "课程（相机）介绍页：购买点击UV", id, 0)
            Toast.makeText(this@CourseDetailActivity, "暂未转移", Toast.LENGTH_SHORT).show()
        }
        // The dialog listener is set before the status request, so it works even if that request
        // fails. The status reply changes only the background.
        ll_camera_want!!.setOnClickListener { showCameraAnyLayer(id) }
        OkGo.post<String>("https://app.example/app1.2/ashop/getWangBuyCameraStatus")
                .params("id", id)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        val bean = Gson().fromJson(response.body(), NumResult::class.java)
                        if (bean.code == 0) {
                            // Only a value of 1 counts as already marked; any other value keeps
                            // the gold button.
                            if (bean.data == 1) {
                                //已点击
                                ll_camera_want!!.setBackground(ContextCompat.getDrawable(baseContext, R.drawable.right_gray_20))
                            } else {
                                //未点击
                                ll_camera_want!!.setBackground(ContextCompat.getDrawable(baseContext, R.drawable.right_gold_20_))
                            }
                        } else {
                            showShort(bean.msg)
                        }
                    }
                })
    }
    /**
     * Logs the tap and asks for confirmation. The yes button closes the dialog before it sends the
     * sign-up request.
     */
    private fun showAnyLayer(id: String) {
        AddDataStatistics.addData(baseContext, "课程（相机）介绍页：想听点击UV", id, 0)
        AnyLayer.with(this)
                .contentView(R.layout.dialog_end_click)
                .backgroundColorRes(R.color.dialog_bg)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .onClick(R.id.fl_dialog_no, { layer, v -> layer.dismiss() })
                .onClick(R.id.fl_dialog_yes, { layer, v ->
                    layer.dismiss()
                    OkGo.post<String>("https://app.example/app1.2/appCourseUrl/addLiveBroadcastPlanSignUp")
                            .params("planId", intent.getStringExtra("id"))
                            .params("couId", intent.getStringExtra("couId"))
                            .execute(object : StringCallback() {
                                // On success, the button switches to the signed-up state and
                                // LiveSuccessActivity opens with the stored name. On a non-zero
                                // code, only the message is shown and the button stays unchanged.
                                override fun onSuccess(response: Response<String>) {
                                    val bean = Gson().fromJson(response.body(), ResultData::class.java)
                                    if (bean.code == 0) {
                                        tv_want!!.text = "已报名"
                                        ll_want!!.background = ContextCompat.getDrawable(baseContext
                                                , R.drawable.a0a2a4_15)
                                        ll_want!!.setOnClickListener { showShort("已报名") }
                                        startActivity(LiveSuccessActivity::class.java, "name", name, "couId", intent.getStringExtra("couId"))
                                    } else {
                                        showShort(bean.msg)
                                    }
                                }
                            })
                })
                .show()
    }

    /**
     * Confirms a want-to-buy mark for the equipment. Unlike the live sign-up, no statistics are
     * logged here.
     */
    private fun showCameraAnyLayer(id: String) {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_camera_click)
                .backgroundColorRes(R.color.dialog_bg)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .onClick(R.id.fl_dialog_no, { layer, v -> layer.dismiss() })
                .onClick(R.id.fl_dialog_yes, { layer, v ->
                    layer.dismiss()
                    OkGo.post<String>("https://app.example/app1.2/ashop/addWangBuyCamera")
                            .params("id", id)
                            .execute(object : StringCallback() {
                                override fun onSuccess(response: Response<String>) {
                                    val bean = Gson().fromJson(response.body(), ResultData::class.java)
                                    // On success, the background turns gray and the listener is
                                    // replaced with an empty one, so the dialog cannot open again.
                                    // A failed reply changes nothing and shows no message.
                                    if (bean.code == 0) {
                                        ll_camera_want!!.setBackground(ContextCompat.getDrawable(baseContext, R.drawable.right_gray_20))
                                        ll_camera_want!!.setOnClickListener { }
                                    }
                                }
                            })
                })
                .show()
    }

    /**
     * Wires the plain-course bar: share, customer service, catalogue, reviews, buy and join.
     */
    fun setClickListener(id: String, detail: OpenNewAllCourseData) {
        iv_share!!.setOnClickListener { goShare(id, detail) }

        ll_go_wechat!!.setOnClickListener { JumpService(this@CourseDetailActivity, "低价课", id) }

        ll_dir!!.setOnClickListener {
            //课程目录点击
            AddDataStatistics.addData(baseContext, "课程目录点击", id, 0)
            Toast.makeText(this@CourseDetailActivity, "暂未转移", Toast.LENGTH_SHORT).show()
        }

        ll_com!!.setOnClickListener {
            //查看全部评价点击
            AddDataStatistics.addData(baseContext, "查看全部评价点击", id, 0)
            Toast.makeText(this@CourseDetailActivity, "暂未转移", Toast.LENGTH_SHORT).show()
        }

        // Buying requires a non-negative user id. Without one, a login statistic is logged and
        // verification starts instead of checkout.
        ll_buy!!.setOnClickListener {
            if (UserService.service(baseContext).userId < 0) {
                AddDataStatistics.addData(baseContext, "登录页", id, 0)
                UMVerifyCheck.service(this@CourseDetailActivity)
                return@setOnClickListener
            } else {
                AddDataStatistics.addData(baseContext, "课程（相机）介绍页：购买点击UV", id, 0)
                startActivity(CheckStandActivity::class.java, "id", id)
            }
        }
        ll_join!!.setOnClickListener {
            // Login is tested here through service.isLogin, not through the user id used by the
            // buy button.
            if (service.isLogin) {
                AddDataStatistics.addData(baseContext, "全部388点击", id, 0)
                Toast.makeText(this@CourseDetailActivity, "暂未转移", Toast.LENGTH_SHORT).show()
            } else {
                AddDataStatistics.addData(baseContext, "登录页", id, 0)
                UMVerifyCheck.service(this@CourseDetailActivity)
                return@setOnClickListener
            }
        }
    }

    /**
     * Every callback is empty, so the share result, a cancel or an error gives the user no
     * feedback.
     */
    private val umShareListener: UMShareListener = object : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {

        }

        override fun onResult(share_media: SHARE_MEDIA) {

        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {

        }

        override fun onCancel(share_media: SHARE_MEDIA) {

        }
    }

    /**
     * Opens a share board with five platforms. Choosing one builds a web link that carries the
     * course id and shares it to that platform only.
     */
    private fun goShare(id: String, detail: OpenNewAllCourseData) {

        val shareAction = ShareAction(this)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback { snsPlatform, share_media ->
                    val web = UMWeb("https://app.example/app1.2/ali/playVideo?id=" + id)
                    web.setTitle("光影学堂带你成为高级摄影师")//标题
                    web.setDescription("您身边懂摄影的好朋友")//描述

                    // A second ShareAction sends the content; the first one only opens the board.
                    ShareAction(this@CourseDetailActivity).withMedia(web)
                            .setCallback(umShareListener)
                            .setPlatform(share_media).share()
                }
        // The board sits at the bottom with round item backgrounds and no title, cancel button or
        // indicator.
        val config = ShareBoardConfig()
        config.setTitleVisibility(false)
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR)
        config.setCancelButtonVisibility(false)
        config.setIndicatorVisibility(false)
        shareAction.open(config)
    }

    /**
     * Shows one row for each entry in the detail's detailImg list, in list order.
     */
    inner class CourseIntroAdapter(var data: OpenNewAllCourseData) : RecyclerView.Adapter<CourseIntroAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseIntroAdapter.ViewHolder {
            val view = LayoutInflater.from(this@CourseDetailActivity).inflate(R.layout.cell_intro_pic, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: CourseIntroAdapter.ViewHolder, position: Int) {
            holder.bind(data.detailImg[position])
        }

        override fun getItemCount(): Int {
            return data.detailImg.size
        }

        /**
         * Each holder sizes its image to the screen width and loads it through Glide into a
         * SubsamplingScaleImageView.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val iv_pic: ImageView = itemView.findViewById(R.id.iv_pic)
            val img_detail: SubsamplingScaleImageView = itemView.findViewById(R.id.img_detail)
            /**
             * Holds this holder's pending download, so a recycled holder can cancel the previous
             * load before it starts a new one. Without that, an older image could land in the
             * reused view.
             */
            private var imgTarget: SimpleTarget<File>? = null
            fun bind(detailImgBean: OpenNewAllCourseDetailImg) {
                val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // The height is scaled from the server's image size to keep the aspect ratio. For
                // example, on a screen 1080 wide, an image of 750 by 1500 gets a height of 1080 ×
                // 1500 / 750 = 2160.
                var width = wm.defaultDisplay.width.toDouble()
                var params = RelativeLayout.LayoutParams(width.toInt(), (width * detailImgBean.height / detailImgBean.width).toInt())
                img_detail.setLayoutParams(params)
                // The jump_type decides where a tap leads. An unknown type falls into the empty
                // else branch and does nothing.
                img_detail.setOnClickListener {
                    when (detailImgBean.jump_type) {
                        "新手摄影书" -> AlibcJumpUtils.jumpTaoKeTaobao(this@CourseDetailActivity, detailImgBean.jump_url, "", "")
                        "旅行攻略书" -> startActivity(PDFBookActivity::class.java, "id", detailImgBean.jump_url+"")
                        "网页" -> {
                            // This local intent hides the activity's own intent inside this
                            // branch.
                            val intent = Intent(baseContext, MyWebViewActivity::class.java)
                            intent.putExtra("url", detailImgBean.jump_url)
                            intent.putExtra("title", "")
                            startActivity(intent)
                        }
                        "套餐页" -> startActivity(VipComboActivity::class.java)
                        "活动页" -> startActivity(PreferentialActivity::class.java)
                        "视频课程" -> startActivity(OldCourseBookActivity::class.java, "id", detailImgBean.jump_url + "")
                        else -> {
                        }
                    }
                }
                // Zoom is turned off so the image behaves as a fixed picture while the list
                // scrolls.
                img_detail.setZoomEnabled(false)
                imgTarget?.let { Glide.with(this@CourseDetailActivity).clear(it) }
                // downloadOnly saves the image to a file, which the view then decodes from that
                // file's URI. Before this callback fires, the view shows the image it held before.
                imgTarget = Glide.with(this@CourseDetailActivity).load(detailImgBean.img).downloadOnly(object : SimpleTarget<File>() {
                    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                        img_detail.setImage(ImageSource.uri(Uri.fromFile(resource)))
                    }
                })
            }
        }
    }

    /**
     * On an event with code 100, a camp opens CampSuccessActivity and a plain course opens
     * CourseSuccessActivity, each with the stored name and course id. Other types open nothing,
     * but the screen still closes.
     */
    override fun onEventMainThread(event: BaseEvent) {
        super.onEventMainThread(event)
        if (event.code == 100) {
            if (intent.hasExtra("type")) {
                if (intent.getStringExtra("type") == "训练营") {
                    startActivity(CampSuccessActivity::class.java, "name", name, "couId", intent.getStringExtra("couId"))
                }
            } else {
                startActivity(CourseSuccessActivity::class.java, "name", name, "couId", intent.getStringExtra("couId"))
            }
            finish()
        }
    }
}
