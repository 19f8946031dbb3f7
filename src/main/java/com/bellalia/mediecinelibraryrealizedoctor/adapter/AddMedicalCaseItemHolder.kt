/*
 * Binds one drug row of a medical-case list in a RecyclerView. It shows the drug's image, name,
 * specifications and manufacturer, plus a dosage line built from the model's fields. dealItem must
 * run on every bind. It picks one of three layouts: an Rx tip with editing hidden, a read-only
 * quantity when medicalType is 1, or a plus/minus counter. The counter writes back to the model's
 * number, but a decrement that reaches zero or less is handed to DrugItemOperateInter instead.
 * Tapping the edit area opens EditMedieActivity for a result, and isNeedDrugStartTime is read at
 * that moment.
 */
package com.bellalia.mediecinelibraryrealizedoctor.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bellalia.common.media.net.glide.GlideUtils
import com.bellalia.common.utils.DisplayUtil
import com.bellalia.mediecinelibraryrealizedoctor.R
import com.bellalia.mediecinelibraryrealizedoctor.activity.EditMedieActivity
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemModel

/**
 * mActivity is used for image loading and dp conversion, and it starts the edit screen, so the
 * result arrives in that activity's onActivityResult.
 */
class AddMedicalCaseItemHolder(itemView: View, var mActivity: Activity) : RecyclerView.ViewHolder(itemView) {
    var medical_img: ImageView = itemView.findViewById(R.id.medical_img)
    private var medical_name_text: TextView = itemView.findViewById(R.id.medical_name_text)
    private var medical_volume_text: TextView = itemView.findViewById(R.id.medical_volume_text)
    private var medical_company_text: TextView = itemView.findViewById(R.id.medical_company_text)
    private var amount_look_text: TextView = itemView.findViewById(R.id.amount_look_text)
    private var amount_layout: View = itemView.findViewById(R.id.amount_layout)
    private var add_btn: TextView = itemView.findViewById(R.id.add_btn)
    private var amount_text: TextView = itemView.findViewById(R.id.amount_text)
    private var delete_btn: TextView = itemView.findViewById(R.id.delete_btn)
    private var edit_layout: View = itemView.findViewById(R.id.edit_layout)
    private var edit_img: ImageView = itemView.findViewById(R.id.edit_img)
    private var medical_eat_text: TextView = itemView.findViewById(R.id.medical_eat_text)
    var drug_detail_view: View = itemView.findViewById(R.id.drug_detail_view)
    var rxTipText: View = itemView.findViewById(R.id.rxTipText)

    private var line_view: View = itemView.findViewById(R.id.line_view)
    private var line2_view: View = itemView.findViewById(R.id.line2_view)
    var isNeedDrugStartTime = false

    /**
     * Only toggles visibility. The adapter decides which row counts as last and whether this full
     * divider or the short one in showShortLastLine is used.
     */
    fun showLastLine(lastOne: Boolean) {
        line_view.visibility = if (lastOne) View.VISIBLE else View.GONE
    }

    fun showShortLastLine(lastOne: Boolean) {
        line2_view.visibility = if (lastOne) View.VISIBLE else View.GONE
    }

    @SuppressLint("SetTextI18n")
    fun dealItem(drug: AddMedicalCaseItemModel, medicalType: Int, itemOperate: DrugItemOperateInter) {
        GlideUtils.loadCornerPic(mActivity, medical_img, drug.imageUrl, R.drawable.image_download_fail_icon, DisplayUtil.dip2px(mActivity, 2f))
        medical_name_text.text = drug.title

        // Equal values, including both null, show once. Otherwise the two are joined with two
        // spaces and a null becomes empty, so "10mg" and "10mg*20" give "10mg  10mg*20".
        medical_volume_text.text = if (drug.specification == drug.packSpecification) {
            drug.specification
        } else {
            (drug.specification ?: "") + "  " + (drug.packSpecification ?: "")
        }
        medical_company_text.text = drug.manufacturer
        //  "用法用量：每日1次，口服，3月1次。一次1瓶"
        val stringBuilder = StringBuilder()
        // Each piece is appended only when its strings are non-empty, and period needs both num
        // and time. For example, times "3", quantity "1" and unit "片" with the rest empty give
        // "用法用量：3次，  1次1片".
        stringBuilder.append("用法用量：")
        // Stays false when no piece was added. The builder, which then holds only the prefix and
        // two spaces, is dropped in favour of the "未设置" text.
        var hasEatTimes = false
        if (TextUtils.isEmpty(drug.patients).not()) {
            stringBuilder.append(drug.patients)
            hasEatTimes = true
        }
        if (TextUtils.isEmpty(drug.periodNum).not() && TextUtils.isEmpty(drug.periodTime).not()) {
            stringBuilder.append(drug.periodNum)
            stringBuilder.append(drug.periodTime)
            hasEatTimes = true
        }
        if (TextUtils.isEmpty(drug.times).not()) {
            stringBuilder.append(drug.times)
            stringBuilder.append("次，")
            hasEatTimes = true
        }
        stringBuilder.append("  ")
        if (TextUtils.isEmpty(drug.quantity).not() && TextUtils.isEmpty(drug.unit).not()) {
            stringBuilder.append("1次")
            stringBuilder.append(drug.quantity)
            stringBuilder.append(drug.unit)
            hasEatTimes = true
        }

        medical_eat_text.text = if (hasEatTimes.not()) {
            "用法用量：未设置"
        } else {
            stringBuilder
        }

        // The listener is set on every bind, so a recycled view never keeps the previous drug's
        // listener. editRegular runs before the edit screen is launched.
        edit_layout.setOnClickListener {
            itemOperate.editRegular()
            editItemDrugDes(drug)
        }
        // A drug with no valid supplier that must show Rx gets only the tip. Both the edit area
        // and the counter are hidden, and the medicalType branch is skipped.
        if (drug.hasValidSupplier().not() && drug.needDisplayRx) {
            rxTipText.visibility = View.VISIBLE
            edit_layout.visibility = View.GONE
            amount_layout.visibility = View.GONE
        } else {
            rxTipText.visibility = View.GONE
            edit_layout.visibility = View.VISIBLE

            // A medicalType of 1 is read-only: it shows "x N", hides the edit icon and disables
            // clicks on the edit area. Any other value gives the editable counter.
            if (medicalType == 1) {
                amount_layout.visibility = View.GONE
                amount_look_text.visibility = View.VISIBLE
                amount_look_text.text = "x " + drug.number
                edit_img.visibility = View.GONE
                edit_layout.isEnabled = false
            } else {
                amount_layout.visibility = View.VISIBLE
                amount_look_text.visibility = View.GONE
                edit_img.visibility = View.VISIBLE
                edit_layout.isEnabled = true
                amount_text.text = drug.number.toString()

                // Add passes a null callback, so every increment is stored. Delete passes
                // itemOperate, so a result at or below zero goes to operate().
                add_btn.setOnClickListener {
                    updateMedicineAmount(amount_text, drug, true, null)
                }
                delete_btn.setOnClickListener {
                    updateMedicineAmount(amount_text, drug, false, itemOperate)
                }
            }

        }
    }

    /**
     * Works on a copy of drug.number, so the model and text change only in the else branch.
     * Example: number 1, delete gives 0, then operate(0) is called while number stays 1 and the
     * text still reads "1".
     */
    private fun updateMedicineAmount(amount_text: TextView, drug: AddMedicalCaseItemModel, isAdd: Boolean, itemOperate: DrugItemOperateInter?) {
        var amount = drug.number

        if (isAdd) {
            amount++
        } else {
            amount--
        }

        if (amount <= 0 && itemOperate != null) {
            itemOperate.operate(amount)
        } else {
            amount_text.text = amount.toString()
            drug.number = amount
        }
    }

    interface DrugItemOperateInter {
        fun editRegular()
        fun operate(amount: Int)
    }

    /**
     * Sends the drug's fields as extras under fixed keys. periodNum goes as an Int and the rest as
     * stored, with drugSpec rather than specification under "Pack_specification".
     */
    fun editItemDrugDes(drug: AddMedicalCaseItemModel) {
        var intent = Intent(mActivity, EditMedieActivity::class.java)
        intent.putExtra("title", "编辑用法用量")
        intent.putExtra("ImageUrl", drug.imageUrl)
        intent.putExtra("Name", drug.title)
        intent.putExtra("Manufacturer", drug.manufacturer)
        intent.putExtra("Pack_specification", drug.drugSpec)
        intent.putExtra("method", drug.remark)
        intent.putExtra("days", drug.useDays)
        intent.putExtra("patients", drug.patients)
        intent.putExtra("quantity", drug.quantity)
        // periodNum is a string here. Null, or text that is not an integer, gives 0.
        intent.putExtra("periodNum", drug.periodNum?.toIntOrNull() ?: 0)
        intent.putExtra("periodTime", drug.periodTime)
        intent.putExtra("unitText", drug.unit)
        intent.putExtra("times", drug.times)

        intent.putExtra("isNeedDrugStartTime", isNeedDrugStartTime)
        intent.putExtra("dateSeq", drug.startTime)
        mActivity.startActivityForResult(intent, REQUEST_EDIT_DRUG_DES)
    }


    companion object {
        /**
         * Request code the host activity checks in onActivityResult to recognise results from the
         * edit screen.
         */
        const val REQUEST_EDIT_DRUG_DES = 108
    }
}
