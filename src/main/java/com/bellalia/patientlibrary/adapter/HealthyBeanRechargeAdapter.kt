/*
 * Renders recharge options, each showing a bean count and a price formatted to two decimals, and
 * keeps at most one selected value in lastSelected, matched by amountBean. selectItem toggles the
 * selection on a tap and clearSelected sets it to match typed input. Both then rebind every row,
 * so convert recolors each row by comparing its amountBean with lastSelected. Because selection is
 * keyed by value rather than position, rows with equal amountBean are highlighted together.
 */
package com.bellalia.patientlibrary.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellalia.patientlibrary.R
import com.bellalia.patientlibrary.formatNumberDecimalTwo
import com.bellalia.patientlibrary.model.HealthyBeanRechargeItem

/**
 * 功能描述：健这豆充值适配器
 */
class HealthyBeanRechargeAdapter :
    BaseQuickAdapter<HealthyBeanRechargeItem, BaseViewHolder>(R.layout.pl_rv_item_healthy_bean_recharge) {

    /**
     * 上一次被选中的
     */
    var lastSelected = ""

    /**
     * 清除选中状态
     * @param inputValue 根据item的value值,为该item选中状态
     */
    fun clearSelected(inputValue: String) {
        // With no options, lastSelected is left untouched and no refresh happens, so any earlier
        // selection survives.
        if (data == null || data.size == 0) return
        var hasInputSelected = false
        // Selects inputValue only if some option has exactly that amountBean. For example, input
        // "100" with a "100" option highlights that row, while "150" with no such option clears
        // the selection.
        for(item in data){
            if(item.amountBean == inputValue){
                hasInputSelected = true
                break
            }
        }
        lastSelected = if(hasInputSelected) inputValue else ""
        notifyDataSetChanged()
    }

    /**
     * 选中某一个
     * @return 被选中的item值
     */
    fun selectItem(position: Int): String {
        val amountBean = data[position].amountBean
        // Tapping the already selected option deselects it and returns ""; tapping any other
        // option replaces the selection and returns its amountBean.
        lastSelected = if (lastSelected == amountBean) "" else amountBean
        // A full refresh is needed because the previously highlighted row must be recolored too,
        // not only the tapped one.
        notifyDataSetChanged()
        return lastSelected
    }

    @SuppressLint("StringFormatMatches")
    override fun convert(helper: BaseViewHolder, item: HealthyBeanRechargeItem) {
        val tvAmount = helper.itemView.findViewById<TextView>(R.id.tvHealthyBeanAmount)
        tvAmount.text =
            helper.itemView.context.getString(R.string.pl_txt_healthy_bean_amount, item.amountBean)

        helper.itemView.findViewById<TextView>(R.id.tvAmount).text =
            helper.itemView.context.getString(
                R.string.pl_txt_healthy_bean_amount_yuan,
                item.amount.formatNumberDecimalTwo()
            )

        // Both branches set a color because rows are recycled, so a row that was highlighted
        // earlier would otherwise keep the highlight color.
        val selected = item.amountBean == lastSelected
        helper.itemView.findViewById<TextView>(R.id.tvAmount)
            .setTextColor(if (selected) Color.parseColor("#3462FF") else Color.parseColor("#999999"))
        helper.itemView.findViewById<TextView>(R.id.tvHealthyBeanAmount)
            .setTextColor(if (selected) Color.parseColor("#3462FF") else Color.parseColor("#444444"))
    }
}
