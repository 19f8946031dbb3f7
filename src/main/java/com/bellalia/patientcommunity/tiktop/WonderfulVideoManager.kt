/*
 * Shows a one-time gesture tutorial overlay on a TikTopVideoActivity: a dimmed full-screen layer
 * with a looping Lottie animation above a bold white caption. setupGuideView picks the first guide
 * whose SharedPreferences flag is still true, in the order up/down swipe, double click, single
 * click. It records that guide's key in mCurrentAnimationStatus and attaches the overlay to the
 * activity's content view. hideCurrentGuide detaches the overlay and writes false for the recorded
 * key, so the next setupGuideView call moves on to the following guide until all three are done.
 */
package com.bellalia.patientcommunity.tiktop

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bellalia.common.media.utils.SharedPreferenceUtil
import com.bellalia.common.utils.DisplayUtil
import com.bellalia.patientcommunity.R
import com.bellalia.patientcommunity.activity.article.TikTopVideoActivity

class WonderfulVideoManager(val mContext: Context) {
    /**
     * Overlay built by the latest setupGuideView; it stays null until a guide is actually
     * attached, and hideCurrentGuide checks it before doing anything.
     */
    var animLinearLayout: LinearLayout? = null
    /**
     * Preference key of the guide last chosen, which hideCurrentGuide uses to pick the flag to
     * clear; it stays empty until a guide is chosen.
     */
    var mCurrentAnimationStatus = ""

    fun setupGuideView() {
        val tvDesc = TextView(mContext)

        //视频提示布局
        val layoutParam = LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext, 200f), DisplayUtil.dip2px(mContext, 200f))
        val textParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        //动画
        val animationLayoutParam: LinearLayout.LayoutParams

        //动画资源名称
        val resourceName: String

        val activity: Activity

        // Missing flags default to true, so on a fresh install the up/down guide wins; only the
        // first true branch is used.
        val showUpDownGuide = SharedPreferenceUtil.getBoolean(mContext, SHOW_UP_DOWN_GUIDE, true)
        when {
            showUpDownGuide -> {
                mCurrentAnimationStatus = SHOW_UP_DOWN_GUIDE
                animationLayoutParam = LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext, 78f), DisplayUtil.dip2px(mContext, 161f))

                tvDesc.setText(R.string.community_tip_guide_up_down)
                resourceName = "up_down_guide.json"
            }
            SharedPreferenceUtil.getBoolean(mContext, SHOW_DOUBLE_CLICK_GUIDE, true) -> {
                mCurrentAnimationStatus = SHOW_DOUBLE_CLICK_GUIDE
                animationLayoutParam = LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext, 160f), DisplayUtil.dip2px(mContext, 126f))
                tvDesc.setText(R.string.community_tip_double_click)
                resourceName = "double_click_guide.json"
            }
            SharedPreferenceUtil.getBoolean(mContext, SHOW_SINGLE_CLICK_GUIDE, true) -> {
                mCurrentAnimationStatus = SHOW_SINGLE_CLICK_GUIDE
                animationLayoutParam = LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext, 160f), DisplayUtil.dip2px(mContext, 126f))
                tvDesc.setText(R.string.community_tip_single_click)
                resourceName = "single_click_guide.json"
            }
            else -> {
                // All three guides have already been dismissed, so nothing is built and the fields
                // keep their old values.
                return
            }
        }

        // Only a TikTopVideoActivity gets the overlay. For any other context a guide is still
        // chosen but no view is added, so hideCurrentGuide finds no overlay and clears no flag.
        if (mContext is TikTopVideoActivity) {
            activity = mContext
            val contentView = activity.findViewById<ViewGroup>(android.R.id.content)

            val animationView = LottieAnimationView(mContext)
            animationView.setAnimation(resourceName)
            animationView.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    contentView.removeView(animationView)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })

            // COMPLEX_UNIT_PX returns 17 unchanged, and the textSize property reads it as scaled
            // pixels, so the caption renders at 17sp.
            tvDesc.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 17f, activity.resources.displayMetrics)
            tvDesc.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            val pt = tvDesc.paint
            pt.isFakeBoldText = true

            animLinearLayout = LinearLayout(mContext)
            animLinearLayout?.orientation = LinearLayout.VERTICAL
            animLinearLayout?.gravity = Gravity.CENTER
            // ARGB colour with alpha 0x80, which is about half-opaque black, so the video stays
            // visible behind the guide.
            animLinearLayout?.setBackgroundColor(Color.parseColor("#80000000"))
            animationLayoutParam.gravity = Gravity.CENTER
            textParams.gravity = Gravity.CENTER
            textParams.topMargin = DisplayUtil.dip2px(mContext, 20f)
            // The animation is added first and the caption second, so the caption sits 20dp below
            // it and both are centred.
            animLinearLayout?.addView(animationView, animationLayoutParam)
            animLinearLayout?.addView(tvDesc, textParams)

            val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            layoutParams.gravity = Gravity.CENTER

            // The overlay is added last and matches the parent, so it covers the whole content
            // area above the activity's own views.
            contentView.addView(animLinearLayout, layoutParams)

            // The animation loops until hideCurrentGuide removes the overlay.
            animationView.repeatCount = LottieDrawable.INFINITE
            animationView.playAnimation()
        }
    }

    fun hideCurrentGuide() {
        // Both checks stop a repeated call, or a call made before any overlay was attached, from
        // clearing a flag for a guide the user never saw.
        if (animLinearLayout != null && animLinearLayout?.getParent() != null) {
            (animLinearLayout?.getParent() as ViewGroup).removeView(animLinearLayout)
            // Storing false makes the matching branch in setupGuideView fail next time, so the
            // following guide in the order is chosen.
            when (mCurrentAnimationStatus) {
                SHOW_UP_DOWN_GUIDE ->
                    //保存已显示过上下滑动视频操作提示
                    SharedPreferenceUtil.putBoolean(mContext, SHOW_UP_DOWN_GUIDE, false)
                SHOW_DOUBLE_CLICK_GUIDE ->
                    // 保存双击点赞已提醒过，后面不再弹窗
                    SharedPreferenceUtil.putBoolean(mContext, SHOW_DOUBLE_CLICK_GUIDE, false)
                SHOW_SINGLE_CLICK_GUIDE ->
                    //保存单击视频操作提醒，后面不再弹窗
                    SharedPreferenceUtil.putBoolean(mContext, SHOW_SINGLE_CLICK_GUIDE, false)
            }
        }
    }

    /**
     * These keys are used both as SharedPreferences flag names and as values of
     * mCurrentAnimationStatus.
     */
    companion object {
        const val SHOW_UP_DOWN_GUIDE = "show_up_down_guide"
        const val SHOW_DOUBLE_CLICK_GUIDE = "show_double_click_guide"
        const val SHOW_SINGLE_CLICK_GUIDE = "show_single_click_guide"
    }

}
