/*
 * Extension functions that forward to shared utilities for dp conversion, two-decimal formatting
 * and color lookup.
 */
package com.bellalia.patientlibrary

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.core.content.ContextCompat
import com.bellalia.common.utils.DisplayUtil
import com.bellalia.patientlibrary.util.NumberUtil

@Px
fun Float.toPx(context: Context): Int{
    return DisplayUtil.dip2px(context, this)
}

fun Int.formatNumberDecimalTwo(): String{
    return NumberUtil.formatNumberDecimalTwo(this)
}

fun Float.formatNumberDecimalTwo(): String{
    return NumberUtil.formatNumberDecimalTwo(this)
}


/**
 * The receiver is treated as a color resource id, not a color value, and is resolved through
 * ContextCompat.
 */
@ColorInt
fun Int.toColor(context: Context) = ContextCompat.getColor(context, this)
