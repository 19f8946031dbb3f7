/*
 * Declares the model, view and presenter interfaces for loading a union's patients, filtered by
 * name or mobile and an optional doctor, paged and sortable. The presenter's loadPatient takes a
 * type string and a more flag, where the model takes a url and a page number. The view receives a
 * total count, a patient batch and a load-finished signal.
 */
package com.bellalia.doctorunion.contract

import com.bellalia.common.constract.BaseContract
import com.bellalia.doctorunion.model.bean.UnionPatientInfo
import com.bellalia.net.response.SimpleResponseCallback

interface UnionPatientContract {
    interface IModel : BaseContract.IModel {
        fun loadPatient(
            unionId: String, nameOrMobile: String, filterDoctorId: String?, url: String,
            page: Int, callback: SimpleResponseCallback<MutableList<UnionPatientInfo>>
        )

        fun setSortCondition(moneySort: Int, timeSort: Int)
    }

    interface IView : BaseContract.IView {
        fun onLoadFinish()
        fun updateAllCount(total: Int)
        fun updatePatient(more: Boolean, data: MutableList<UnionPatientInfo>)
    }

    interface IPresenter : BaseContract.IPresenter {
        /**
         * The more flag defaults to false and matches the more flag the view gets in
         * updatePatient.
         */
        fun loadPatient(unionId: String, nameOrMobile: String, type: String, filterDoctorId: String?, more: Boolean = false)
        /**
         * This lets callers check whether a request is in flight before they start another one.
         */
        fun isLoading(): Boolean
        fun setSortCondition(moneySort: Int, timeSort: Int)
    }

    /**
     * These are fixed strings that can be passed as the String type argument of
     * IPresenter.loadPatient.
     */
    companion object {
        const val TYPE_ALL = "all"
        const val TYPE_VIP = "vip"
        const val TYPE_VERIFY = "verify"
        const val TYPE_FANS = "fans"
        const val TYPE_SERVICES = "services"
    }
}
