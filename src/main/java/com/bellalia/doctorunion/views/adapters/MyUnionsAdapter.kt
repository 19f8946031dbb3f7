/*
 * Shows a list of DoctorUnionInfo rows, each with a circular logo, the union name and a line that
 * combines the member count with a manager summary. getItemCount, getItem and onBindViewHolder all
 * index the same mList, so positions must stay within its size. onCreateViewHolder inflates one
 * row layout into a DoctorUnionHolder, which onBindViewHolder fills and wires to the optional
 * click listener inherited from BaseRecyclerAdapter.
 */
package com.bellalia.doctorunion.views.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bellalia.common.adapter.BaseRecyclerAdapter
import com.bellalia.common.media.net.glide.GlideUtils
import com.bellalia.common.widget.CircleImageView
import com.bellalia.doctorunion.R
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo

/**
 * Desc 我的社区列表 Adapter
 */
class MyUnionsAdapter(var mContext: Context, var mList: List<DoctorUnionInfo>) :
    BaseRecyclerAdapter() {

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Throws IndexOutOfBoundsException when position is outside 0 until mList.size.
     */
    fun getItem(position: Int): DoctorUnionInfo {
        return mList[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false, so RecyclerView attaches the row itself while parent still
        // supplies the layout params.
        val view = LayoutInflater.from(mContext).inflate(R.layout.union_activity_my_unions_item, parent, false)
        return DoctorUnionHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder !is DoctorUnionHolder) {
            return
        }
        val data = mList[position]
        GlideUtils.loadCircleHead(mContext, data.logoUrl, holder.mHeadImg, R.drawable.union_icon_default_image)
        holder.mUnionNameText.text = data.name

        val managerInfo: String
        // A null or empty managerList falls to the else branch with the fixed no-manager text.
        // With 3 managers, the first manager's name and the count 3 go into the multi-manager
        // string.
        if (data.managerList != null && data.managerList.size > 0) {
            managerInfo = if (data.managerList.size > 1) {
                // 多个管理员
                String.format(mContext.resources.getString(R.string.union_community_admin_name_more_tip_str), data.managerList[0].name, data.managerList.size)
            } else if (data.managerList.size == 1) {
                String.format(mContext.resources.getString(R.string.union_community_admin_name_tip_str), data.managerList[0].name)
            } else {
                // 0个
                "管理员 暂无"
            }
            holder.mUnionMemberText.text = String.format(mContext.resources.getString(R.string.union_lib_union_member_str), data.memberCount.toString(), managerInfo)
        }else{
            holder.mUnionMemberText.text = String.format(mContext.resources.getString(R.string.union_lib_union_member_str), data.memberCount.toString(), "管理员 暂无")
        }


        // The listener is replaced on every bind and reports the item and position captured at
        // bind time. Nothing happens while no listener is set.
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.onItemClick(data, it, position)
        }
    }

    private class DoctorUnionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var mHeadImg: CircleImageView
        internal var mUnionNameText: TextView
        internal var mUnionMemberText: TextView


        init {
            // Views are looked up once, when the holder is created, and not on each bind.
            mHeadImg = itemView.findViewById(R.id.head_img)
            mUnionNameText = itemView.findViewById(R.id.union_name_text)
            mUnionMemberText = itemView.findViewById(R.id.union_member_text)
        }
    }
}
