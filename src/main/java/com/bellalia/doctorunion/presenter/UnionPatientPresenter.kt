/*
 * Loads a union's patient list in pages, filtered by name or mobile, by doctor and by a type that
 * picks the endpoint. The page and loading fields are shared state. Loading blocks a second
 * request until onFinish clears it. Page records the last page that returned data, so the next
 * load-more asks for the one after it. Sort order is handed to the model and not kept here.
 */
package com.bellalia.doctorunion.presenter

import com.bellalia.common.constract.BaseContract
import com.bellalia.common.presenter.BasePresenter
import com.bellalia.doctorunion.contract.UnionPatientContract
import com.bellalia.doctorunion.model.UnionPatientModel
import com.bellalia.doctorunion.model.bean.UnionPatientInfo
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.SimpleResponseCallback

class UnionPatientPresenter : BasePresenter<UnionPatientContract.IView, UnionPatientContract.IModel>(),UnionPatientContract.IPresenter{
    var page = 0
    var loading: Boolean = false

    override fun setSortCondition(moneySort: Int, timeSort: Int) {
        mMode.setSortCondition(moneySort, timeSort)
    }

    override fun isLoading(): Boolean {
        return loading
    }
    override fun loadPatient(unionId: String, nameOrMobile: String, type: String, filterDoctorId: String?,more:Boolean) {
        // Calls made while a request is in flight are dropped, not queued.
        if (loading) {
            return
        }
        loading = true
        // For example, with page at 2, more=true asks for page 3 and more=false asks for page 0;
        // page itself changes only once data arrives.
        val nextpage = if (more) page + 1 else 0
        mMode.loadPatient(unionId,nameOrMobile,filterDoctorId,getUrlByType(type),nextpage,object : SimpleResponseCallback<MutableList<UnionPatientInfo>>(){
            override fun onSuccessful(jsonBody: String?, response: ResponseBean<MutableList<UnionPatientInfo>>?) {
                val data=response?.data
                if(data!=null){
                    page=nextpage
                    mViewer.updatePatient(more,data)
                }else{
                    // Null data is routed into onFailure, whose body is empty, so no patients
                    // reach the view and page stays as it was.
                    onFailure(0,jsonBody,"",response)
                }
            }

            override fun onFailure(code: Int, error: String?, jsonStr: String?, cacheData: ResponseBean<MutableList<UnionPatientInfo>>?) {
            }

            override fun onFinish() {
                super.onFinish()
                loading = false
                mViewer.onLoadFinish()
            }
        })
    }

    override fun getRealModel(): Class<out BaseContract.IModel> {
        return UnionPatientModel::class.java
    }
    // Maps a patient filter type to its list endpoint; unknown types fall back to all patients.
    private fun getUrlByType(type:String):String{
        var url="member-manage/unionPatientManager/getAllPatients"
        // Matching is exact, so a type such as "VIP" or an empty string falls to the else branch
        // and the all-patients endpoint.
        when(type){
            "vip"->{
                url="member-manage/unionPatientManager/getPayPatients"
            }
            "verify"->{
                url="member-manage/unionPatientManager/getAuthPatients"
            }
            "services"->{
                url="member-manage/unionPatientManager/getServicePatients"
            }
            "fans"->{
                url="member-manage/unionPatientManager/getFans"
            }
            else->{
                url="member-manage/unionPatientManager/getAllPatients"
            }
        }
        return url
    }


}
