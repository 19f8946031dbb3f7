/*
 * Shows a bottom-anchored dialog for one doctor. Init starts three independent asynchronous
 * requests: the doctor's profile, the follow state and the purchasable service packs. Profile data
 * fills the header and the collapsible skill text. The pack list builds a three-column grid with
 * the first item preselected, and tapping an item moves a pointer image under it and updates the
 * detail text and purchase button. The selected pack, held in mDoctorOpenService, is what the
 * purchase button passes on when it opens the service screen, while the follow icon toggles the
 * follow state through its own request.
 */
package com.bellalia.patientcommunity.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.bellalia.common.media.net.glide.GlideUtils
import com.bellalia.common.media.utils.LogUtils
import com.bellalia.common.bean.SendEvent
import com.bellalia.common.utils.CommonActivityUtil
import com.bellalia.common.utils.CommonUtils
import com.bellalia.common.utils.DcDisplayUtil
import com.bellalia.common.utils.DisplayUtil
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.SimpleResponseCallback
import com.bellalia.patient.login.utils.LoginHelper
import com.bellalia.patientcommunity.R
import com.bellalia.patientcommunity.model.CommunityDoctorOpenService
import com.bellalia.patientcommunity.model.CommunityPatientDoctorInfo
import com.bellalia.patientcommunity.utils.ToolUtils
import com.bellalia.router.medical.proxy.MedicalPaths

import bellalia.aspectjx.track.trackInfo

import org.greenrobot.eventbus.EventBus

/**
 * The context is cast to Activity in several places, so the dialog must be built with an Activity
 * context or construction throws ClassCastException.
 */
class BuyDoctorServiceDialog(val mContext: Context, val mDoctorId: String) : Dialog(mContext, R.style.BottomDialogs){

    /**
     * TRIANGLE_WIDTH is subtracted from pixel widths as it stands, while SERVICE_MARGIN_RIGHT is
     * converted from dp before use; the last four constants are packType codes matched when pack
     * descriptions and prices are chosen.
     */
    companion object {
        const val TRIANGLE_WIDTH = 36
        const val SERVICE_ITEM_WIDTH = 105
        const val SERVICE_ITEM_HEIGHT = 60
        const val SERVICE_MARGIN_RIGHT = 10f
        /**
         * Drives both the imgWidth division and the row and column placement of each grid cell.
         */
        const val COLUMN_NUM = 3
        const val BY_CONSULTING = 1           // 办问诊
        const val HEALTH_CARE = 2             // 办理健管服务
        const val SERVICE_PACKAGE = 6         // 服务包
        const val CONTINUE_MEDICINE = 9       // 持续购药
    }

    val mInflater = LayoutInflater.from(mContext)

    /**
     * Current follow state. It decides both the action sent on tap and which icon is shown, and
     * starts false, so guests and failed checks see the not-followed icon.
     */
    var isAttention = false

    /**
     * Only read as the bizId, both in the purchase tracking data and in the cache handed to the
     * service screen, where null becomes an empty string.
     */
    private var videoId:String? = null

    private val mScreenWidth: Int = DisplayUtil.getDeviceWidth(mContext as Activity)
    private var mDialogHeight = DisplayUtil.dip2px(mContext as Activity, 500f)
    /**
     * Width of each service grid cell in pixels, computed in initView before any cell is laid out.
     */
    private var imgWidth: Int = 0

    private var mDoctorName = ""
    private var mDoctorSkill = ""

    private lateinit var mDoctorAvatarIv: ImageView

    lateinit var mDoctorAttentionIv: ImageView
    private lateinit var mDoctorNameTv: TextView
    private lateinit var mDoctorPosTv: TextView
    private lateinit var mDoctor3AHospitalTv: TextView
    private lateinit var mDoctorHospitalDepartment: TextView
    private lateinit var mDoctorGoodAtTv: TextView

    lateinit var mDoctorServiceContentContainer: GridLayout

    lateinit var mDoctorServiceContainer: LinearLayout
    lateinit var mDoctorServiceInfoName: TextView
    lateinit var mDoctorServiceInfoDetail: TextView
    lateinit var mDoctorServiceTriangleIv: ImageView

    lateinit var mDoctorBuyServiceBtn: Button

    lateinit var mDoctorContainer: ScrollView
    /**
     * The pack the purchase button will buy. It is assigned only when the pack list is non-empty,
     * which is also the only path that enables the button, so a click never finds it unassigned.
     */
    lateinit var mDoctorOpenService: CommunityDoctorOpenService

    lateinit var mDoctorInfoTitleTv: TextView

    /**
     * Values stored in mDoctorGoodAtTv.tag to record whether the skill text is collapsed or
     * expanded.
     */
    private val textStatusExpand = 1//状态：展开
    private val textStatusCollapse = 2//状态：收起

    fun getVideoId(): String? {
        return videoId
    }

    fun setVideoId(videoId: String?) {
        this.videoId = videoId
    }

    /**
     * setContentView has to run before initView because every findViewById depends on the inflated
     * layout. The three requests run concurrently and their callbacks can arrive in any order;
     * each only touches views already bound by initView.
     */
    init {
        setContentView(R.layout.community_dialog_buy_service)
        setCanceledOnTouchOutside(true)
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // Full width, height of its content, pinned to the bottom edge of the screen.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window!!.setGravity(Gravity.BOTTOM)
        initView()
        getDoctorInfo()
        getDoctorService()
        hasFollow()

    }

    private fun initView() {
        // Three columns share the screen width minus 60dp; a 1080px screen at density 3 gives
        // (1080 - 180) / 3 = 300px per cell.
        val totalMarginRight = DcDisplayUtil.dip2px(mContext, 60f)
        imgWidth = (mScreenWidth - totalMarginRight) / COLUMN_NUM

        mDoctorContainer = findViewById(R.id.dialog_service_container)
        mDoctorAvatarIv = findViewById(R.id.doctor_avatar_iv)

        mDoctorNameTv = findViewById(R.id.doctor_name_tv)
        mDoctorPosTv = findViewById(R.id.doctor_position_tv)
        mDoctor3AHospitalTv = findViewById(R.id.doctor_3a_hospital_tv)
        mDoctorHospitalDepartment = findViewById(R.id.doctor_hospital_department_tv)
        mDoctorGoodAtTv = findViewById(R.id.doctor_good_at_tv)

        mDoctorServiceContentContainer = findViewById(R.id.doctor_service_content_container)
        mDoctorServiceContainer = findViewById(R.id.doctor_service_info_container)
        mDoctorServiceInfoName = findViewById(R.id.doctor_service_info_name_tv)
        mDoctorServiceInfoDetail = findViewById(R.id.doctor_service_info_detail_tv)
        mDoctorServiceTriangleIv = findViewById(R.id.doctor_service_triangle_iv)

        mDoctorBuyServiceBtn = findViewById(R.id.buy_service_btn)
        mDoctorInfoTitleTv = findViewById(R.id.doctor_info_title_tv)
        mDoctorAttentionIv = findViewById(R.id.doctor_attention_iv)

        // The detail area stays hidden and the button disabled until the pack list arrives with at
        // least one item.
        mDoctorServiceContainer.visibility = View.GONE
        mDoctorBuyServiceBtn.isEnabled = false

        mDoctorAttentionIv.setOnClickListener {
            if (!LoginHelper.checkGuestLogin(mContext)) {
                // Disabled while the request is in flight so repeated taps cannot send several
                // follow or cancel calls. It is re-enabled when the request ends, whatever
                // the resultCode or outcome.
                mDoctorAttentionIv.isEnabled = false
                val builder= RequestBean
                        .builder()
                        .setUrl("health/follow/followDoctor")
                        .putParam("doctorId", mDoctorId)
                        .putParam("action", if (isAttention) "cancel" else "follow")
                DcNet.with(mContext).doAsynRequest(builder,object:SimpleResponseCallback<String>(){
                    override fun onSuccessful(s: String?, response: ResponseBean<String>?) {
                        // Only resultCode 1 flips the state and swaps the icon; any other code
                        // leaves both unchanged.
                        if(response?.resultCode==1){
                            isAttention=!isAttention
                            if(isAttention){
                                mDoctorAttentionIv.setImageResource(R.drawable.share_btn_gofollow)
                            }else{
                                mDoctorAttentionIv.setImageResource(R.drawable.share_btn_follow)
                            }
                        }
                        mDoctorAttentionIv.isEnabled = true
                        // The refresh event is posted after every successful response, including
                        // ones whose resultCode was not 1.
                        EventBus.getDefault().post(SendEvent("refresh_attention_doctor"))
                    }

                    override fun onFailure(errcode: Int, errmsg: String?, s: String?, response: ResponseBean<String>?) {
                        mDoctorAttentionIv.isEnabled = true
                    }
                })
            }
        }
        // Guests are handled by checkGuestLogin instead. For logged-in users the dialog closes, a
        // tracking record with the video id is sent, and the service screen opens with the
        // selected pack's type, unionId and id.
        mDoctorBuyServiceBtn.setOnClickListener {
            if (!LoginHelper.checkGuestLogin(mContext)) {
                if (mDoctorOpenService == null) return@setOnClickListener
                dismiss()
                var map = HashMap<String, String?>()
                map["bizId"] = getVideoId()
                trackInfo("视频播放页", "服务订单提交", javaClass.name, JSON.toJSONString(map))


                // Extra values carried to the service screen: the entry label, the video id or an
                // empty string, and the doctor id.
                val cache = HashMap<String, String>()
                cache["buy_ways"] = "精彩视频"
                cache["bizId"] = getVideoId() ?: ""
                cache["doctorId"] = mDoctorId
                CommonActivityUtil.startDoctorServiceActivity(
                        mContext as Activity,
                        mDoctorOpenService.packType,
                        mDoctorName,
                        mDoctorId,
                        "",
                        mDoctorOpenService.unionId,
                        mDoctorOpenService.id, "", cache)
            }
        }

        // Starts collapsed. Each tap flips the tag and re-renders, so the text alternates between
        // the two-line ellipsized form and the full text with a collapse label.
        mDoctorGoodAtTv.tag = textStatusCollapse
        mDoctorGoodAtTv.setOnClickListener {
            if(it.tag == textStatusCollapse){
                it.tag = textStatusExpand
            }else{
                it.tag = textStatusCollapse
            }
            renderDoctorInfo()
        }
        // Tapping the avatar closes this dialog before opening the doctor's profile screen.
        findViewById<View>(R.id.doctor_avatar_iv).setOnClickListener {
            dismiss()
            MedicalPaths.ActivityNewDoctorInfoActivity.create()
                .setFriendId(mDoctorId)
                .start(mContext)
        }
    }

    /**
     * True only when the running app's package name equals the given id. It picks between two sets
     * of description strings for consulting and health-care packs.
     */
    fun isPatientProject(context: Context): Boolean {
        return TextUtils.equals(context.packageName, "com.bellalia.yhzj")
    }

    /**
     * 获取医生信息
     */
    private fun getDoctorInfo() {
        // Guests use a separate endpoint. The doctor id is sent as userId here but as doctorId in
        // the other requests.
        val url = if (LoginHelper.isGuest()) "/health/guest/getDoctorHomePage" else "/health/m/circle/doctor/getDoctorHomePage"
        val builder= RequestBean
            .builder()
            .setMethod("GET")
            .setUrl(url)
            .putParam("userId", mDoctorId)
        DcNet.with(mContext).doAsynRequest(builder,object:SimpleResponseCallback<CommunityPatientDoctorInfo>(){
            override fun onSuccessful(
                s: String?,
                response: ResponseBean<CommunityPatientDoctorInfo>?
            ) {
                // A null response or null data leaves the header untouched, and failures are
                // ignored as well.
                if(response!=null && response.data!=null){
                    val info=response.data
                    mDoctorName = info.name
                    mDoctorSkill = info.skill
                    GlideUtils.loadCircle(mContext, info.logoUrl, mDoctorAvatarIv, R.drawable.doctor_default)
                    mDoctorNameTv.text = if (TextUtils.isEmpty(info.name)) "" else info.name
                    mDoctor3AHospitalTv.visibility = if ("1" == info.is3A) View.VISIBLE else View.GONE
                    // Runs after mDoctorSkill is set. Earlier taps on the skill text render
                    // nothing, because renderDesc returns early on empty content.
                    renderDoctorInfo()
                    // Builds "title / departments": "A" and "B" give "A / B", an empty title with
                    // departments gives " / B", and empty departments leave just the title.
                    val doctorPosBuilder = StringBuilder()
                    if (TextUtils.isEmpty(info.title)) doctorPosBuilder.append("") else doctorPosBuilder.append(info.title)
                    if (!TextUtils.isEmpty(info.departments)) {
                        doctorPosBuilder.append(" / ")
                        doctorPosBuilder.append(info.departments)
                    }
                    mDoctorPosTv.text = doctorPosBuilder
                    mDoctorHospitalDepartment.text = info.hospital
                }
            }

            override fun onFailure(
                errcode: Int,
                errmsg: String?,
                s: String?,
                response: ResponseBean<CommunityPatientDoctorInfo>?
            ) {
            }
        })
    }

    /**
     * 获取医生服务
     * 如果为空，改变dialog的高度
     */
    private fun getDoctorService() {
        val url = if (LoginHelper.isGuest()) "pack/guest/getDoctorUnionAllPacks" else "pack/getDoctorUnionAllPacks"
        val builder= RequestBean
            .builder()
            .setMethod("GET")
            .setUrl(url)
            .putParam("doctorId", mDoctorId)
        DcNet.with(mContext).doAsynRequest(builder,object:SimpleResponseCallback<List<CommunityDoctorOpenService>>(){
            override fun onSuccessful(
                s: String?,
                response: ResponseBean<List<CommunityDoctorOpenService>>?
            ) {
                val data = if (response != null) response.data else null
                // With no packs, the scroll area shrinks to 230dp, the title is hidden, and the
                // button shows the no-service text while staying disabled.
                if (data == null || data.isEmpty()) {
                    val layoutParams = mDoctorContainer.layoutParams
                    layoutParams.height = DisplayUtil.dip2px(mContext as Activity, 230f)
                    mDoctorInfoTitleTv.visibility = View.GONE
                    mDoctorBuyServiceBtn.setText(R.string.community_no_doctor_service)
                    return
                }

                val dataSize = data.size
                for (i in 0 until dataSize) {
                    // Only the first three packs are shown, so every cell falls in row 0.
                    if (i > 2) break
                    val service = data[i]
                    val view = mInflater.inflate(R.layout.community_dialog_item_service, null)
                    val serviceNameTv = view.findViewById<TextView>(R.id.service_name_tv)
                    val servicePriceTv = view.findViewById<TextView>(R.id.service_price_tv)
                    serviceNameTv.text = service.packName
                    val priceStr = String.format(context.getString(R.string.common_format_money_every_time, CommonUtils.getNormalMoney(service.price)))

                    var desc: String? = service.description
                    var priceText = priceStr
                    // Consulting and health-care packs use fixed descriptions chosen by
                    // isPatientProject, and service packs fall back to a fixed text when their own
                    // is empty. Continue-medicine packs always use a fixed text, and other types
                    // show their own description or nothing.
                    when (service.packType) {
                        BY_CONSULTING -> {
                            desc = if(isPatientProject(mContext)){
                                context.getString(R.string.common_consult_des_tip_str)
                            }else{
                                context.getString(R.string.common_consult_des_d_tip_str)
                            }
                        }
                        HEALTH_CARE -> {
                            desc = if(isPatientProject(mContext)){
                                context.getString(R.string.common_health_care_des_tip_str)
                            }else{
                                context.getString(R.string.common_health_care_des_d_tip_str)
                            }
                            // Health-care packs are priced per month instead of per time.
                            priceText = String.format(context.getString(R.string.common_format_money_monthly, CommonUtils.getNormalMoney(service.price)))
                        }
                        SERVICE_PACKAGE -> desc = if (TextUtils.isEmpty(service.description)) context.getString(R.string.common_service_bag_des_tip_str) else service.description
                        CONTINUE_MEDICINE -> desc = context.resources.getString(R.string.common_continue_medicine_des_tip_str)
                        else -> desc = if (TextUtils.isEmpty(service.description)) "" else service.description
                    }

                    servicePriceTv.text = priceText
                    // Indexes 0, 1 and 2 map to columns 0, 1 and 2 of row 0.
                    val columnNum = i % COLUMN_NUM
                    val rowNum = i / COLUMN_NUM
                    val rowSpec = GridLayout.spec(rowNum)
                    val columnSpec = GridLayout.spec(columnNum)
                    val gridLayoutParams = GridLayout.LayoutParams(rowSpec, columnSpec)
                    gridLayoutParams.width = imgWidth
                    //图片宽高半固定
                    gridLayoutParams.height = imgWidth * SERVICE_ITEM_HEIGHT / SERVICE_ITEM_WIDTH

                    // marginRight 10dp
                    if (columnNum == 0) {
                        gridLayoutParams.rightMargin = DcDisplayUtil.dip2px(mContext, SERVICE_MARGIN_RIGHT)
                    } else if (columnNum == 1) {
                        gridLayoutParams.rightMargin = DcDisplayUtil.dip2px(mContext, SERVICE_MARGIN_RIGHT)
                    }

                    //显示咨询内容
                    val triangleLayoutParams = mDoctorServiceTriangleIv.layoutParams as LinearLayout.LayoutParams
                    // Centers the pointer under the first column: with 300px cells it sits (300 -
                    // 36) / 2 = 132px in. The same value is written on every iteration.
                    triangleLayoutParams.leftMargin = (imgWidth - TRIANGLE_WIDTH) / 2
                    // The first pack is preselected so the detail area and button have content
                    // before any tap.
                    if (i == 0) {
                        //默认显示第一条
                        mDoctorOpenService = service
                        view.isSelected = true
                        mDoctorServiceContainer.visibility = View.VISIBLE
                        mDoctorServiceInfoName.text = service.packName
                        mDoctorServiceInfoDetail.text = desc
                        mDoctorBuyServiceBtn.text = mContext.getString(R.string.community_format_round, service.packName, priceText)
                    }

                    // desc and priceText are captured per cell, so each tap shows the values
                    // computed for that pack. Every cell is deselected first, so exactly one stays
                    // selected.
                    view.setOnClickListener {
                        val childCount = mDoctorServiceContentContainer.childCount
                        for (i in 0 until childCount) {
                            mDoctorServiceContentContainer.getChildAt(i).isSelected = false
                        }
                        mDoctorOpenService = service
                        it.isSelected = true
                        // Moves the pointer under the tapped cell by adding the cell's left offset
                        // inside the grid to the centering offset.
                        val triangleMarginLeft = (imgWidth - TRIANGLE_WIDTH) / 2 + it.left
                        val layoutParams = mDoctorServiceTriangleIv.layoutParams as LinearLayout.LayoutParams
                        layoutParams.leftMargin = triangleMarginLeft
                        mDoctorServiceContainer.visibility = View.VISIBLE
                        mDoctorServiceInfoName.text = service.packName
                        mDoctorServiceInfoDetail.text = desc
                        mDoctorBuyServiceBtn.text = mContext.getString(R.string.community_format_round, service.packName, priceText)
                    }
                    mDoctorServiceContentContainer.addView(view, gridLayoutParams)
                }
                mDoctorServiceContainer.visibility = View.VISIBLE
                // Enabled only here, after mDoctorOpenService has been set for index 0, so the
                // purchase click always finds it assigned.
                mDoctorBuyServiceBtn.isEnabled = true
            }

            override fun onFailure(
                errcode: Int,
                errmsg: String?,
                s: String?,
                response: ResponseBean<List<CommunityDoctorOpenService>>?
            ) {
            }
        })
    }

    //判断是否关注
    private fun hasFollow() {
        // Guests skip the check and keep the default not-followed icon.
        if (LoginHelper.isGuest()) return

        val builder=RequestBean.builder()
            .setMethod("GET")
            .setUrl("health/follow/existsFollow")
            .putParam("doctorId", mDoctorId)
        DcNet.with(mContext).doAsynRequest(builder,object:SimpleResponseCallback<String>(){
            override fun onSuccessful(s: String?, response: ResponseBean<String>?) {
                if(response?.resultCode==1){
                    // Only the string "true" sets the state; other values leave it as it was
                    // rather than clearing it.
                    if("true"== response?.data){
                        isAttention=true
                    }
                    if(isAttention){
                        mDoctorAttentionIv.setImageResource(R.drawable.share_btn_gofollow)
                    }else{
                        mDoctorAttentionIv.setImageResource(R.drawable.share_btn_follow)
                    }
                }
            }

            override fun onFailure(errcode: Int, errmsg: String?, s: String?, response: ResponseBean<String>?) {
            }

        })
    }

    /**
     * 展示医生信息
     */
    private fun renderDoctorInfo() {
        // Collapsed shows the ellipsized text with an expand label; expanded shows the full skill
        // text followed by a collapse label.
        if(mDoctorGoodAtTv.tag == textStatusCollapse){
            renderDesc(mDoctorGoodAtTv, mDoctorSkill, "全文")
        }else{
            val descSpan = SpannableString("${mDoctorSkill} ${"收起"}")
            // The last two characters are exactly the appended label, so only the label is colored
            // and bolded.
            descSpan.setSpan(
                ForegroundColorSpan(Color.parseColor("#3463FF")),
                descSpan.length - 2,
                descSpan.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            descSpan.setSpan(
                StyleSpan(Typeface.BOLD),
                descSpan.length - 2,
                descSpan.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            mDoctorGoodAtTv.text = descSpan
        }
    }

    /**
     * Truncates content to roughly two lines of the given view and appends hint in blue bold only
     * if something was cut. Empty content returns without changing the view.
     */
    private fun renderDesc(textView: TextView, content: String, hint: String?) {
        if (TextUtils.isEmpty(content)) {
            return
        }

        val paint = textView.paint
        // Assumes the text spans the screen width minus 20dp on each side.
        val originWidth =
            mScreenWidth - ToolUtils.dp2px(mContext, 20f) * 2
        // Room for the hint is reserved as four times the text size.
        val hintWidth = paint.textSize * 4
        var hasEllipStr = false
        // The available width is two lines minus the hint; a 960px line with a 42px text size
        // gives 1920 - 168 = 1752px.
        val newStyle = TextUtils.ellipsize(
            content,
            textView.paint,
            (originWidth * 2.0 - hintWidth).toFloat(),
            TextUtils.TruncateAt.END,
            false
        ) { start, end ->
            LogUtils.d("ellipsize:$start.end$end")
            // The callback reports the range replaced by the ellipsis, so a start above zero means
            // part of the text was cut.
            hasEllipStr = start > 0
        } as String

        val showHint = !TextUtils.isEmpty(hint) && hasEllipStr
        val showContent = if (showHint) "$newStyle $hint" else newStyle
        // The hint span runs from the end of the truncated text to the end of the string, so it
        // covers both the separating space and the hint.
        val colorStartIndex = newStyle.length
        val colorEndIndex = showContent.length
        val descSpan = SpannableString(showContent)
        if (showHint) {
            descSpan.setSpan(
                ForegroundColorSpan(Color.parseColor("#3463FF")),
                colorStartIndex,
                colorEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            descSpan.setSpan(
                StyleSpan(Typeface.BOLD),
                colorStartIndex,
                colorEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        textView.text = descSpan
    }
}
