/*
 * Renders a poll card with a title, one CommunityVoteView per option showing its share of votes, a
 * line with the total and time left, and a publish button. setupView builds the option rows and
 * gives each a VoteItemClickListener. After a vote or a cancellation changes the model, updateView
 * refreshes those same rows by index, so it must run after setupView on the same option list. Both
 * compute shares in basis points (1/10000), and the last option absorbs the rounding. mUsePlace,
 * stored by setupView, decides whether rows are clickable and whether the publish button shows.
 * cancelVoting posts to the same endpoint as voting.
 */
package com.bellalia.patientcommunity.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.bellalia.common.bean.SendEvent
import com.bellalia.common.utils.BackgroudDrawableUtil
import com.bellalia.common.utils.DisplayUtil
import com.bellalia.common.utils.DoubleUtil
import com.bellalia.common.utils.ToastUtil
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback
import com.bellalia.patientcommunity.R
import com.bellalia.patientcommunity.model.CommunityVotingModel

import org.greenrobot.eventbus.EventBus

class CommunityVoteLayout : LinearLayout {

    /**
     * PLACE_* values are compared with usePlace, and PARAM_* values go into VotingParam.action.
     */
    companion object {
        // 使用地点：列表
        const val PLACE_LIST = 1

        // 使用地点：详情
        const val PLACE_DETAIL = 2

        // 参数：取消投票
        const val PARAM_CANCEL_VOTE = -1

        // 参数：投票
        const val PARAM_VOTE = 1
    }

    lateinit var voteTitleView: TextView
    lateinit var voteResultTv: TextView
    lateinit var publishIdeaBtn: TextView
    lateinit var voteContentContainer: LinearLayout

    /**
     * Called from the publish button's click handler; while it is null, taps on the button do
     * nothing.
     */
    var onPublishClick: OnPublishClickListener? = null

    /**
     * Kept from setupView so that updateView, which takes no place argument, can still decide the
     * publish button; it stays 0 until setupView runs.
     */
    var mUsePlace: Int = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Called by every constructor. It inflates the layout into this view, binds the child views
     * and sets the card and button backgrounds from dp sizes converted to px.
     */
    fun init() {
        val rootView = View.inflate(context, R.layout.community_layout_vote, this)
        voteTitleView = rootView.findViewById(R.id.vote_title_tv)
        voteResultTv = rootView.findViewById(R.id.vote_result_tv)
        publishIdeaBtn = rootView.findViewById(R.id.publish_my_idea_bt)
        voteContentContainer = rootView.findViewById(R.id.vote_content_container)

        background = BackgroudDrawableUtil.createLinearGradientDrawable(DisplayUtil.dip2px(context, 4F).toFloat(), intArrayOf(0xFFF5F6F9L.toInt(), 0xFFFBFBFCL.toInt()),
            GradientDrawable.Orientation.TOP_BOTTOM)
        publishIdeaBtn.background = BackgroudDrawableUtil.createGradientDrawable(DisplayUtil.dip2px(context, 19F).toFloat(), 0xFF3462FFL.toInt())
        // Hidden until setupView or updateView finds a vote on the detail page.
        publishIdeaBtn.visibility = View.GONE


        publishIdeaBtn.setOnClickListener { onPublishClick?.onPublishClick() }
    }

    /**
     * Rebuilds every option row from scratch; updateView only refreshes rows that already exist,
     * so a changed option list must come through here.
     */
    fun setupView(votingModel: CommunityVotingModel, usePlace: Int, articleId : String) {
        voteContentContainer.removeAllViews()
        voteTitleView.text = votingModel.title

        mUsePlace = usePlace

        // optionSeq above zero means the user has already voted.
        if (mUsePlace == PLACE_DETAIL && votingModel.optionSeq > 0) {
            // 用户已经投过票，并且在详情页
            publishIdeaBtn.visibility = View.VISIBLE
        } else {
            publishIdeaBtn.visibility = View.GONE
        }

        // endTime is compared with currentTimeMillis in milliseconds; a negative value marks the
        // poll as ended, both for the rows and for the result text.
        val remainingTime = votingModel.endTime - System.currentTimeMillis()

        var totalVoteNum = 0L // 总投票数量

        votingModel.votingOptions.forEach {
            // Negative counts are clamped to 0 in the model itself, so the correction stays for
            // later updateView calls.
            if (it.initCount < 0) {
                it.initCount = 0
            }

            if (it.actualCount < 0) {
                it.actualCount = 0
            }
            totalVoteNum += (it.initCount + it.actualCount)
        }

        // 计算每一个选项的百分比之前的总和，主要用于计算最后一个选项的百分比
        var beforePercentageSum = 0.0

        votingModel.votingOptions.forEachIndexed { index, communityVotingOptionsModel ->
            // 每个选项所占的百分比（以万分比计）
            var percentage = 0.0

            // With no votes, every option stays at 0 and the last-option correction is skipped, so
            // nothing divides by zero.
            if (totalVoteNum > 0) {
                // Share in basis points; for example, 1 vote out of 3 gives about 3333.33.
                percentage = DoubleUtil.div(
                    ((communityVotingOptionsModel.initCount + communityVotingOptionsModel.actualCount) * 10000).toDouble(),
                    totalVoteNum.toDouble()
                )

                // Example: with three options of 1 vote each, the first two add up to about
                // 6666.67, and the last gets 10000 minus that, so the shares total exactly 10000.
                if (index == votingModel.votingOptions.size - 1) {
                    // 最后一个选项需要特殊计算，否则的话，所有选项的百分比加起来是不等于100%的
                    // 百分比存在小数位数，所以最后需要校正一下总的百分比
                    percentage = DoubleUtil.sub(10000.0, beforePercentageSum)
                } else {
                    // Caps the running sum at 10000. Once the sum reaches it, each later middle
                    // option gets 0, and the last option gets 10000 − 10000 = 0.
                    if (beforePercentageSum + percentage > 10000) {
                        // 小数位数导致的，最后一个元素加上总的百分比不能大于100%
                        percentage = 10000.0 - beforePercentageSum
                        beforePercentageSum = 10000.0
                    } else {
                        beforePercentageSum += percentage
                    }
                }
            }

            // One new row per option. updateView finds it again with getChildAt(index), so the
            // container must hold only these rows, in this order.
            val voteView = CommunityVoteView(context)
            voteView.setupView(
                communityVotingOptionsModel, votingModel.optionSeq, communityVotingOptionsModel.seq,
                DoubleUtil.div(percentage, 100.0, 2), remainingTime < 0, false
            )
            val lp = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            lp.bottomMargin = DisplayUtil.dip2px(context, 10f)
            voteContentContainer.addView(voteView, lp)

            // Each listener captures this model instance, so vote callbacks change the same object
            // that was passed in here.
            voteView.setOnClickListener(VoteItemClickListener(this, votingModel, articleId, communityVotingOptionsModel, index))

            // setOnClickListener makes a view clickable, so this must come after it for list rows
            // to stay inert.
            voteView.isClickable = usePlace == PLACE_DETAIL  // 在列表中，投票选项不可点击
        }

        // Text is chosen as follows: result_2 once the poll is over, result_3 under a minute,
        // otherwise result_1 with a countdown cut down to whole units; for example, 5,400,000 ms
        // left gives 5400000 / 3600000 = 1 hour.
        voteResultTv.text = if (remainingTime < 0) { // 投票已结束
            context.getString(R.string.community_format_vote_result_2, totalVoteNum)
        } else {
            if (remainingTime < 1000 * 60) {
                // 剩余投票时间：不到1分钟
                context.getString(R.string.community_format_vote_result_3, totalVoteNum)
            } else if (remainingTime < 1000 * 60 * 60) {
                // 剩余投票时间：不到1小时
                context.getString(R.string.community_format_vote_result_1, totalVoteNum, "${remainingTime / (1000 * 60)}分钟")
            } else if (remainingTime < 1000 * 60 * 60 * 24) {
                // 剩余投票时间：不到1天
                context.getString(R.string.community_format_vote_result_1, totalVoteNum, "${remainingTime / (1000 * 60 * 60)}小时")
            } else {
                // 剩余投票时间：1天以上
                context.getString(R.string.community_format_vote_result_1, totalVoteNum, "${remainingTime / (1000 * 60 * 60 * 24)}天")
            }
        }
    }

    /**
     * 取消投票
     */
    fun cancelVoting(votingModel: CommunityVotingModel) {
        // Sends a cancellation of the vote recorded in optionSeq; if optionSeq is 0, the action
        // falls back to PARAM_VOTE with seq 0.
        val votingParam = VotingParam()
        votingParam.action = if (votingModel.optionSeq > 0) PARAM_CANCEL_VOTE else PARAM_VOTE
        votingParam.id = votingModel.id
        votingParam.seq = votingModel.optionSeq  // 取消投票携带已经投过票的seq
        DcNet.with(context).doAsynRequest(
            RequestBean.builder().setMethod("POST")
                .setUrl("/dap-basepost/votingModule/vot").putParamJson(JSON.toJSONString(votingParam)),
            object : NormalResponseCallback<String?>() {
                override fun onFailure(
                    errorCode: Int,
                    errorMsg: String?,
                    extra: String?,
                    response: ResponseBean<String?>?
                ) {
                    if (response != null && !TextUtils.isEmpty(response.resultMsg)) {
                        ToastUtil.showToast(context, response.resultMsg)
                    }
                }

                override fun onSuccessful(data: String?, extra: String?) {
                    // Decrements the option whose seq equals the recorded optionSeq, then clears
                    // optionSeq so the model reads as not voted.
                    votingModel.votingOptions.forEach {
                        if (it.seq == votingModel.optionSeq) {
                            it.actualCount += -1
                        }
                    }
                    votingModel.optionSeq = 0
                    updateView(votingModel)
                }

                // Re-enables the rows that were locked when the cancel dialog opened.
                override fun onFinish() {
                    super.onFinish()
                    enableAllItemView(true)
                }
            })
    }

    /**
     * Refreshes the existing rows in place after a vote change. It assumes the container still
     * holds one CommunityVoteView per option, in the order setupView added them.
     */
    fun updateView(votingModel: CommunityVotingModel) {

        // Posted on every refresh, including those from cancelVoting and VoteResponseCallback.
        EventBus.getDefault().post(SendEvent("update_article_list_opt"))

        if (mUsePlace == PLACE_DETAIL && votingModel.optionSeq > 0) {
            // 用户已经投过票，并且在详情页
            publishIdeaBtn.visibility = View.VISIBLE
        } else {
            publishIdeaBtn.visibility = View.GONE
        }


        val remainingTime = votingModel.endTime - System.currentTimeMillis()

        var totalVoteNum = 0L // 总投票数量

        // Same clamping and basis-point split as setupView; a change to one must be copied to the
        // other, or a refreshed card will differ from a freshly built one.
        votingModel.votingOptions.forEach {
            if (it.initCount < 0) {
                it.initCount = 0
            }

            if (it.actualCount < 0) {
                it.actualCount = 0
            }
            totalVoteNum += (it.initCount + it.actualCount)
        }

        // 计算每一个选项的百分比之前的总和，主要用于计算最后一个选项的百分比
        var beforePercentageSum = 0.0

        votingModel.votingOptions.forEachIndexed { index, communityVotingOptionsModel ->
            // 每个选项所占的百分比（以万分比计）
            var percentage = 0.0

            if (totalVoteNum > 0) {
                percentage = DoubleUtil.div(
                    ((communityVotingOptionsModel.initCount + communityVotingOptionsModel.actualCount) * 10000).toDouble(),
                    totalVoteNum.toDouble()
                )

                if (index == votingModel.votingOptions.size - 1) {
                    // 最后一个选项需要特殊计算，否则的话，所有选项的百分比加起来是不等于100%的
                    // 百分比存在小数位数，所以最后需要校正一下总的百分比
                    percentage = DoubleUtil.sub(10000.0, beforePercentageSum)
                } else {
                    if (beforePercentageSum + percentage > 10000) {
                        // 小数位数导致的，最后一个元素加上总的百分比不能大于100%
                        percentage = 10000.0 - beforePercentageSum
                        beforePercentageSum = 10000.0
                    } else {
                        beforePercentageSum += percentage
                    }
                }
            }
            // Reuses the row built by setupView at the same index instead of creating a new one.
            val voteView = voteContentContainer.getChildAt(index)
            (voteView as CommunityVoteView).setupView(
                communityVotingOptionsModel, votingModel.optionSeq, communityVotingOptionsModel.seq,
                DoubleUtil.div(percentage, 100.0, 2), remainingTime < 0, true
            )
        }
        voteResultTv.text = if (remainingTime < 0) {
            context.getString(R.string.community_format_vote_result_2, totalVoteNum)
        } else {
            if (remainingTime < 1000 * 60) {
                // 剩余投票时间：不到1分钟
                context.getString(R.string.community_format_vote_result_3, totalVoteNum)
            } else if (remainingTime < 1000 * 60 * 60) {
                // 剩余投票时间：不到1小时
                context.getString(R.string.community_format_vote_result_1, totalVoteNum, "${remainingTime / (1000 * 60)}分钟")
            } else if (remainingTime < 1000 * 60 * 60 * 24) {
                // 剩余投票时间：不到1天
                context.getString(R.string.community_format_vote_result_1, totalVoteNum, "${remainingTime / (1000 * 60 * 60)}小时")
            } else {
                // 剩余投票时间：1天以上
                context.getString(R.string.community_format_vote_result_1, totalVoteNum, "${remainingTime / (1000 * 60 * 60 * 24)}天")
            }
        }

    }

    /**
     * Sets clickable on every row; callers pass false before a request or dialog and true when it
     * ends.
     */
    fun enableAllItemView(clickable: Boolean) {
        for (index in 0 until voteContentContainer.childCount) {
            voteContentContainer.getChildAt(index).isClickable = clickable
        }
    }

    /**
     * Serialized with fastjson as the POST body. It is inner, so VoteItemClickListener builds it
     * as layout.VotingParam().
     */
    inner class VotingParam {
        var action: Int = 0
        var seq: Int = 0
        var id: String = ""
    }

    /**
     * Implemented by the host to react to the publish button.
     */
    interface OnPublishClickListener {
        fun onPublishClick()
    }
}
