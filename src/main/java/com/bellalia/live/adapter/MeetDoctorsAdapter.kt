/*
 * Shows the doctors for the meeting identified by meetId as RecyclerView rows, each with a round
 * head image, name, title, department and hospital, a hospital-level badge, skills and a nested
 * list of service packages. onCreateViewHolder inflates a row and caches its views in
 * DoctorHolder, and onBindViewHolder passes the row's doctor to setDoctorData, which fills those
 * views. Tapping a package of type 1, 2 or 9 calls buyPack, which opens the doctor service screen
 * for that type, and then logs a tracking event with meetId and the doctor's userId.
 */
package com.bellalia.live.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellalia.common.adapter.BaseRecyclerAdapter
import com.bellalia.common.media.net.glide.GlideUtils
import com.bellalia.common.utils.CommonActivityUtil
import com.bellalia.common.utils.CommonUtils
import com.bellalia.live.R
import com.bellalia.live.model.MeetDoctorService

import bellalia.aspectjx.track.trackInfo

class MeetDoctorsAdapter(
    val mContext: Activity,
    val mList: ArrayList<MeetDoctorService>?,
    val meetId: String?,
) : BaseRecyclerAdapter() {

    /**
     * hospitalLevel must equal exactly this value for setDoctorData to show the badge.
     */
    private val tertiary = "三级甲等"
    /**
     * A null list gives zero rows, so the mList!! in onBindViewHolder is only reached when the
     * list exists.
     */
    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(
            R.layout.bl_meet_doctor_item,
            parent,
            false
        )
        return DoctorHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates a DoctorHolder, whatever the
        // viewType.
        val viewHolder: DoctorHolder = holder as DoctorHolder
        val doctorItem = mList!![position]
        setDoctorData(viewHolder, doctorItem)

    }

    private fun setDoctorData(holder: DoctorHolder, doctorItem: MeetDoctorService) {
        GlideUtils.loadCircleHead(
            mContext,
            doctorItem.headPic,
            holder.head_img
        )
        holder.mNameText.text = doctorItem.name
        holder.mJobText.text = doctorItem.title
        holder.mHospitalText.text = CommonUtils.jointSomeString(
            mContext.resources.getString(R.string.union_doctor_middle_style),
            doctorItem.department, doctorItem.hospitalName
        )

        // A null, empty or different level hides the badge. Setting it on every bind also stops a
        // recycled row from keeping the previous doctor's badge.
        holder.hospital3aText.visibility =
            if (TextUtils.isEmpty(doctorItem.hospitalLevel) || tertiary != doctorItem.hospitalLevel) View.GONE else View.VISIBLE
        // An empty or null skill gets placeholder text after the same label, so the text is always
        // overwritten.
        if (TextUtils.isEmpty(doctorItem.skill)) {
            holder.mGoodText.text = "擅长:  " + "暂无"
        } else {
            holder.mGoodText.text = "擅长:  " + doctorItem.skill
        }

        // Each bind sets a new adapter and layout manager, which replaces the packages that a
        // recycled row showed for its previous doctor.
        val adapter = DoctorServiceItemAdapter(R.layout.doctor_service_item, doctorItem.priceList)
        holder.mDoctorRecycler.adapter = adapter
        holder.mDoctorRecycler.layoutManager = LinearLayoutManager(mContext)
        // The listener captures this bind's doctorItem, so a tap acts on the doctor the row
        // currently shows.
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int,
            ) {
                val listBean = adapter.data[position] as MeetDoctorService.PriceListBean
                // Only pack types 1, 2 and 9 react, and any other type ignores the tap. The type
                // number is passed on as sourceType. The tracking event is sent even when buyPack
                // returns early because unionId is empty.
                when (listBean.packType) {
                    1 -> {
                        buyPack(doctorItem, listBean.unionId, 1)
                        val trackProp = ArrayMap<String, String>().apply {
                            this["liveId"] = meetId
                            this["doctorId"] = doctorItem.userId
                        }
                        trackInfo(view, "直播医生开通了咨询服务列表页", "图文咨询", trackProp)
                    }
                    2 -> {
                        buyPack(doctorItem, listBean.unionId, 2)
                        val trackProp = ArrayMap<String, String>().apply {
                            this["liveId"] = meetId
                            this["doctorId"] = doctorItem.userId
                        }
                        trackInfo(view, "直播医生开通了咨询服务列表页", "健康关怀", trackProp)
                    }
                    9 -> {
                        buyPack(doctorItem, listBean.unionId, 9)
                        val trackProp = ArrayMap<String, String>().apply {
                            this["liveId"] = meetId
                            this["doctorId"] = doctorItem.userId
                        }
                        trackInfo(view, "直播医生开通了咨询服务列表页", "续药服务", trackProp)
                    }
                }
            }
        })
    }


    /**
     * With an empty or null unionId there is no package to open, so it returns at once, and the
     * unionId!! below depends on this check. bizId becomes an empty string when meetId is null.
     */
    private fun buyPack(doctorItem: MeetDoctorService, unionId: String?, sourceType: Int) {
        if (TextUtils.isEmpty(unionId)) {
            return
        }
        val createPageTrackProps = HashMap<String, String>()
        createPageTrackProps["buy_ways"] = "直播向导"
        createPageTrackProps["bizId"] = meetId ?: ""
        createPageTrackProps["doctorId"] = doctorItem.userId

        CommonActivityUtil.startDoctorServiceActivity(
            mContext,
            sourceType,
            doctorItem.name,
            doctorItem.userId,
            unionId!!,
            createPageTrackProps
        )
    }

    /**
     * Finds each child view once per inflated row, so binding does not repeat findViewById.
     */
    private class DoctorHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var head_img: ImageView = itemView.findViewById(R.id.head_img)
        var mNameText: TextView = itemView.findViewById(R.id.name_text)
        var mJobText: TextView = itemView.findViewById(R.id.job_text)
        var mHospitalText: TextView = itemView.findViewById(R.id.hospital_text)
        var hospital3aText: TextView = itemView.findViewById(R.id.hospital3aText)
        var mGoodText: TextView = itemView.findViewById(R.id.good_text)
        var mDoctorRecycler: RecyclerView = itemView.findViewById(R.id.doctor_service_rc)
    }
}
