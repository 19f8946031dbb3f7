/*
 * Binds a list of strings to rows of a list-style view for an Android BaseAdapter. Each row
 * inflates pl_item_disease_tag and shows one string in its tag_btn TextView on a rounded filled
 * background. A ViewHolder kept in the row's tag lets recycled rows skip findViewById.
 */
package com.bellalia.patientlibrary.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.bellalia.common.utils.BackgroudDrawableUtil
import com.bellalia.common.utils.DisplayUtil
import com.bellalia.patientlibrary.R

class PLDiseaseTagAdapter(context: Context, data: List<String>) : BaseAdapter() {
    var mInflater: LayoutInflater = LayoutInflater.from(context)
    var mData: List<String> = data
    /**
     * The 2dp corner radius is turned into pixels for the screen density once, when the adapter is
     * built.
     */
    var corner: Float = DisplayUtil.dip2px(context, 2f).toFloat()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView

        val holder: ViewHolder
        // A null convertView means no recycled row, so inflate one and cache its holder; otherwise
        // reuse the cached holder.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.pl_item_disease_tag, parent, false)
            holder = ViewHolder()
            holder.tag_btn = view?.findViewById<View>(R.id.tag_btn) as TextView
            view?.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        holder.tag_btn?.text = mData.get(position)
        // The hex literal is a Long in Kotlin, so toInt keeps its low 32 bits for the Int
        // parameter.
        holder.tag_btn?.background = BackgroudDrawableUtil.createGradientDrawable(corner, 0xff3462ff.toInt())
        return view!!
    }

    override fun getItem(position: Int): Any {
        return mData.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int = mData.size

    class ViewHolder {
        var tag_btn: TextView? = null
    }
}
