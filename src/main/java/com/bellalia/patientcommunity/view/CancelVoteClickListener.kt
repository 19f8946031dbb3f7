/*
 * Handles the confirm button of the cancel-vote dialog: it closes the dialog, records a tracking
 * event with the post and vote ids as JSON, then has the layout send the cancel request for the
 * voting model it shares with the listener.
 */
package com.bellalia.patientcommunity.view

import android.view.View

import com.alibaba.fastjson.JSON
import com.bellalia.common.widget.dialog.MessageDialog

import bellalia.aspectjx.track.trackInfo

internal class CancelVoteClickListener(
    private val listener: VoteItemClickListener,
    private val messageDialog: MessageDialog,
) : View.OnClickListener{
    override fun onClick(v: View) {
        messageDialog.dismiss()
        val objectMap = HashMap<String, String>()
        objectMap["postId"] = listener.articleId
        objectMap["voteId"] = listener.votingModel.id
        trackInfo(
            "帖子详情页",
            "取消投票",
            listener.layout.javaClass.name,
            JSON.toJSONString(objectMap)
        )
        listener.layout.cancelVoting(listener.votingModel)
    }
}
