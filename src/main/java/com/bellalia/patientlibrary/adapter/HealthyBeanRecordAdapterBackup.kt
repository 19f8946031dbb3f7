/*
 * Feeds a sticky-header list with bean transaction records, showing each record's remark, a
 * formatted time and a signed amount under date headers. setData is the only way to load records;
 * it replaces mData and notifies the list. getView and getHeaderView then read mData by position,
 * caching child views in the tag of each inflated view so recycled views are rebound without
 * lookups. Every row is drawn the same way, since no divider view is handled.
 */
package com.bellalia.patientlibrary.adapter

import android.content.Context
import android.graphics.Color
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
 * 功能描述：健这豆记录,备份代码
 */
class HealthyBeanRecordAdapterBackup(context: Context) : BaseAdapter(), StickyListHeadersAdapter {

    var mInflater: LayoutInflater = LayoutInflater.from(context)
    var mData = ArrayList<HealthyBeanRecord>()

    fun setData(data: ArrayList<HealthyBeanRecord>?) {
        this.mData.clear()
        // A null list clears all records instead of keeping the previous ones.
        this.mData.addAll(data ?: ArrayList())
        this.notifyDataSetChanged()
    }

    override fun getItem(position: Int): HealthyBeanRecord {
        return mData[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so they are not stable across a setData call.
        return position.toLong()
    }

    override fun getCount(): Int {
        return mData.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val holder: ViewHolder?
        val view = if (convertView != null) convertView else mInflater.inflate(R.layout.pl_list_item_healthy_bean_record, parent, false)
        // Child views are looked up only when a view is freshly inflated; a recycled view reuses
        // the holder stored in its tag.
        if (convertView == null) {
            holder = ViewHolder()
            holder.tvRemark = view.findViewById(R.id.tvRemark)
            holder.tvAmount = view.findViewById(R.id.tvAmount)
            holder.tvTime = view.findViewById(R.id.tvTime)
            view?.tag = holder
        } else {
            holder = view.tag as ViewHolder?
        }
        val item = mData[position]
        // Only remark is shown, even when the record has a reason.
        holder?.tvRemark?.text = item.remark
        holder?.tvTime?.text = TimelineUtils.formatTimeCommon(item.createTime.toLong())
        // Only positive amounts get a plus sign and the highlight color. For example, 15 shows
        // "+15", while 0 and -3 show "0" and "-3" in the default color.
        holder?.tvAmount?.text = if (item.amount > 0) "+" + item.amount else item.amount.toString()
        holder?.tvAmount?.setTextColor(Color.parseColor(if (item.amount > 0)"#3462FF" else "#333333"))
        return view
    }

    class ViewHolder {
        var tvRemark: TextView? = null
        var tvAmount: TextView? = null
        var tvTime: TextView? = null
    }

    override fun getHeaderId(position: Int): Long {
        // Adjacent rows with the same timeMillisHeader share one sticky header, so mData must keep
        // each group's records together.
        return mData[position].timeMillisHeader
    }

    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var holder: HeaderViewHolder?
        val view = if (convertView != null) convertView else mInflater.inflate(R.layout.pl_list_item_sticky_header_healthy_bean_record, parent, false)
        if (convertView == null) {
            holder = HeaderViewHolder()
            holder.tvHeader = view.findViewById(R.id.tvHeader)
            view?.tag = holder
        } else {
            holder = view.tag as HeaderViewHolder?
        }
        holder?.tvHeader?.text = mData[position].formatDateHeader
        return view
    }

    class HeaderViewHolder {
        var tvHeader: TextView? = null
    }
}
