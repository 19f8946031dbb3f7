/*
 * Builds a centered dialog for pending invitations, either family-account binding requests or
 * group-chat invitations, and sends the confirm button to the matching screen. The constructor
 * binds the views and wires only the close icon. The confirm button gets its listener in
 * setCouponData or setGroupData, so one of them must be called with a non-empty list before
 * showing, or the button does nothing. Both setters share the same views: one entry shows a single
 * large avatar, while several entries hide it and show the row of small avatars.
 */
package com.bellalia.patientcircle.widget.dialog

import android.app.Dialog
import android.content.Intent
import android.graphics.Point
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.collection.ArrayMap

import com.alibaba.fastjson.JSON
import com.bellalia.common.BellaLiaBaseActivity
import com.bellalia.common.media.net.glide.GlideUtils
import com.bellalia.patientcircle.R
import com.bellalia.patientcircle.http.bean.FamilyNumber
import com.bellalia.patientcircle.http.bean.GroupDialogItem
import com.bellalia.patientcircle.ui.home.HomeNotificationActivity
import com.bellalia.patientcircle.ui.me.FamilyNumberActivity
import com.bellalia.patientcircle.ui.me.FamilyNumberListActivity
import com.bellalia.patientcircle.utils.CommonUitls
import com.bellalia.router.patientCommunity.proxy.PatientCommunityPaths

import bellalia.aspectjx.track.trackInfo

class FamilyNumberDialog(val mContext: BellaLiaBaseActivity) : Dialog(mContext, R.style.AlertCustomDialog) {

    private lateinit var yesText: TextView                      //立即绑定

    private lateinit var cancelIv: ImageView //关闭


    private lateinit var headImage: ImageView                   //头像

    private lateinit var messageText: TextView                  //信息

    private lateinit var imageLayout: View

    private lateinit var head1Image: ImageView                  //头像1

    private lateinit var head2Image: ImageView                  //头像2

    private lateinit var head3Image: ImageView                  //头像3

    init {
        setContentView(R.layout.dialog_family_number)
        initView()
        setListener()
        setDialogAttribute()
    }

    /**
     * Width is 82% of the display width, truncated to whole pixels, so 1080 px gives 885; the
     * height follows the content.
     */
    private fun setDialogAttribute() {
        val display = window?.windowManager?.defaultDisplay
        val size = Point()
        display?.getSize(size)
        val params = window?.attributes
        params?.width = (0.82f * size.x).toInt()
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        window?.setGravity(Gravity.CENTER)
    }

    private fun initView() {
        headImage = findViewById<ImageView>(R.id.headImage)
        messageText = findViewById<TextView>(R.id.messageText)
        imageLayout = findViewById<View>(R.id.imageLayout)
        head1Image = findViewById<ImageView>(R.id.head1Image)
        head2Image = findViewById<ImageView>(R.id.head2Image)
        head3Image = findViewById<ImageView>(R.id.head3Image)
        yesText = findViewById<TextView>(R.id.yesText)
        cancelIv = findViewById<ImageView>(R.id.iv_close)
    }

    private fun setListener() {
        cancelIv.setOnClickListener {
            dismiss()
        }
    }

    /**
     * A null or empty list changes nothing, including the confirm listener. With one request, the
     * message uses name, or nickName when name is empty, plus the phone passed through
     * CommonUitls.encryptPhone. With more than one, only the first nickName appears and only the
     * first two avatars are loaded.
     */
    fun setCouponData(list: List<FamilyNumber>?) {
        if (list != null && list.isNotEmpty()) {
            val familyNumber = list[0]
            if (list.size == 1) {
                val name = if (TextUtils.isEmpty(familyNumber.name)) familyNumber.nickName
                else familyNumber.name
                messageText.text = "用户${name}(手机号${CommonUitls.encryptPhone(familyNumber.telephone)})邀请您绑定亲情账号，请及时处理。"
                headImage.visibility = View.VISIBLE
                imageLayout.visibility = View.INVISIBLE
                GlideUtils.loadCircleHead(mContext, familyNumber.headPicFileName, headImage)
            } else {
                messageText.text = "${familyNumber.nickName}等用户邀请您绑定亲情账号，请及时处理。"
                headImage.visibility = View.INVISIBLE
                imageLayout.visibility = View.VISIBLE
                GlideUtils.loadCircleHead(mContext, familyNumber.headPicFileName, head1Image)
                GlideUtils.loadCircleHead(mContext, list[1].headPicFileName, head2Image)
            }

            // The listener captures this call's list, so calling the setter again replaces it with
            // the newest data. Several requests open the list screen, and a single request opens
            // the detail screen with its applyId.
            yesText.setOnClickListener {
                dismiss()
                if (list.size > 1) {
                    mContext.startActivity(Intent(mContext, FamilyNumberListActivity::class.java))
                } else {
                    val intent = Intent(mContext, FamilyNumberActivity::class.java)
                    intent.putExtra("applyId", familyNumber.applyId)
                    mContext.startActivity(intent)
                }

            }
        }
    }

    /**
     * Group invitations reuse the same views. Past two entries, the third avatar view is only made
     * visible and no image is loaded into it; with exactly two entries it is hidden.
     */
    fun setGroupData(list: List<GroupDialogItem>?) {
        if (list != null && list.isNotEmpty()) {
            val familyNumber = list[0]
            if (list.size == 1) {
                messageText.text = "你有1个群聊邀请待处理，是否查看？"
                headImage.visibility = View.VISIBLE
                imageLayout.visibility = View.INVISIBLE
                GlideUtils.loadCircleHead(mContext, familyNumber.headPic, headImage)
            } else {
                messageText.text = "你有多个群聊邀请待处理，是否查看？"
                headImage.visibility = View.INVISIBLE
                imageLayout.visibility = View.VISIBLE
                GlideUtils.loadCircleHead(mContext, familyNumber.headPic, head1Image)
                GlideUtils.loadCircleHead(mContext, list[1].headPic, head2Image)
                head3Image.visibility = if (list.size > 2) View.VISIBLE else View.GONE
            }

            //“微信进群后需报到APP引导报到弹窗”监测点"页面出现"
            trackInfo("微信进群后需报到APP引导报到弹窗", "页面出现", JoinGroupDialog::class.java.simpleName, "")
            // The appearance event above is recorded when the data is set, not when the dialog is
            // shown. On confirm, several invitations open HomeNotificationActivity with a fixed
            // type code. One invitation logs a click event carrying its groupId as JSON and then
            // opens that group's detail page.
            yesText.setOnClickListener {
                dismiss()
                if (list.size > 1) {
                    HomeNotificationActivity.openUI(context, "GROUP_002")
                } else {
                    // Inside this lambda, this is the dialog, so the click event is tagged with
                    // FamilyNumberDialog's full class name, while the appearance event uses
                    // JoinGroupDialog's simple name.
                    trackInfo("微信进群后需报到APP引导报到弹窗", "立即加入按钮", this.javaClass.name, JSON.toJSONString(ArrayMap<String, Any?>().apply { put("groupId", familyNumber.id) }))

                    PatientCommunityPaths.CommunityGroupDetailActivity.create().setGid(familyNumber.id).start(mContext)
                }

            }
        }
    }

}
