/*
 * Fetches a UnionPatientCount for one union with a single asynchronous GET request whose only
 * parameter is unionId.
 */
package com.bellalia.doctorunion.model

import com.bellalia.common.model.BaseModel
import com.bellalia.doctorunion.contract.UnionPatientListContract
import com.bellalia.doctorunion.model.bean.UnionPatientCount
import com.bellalia.net.DcHttpContext
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.RequestParams
import com.bellalia.net.response.SimpleResponseCallback

class UnionPatientListModel : BaseModel(), UnionPatientListContract.IModel {
    override fun loadAllCount(unionId: String, context: DcHttpContext, callBack: SimpleResponseCallback<UnionPatientCount>) {
        // Unlike models that use reqLife, this request goes through DcNet bound to the caller's
        // DcHttpContext, and the result is delivered only to the callback.
        DcNet.with(context)
            .doAsynRequest(
                RequestBean.builder()
                    .setUrl("member-manage/unionPatientManager/allCount")
                    .setMethod("GET")
                    .setParams(
                        RequestParams.builder().putParam("unionId", unionId)
                    ),
                callBack
            )
    }
}
