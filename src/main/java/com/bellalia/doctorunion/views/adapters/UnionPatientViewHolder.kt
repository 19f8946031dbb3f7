/*
 * Looks up each patient-row widget once per holder. Every field is nullable because the holder
 * also wraps the empty view and the footer TextView, which may lack these ids, and the adapter
 * uses ?. to skip absent widgets.
 */
package com.bellalia.doctorunion.views.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bellalia.doctorunion.R

class UnionPatientViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var tv_name: TextView? =  itemView.findViewById(R.id.tv_name)
    var civ_pic: ImageView? = itemView.findViewById(R.id.civ_pic)
    var tv_age_and_sex: TextView? =  itemView.findViewById(R.id.tv_age_and_sex)
    var iv_auth: ImageView? =  itemView.findViewById(R.id.iv_auth)
    var tv_price: TextView? =  itemView.findViewById(R.id.tv_price)
    var iv_vip_flag: ImageView? =  itemView.findViewById(R.id.iv_vip_flag)
    var tv_mark: TextView? =  itemView.findViewById(R.id.tv_mark)
    var tv_vip_expire: TextView? =  itemView.findViewById(R.id.tv_vip_expire)
    var iv_vip_expire_soon: ImageView? =  itemView.findViewById(R.id.iv_vip_expire_soon)
}
