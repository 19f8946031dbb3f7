/*
 * Shows a full-screen prompt that a coupon is usable and how long it stays valid. The constructor
 * binds the views before wiring the listeners, so setCouponData can be called right after
 * construction. Confirming clears the coupon red dot and opens CouponActivity. The other button
 * only dismisses.
 */
package com.bellalia.patientcircle.widget.dialog

import android.app.Dialog
import android.content.Intent
import android.text.Html
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import com.bellalia.common.BellaLiaBaseActivity
import com.bellalia.doctorunion.model.bean.CouponInfo
import com.bellalia.patientcircle.R
import com.bellalia.patientcircle.ui.me.CouponActivity
import com.bellalia.patientcircle.utils.helper.RedDotHelper

class CouponUsableDialog(val mContext: BellaLiaBaseActivity) : Dialog(mContext, R.style.AlertCustomDialog) {

    private lateinit var categoryText: TextView                 //专科分类

    private lateinit var timeText: TextView                     //时间

    private lateinit var yesText: TextView                      //立即使用

    private lateinit var noText: TextView                      //稍后使用

    private var couponInfo: CouponInfo? = null

    init {
        setContentView(R.layout.dialog_coupon_usable)
        initView()
        setListener()
        window?.setGravity(Gravity.CENTER)
        // Both dimensions are MATCH_PARENT, so the dialog window fills the whole screen.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun initView() {
        categoryText = findViewById<TextView>(R.id.categoryText)
        timeText = findViewById<TextView>(R.id.timeText)
        noText = findViewById<TextView>(R.id.noText)
        yesText = findViewById<TextView>(R.id.yesText)
    }

    private fun setListener() {
        noText.setOnClickListener {
            dismiss()
        }
        yesText.setOnClickListener {
            dismiss()
            // The red dot is cleared only on confirm; dismissing with the other button leaves it
            // in place.
            RedDotHelper.clearAllRedDotByType("coupon_new_coupon")
            mContext.startActivity(Intent(mContext, CouponActivity::class.java))
        }
    }

    /**
     * A null coupon is still stored, but both text views keep whatever they already held.
     */
    fun setCouponData(couponInfo: CouponInfo?) {
        this.couponInfo = couponInfo
        if (couponInfo != null) {
            categoryText.text = Html.fromHtml(context.getString(R.string.main_coupon_dialog_text, couponInfo.doctorName, couponInfo.getCouponDialogText(mContext)))
            timeText.text = "剩余${getSurplusTime(couponInfo.endTime)}有效"
        }
    }

    /**
     * Picks the largest whole unit of remaining time and rounds down, so 90,000,000 ms gives 1 day
     * and 7,200,000 ms gives 2 hours. Exactly 60,000 ms gives the under-one-minute text because
     * the minute branch uses a strict greater-than, and so does a passed endTime, whose difference
     * is negative.
     */
    private fun getSurplusTime(endTime: Long): String {
        (endTime - System.currentTimeMillis()).let {
            return when {
                it >= 24 * 60 * 60 * 1000 -> {
                    val day = it / (24 * 60 * 60 * 1000)
                    "${day}天"
                }
                it >= 60 * 60 * 1000 -> {
                    val hour = it / (60 * 60 * 1000)
                    "${hour}小时"
                }
                it > 60 * 1000 -> {
                    val minute = it / (60 * 1000)
                    "${minute}分钟"
                }
                else -> "小于1分钟"
            }
        }

    }
}
