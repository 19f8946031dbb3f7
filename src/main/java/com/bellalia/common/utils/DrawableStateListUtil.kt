/*
 * Builds a StateListDrawable that shows one drawable while its view is disabled and another in
 * every other state.
 */
package com.bellalia.common.utils

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

class DrawableStateListUtil {

    companion object {
        @JvmStatic
        fun createDrawableStateList(normalDrawable: Drawable, disableDrawable: Drawable): StateListDrawable {
            val drawableStateList = StateListDrawable()
            // Added before the empty catch-all set because StateListDrawable uses the first entry
            // that matches.
            drawableStateList.addState(intArrayOf(-android.R.attr.state_enabled), disableDrawable)
            drawableStateList.addState(intArrayOf(), normalDrawable)
            return drawableStateList
        }
    }
}
