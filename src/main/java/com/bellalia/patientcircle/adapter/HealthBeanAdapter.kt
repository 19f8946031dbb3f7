/*
 * Shows a list of bean-earning tasks and, when a row's button is tapped, opens the screen that
 * carries out that task. Each row shows the task name, description, bean count and a button whose
 * state and label come from isFinish. The adapter only reads mList, in getItemCount and
 * onBindViewHolder, and a null list gives zero rows. clickTask chooses a destination from the
 * task's source type. It needs the hosting BellaLiaBaseActivity as context because one branch
 * finishes that activity.
 */
package com.bellalia.patientcircle.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bellalia.common.BellaLiaBaseActivity
import com.bellalia.common.adapter.BaseRecyclerAdapter
import com.bellalia.common.bean.SendEvent
import com.bellalia.patient.login.ui.LoginActivity
import com.bellalia.patient.login.ui.RegisterActivity
import com.bellalia.patient.login.utils.LoginHelper
import com.bellalia.patientcircle.Constants
import com.bellalia.patientcircle.R
import com.bellalia.patientcircle.entity.HealthyBeanTask
import com.bellalia.patientcircle.ui.WebActivity
import com.bellalia.router.dcrouter.proxy.RoutePaths
import com.bellalia.router.patientCommunity.proxy.PatientCommunityPaths

import org.greenrobot.eventbus.EventBus

class HealthBeanAdapter(val mContext: BellaLiaBaseActivity, val mList: List<HealthyBeanTask.Task>?) : BaseRecyclerAdapter() {

    override fun getItemCount(): Int {
        return if (mList != null) mList.size else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.activity_health_bean_ac_item, parent, false)
        return TaskHolder(view)
    }

    override fun onBindViewHolder(vHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = vHolder as TaskHolder
        if (mList != null) {
            val model = mList.get(position)
            if (model != null) {
                holder.taskNameText.setText(model.sourceName)
                holder.taskTipText.setText(model.sourceDesc)
                holder.taskBeanText.setText("+" + model.beanNum)
                // The button is enabled only when isFinish is exactly "0". Any other value,
                // including null, disables it and shows the second label.
                val enable = "0" == model.isFinish
                holder.taskGoText.setEnabled(enable)
                holder.taskGoText.setText(if (enable) "去完成" else "已完成")
                // Hides the divider on the last row only: with 5 tasks, position 4 gives 4 + 1 ==
                // 5, so the divider is GONE.
                holder.dividerView.setVisibility(if (itemCount == position + 1) View.GONE else View.VISIBLE)
                // The listener captures this row's model and is set again on every bind, so a
                // recycled holder never keeps an earlier task's source type.
                holder.taskGoText.setOnClickListener {
                    clickTask(model.sourceType)
                }
            }
        }
    }

    // Opens the screen that completes the task of the given source type
    fun clickTask(sourceType: String?) {
        // A null type does nothing. Values with no branch below, such as "6", also fall through
        // the when without effect.
        if (sourceType == null) {
            return
        }
        when (sourceType) {
            "1" -> {
                mContext.startActivity(Intent(mContext, RegisterActivity::class.java))
            }
            "2" -> {
                // Cases "2", "3", "4" and "7" act only when LoginHelper.checkGuestLogin returns
                // false. Cases "1" and "5" open the register and login screens without that check.
                if (!LoginHelper.checkGuestLogin(mContext)) {
                    PatientCommunityPaths.SEND_ARTICLE_ACTIVITY.create()
                        .setEXTRA_FROM_TYPE(1).start(mContext)
                }
            }
            "3" -> {
                if (!LoginHelper.checkGuestLogin(mContext)) {
                    // The event is posted and the main screen is started before the host activity
                    // finishes, so Back does not return to this list.
                    EventBus.getDefault().post(SendEvent("ENTER_COMMUNITY", "", ""))
                    RoutePaths.MainActivity.create().start(mContext)
                    mContext.finish()
                }
            }
            "4" -> {
                if (!LoginHelper.checkGuestLogin(mContext)) {
                    val intent = Intent(mContext, WebActivity::class.java)
                    // The page address is Constants.IP plus a fixed web route, handed to
                    // WebActivity under the extra key "url".
                    intent.putExtra("url", Constants.IP + "/patientWechat/web/#/router/submitAuthRecord?doctorId=0&unionId=&platform=app");
                    mContext.startActivity(intent)
                }
            }
            "5" -> {
                mContext.startActivity(Intent(mContext, LoginActivity::class.java))
            }
            "7" -> {
                if (!LoginHelper.checkGuestLogin(mContext)) {
                    val intent = Intent(mContext, WebActivity::class.java)
                    intent.putExtra("url", Constants.IP + "/patientWechat/web/#/invite?VNK=0cbd4360");
                    mContext.startActivity(intent)
                }
            }
        }
    }

    /**
     * The five child views are looked up once, when the holder is created, so binding does not
     * search the layout again.
     */
    class TaskHolder(var convertView: View) : RecyclerView.ViewHolder(convertView) {
        val taskNameText = convertView.findViewById<TextView>(R.id.taskNameText)
        val taskTipText = convertView.findViewById<TextView>(R.id.taskTipText)
        val taskBeanText = convertView.findViewById<TextView>(R.id.taskBeanText)
        val taskGoText = convertView.findViewById<TextView>(R.id.taskGoText)
        val dividerView = convertView.findViewById<View>(R.id.dividerView)
    }

}
