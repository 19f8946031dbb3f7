/*
 * Feeds a sticky-header list with bean transaction records, each row showing a reason or remark, a
 * formatted time and a signed amount, grouped under date headers. setData replaces mData and
 * addData appends to it, and both notify the list so that getView and getHeaderView re-read mData
 * by position. Rows and headers use the view-holder pattern: child views are cached in the tag of
 * a freshly inflated view, so a recycled view skips findViewById.
 */
package com.bellalia.patientlibrary.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.bellalia.common.utils.TimelineUtils
import com.bellalia.patientlibrary.R
import com.bellalia.patientlibrary.model.HealthyBeanRecord

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter

/**
 * 功能描述：健这豆记录
 */
class HealthyBeanRecordAdapter(context: Context) : BaseAdapter(), StickyListHeadersAdapter {

    var mInflater: LayoutInflater = LayoutInflater.from(context)
    var mData = ArrayList<HealthyBeanRecord>()

    fun setData(data: ArrayList<HealthyBeanRecord>?) {
        this.mData.clear()
        // A null list clears all records instead of leaving the old ones shown.
        this.mData.addAll(data ?: ArrayList())
        this.notifyDataSetChanged()
    }

    fun addData(data: ArrayList<HealthyBeanRecord>?) {
        // A null page adds nothing and skips the refresh.
        if (data == null) return
        this.mData.addAll(data)
        this.notifyDataSetChanged()
    }

    override fun getItem(position: Int): HealthyBeanRecord {
        return mData[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions, so they change when records are inserted or replaced.
        return position.toLong()
    }

    override fun getCount(): Int {
        return mData.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var holder: ViewHolder?
        val view = if (convertView != null) convertView else {
            mInflater.inflate(
                R.layout.pl_list_item_healthy_bean_record,
                parent,
                false
            )
        }
        // A holder is built only for a newly inflated view; a recycled convertView already carries
        // one in its tag.
        if (convertView == null) {
            holder = ViewHolder()
            holder.tvRemark = view.findViewById(R.id.tvRemark)
            holder.tvAmount = view.findViewById(R.id.tvAmount)
            holder.tvTime = view.findViewById(R.id.tvTime)
            holder.bottomLineRecord = view.findViewById(R.id.bottomLineRecord)
            view?.tag = holder
        } else {
            holder = view.tag as ViewHolder?
        }
        val item = mData[position]
        // reason is preferred, and remark is shown when reason is null or empty.
        holder?.tvRemark?.text = if (TextUtils.isEmpty(item.reason)) item.remark else item.reason
        holder?.tvTime?.text = TimelineUtils.formatTimeCommon(item.createTime.toLong())
        // Only positive amounts get a plus sign and the highlight color. For example, 20 shows
        // "+20", while -5 shows "-5" and 0 shows "0", both in the default color.
        holder?.tvAmount?.text = if (item.amount > 0) "+" + item.amount else item.amount.toString()
        holder?.tvAmount?.setTextColor(Color.parseColor(if (item.amount > 0) "#3462FF" else "#333333"))
        // The divider is hidden only under the last row of the whole list, not at the end of each
        // date group.
        holder?.bottomLineRecord?.visibility = if (position == count - 1) View.GONE else View.VISIBLE
        return view
    }

    class ViewHolder {
        var tvRemark: TextView? = null
        var tvAmount: TextView? = null
        var tvTime: TextView? = null
        var bottomLineRecord: View? = null
    }

    /**
     * The sticky-header list groups adjacent rows with equal header ids, so records sharing a
     * timeMillisHeader must sit next to each other in mData to share one header.
     */
    override fun getHeaderId(position: Int): Long {
        return mData[position].timeMillisHeader
    }

    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var holder: HeaderViewHolder?
        val view = if (convertView != null) convertView else mInflater.inflate(
            R.layout.pl_list_item_sticky_header_healthy_bean_record,
            parent,
            false
        )
        if (convertView == null) {
            holder = HeaderViewHolder()
            holder.tvHeader = view.findViewById(R.id.tvHeader)
            view?.tag = holder
        } else {
            holder = view.tag as HeaderViewHolder?
        }
        // The header text comes from the record at the position passed in, so records in one group
        // should carry the same formatDateHeader.
        holder?.tvHeader?.text = mData[position].formatDateHeader
        return view
    }

    class HeaderViewHolder {
        var tvHeader: TextView? = null
    }
}
