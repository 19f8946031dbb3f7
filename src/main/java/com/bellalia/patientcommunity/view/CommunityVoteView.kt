/*
 * Shows one poll option as a row: its text and, once the user has voted or the poll has ended, a
 * percentage label and a bar whose width reflects that share. Each constructor runs init, which
 * inflates the item layout into this view, caches the four child views and hides the percent
 * label, tag and bar. setupView is then called for each option, with the selected option's seq and
 * this option's own seq. It clamps the share and switches between a centred "not yet voted" state
 * and a result state, either animated over 200 ms or applied directly.
 */
package com.bellalia.patientcommunity.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.bellalia.common.utils.BackgroudDrawableUtil
import com.bellalia.common.utils.DisplayUtil
import com.bellalia.common.utils.DoubleUtil
import com.bellalia.patientcommunity.R
import com.bellalia.patientcommunity.model.CommunityVotingOptionsModel

import java.text.DecimalFormat

class CommunityVoteView : RelativeLayout {

    lateinit var voteContentTv: TextView
    lateinit var votePercentTv: TextView
    lateinit var voteSelectTagTv: TextView
    lateinit var voteCoverView: View

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Sets every lateinit field, so setupView must not run before it; the constructors guarantee
     * this.
     */
    fun init() {
        val view: View = View.inflate(context, R.layout.community_item_vote, this)
        voteContentTv = view.findViewById(R.id.vote_content_tv);
        votePercentTv = view.findViewById(R.id.vote_percent_tv);
        voteSelectTagTv = view.findViewById(R.id.vote_choose_tag_tv);
        voteCoverView = view.findViewById(R.id.vote_cover_view);
        // The selection tag gets a 2dp corner radius, converted to pixels for the current screen
        // density.
        voteSelectTagTv.background = BackgroudDrawableUtil.createGradientDrawable(
            DisplayUtil.dip2px(
                context,
                2f
            ).toFloat(), 0xffff8802.toInt()
        )
        votePercentTv.visibility = GONE
        voteSelectTagTv.visibility = GONE
        voteCoverView.visibility = GONE
    }

    /**
     * 设置内容
     * @param votingModel 投票对象
     * @param selectVotingOption 选中投票选项
     * @param currentSeq 当前选项
     * @param percent 投票占比
     * @param votingEnd 是否结束投票
     * @param showAnimal 是否显示动画
     */
    fun setupView(
        votingModel: CommunityVotingOptionsModel,
        selectVotingOption: Int,
        currentSeq: Int,
        percent: Double,
        votingEnd: Boolean,
        showAnimal: Boolean
    ) {
        voteContentTv.text = votingModel.name
        // The share is clamped into 0..100, so 150.0 becomes 100.0 and -5.0 becomes 0.0 before it
        // is formatted or used as a bar scale.
        var percent = percent
        if (percent > 100) {
            percent = 100.0
        }
        if (percent < 0) {
            percent = 0.0
        }
        val radius = DisplayUtil.dip2px(context, 4f).toFloat()
        val strokeWidth = DisplayUtil.dip2px(context, 1f)
        // The row's own background is rebuilt on every call with a 4dp radius and 1dp stroke, so a
        // reused row looks the same whichever state it was in before.
        background = BackgroudDrawableUtil.createGradientDrawable(
            radius,
            -0x1,
            strokeWidth,
            -0x1
        )
        // These are measured sizes, so the centring offset depends on layout having run: for a
        // 300px row with 100px of text, (300 - 100) / 2 = 100px moves the text to the middle.
        val voteLayoutWidth: Int = width
        val translationX: Int = (voteLayoutWidth - voteContentTv.width) / 2

        // 未投票且投票未结束
        if (selectVotingOption <= 0 && !votingEnd) {
            // In the animated case, the text slides from the left edge to the centre while the
            // percent label fades out.
            if (showAnimal) {
                // 显示投票内容居中
                val contentTvAnimation: ObjectAnimator =
                    ObjectAnimator.ofFloat(voteContentTv, "translationX", 0f, translationX.toFloat())
                val percentTvAnimation: ObjectAnimator =
                    ObjectAnimator.ofFloat(votePercentTv, "alpha", 1f, 0f)
                val animatorSet: AnimatorSet = AnimatorSet()
                animatorSet.playTogether(contentTvAnimation, percentTvAnimation)
                animatorSet.duration = 200
                animatorSet.start()
            } else {
                // 显示投票内容居中
                voteContentTv.translationX = translationX.toFloat()
            }
            voteContentTv.setTextColor(Color.parseColor("#3462FF"))
            votePercentTv.visibility = GONE
            voteSelectTagTv.visibility = GONE
            voteCoverView.visibility = GONE
        } else {
            voteContentTv.setTextColor(Color.parseColor("#FF222222"))
            // The cast assumes the text view's layout params come from this RelativeLayout, which
            // holds for the inflated layout.
            val voteContentLayoutParams: LayoutParams = voteContentTv.layoutParams as LayoutParams
            voteContentLayoutParams.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
            voteCoverView.visibility = VISIBLE
            // Always two decimals, so 42.5 shows as "42.50%" and 0.0 as "0.00%".
            votePercentTv.text = "${DecimalFormat("0.00").format(percent)}%"
            // Only the option whose seq matches the user's choice shows the tag and the highlight
            // colours; every other option in the result state uses the neutral colours and cover.
            if (currentSeq == selectVotingOption) {
                voteSelectTagTv.visibility = VISIBLE
                votePercentTv.setTextColor(Color.parseColor("#FFFF8802"))
                voteContentTv.setTextColor(Color.parseColor("#FFFF8802"))
                voteCoverView.background = BackgroudDrawableUtil.createGradientDrawable(
                    floatArrayOf(
                        radius, radius, radius, radius, 0f, 0f, 0f,
                        0f
                    ), 0xfffff0ad.toInt()
                )
            } else {
                voteSelectTagTv.visibility = GONE
                // 自定义百分百颜色
                votePercentTv.setTextColor(Color.parseColor("#FF222222"))
                voteContentTv.setTextColor(Color.parseColor("#FF222222"))
                voteCoverView.background = BackgroudDrawableUtil.createGradientDrawable(
                    floatArrayOf(
                        radius, radius, radius, radius, 0f, 0f, 0f,
                        0f
                    ), 0xffe6eaf8.toInt()
                )
            }
            votePercentTv.visibility = VISIBLE

            // 投票内容和占比更新变色
            voteCoverView.pivotX = 0f
            // The animated path reverses the unvoted one: the text moves from centre back to the
            // left, the percent fades in, and the bar grows from zero width.
            if (showAnimal) {
                val contentTvAnimation: ObjectAnimator =
                    ObjectAnimator.ofFloat(voteContentTv, "translationX", translationX.toFloat(), 0f)
                val percentTvAnimation: ObjectAnimator =
                    ObjectAnimator.ofFloat(votePercentTv, "alpha", 0f, 1f)
                val coverTvAnimation: ObjectAnimator =
                    ObjectAnimator.ofFloat(
                        voteCoverView,
                        "scaleX",
                        0f,
                        DoubleUtil.div(percent, 100.0, 2).toFloat()
                    )
                val animatorSet: AnimatorSet = AnimatorSet()
                animatorSet.playTogether(contentTvAnimation, percentTvAnimation, coverTvAnimation)
                animatorSet.duration = 200
                animatorSet.start()
            } else {
                // The direct path sets the same end values as the animation, including alpha, in
                // case an earlier fade left it at 0.
                voteContentTv.translationX = 0f
                votePercentTv.alpha = 1f
                // Dividing by 100 turns the share into a scale factor, so a share of 50 gives a
                // bar half as wide as the row, anchored at the left by pivotX 0.
                voteCoverView.scaleX = DoubleUtil.div(percent, 100.0, 2).toFloat()
            }
        }
    }
}
