/*
 * Gives a TextView one text colour when it is enabled and another when it is disabled.
 */
package com.bellalia.common.utils

import android.content.res.ColorStateList
import android.widget.TextView

class ColorStateListUtil {
    companion object{
        @JvmStatic
        fun setTextViewColorStatusList(textview:TextView, normalColor:Int, disableColor:Int){
            // Entries are matched in order and the empty set matches every state, so the disabled
            // entry must come first.
            val intArray = arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf())
            val color = intArrayOf(disableColor, normalColor)
            textview.setTextColor(ColorStateList(intArray, color))
        }
    }






}
