/*
 * Reacts to a tap on one vote option. When the guest-login check returns false, it either opens a
 * dialog to confirm cancelling the current vote, or tracks the tap and posts a vote for this
 * option. In both cases every row is locked first, then unlocked by the dialog buttons or by the
 * request's finish callback. The dialog listeners and VoteResponseCallback read the layout, the
 * shared model, the option and its index back from this listener.
 */
package com.bellalia.patientcommunity.view

import android.view.View

import com.alibaba.fastjson.JSON
import com.bellalia.comments.CommentAppLike
import com.bellalia.common.widget.dialog.MessageDialog
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.patientcommunity.R
import com.bellalia.patientcommunity.model.CommunityVotingModel
import com.bellalia.patientcommunity.model.CommunityVotingOptionsModel

import bellalia.aspectjx.track.trackInfo

internal class VoteItemClickListener(
    val layout: CommunityVoteLayout,
    val votingModel: CommunityVotingModel,
    val articleId: String,
    val option: CommunityVotingOptionsModel,
    val index: Int,
) : View.OnClickListener {
    override fun onClick(it: View) {
        // The vote logic runs only when checkGuestLogin returns false; otherwise the tap does
        // nothing here.
        if (!CommentAppLike.getEntryAdapter().checkGuestLogin(layout.context)) {
            // Once a vote exists, tapping any option offers to cancel it rather than switch to the
            // tapped option.
            if (votingModel.optionSeq > 0) {
                // 取消投票
                layout.enableAllItemView(false)
                val context = layout.context
                val message = MessageDialog(
                    context, null,
                    context.resources.getString(R.string.qa_search_cancel),
                    context.resources.getString(R.string.common_confirm),
                    context.resources.getString(R.string.community_tip_cancel_voting), false
                )
                message.setBtn2ClickListener(CancelVoteClickListener(this,message))

                message.setBtn1ClickListener(DismissVoteDialogClickListener(this,message))

                message.show()

            } else {
                //点击投票
                val objectMap = HashMap<String, String>()
                objectMap["postId"] = articleId
                objectMap["voteId"] = votingModel.id
                trackInfo(
                    "帖子详情页",
                    "点击投票",
                    layout.javaClass.name,
                    JSON.toJSONString(objectMap)
                )
                // Locked until VoteResponseCallback.onFinish re-enables the rows, so a second tap
                // cannot send a duplicate request.
                layout.enableAllItemView(false)

                val votingParam = layout.VotingParam()
                // In this branch optionSeq is not above zero, so the action always resolves to
                // PARAM_VOTE.
                votingParam.action =
                    if (votingModel.optionSeq > 0) CommunityVoteLayout.PARAM_CANCEL_VOTE else CommunityVoteLayout.PARAM_VOTE
                votingParam.id = votingModel.id
                // Sends the tapped option's seq, while cancelVoting sends the seq already voted
                // for.
                votingParam.seq = option.seq
                DcNet.with(layout.context).doAsynRequest(
                    RequestBean.builder().setMethod("POST")
                        .setUrl("/dap-basepost/votingModule/vot").putParamJson(JSON.toJSONString(votingParam)),
                    VoteResponseCallback(this))
            }
        }
    }
}
