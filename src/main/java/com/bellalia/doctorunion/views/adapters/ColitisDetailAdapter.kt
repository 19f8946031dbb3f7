/*
 * Lists body-management evaluations as rows interleaved with tip rows, taking each row's kind from
 * the type of its ItemViewType entry: 0 selects the tip layout and any other value selects the
 * evaluation layout. Each evaluation row checks the type at the next position to choose its
 * background and placeholder visibility. getItemViewType reports a tip for a position past the
 * end, so the last row counts as followed by a tip. Tapping an evaluation's go text opens its
 * evaluation url through the patient-circle light app route.
 */
package com.bellalia.doctorunion.views.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bellalia.common.adapter.BaseRecyclerAdapter
import com.bellalia.common.bean.ItemViewType
import com.bellalia.doctorunion.R
import com.bellalia.doctorunion.activity.MyBodyManageActivity
import com.bellalia.doctorunion.model.bean.BodyManageEvaluation
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths

class ColitisDetailAdapter(
    var mActivity: MyBodyManageActivity,
    var mAdapterList: ArrayList<ItemViewType>
) : BaseRecyclerAdapter() {

    companion object {
        const val ITEM_TYPE_ITEM = 1
        const val ITEM_TYPE_TIP = 0
    }

    /**
     * Unlike the chart adapter, this one has no header, so positions map directly to mAdapterList.
     */
    override fun getItemCount(): Int {
        return mAdapterList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Past-the-end positions come from the pos + 1 lookups in onBindViewHolder. They report a
        // tip, so the final row is treated as ending a group.
        if (position >= mAdapterList.size)
            return ITEM_TYPE_TIP
        return mAdapterList[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(mActivity)
        // Only type 0 gets the tip layout, so an unknown type still inflates an evaluation row.
        return if (viewType == ITEM_TYPE_TIP)
            TipHolder(inflater.inflate(R.layout.union_activity_my_body_manage_colitis_tip, parent, false))
        else
            ItemHolder(inflater.inflate(R.layout.union_activity_my_body_manage_colitis_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        when (holder) {
            is TipHolder -> {
                holder.colitisTipText.text = mAdapterList[pos].content
            }
            is ItemHolder -> {
                // An evaluation followed by a tip or by the end of the list gets the bottom
                // background, otherwise the middle one; e.g. types 1,1,0 give middle, bottom, then
                // the tip.
                holder.itemView.setBackgroundResource(if (getItemViewType(pos + 1) == ITEM_TYPE_TIP) R.drawable.body_manager_item_bg_bottom
                else R.drawable.body_manager_item_bg_middle)
                // Invisible keeps the placeholder's space under the last row of a group, while
                // gone removes it between rows.
                holder.placeholderView.visibility = if (getItemViewType(pos + 1) == ITEM_TYPE_TIP) View.INVISIBLE else View.GONE
                // obj is cast to a nullable BodyManageEvaluation, so a null obj shows empty text
                // and passes a null url on click.
                val bean = mAdapterList[pos].obj as BodyManageEvaluation?
                holder.colitisText.text = bean?.evaluationName
                // The listener captures this row's bean; rebinding the holder replaces it with a
                // listener for the new row.
                holder.goText.setOnClickListener {
                    // The evaluation url uses the "lightapp" scheme; open it as http.
                    PatientCirclePaths.ActivityLitterApp.create()
                        .setUrls(bean?.evaluationUrl?.replace("lightapp", "http"))
                        .start(mActivity)
                }
            }
        }
    }


    class TipHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var colitisTipText: TextView = itemView.findViewById(R.id.colitisTipText)
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var colitisText: TextView = itemView.findViewById(R.id.colitisText)
        var placeholderView: TextView = itemView.findViewById(R.id.placeholderView)
        var goText: TextView = itemView.findViewById(R.id.goText)
    }
}
