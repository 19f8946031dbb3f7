/*
 * Requests a union's area list and, for one area code, a page of the union's member doctors. Each
 * method builds a GET RequestBean and hands it to reqLife from BaseModel, so results reach the
 * caller only through the supplied callback.
 */
package com.bellalia.doctorunion.model

import com.bellalia.common.model.BaseModel
import com.bellalia.doctorunion.contract.UnionMemberChooseDoctorContract
import com.bellalia.doctorunion.model.bean.UnionMemberInfo
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.response.ResponseCallBack

class UnionMemberChooseDoctorModel : BaseModel(), UnionMemberChooseDoctorContract.IModel {

    override fun getAllArea(unionId: String?, callBack: ResponseCallBack<List<UnionMemberProvinceItem>>) {
        RequestBean.builder().setMethod("GET")
                .setUrl("/doctor-union/union/members/getAllArea/$unionId")
                .apply {
                    // Inside apply, this is the configured builder, which is dispatched together
                    // with the callback.
                    reqLife.doAsynRequest(this, callBack)
                }
    }

    override fun getDoctorByUnionIdAndAreaCode(unionId: String?, pageIndex: Int, pageSize: Int, code: String, callBack: ResponseCallBack<List<UnionMemberInfo>>) {
        // pageIndex and pageSize are turned into text for putParam, so pageIndex 2 with pageSize
        // 20 is sent as 2 and 20.
        RequestBean.builder().setMethod("GET")
                .putParam("pageIndex", pageIndex.toString())
                .putParam("pageSize", pageSize.toString())
                .putParam("unionId", unionId)
                .putParam("code", code)
                .setUrl("doctor-union/union/members/getDoctorByUnionIdAndAreaCode")
                .apply {
                    reqLife.doAsynRequest(this, callBack)
                }
    }
}
