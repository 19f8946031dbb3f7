/*
 * Lists strings in a RecyclerView, one row per string with a checkbox, and keeps a
 * multi-selection. Selection is stored by value in selectModel, so all equal strings share one
 * checked state. Tapping a row toggles its value in selectModel and then redraws the whole list so
 * every checkbox matches. setSelectItem preselects values from outside.
 */
package com.bellalia.profile.patient.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.bellalia.common.adapter.BaseRecyclerAdapter
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder
import com.bellalia.profile.R
import java.util.ArrayList

class ChooseClinicalAdapter(var context: Context, var mAdapterList: ArrayList<String>) : BaseRecyclerAdapter() {
    /**
     * Holds the selected values themselves, not their positions. The list returned by
     * getSelectItem is this same live list.
     */
    private var selectModel: ArrayList<String> = ArrayList()

    fun getItem(position: Int): String {
        return mAdapterList[position]
    }

    fun getSelectItem(): ArrayList<String> = selectModel
    /**
     * Adds without checking for duplicates. If a value is added twice, one tap removes only one
     * copy, so the row stays checked.
     */
    fun setSelectItem(model: String) {
        selectModel.add(model)
    }

    override fun getItemCount(): Int {
        return mAdapterList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.activity_choose_clinical_item, parent, false)
        return QuickRecyclerHolder.getRecyclerHolder(context, inflate)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as QuickRecyclerHolder
        val model = mAdapterList[position]
        holder.setText(R.id.tableText, model)
        val checkBox = holder.getView(R.id.checkbox) as CheckBox
        // Set on every bind because rows are recycled and could otherwise show another item's
        // state.
        checkBox.isChecked = selectModel.contains(model)
        holder.itemView.setOnClickListener {
            if (selectModel.contains(model)) {
                selectModel.remove(model)
            } else {
                selectModel.add(model)
            }
            // Refreshes every row, not just the tapped one.
            notifyDataSetChanged()
        }
    }

}
