/*
 * Feeds a RecyclerView of patient rows that can use one of three row layouts, replaced by a single
 * placeholder row when the list is empty and followed by a "load more" footer once the list is
 * long enough. getItemCount and getItemViewType both read data, useMore and itemMode, so they
 * agree that the footer sits at the last position only while hasMore holds. onCreateViewHolder
 * keeps the footer in footerView so setFooter can change its text later. onBindViewHolder fills
 * only patient rows, and nothing is counted until data has been assigned.
 */
package com.bellalia.doctorunion.views.adapters

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bellalia.common.utils.TimeUtils
import com.bellalia.doctorunion.R
import com.bellalia.doctorunion.common.UIUtils
import com.bellalia.doctorunion.model.bean.UnionPatientInfo
import com.bellalia.router.union.proxy.UnionPaths
import java.util.Date

class UnionPatientAdapter : RecyclerView.Adapter<UnionPatientViewHolder>() {
    companion object {
        /**
         * Thirty days in milliseconds (2,592,000,000), used as the "expiring soon" window for
         * members.
         */
        const val sExpireTime = 1000L * 60 * 60 * 24 * 30
        /**
         * These mode values double as view types and stay clear of 1 and 2, which are used for the
         * empty and footer types.
         */
        const val MODE_NORMAL = 3
        const val MODE_FULL = 4
        const val MODE_SIMPLE = 5
    }

    /**
     * List size at which the footer appears: with useMore on, 10 or more rows add a footer.
     */
    val MORE_ITEM = 10
    var clickAble = true
    /**
     * The setter only raises setData so getItemCount stops returning 0. It does not notify the
     * RecyclerView itself.
     */
    var data: List<UnionPatientInfo> = ArrayList<UnionPatientInfo>()
        set(value) {
            setData = true
            field = value
        }

    var useMore: Boolean = true
    var unionId: String = ""
    var setData = false
    var itemMode = MODE_NORMAL
    private val VIEW_TYPE_EMPTY: Int = 1
    private val VIEW_TYPE_FOOTER: Int = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnionPatientViewHolder {
        val resources = parent.resources
        val displayMetrics = resources.displayMetrics

        val layoutInflater = LayoutInflater.from(parent.context)
        val view: View

        if (viewType == VIEW_TYPE_EMPTY) {
            view = layoutInflater.inflate(R.layout.union_comm_listview_empty, parent, false)
            // The placeholder's minimum height is the display width in pixels, so the empty
            // message gets a roughly square area.
            val pagerHeight = displayMetrics.widthPixels
            view.minimumHeight = pagerHeight
            val emptyTv = view.findViewById<TextView>(R.id.tv_empty)
            emptyTv.text = "暂无患者"
        } else if (viewType == VIEW_TYPE_FOOTER) {
            val textviewfoot = TextView(parent.context)
            textviewfoot.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            textviewfoot.setPadding(0, (10 * displayMetrics.density).toInt(), 0, (10 * displayMetrics.density).toInt())
            textviewfoot.text = "上拉加载更多"
            textviewfoot.setTextColor(Color.parseColor("#999999"))
            textviewfoot.textSize = 12f
            textviewfoot.background = textviewfoot.resources.getDrawable(R.drawable.union_selector_btn_press)
            // Only the most recently created footer is kept, and it is the one setFooter changes.
            footerView = textviewfoot
            view = textviewfoot
            val layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.layoutParams = layoutParams
        } else {
            // Any view type other than simple or normal, including MODE_FULL, gets the full
            // layout.
            when {
                viewType == MODE_SIMPLE -> view = layoutInflater.inflate(R.layout.union_iten_patient_info_simple, parent, false)
                viewType == MODE_NORMAL -> view = layoutInflater.inflate(R.layout.union_iten_patient_info_normal, parent, false)
                else -> view = layoutInflater.inflate(R.layout.union_iten_patient_info_full, parent, false)
            }
        }

        return UnionPatientViewHolder(view)
    }

    /**
     * For example, 12 rows with useMore gives 13 items, 5 rows gives 5, and empty data gives 1 for
     * the placeholder.
     */
    override fun getItemCount(): Int {
        if (!setData) return 0
        return if (!hasMore()) {
            if (data.isEmpty()) 1 else data.size
        } else {
            (if (data.isEmpty()) 1 else data.size) + 1
        }
    }

    fun hasMore() = useMore && data.size >= MORE_ITEM

    /**
     * itemCount already includes the footer, so only the final position qualifies.
     */
    fun isMore(pos: Int) = hasMore() && pos == itemCount - 1

    var footerView: TextView? = null

    fun setFooter(res: Int) = footerView?.setText(res)

    override fun onBindViewHolder(holder: UnionPatientViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == VIEW_TYPE_EMPTY || viewType == VIEW_TYPE_FOOTER) {
            return
        }
        // Placeholder and footer positions have already returned, so position indexes a real row
        // here.
        val patientInfo = data[position]

        holder.tv_name?.text = patientInfo.name
        holder.tv_age_and_sex?.let { UIUtils.setSexInfo(it, patientInfo.sex, patientInfo.age) }
        holder.iv_auth?.visibility = View.GONE
        holder.tv_price?.let {
            // Only memberStatus 1 shows a price. INVISIBLE keeps the row's spacing unchanged.
            it.visibility = if (patientInfo.memberStatus == 1) View.VISIBLE else View.INVISIBLE
            it.text = "¥" + patientInfo.payCount
        }
        holder.iv_vip_flag?.let {
            // Status 2 shows the flag but disabled, so a state-dependent drawable can render it
            // differently from status 1.
            it.visibility = if (patientInfo.memberStatus == 1 || patientInfo.memberStatus == 2) View.VISIBLE else View.INVISIBLE
            it.isEnabled = patientInfo.memberStatus == 1
        }
        holder.tv_vip_expire?.let {
            it.visibility = if (patientInfo.memberStatus == 1) View.VISIBLE else View.GONE
            it.text = "会员到期：${TimeUtils.d_format.format(Date(patientInfo.expirationTime))}"
        }
        holder.tv_mark?.let {
            it.text = patientInfo.remark
            it.visibility = if (TextUtils.isEmpty(it.text)) View.GONE else View.VISIBLE
        }
        // For example, an expiry 10 days ahead leaves 864,000,000 ms, which is under the window,
        // so the badge shows. A past expiry gives a negative gap and also shows.
        holder.iv_vip_expire_soon?.visibility = if (patientInfo.memberStatus == 1 && patientInfo.expirationTime - System.currentTimeMillis() < sExpireTime) View.VISIBLE else View.GONE

        Glide.with(holder.itemView.context)
                .load(patientInfo.headPicFileName)
                .placeholder(R.drawable.ic_default_head)
                .error(R.drawable.ic_default_head)
                .into(holder.civ_pic!!)

        // The listener is replaced on each bind and captures this row's patient. clickAble is read
        // at click time, so toggling it affects rows already shown.
        holder.itemView.setOnClickListener { view ->
            if (!clickAble) return@setOnClickListener
            UnionPaths.ActivityDoctorPatientHome
                    .create()
                    .setId(unionId)
                    .setPatientId(patientInfo.id)
                    .setType(2)
                    .start(view.context)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The empty check comes first, so an empty list yields only the placeholder type.
        return if (data.isEmpty()) VIEW_TYPE_EMPTY else if (isMore(position)) VIEW_TYPE_FOOTER else itemMode
    }
}
