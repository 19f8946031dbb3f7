/*
 * A RelativeLayout that inflates a doctor-info row and fills it from either an AuthorModel or a
 * CommunityModel. Every constructor runs init, which caches the child views that both setupView
 * overloads write to. The author overload picks visible rows by author type. The community
 * overload reuses the same rows for a name and a two-line introduction. Binding a community sets
 * positiveType to COMMUNITY and it stays set, so a later author binding on the same view gets the
 * larger name and avatar.
 */
package com.bellalia.patientcommunity.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bellalia.comments.model.AuthorModel
import com.bellalia.common.media.net.glide.GlideUtils
import com.bellalia.common.widget.CircleImageView
import com.bellalia.patientcommunity.R
import com.bellalia.patientcommunity.model.CommunityModel

/**
 * 医生信息控件
 */
class CommunityDoctorInfoLayout : RelativeLayout{
    var platformId: String = ""
    // 是否是关注医生列表，社区医生列表
    var positiveType = DOCTOR
    var layoutStyle: Int = Companion.MIDDLE

    // 医生头像
    lateinit var serviceDoctorAvatarIv: CircleImageView
   //关注医生
    lateinit var serviceFollowBtn: ImageView
    //第一行名字 进入社区图标
    lateinit var serviceDoctorNameTv: TextView
    //名字正下方的分割线
    lateinit var splitLineView: View
    //第二行 职称
    lateinit var serviceDoctorPositionTv: TextView
    //第三行 科室 医院
    lateinit var serviceDepartHospitalTv: TextView
    //第四行 三级标签
    lateinit var serviceThirdClassTv: TextView
    //右侧进入社区
    lateinit var serviceGoCommunityTv: ImageView


    private var mAuthorModel: AuthorModel? = null
    private var mCommunityModel: CommunityModel? = null


    /**
     * DOCTOR and COMMUNITY are the values for positiveType; MIDDLE is the default for layoutStyle.
     */
    companion object {
        const val DOCTOR = 1
        const val COMMUNITY = 2

        const val MIDDLE = 1
        const val SMALL = 2
    }

    /**
     * All three constructors call init, so the lateinit child views are set however the view is
     * created.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Passing this as the parent attaches the inflated layout to this view, so v is this layout
     * and the lookups search its new children.
     */
    fun init() {
        val v = View.inflate(context, R.layout.community_layout_doctor_info, this)
        serviceDoctorAvatarIv = v.findViewById(R.id.service_doctor_avatar_iv)
        serviceFollowBtn = v.findViewById(R.id.service_follow_btn)
        serviceDoctorNameTv = v.findViewById(R.id.service_doctor_name_tv)
        splitLineView = v.findViewById(R.id.split_line_view)
        serviceDoctorPositionTv = v.findViewById(R.id.service_doctor_position_tv)
        serviceDepartHospitalTv = v.findViewById(R.id.service_depart_hospital_tv)
        serviceThirdClassTv = v.findViewById(R.id.service_third_class_tv)//标签
        serviceGoCommunityTv = v.findViewById(R.id.service_go_community_tv)
    }



    // 列表数据设置
    fun setupView(authorModel: AuthorModel) {
        mAuthorModel = authorModel
        // positiveType stays COMMUNITY once the community overload or a caller sets it, and then
        // author rows also get the larger name text and the cm_doctor_avatar_size avatar.
        if (positiveType == COMMUNITY) {
            //社区名字字号 大
            serviceDoctorNameTv.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 15f.toFloat(), resources.displayMetrics))
            //头像大小
            val layoutParams = serviceDoctorAvatarIv.layoutParams
            layoutParams.width = resources.getDimensionPixelSize(R.dimen.cm_doctor_avatar_size)
            layoutParams.height = resources.getDimensionPixelSize(R.dimen.cm_doctor_avatar_size)
        }
        GlideUtils.loadCircle(context, authorModel.headPic, serviceDoctorAvatarIv)
        serviceDoctorNameTv.text = authorModel.name
        // Types 1 and 4 show only avatar and name. Type 3 also shows title and department with
        // hospital, e.g. dept "Cardiology" and hospital "City" give "Cardiology / City". Any other
        // type keeps whatever visibility the rows had before.
        if (authorModel.type == 1||authorModel.type == 4) {
            // The type 3 branch sets these rows back to VISIBLE when the view is reused.
            serviceDoctorPositionTv.visibility = View.GONE
            serviceDepartHospitalTv.visibility = View.GONE
            splitLineView.visibility = View.GONE

        } else if (authorModel.type == 3) {
            GlideUtils.loadCircle(context, authorModel.headPic, serviceDoctorAvatarIv)
            serviceDoctorPositionTv.visibility = View.VISIBLE
            serviceDepartHospitalTv.visibility = View.VISIBLE
            splitLineView.visibility = View.VISIBLE
            serviceDoctorPositionTv.text = authorModel.title
            serviceDepartHospitalTv.text = "${authorModel.dept} / ${authorModel.hospital}"

        }
        // Author rows always hide the tag row, whatever the type.
        serviceThirdClassTv.visibility = View.GONE
    }

    // 社区数据设置  UI和医生信息几乎相同
    fun setupView(communityModel: CommunityModel) {
        // Setting positiveType here changes how this view renders any AuthorModel bound to it
        // later.
        positiveType = COMMUNITY
        mCommunityModel = communityModel
        serviceDoctorPositionTv.visibility = View.GONE
        splitLineView.visibility = View.GONE
        serviceThirdClassTv.visibility = View.GONE

        // The author overload never touches these two views, so after a community binding the
        // follow button stays hidden and the go-community icon stays shown.
        serviceFollowBtn.visibility = View.GONE
        serviceGoCommunityTv.visibility = View.VISIBLE
        serviceThirdClassTv.visibility = View.GONE
        // The department/hospital row is reused for the introduction, which wraps onto at most two
        // lines.
        serviceDepartHospitalTv.setSingleLine(false)// maxlines
        serviceDepartHospitalTv.maxLines = 2// maxlines
        serviceDoctorNameTv.text = communityModel.columnName

        // 简介
        serviceDepartHospitalTv.text = communityModel.introduction
        GlideUtils.loadCircle(context, communityModel.headImage, serviceDoctorAvatarIv)
    }


}
