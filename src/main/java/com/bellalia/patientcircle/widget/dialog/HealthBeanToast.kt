/*
 * Shows centered, long-duration toasts from a custom layout with a message line and a "+amount"
 * line, and does nothing at all for guest users. Community toasts always show at once. Login
 * toasts requested with showPage from any context other than MainActivity are queued in
 * loginToastList instead of shown.
 */
package com.bellalia.patientcircle.widget.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.bellalia.patient.login.utils.LoginHelper
import com.bellalia.patientcircle.R
import com.bellalia.patientcircle.ui.MainActivity

object HealthBeanToast {
    /**
     * 不在主页时暂存的登录提示
     */
    var  loginToastList = arrayListOf<HealthyToast>()


    fun makeCommunityText(context: Context, messages: String, amount: String) {
        showToast(context, R.layout.toast_health_bean_community, messages, amount)
    }

    fun makeLogin(context: Context, showPage: Boolean, messages: String, amount: String) {
        if (LoginHelper.isGuest()) return
        // A toast is queued only when showPage is true and the context is not MainActivity. With
        // showPage false, it shows at once from any context.
        if (showPage && context !is MainActivity) {
            loginToastList.add(HealthyToast(messages, amount))
        } else {
            showToast(context, R.layout.toast_health_bean_login, messages, amount)
        }
    }

    private fun showToast(context: Context, layoutId: Int, messages: String, amount: String) {
        // Repeats the guest check so that makeCommunityText also skips guests.
        if (LoginHelper.isGuest()) return
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(layoutId, null)
        val msgText = view.findViewById<TextView>(R.id.msgText)
        val amountText = view.findViewById<TextView>(R.id.amountText)
        msgText.text = messages
        // The amount gets a leading plus, so "5" is shown as "+5".
        amountText.text = "+$amount"
        val toast = Toast(context)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.duration = Toast.LENGTH_LONG
        toast.view = view
        toast.show()
    }

    data class HealthyToast(var messages:String, var amount:String)
}
