/*
 * Builds rectangular GradientDrawable backgrounds in code: a solid fill with uniform or per-corner
 * radii, a solid fill with a border, and linear gradients of two, three or any number of colours.
 * Each call returns a new drawable, so views never share one. Colours are packed ARGB ints, and
 * radii and stroke widths are in pixels.
 */
package com.bellalia.common.utils

import android.graphics.drawable.GradientDrawable

class BackgroudDrawableUtil {

    companion object{
        @JvmStatic
        fun createGradientDrawable(radius:Float, backgroudColor:Int): GradientDrawable {
            val gradientDrawable = GradientDrawable()
            gradientDrawable.shape=GradientDrawable.RECTANGLE
            gradientDrawable.setColor(backgroudColor)
            gradientDrawable.cornerRadius=radius
            return gradientDrawable
        }

        /**
         * cornerRadii takes eight values, an x/y pair for each corner in the order top-left,
         * top-right, bottom-right, bottom-left. For example, floatArrayOf(8f, 8f, 8f, 8f, 0f, 0f,
         * 0f, 0f) rounds only the two top corners.
         */
        @JvmStatic
        fun createGradientDrawable(radius:FloatArray, backgroudColor:Int): GradientDrawable {
            val gradientDrawable = GradientDrawable()
            gradientDrawable.shape=GradientDrawable.RECTANGLE
            gradientDrawable.setColor(backgroudColor)
            gradientDrawable.cornerRadii=radius
            return gradientDrawable
        }

        /**
         * The fill and the border are set separately: width is the stroke thickness in pixels and
         * borderColor is its colour.
         */
        @JvmStatic
        fun createGradientDrawable(radius:Float, backgroudColor:Int, width:Int, borderColor:Int): GradientDrawable {
            val gradientDrawable = GradientDrawable()
            gradientDrawable.shape=GradientDrawable.RECTANGLE
            gradientDrawable.setStroke(width,borderColor)
            gradientDrawable.setColor(backgroudColor)
            gradientDrawable.cornerRadius=radius
            return gradientDrawable
        }

        /**
         * No orientation is set, so GradientDrawable's default TOP_BOTTOM applies: the start
         * colour is at the top and the end colour at the bottom.
         */
        @JvmStatic
        fun createLinearGradientDrawable(radius:Float, startBackgroudColor:Int, endBackgroundColor:Int):GradientDrawable{
            var gradientDrawable = GradientDrawable()
            gradientDrawable.shape = GradientDrawable.RECTANGLE
            gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
            gradientDrawable.colors = intArrayOf(startBackgroudColor, endBackgroundColor)
            gradientDrawable.cornerRadius = radius
            return gradientDrawable
        }
        /**
         * RIGHT_LEFT puts the start colour on the right edge and the end colour on the left. This
         * differs from the two-colour overload, which runs top to bottom.
         */
        @JvmStatic
        fun createLinearGradientDrawable(radius:Float, startBackgroudColor:Int, midBackGroundColor:Int,endBackgroundColor:Int): GradientDrawable {
            var gradientDrawable = GradientDrawable()
            gradientDrawable.shape = GradientDrawable.RECTANGLE
            gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
            gradientDrawable.colors = intArrayOf(startBackgroudColor, midBackGroundColor, endBackgroundColor)
            gradientDrawable.cornerRadius = radius
            gradientDrawable.orientation = GradientDrawable.Orientation.RIGHT_LEFT
            return gradientDrawable
        }


        /**
         * The caller picks the orientation, and the colours array is spread evenly along it in
         * order.
         */
        @JvmStatic
        fun createLinearGradientDrawable(radius: Float, colors:IntArray, orientation:GradientDrawable.Orientation):GradientDrawable{
            var gradientDrawable = GradientDrawable()
            gradientDrawable.shape = GradientDrawable.RECTANGLE
            gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
            gradientDrawable.colors = colors
            gradientDrawable.cornerRadius = radius
            gradientDrawable.orientation = orientation
            return gradientDrawable
        }

    }



}
