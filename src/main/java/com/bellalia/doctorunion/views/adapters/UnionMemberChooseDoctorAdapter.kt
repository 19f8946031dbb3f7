/*
 * Shows UnionMemberInfo rows for picking a doctor. Each row has an avatar, a name, a joined
 * hospital, department and title line, an optional superior line and up to three role labels.
 * onCreateViewHolder inflates a member layout whose checkbox DoctorHolder hides. onBindViewHolder
 * fills each row by position from mAdapterList and routes clicks to the optional listener
 * inherited from BaseRecyclerAdapter.
 */
package com.bellalia.doctorunion.views.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bellalia.common.adapter.BaseRecyclerAdapter
import com.bellalia.common.media.utils.MedicineApplication
import com.bellalia.doctorunion.R
import com.bellalia.doctorunion.common.CommonUtils
import com.bellalia.doctorunion.model.bean.UnionMemberInfo
import com.nostra13.universalimageloader.core.ImageLoader

/**
 * Desc 选择医生 Adapter
 */
class UnionMemberChooseDoctorAdapter(private val mContext: Context, private val mAdapterList: ArrayList<UnionMemberInfo>) : BaseRecyclerAdapter() {

    override fun getItemCount(): Int {
        return mAdapterList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.union_member_manage_item, parent, false)
        return DoctorHolder(view)
    }

    override fun onBindViewHolder(vHolder: RecyclerView.ViewHolder, position: Int) {
        // This is an unchecked cast, so a holder not created by this adapter's onCreateViewHolder
        // would throw ClassCastException.
        val holder = vHolder as DoctorHolder
        val info = mAdapterList[position]
        ImageLoader.getInstance().displayImage(info.headPicFileName, holder.doctorImg, CommonUtils.getOptions(R.drawable.ic_default_head))
        holder.nameTxt.text = info.name
        holder.infoTxt.text = com.bellalia.common.utils.CommonUtils.jointSomeString(mContext.resources.getString(R.string.union_doctor_middle_style), info.hospital, info.departments, info.title)

        // TextUtils.isEmpty treats null and an empty string alike. Clearing the text when the view
        // is hidden keeps a recycled row from showing the previous doctor's superior.
        if (!TextUtils.isEmpty(info.superiorName)) {
            holder.superiorTxt.visibility = View.VISIBLE
            holder.superiorTxt.text = String.format(MedicineApplication.context.resources.getString(R.string.union_superior_name_str), info.superiorName)
        } else {
            holder.superiorTxt.visibility = View.GONE
            holder.superiorTxt.text = ""
        }

        // Role 2 shows the master label and role 1 shows the admin label, so at most one of the
        // two is visible, and any other role shows neither. Only isExpert 1 shows the specialist
        // label.
        holder.masterLabelTxt.visibility = if (2 == info.role) View.VISIBLE else View.GONE    //超级管理员
        holder.specialistLabelTxt.visibility = if (1 == info.isExpert) View.VISIBLE else View.GONE  //认证专家
        holder.adminLabelTxt.visibility = if (1 == info.role) View.VISIBLE else View.GONE//管理员标签

        // This must run after the three lines above, because it reads the visibilities they just
        // set. For example, role 0 with isExpert 0 hides the whole label row.
        holder.labelLayout.visibility = if (holder.masterLabelTxt.visibility == View.VISIBLE || holder.specialistLabelTxt.visibility == View.VISIBLE || holder.adminLabelTxt.visibility == View.VISIBLE) View.VISIBLE else View.GONE

        // The listener is replaced on every bind and reports the info and position captured at
        // bind time. It does nothing while no listener is set.
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.onItemClick(info, it, position)
        }
    }

    /**
     * Declared inner, so each holder keeps a reference to its adapter, and all views are found
     * once at creation.
     */
    inner class DoctorHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var itemCh: CheckBox = itemView.findViewById(R.id.item_ch)
        var doctorImg: ImageView = itemView.findViewById(R.id.doctor_img)
        var nameTxt: TextView = itemView.findViewById(R.id.name_txt)
        var infoTxt: TextView = itemView.findViewById(R.id.info_txt)
        var superiorTxt: TextView = itemView.findViewById(R.id.superior_txt)
        var masterLabelTxt: TextView = itemView.findViewById(R.id.master_label_txt)//超级管理员标签
        var specialistLabelTxt: TextView = itemView.findViewById(R.id.specialist_label_txt)//认证专家
        var adminLabelTxt: TextView = itemView.findViewById(R.id.admin_label_txt)//管理员标签
        var labelLayout: LinearLayout = itemView.findViewById(R.id.label_layout)
        var lineView: View = itemView.findViewById(R.id.line_view)
        var doctorInfoLayout: RelativeLayout = itemView.findViewById(R.id.doctor_info_layout)

        init {
            // This runs once per holder, and onBindViewHolder never shows the checkbox again, so
            // no row in this list displays it.
            itemCh.visibility = View.GONE
        }
    }
}
