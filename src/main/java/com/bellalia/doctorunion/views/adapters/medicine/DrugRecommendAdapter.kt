/*
 * Shows an editable list of recommended drugs using the shared AddMedicalCaseItemHolder row, with
 * medicalType deciding whether rows display the Rx flag. Each bind hands the holder a callback
 * that removes the drug from mMedicalList when its count drops to zero or below, and that records
 * the drug whose editRegular callback fired. updateItemDrugDes later applies an Intent result to
 * that recorded drug and redraws the list, so it has a target only after an editRegular callback.
 */
package com.bellalia.doctorunion.views.adapters.medicine

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bellalia.common.adapter.BaseRecyclerAdapter
import com.bellalia.doctorunion.R
import com.bellalia.doctorunion.activity.medicine.DrugRecommendActivity
import com.bellalia.mediecinelibraryrealizedoctor.adapter.AddMedicalCaseItemHolder
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemModel
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemUtils

import java.util.ArrayList

class DrugRecommendAdapter(var mActivity:Activity,
                           var mMedicalList:ArrayList<AddMedicalCaseItemModel>,
                           var medicalType:Int):BaseRecyclerAdapter() {
    override fun getItemCount(): Int {
        return mMedicalList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.activity_add_medical_case_item, parent, false)
        val medicalHolder = AddMedicalCaseItemHolder(view,mActivity)
        medicalHolder.showLastLine(false)
        return medicalHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is AddMedicalCaseItemHolder){
            dealItem(holder,position)
        }
    }
    private var mEditDrug:AddMedicalCaseItemModel? = null
    private fun dealItem(holder: AddMedicalCaseItemHolder, position: Int) {
        // Every row but the last shows the short divider; with three items, positions 0 and 1 show
        // it and position 2 does not.
        if(mMedicalList.size != (position + 1)){
            holder.showShortLastLine(true)
        }else{
            holder.showShortLastLine(false)
        }

        val media = mMedicalList.get(position)
        // needDisplayRx is written into the shared model on every bind, true only when medicalType
        // is 0.
        if(medicalType == 0){
            media.needDisplayRx  = true
        }else{
            media.needDisplayRx  = false
        }
        holder.dealItem(media,medicalType,object : AddMedicalCaseItemHolder.DrugItemOperateInter{
            override fun operate(num: Int) {
                // At a count of zero or less the drug is removed from the list; inside
                // DrugRecommendActivity the activity's showSaveTemplateView is called, and this
                // adapter does not call notifyDataSetChanged itself on that path.
                if(num <= 0){
                    mMedicalList.remove(media)
                    if(mActivity is DrugRecommendActivity){
                        (mActivity as DrugRecommendActivity).showSaveTemplateView()
                    }else{
                        notifyDataSetChanged()
                    }
                }
            }

            override fun editRegular() {
                mEditDrug = media
            }
        })
        holder.drug_detail_view.setOnClickListener{
            if(null != mOnItemClickListener){
                mOnItemClickListener.onItemClick(media,it,position)
            }
        }
    }

    /**
     * Passes the Intent and mEditDrug to AddMedicalCaseItemUtils, then redraws every row because
     * the edited drug's position is not tracked.
     */
    fun updateItemDrugDes(data: Intent?) {
        AddMedicalCaseItemUtils.updateItemDrugDes(data,mEditDrug)
        notifyDataSetChanged()
    }
}
