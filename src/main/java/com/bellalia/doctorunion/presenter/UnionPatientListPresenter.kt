/*
 * Fetches the patient counts of one union and shows them, wrapping the request in the base
 * presenter's loading indicator: showLoading runs before the model call, and hideLoading and
 * loadFinish run in onFinish.
 */
package com.bellalia.doctorunion.presenter

import com.bellalia.common.constract.BaseContract
import com.bellalia.common.presenter.BasePresenter
import com.bellalia.doctorunion.contract.UnionPatientListContract
import com.bellalia.doctorunion.model.UnionPatientListModel
import com.bellalia.doctorunion.model.bean.UnionPatientCount
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.SimpleResponseCallback

class UnionPatientListPresenter : BasePresenter<UnionPatientListContract.IView, UnionPatientListContract.IModel>(),UnionPatientListContract.IPresenter {
    override fun loadData(unionId: String) {
        showLoading()
        mMode.loadAllCount(unionId,this,object : SimpleResponseCallback<UnionPatientCount>(){
            override fun onSuccessful(jsonBody: String?, response: ResponseBean<UnionPatientCount>?) {
                // A missing response or null data is ignored here, so the view keeps its earlier
                // counts and gets only the loadFinish call.
                if(response?.data!=null){
                    mViewer.updateCount(response.data)
                }
            }

            override fun onFailure(code: Int, error: String?, jsonStr: String?, cacheData: ResponseBean<UnionPatientCount>?) {
                // The error is passed on as received, and no fallback text is chosen when it is
                // null or empty.
                showToastMsg(error)
            }

            override fun onFinish() {
                hideLoading()
                mViewer.loadFinish()
            }
        })
    }

    override fun getRealModel(): Class<out BaseContract.IModel> {
        return UnionPatientListModel::class.java
    }
}
