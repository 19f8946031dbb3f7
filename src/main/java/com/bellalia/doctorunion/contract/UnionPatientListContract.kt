/*
 * Declares the contract for loading a union's patient counts. The presenter needs only a unionId,
 * while the model also takes a DcHttpContext and a callback. The view receives a UnionPatientCount
 * and a load-finished signal.
 */
package com.bellalia.doctorunion.contract

import com.bellalia.common.constract.BaseContract
import com.bellalia.doctorunion.model.bean.UnionPatientCount
import com.bellalia.net.DcHttpContext
import com.bellalia.net.response.SimpleResponseCallback

interface UnionPatientListContract {
    interface IModel : BaseContract.IModel {
        fun loadAllCount(unionId: String, context: DcHttpContext, callBack: SimpleResponseCallback<UnionPatientCount>)
    }

    interface IView : BaseContract.IView {
        fun loadFinish()
        fun updateCount(counts: UnionPatientCount)
    }

    interface IPresenter : BaseContract.IPresenter {
        fun loadData(unionId: String)
    }
}
