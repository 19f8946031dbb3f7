/*
 * Lists past illness descriptions with their creation dates and lets the user pick at most one by
 * tapping a row. The choice lives in selectModel and is read back through getSelectItem. Tapping
 * the chosen row clears it, and tapping any other row moves the choice there. Every tap refreshes
 * the whole list so that each checkbox is redrawn from selectModel.
 */
package com.bellalia.patientcircle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bellalia.common.adapter.BaseRecyclerAdapter
import com.bellalia.common.utils.TimeUtils
import com.bellalia.patientcircle.R
import com.bellalia.patientcircle.http.bean.HistoryIllDesModel

import java.util.ArrayList

class MyMedicalDescribeAdapter(private val mContext: Context, private val mAdapterList: ArrayList<HistoryIllDesModel>) : BaseRecyclerAdapter() {
    /**
     * Holds the chosen entry itself rather than its position, and is null when nothing is chosen.
     */
    private var selectModel: HistoryIllDesModel? = null

    fun getSelectItem(): HistoryIllDesModel? {
        return selectModel
    }

    override fun getItemCount(): Int {
        return mAdapterList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.activity_my_medical_describle_item, parent, false)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(vHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = vHolder as ItemHolder
        val model: HistoryIllDesModel = mAdapterList[position]
        holder.describeText.setText(model.illDesc)
        holder.dateText.setText(TimeUtils.f_long_2_str(model.createTime))
        // The divider shows on every row except the last: with 3 items, positions 0 and 1 show it
        // and position 2 hides it.
        holder.dividerView.setVisibility(if (position < itemCount - 1) View.VISIBLE else View.GONE)
        // The checkbox is derived only from selectModel on each bind, so a recycled holder cannot
        // keep an old check.
        holder.checkBox.setChecked(model == selectModel)
        holder.itemView.setOnClickListener(View.OnClickListener {
            if (model == selectModel) {
                selectModel = null
            } else {
                selectModel = model
            }
            // A full refresh is needed because the row that was checked before must be redrawn
            // unchecked as well.
            notifyDataSetChanged()
        })
    }

    private class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox = itemView.findViewById<CheckBox>(R.id.checkBox)
        val describeText = itemView.findViewById<TextView>(R.id.describeText)
        val dateText = itemView.findViewById<TextView>(R.id.dateText)
        val dividerView = itemView.findViewById<View>(R.id.dividerView)

    }

}
