/*
 * Renders reward options showing a bean count and keeps one selected value in lastSelected,
 * matched by amountBean. selectItem only ever moves the selection to the tapped option and never
 * clears it. convert then colors each row by comparing its amountBean with lastSelected.
 */
package com.bellalia.patientlibrary.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellalia.patientlibrary.R
import com.bellalia.patientlibrary.model.HealthyBeanRechargeItem

/**
 * 功能描述：健这豆奖励适配器
 */
class HealthyBeanRewardAdapter :
    BaseQuickAdapter<HealthyBeanRechargeItem, BaseViewHolder>(R.layout.pl_rv_item_healthy_bean_reward) {

    /**
     * 上一次被选中的
     */
    var lastSelected = ""

    /**
     * 选中某个item
     */
    fun selectItem(position: Int) {
        val lastItem = data[position]
        // Tapping the option that is already selected changes nothing and skips the refresh, so
        // the selection cannot be toggled off here.
        if(lastSelected != lastItem.amountBean){
            lastSelected = lastItem.amountBean
            notifyDataSetChanged()
        }
    }

    /**
     * 获取被选中item的值
     */
    fun getSelectedItem(): String?{
        // The result is never null, because lastSelected is a non-null String.
        return lastSelected
    }

    override fun convert(helper: BaseViewHolder, item: HealthyBeanRechargeItem) {
        // Both the selected and unselected colors are applied because rows are recycled, so a
        // reused row must have a previous highlight reset.
        val selected = item.amountBean == lastSelected
        helper.itemView.findViewById<TextView>(R.id.tvHealthyBeanRewardAmount).text =
            helper.itemView.context.getString(R.string.pl_txt_healthy_bean_amount, item.amountBean)
        helper.itemView.findViewById<TextView>(R.id.tvHealthyBeanRewardAmount)
            .setTextColor(Color.parseColor(if(selected) "#3462FF" else "#444444"))
    }
}
