/*
 * Binds a list of drug-case records to rows that show the patient's avatar, name, sex and age,
 * creation time, order status, drug count and up to three drug thumbnails. The caller owns
 * mAdapterList; the adapter reads it by position on each bind and never changes it.
 * onCreateViewHolder inflates one row layout into an ItemHolder, and onBindViewHolder passes only
 * ItemHolder instances on to dealItem, which fills the row from the model at that position. Row
 * clicks go to the mOnItemClickListener held by BaseRecyclerAdapter, if one is set.
 */
package com.bellalia.doctorunion.views.adapters.medicine

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bellalia.common.adapter.BaseRecyclerAdapter
import com.bellalia.common.media.net.glide.GlideUtils
import com.bellalia.common.utils.AgeSexUtils
import com.bellalia.common.utils.TimeUtils
import com.bellalia.doctorunion.R
import com.bellalia.doctorunion.model.DrugCaseManagerModel

import java.util.ArrayList

class DrugCaseManagerAdapter(var mActivity:Activity,
    var mAdapterList:ArrayList<DrugCaseManagerModel>):BaseRecyclerAdapter() {
    override fun getItemCount(): Int {
        return mAdapterList.size
    }

    /**
     * Returns the model at a row index; like List.get, it throws IndexOutOfBoundsException when
     * position is outside 0 until size.
     */
    fun getItemPosition(position: Int):DrugCaseManagerModel{
        return  mAdapterList.get(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.activity_drug_case_manager_item, parent, false)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is ItemHolder){
            dealItem(holder,position)
        }
    }

    /**
     * Sets every view in the row on each bind, because RecyclerView reuses holders and any view
     * left untouched would still show an earlier row's data.
     */
    private fun dealItem(holder: ItemHolder, position: Int) {
        var model = mAdapterList.get(position)

        GlideUtils.loadCircle(mActivity,model.headPicFileName,holder.patient_img)
        holder.patientNameText.text = model.patientName

        AgeSexUtils.setSexInfo(holder.patient_age, model.sex, model.age)

        holder.time_text.text = TimeUtils.china_s_long_2_str( model.createTime)
        // Only the exact string "1" counts as ordered (已下单, grey text); any other value, null
        // included, shows pending (待下单, orange text).
        if("1" == model.status){
            holder.status_text.text = "已下单"
            holder.status_text.setTextColor(Color.parseColor("#ff888888"))
        }else{
            holder.status_text.text = "待下单"
            holder.status_text.setTextColor(Color.parseColor("#ffFDA343"))
        }

        // The count covers every prescription detail, so a case with five drugs shows 5 but only
        // three thumbnails.
        val num = model.prescriptionDetails.size
        holder.num_text.text = "共"+num+"件"
        // All three thumbnail slots are hidden first so that a reused row that once had three
        // drugs drops its stale images when this case has fewer; showImageItem then reveals only
        // the slots it fills.
        holder.drug_img1.visibility = View.GONE
        holder.drug_img_bg1.visibility = View.GONE
        holder.drug_img2.visibility = View.GONE
        holder.drug_img_bg2.visibility = View.GONE
        holder.drug_img3.visibility = View.GONE
        holder.drug_img_bg3.visibility = View.GONE
        // Only the first three drugs get a thumbnail
        for ((j, bean) in model.prescriptionDetails.withIndex()) {
            when (j) {
                0 -> showImageItem(
                    bean.imageUrl,
                    holder.drug_img1,
                    holder.drug_img_bg1
                )
                1 -> showImageItem(
                    bean.imageUrl,
                    holder.drug_img2,
                    holder.drug_img_bg2
                )
                2 -> showImageItem(
                    bean.imageUrl,
                    holder.drug_img3,
                    holder.drug_img_bg3
                )
            }
        }
        // The listener field is read when the row is clicked, not when it is bound, so a listener
        // set after binding still gets clicks; it receives the model, the clicked view and the
        // position captured at bind time.
        holder.itemView.setOnClickListener{
            if(null != mOnItemClickListener){
                mOnItemClickListener.onItemClick(model,it,position)
            }
        }
    }
    /**
     * Looks up each row view by id once, when the holder is created, so binding only sets values;
     * each drug slot has an image and a separate background image that are shown and hidden
     * together.
     */
    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var  patient_img : ImageView = itemView.findViewById(R.id.patient_img)
        var  patientNameText: TextView = itemView.findViewById(R.id.patient_name_text)
        var  patient_age: TextView = itemView.findViewById(R.id.patient_age)
        var  status_text: TextView = itemView.findViewById(R.id.status_text)
        var  drug_img1: ImageView = itemView.findViewById(R.id.drug_img1)
        var  drug_img_bg1: ImageView = itemView.findViewById(R.id.drug_img_bg1)
        var  drug_img2: ImageView = itemView.findViewById(R.id.drug_img2)
        var  drug_img_bg2: ImageView = itemView.findViewById(R.id.drug_img_bg2)
        var  drug_img3: ImageView = itemView.findViewById(R.id.drug_img3)
        var  drug_img_bg3: ImageView = itemView.findViewById(R.id.drug_img_bg3)
        var  num_text: TextView = itemView.findViewById(R.id.num_text)
        var  time_text: TextView = itemView.findViewById(R.id.time_text)
    }

    /**
     * Shows a thumbnail slot and its background, then loads url into the image through GlideUtils
     * with a corner value of 0; a null url is passed on unchanged.
     */
    private fun showImageItem(url: String?, itemImg: ImageView, itemImgBg: ImageView) {
        itemImg.visibility = View.VISIBLE
        itemImgBg.visibility = View.VISIBLE
        GlideUtils.loadCornerPic(mActivity,itemImg,url,0)
    }
}
