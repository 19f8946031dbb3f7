/*
 * Declares the model, view and presenter interfaces for choosing a union member doctor by area.
 * Each presenter method takes the same arguments as the model method of the same name, minus the
 * callback. The model reports results through ResponseCallBack, and the view receives area lists,
 * paged member lists and a load-finished signal.
 */
package com.bellalia.doctorunion.contract

import com.bellalia.common.constract.BaseContract
import com.bellalia.doctorunion.model.UnionMemberProvinceItem
import com.bellalia.doctorunion.model.bean.UnionMemberInfo
import com.bellalia.net.response.ResponseCallBack

interface UnionMemberChooseDoctorContract {
    interface IModel : BaseContract.IModel {
        fun getDoctorByUnionIdAndAreaCode(
            unionId: String?, pageIndex: Int, pageSize: Int,
            code: String, callBack: ResponseCallBack<List<UnionMemberInfo>>
        )

        fun getAllArea(
            unionId: String?, callBack: ResponseCallBack<List<UnionMemberProvinceItem>>
        )
    }

    interface IView : BaseContract.IView {
        fun loadFinish()
        /**
         * The pageIndex comes with the list so the view knows which requested page these members
         * belong to.
         */
        fun updateMemberList(pageIndex: Int, list: List<UnionMemberInfo>)
        fun updateAreaList(list: List<UnionMemberProvinceItem>)
    }

    interface IPresenter : BaseContract.IPresenter {
        fun getAllArea(unionId: String?)
        fun getDoctorByUnionIdAndAreaCode(unionId: String?, pageIndex: Int, pageSize: Int, code: String)
    }
}
