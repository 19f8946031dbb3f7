/*
 * Applies the result of a vote request to the shared model and the layout: on failure it shows the
 * server's message, and on success it adjusts the option's count and optionSeq and redraws.
 * onFinish re-enables every row.
 */
package com.bellalia.patientcommunity.view

import android.text.TextUtils

import com.bellalia.common.utils.ToastUtil
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback

internal class VoteResponseCallback(
    private val listener: VoteItemClickListener,
) : NormalResponseCallback<String?>() {
    override fun onFailure(
        errorCode: Int,
        errorMsg: String?,
        extra: String?,
        response: ResponseBean<String?>?
    ) {
        if (response != null && !TextUtils.isEmpty(response.resultMsg)) {
            ToastUtil.showToast(listener.layout.context, response.resultMsg)
        }
    }

    override fun onSuccessful(data: String?, extra: String?) {
        if (listener.votingModel.optionSeq > 0) {
            // 取消投票成功
            listener.option.actualCount += -1
            listener.votingModel.optionSeq = 0
        } else {
            // 投票成功
            listener.option.actualCount += 1
            // Stores index + 1, so the third option (index 2) gives 3; updateView passes this
            // value to each row together with that option's seq.
            listener.votingModel.optionSeq = listener.index + 1
        }
        listener.layout.updateView(listener.votingModel)
    }

    override fun onFinish() {
        super.onFinish()
        listener.layout.enableAllItemView(true)
    }
}
